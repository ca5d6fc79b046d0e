/*
 * Replays a chain of Segment steps linked through next to find where a bullet from a shooter meets
 * that path. Each method first skips time minus scanTime steps and returns null if the chain runs
 * out. It then grows a bullet radius from 18 by the speed each step until the radius covers that
 * step's origin. The bearing Projection maps the shooter before the search, and the plane
 * Projection, built from the same two poses in swapped order, maps each found origin back out.
 */
package positive;

import java.util.ArrayList;

public final class InterceptSolver {
	private final Point2D source;
	private final double heading;
	private long scanTime;
	public final double[] features;
	
	public InterceptSolver(Point2D _source, double _heading, long _scanTime, double[] _features) {
		source = _source;
		heading = _heading;
		scanTime = _scanTime;
		features = _features;
	}
	
	public final Point2D findInterceptPoint(Segment wave, Point2D shooter, double speed, long time) {
		long travelTime = time - scanTime;
		Projection bearing = new Projection(source, heading, wave.origin, wave.angle);
		Projection plane  = new Projection(wave.origin, wave.angle, source, heading);
		
		Point2D position = bearing.project(shooter);
		
		// skip the waves that were already travelled
		while(travelTime != 0L) {
			travelTime = travelTime - 1L;
			if((wave = wave.next) == null) { return null; }
		}
		
		// For example, speed 14 gives radii 32, 46 and 60; the first step whose origin lies
		// strictly inside wins, and a chain that ends first gives null.
		double bulletRadius = 18.0;
		while(true) {
			bulletRadius += speed;
			if(MathUtil.distanceSquared(position, wave.origin) < bulletRadius * bulletRadius) {
				return plane.project(wave.origin);
			}
			else if(!wave.canAdvance()) {
				return null;
			}
			wave = wave.next;
		}	
	}
	
	/**
	 * Slot k is tested only after slot k-1 is filled, so offsets run from largest to smallest, as
	 * findBestPath passes them; several slots can fill on the same step.
	 */
	public final Point2D[] findInterceptPoints(Segment wave, Point2D shooter, double[] offsets, long time) {
		long travelTime = time - scanTime;
		Projection bearing = new Projection(source, heading, wave.origin, wave.angle);
		Projection plane  = new Projection(wave.origin, wave.angle, source, heading);
		
		Point2D position = bearing.project(shooter);
		
		while(travelTime != 0L) {
			travelTime = travelTime - 1L;
			if((wave = wave.next) == null) { return null; }
		}

		double distanceSquared;
		int slot = 0;
		Point2D[] ret = new Point2D[offsets.length];		
		double hitRadius;
		int i = 0;
		while(true) {
			i++;
			distanceSquared = MathUtil.distanceSquared(position, wave.origin);
			// fill every slot whose radius already reaches this wave
			do {
				// For example, offset 11 at step 3 gives 18 + 33 = 51.
				hitRadius = 18.0 +  offsets[slot] *  i;
				if(hitRadius * hitRadius > distanceSquared) {
					ret[slot] = plane.project(wave.origin);
					slot++;
					if(slot == offsets.length) {
						return ret;
					}
				} else {
					break;
				}
			} while(true);
			if(!wave.canAdvance()) {
				return null;
			}
			wave = wave.next;
		}
	}
	
	public final ArrayList collectPath(Segment wave, Point2D shooter, double bulletSpeed, long time) {
		long travelTime = time - scanTime;
		Projection plane  = new Projection(wave.origin, wave.angle, source, heading);
		
		while(travelTime != 0L) {
			travelTime = travelTime - 1L;
			if((wave = wave.next) == null) { return null; }
		}
		
		double bulletRadius = 18.0;
		for(ArrayList ret=new ArrayList();;) {
			bulletRadius = bulletRadius + bulletSpeed;
			Point2D position = plane.project(wave.origin);
			ret.add(position);
			// Here the unprojected shooter is tested against the projected point, and running out
			// of steps returns the partial path rather than null.
			if(MathUtil.distanceSquared(shooter, position) < bulletRadius * bulletRadius ||
					!wave.canAdvance()) {
				return ret;
			}
			wave = wave.next;
		}
	}
}
