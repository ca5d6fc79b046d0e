/*
 * Models a circular bullet wave that spreads from the gun at fire time. init stores the gun point,
 * the target point, a direction sign, the bullet speed and the fire tick. distanceToImpact is the
 * base measure: passed and travelTime build on it, and wallDistance uses it at fire time to get
 * the firing range. Positions become guess factors: the angle off the fire-time bearing to the
 * target, divided by the direction sign and by maxEscapeAngle. Subclasses supply the live target
 * location, the recorder and may rescale maxEscapeAngle.
 */
package florent.XSeries.utils;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.Condition;
import robocode.util.Utils;

public abstract class Wave extends Condition 
{
	// Coordinates
	public Point2D.Double gunLocation;
	protected Point2D.Double startLocation;
	// Data
	protected int bearingDirection;
	public double velocity; // starting velocity of bullet
	protected double distance; //distance when fired
	public double fireTime; //time when fired

	/**
	 * The gun point is copied. fireTime and velocity then drive every later distance check, and
	 * the fire-time range is kept in distance.
	 */
	public void init(Point2D.Double gun, Point2D.Double target, int bearingDirection, double power, double fireTime)
	{	
		this.gunLocation = new Point2D.Double(gun.x, gun.y);
		this.startLocation = new Point2D.Double(target.x, target.y); // deep copy
		this.startLocation = target;
		this.bearingDirection = bearingDirection;
		this.fireTime = fireTime;
		this.velocity = RobocodeTools.bulletVelocity(power);
		this.distance = gun.distance(target);
	}

	protected abstract Point2D.Double getTargetLocation();

	protected boolean passed(double offset, double time, Point2D.Double location)
	{
		// Example: with offset 18, a front still 10 px short of the location counts as passed, and
		// so does any front that has gone beyond it (negative distance).
		if (distanceToImpact(location, time) < offset)
			return true;
		return false;
	}

	public double distanceToImpact(Point2D.Double location, double time)
	{
		// Remaining gap between the wave front and the location. Example: 400 px away, fired at
		// tick 10 with speed 14, checked at tick 20: 400 - 10*14 = 260.
		return location.distance(gunLocation) - (time - fireTime)*velocity;
	}

	// Register
	protected void registerVisit(double gf, double lowGf, double highGf, double[] gfs)
	{
		getRecorder().registerVisit(gf, lowGf, highGf, gfs);
	}

	protected abstract VisitRecorder getRecorder();
	
	// Guess factor of the location relative to the target's position at fire time
	protected double visitingGf(Point2D.Double location)
	{
		// Example: a 0.2 rad offset with bearingDirection -1 and a max escape angle of 0.8 gives
		// -0.25.
		double goodAngle = Utils.normalRelativeAngle(RobocodeTools.absoluteBearing(gunLocation,location) - RobocodeTools.absoluteBearing(gunLocation,startLocation));
		return (goodAngle/bearingDirection)/maxEscapeAngle();		
	}
	
	protected double visitingGf()
	{
		return visitingGf(getTargetLocation());		
	}

	
	public double halfWidth(double distance)
	{
		// Half of a 36 px robot width, expressed in guess factors. Example: at 400 px,
		// atan(18/400) ≈ 0.045; divided by 0.8 this gives ≈ 0.056.
		return Math.abs(Math.atan(18.0/distance)/bearingDirection/maxEscapeAngle());
	}
	
	// returns an interval around gf for the width of the robot (36) at distance distance
	protected double lowGf(double gf, double distance)
	{
		// Clamped so the interval never leaves [-1, 1].
		return RobocodeTools.bindToRange(gf-halfWidth(distance), -1.0D, 1.0D);
	}
	
	protected double highGf(double gf, double distance)
	{
		return RobocodeTools.bindToRange(gf+halfWidth(distance), -1.0D, 1.0D);
	}

	protected double maxEscapeAngle()
	{
		return RobocodeTools.maxEscapeAngle(velocity);
	}
	
	// Find the index of the most visited GF bin, also counting the neighbors
	protected int mostVisitedIndex(double[] gfs)
	{
		double distance = gunLocation.distance(startLocation);		
		// Starts at the centre bin, so an all-zero array returns the middle index.
		int bestGF = (gfs.length - 1) / 2;
		final int GF_ONE = (gfs.length - 1); // Make sure gfs.length is odd
		double bestVal=0.0;
		// At 400 px with 51 bins, atan(0.045)*50 ≈ 2.25, which floors to 2 bins on each side.
		int halfWidth = (int) Math.floor(Math.atan(18.0/distance)*GF_ONE);
	    // count hits
		for (int gf = GF_ONE; gf > 0; gf--)
	    {
	        double tmp = 0;
			// Bin 0 is never summed. The best value is compared after each added bin, and the scan
			// runs downward with a strict >, so on a tie the higher index stays.
			for (int i=Math.max(1,gf-halfWidth); i<=Math.min(gf+halfWidth, GF_ONE); i++)
	        {
				tmp += gfs[i];
	            if (tmp > bestVal)
	            {
	            	bestGF = gf;
	            	bestVal = tmp;
	            }
	        }
	    }
		return bestGF;
	}


	public double wallDistance(double direction, Rectangle2D fieldRectangle) 
	{
	    // At fireTime no travel has happened yet, so this is just the gun-to-start range.
	    double targetDistance = distanceToImpact(startLocation, fireTime);
		// Turns the start bearing by 0.01 rad steps in the signed direction and returns the first
		// turn at which the projected point leaves the field, or 2.0 if none does.
		for (double d=0.0; d<2.0; d+=0.01)
	    {
	        if (!fieldRectangle.contains(RobocodeTools.projectMotion(gunLocation, RobocodeTools.absoluteBearing(gunLocation, startLocation) + bearingDirection*direction*d, targetDistance)))
	        {
	        	return d;
	        }
	    }
		return 2.0;
	}

	protected double travelTime(Point2D.Double location, double time)
	{
		// Ticks left before the front reaches the location; this is negative once it has passed.
		return distanceToImpact(location, time)/velocity;
	}
	
	public Point2D.Double getGunLocation()
	{
		return gunLocation;
	}

}
