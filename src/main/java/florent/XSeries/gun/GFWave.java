package florent.XSeries.gun;

import florent.XSeries.radar.Enemy;
import florent.XSeries.utils.RobocodeTools;
import florent.XSeries.utils.VisitRecorder;
import florent.XSeries.utils.Wave;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;

/**
 * A wave from us to an enemy, started at its scan. Added as a custom event, it records the guess
 * factor at which the enemy is met in its bins; the Tracker also keeps the last one of each enemy
 * (with no bins) for ScanStore's wall distances.
 */
public class GFWave extends Wave {

	private Enemy target;
	private double[] gfs;
	private VisitRecorder recorder;

	public GFWave(Enemy target, double power, double[] gfs,
			VisitRecorder recorder) {
		this.target = target;
		this.gfs = gfs;
		this.recorder = recorder;
		AdvancedRobot me = Enemy.me;
		// +1 when the enemy moves clockwise around us
		double lateralVelocity = target.velocity
				* Math.sin(target.heading - target.absoluteBearing);
		init(new Point2D.Double(me.getX(), me.getY()), new Point2D.Double(
				target.location.x, target.location.y),
				lateralVelocity < 0 ? -1 : 1, power, me.getTime());
	}

	protected Point2D.Double getTargetLocation() {
		return target.location;
	}

	protected VisitRecorder getRecorder() {
		return recorder;
	}

	public boolean test() {
		if (passed(0, Enemy.me.getTime(), target.location)) {
			double gf = visitingGf();
			registerVisit(gf, lowGf(gf, distance), highGf(gf, distance), gfs);
			Enemy.me.removeCustomEvent(this);
		}
		return false;
	}

	/** The absolute angle to fire at: the most visited guess factor of the bins. */
	public double aim() {
		int centre = (gfs.length - 1) / 2;
		return RobocodeTools.absoluteBearing(gunLocation, startLocation)
				+ (mostVisitedIndex(gfs) - centre) * maxEscapeAngle()
				* bearingDirection / centre;
	}
}
