package florent.XSeries.utils;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Geometry and guess factor helpers. Angles are radians on the compass: 0 is north and angles
 * grow clockwise, so a move of d along angle a adds d*sin(a) to x and d*cos(a) to y.
 */
public class RobocodeTools {

	public static void log(String message) {
		System.out.println(message);
	}

	/** Angle of the line from one point to the other, in (-PI, PI]. */
	public static double absoluteBearing(Point2D.Double from, Point2D.Double to) {
		return Math.atan2(to.x - from.x, to.y - from.y);
	}

	/** 20 - 3 * power: 11 for a power 3 bullet, 19.7 for power 0.1. */
	public static double bulletVelocity(double power) {
		return 20 - 3 * power;
	}

	/** Widest angle a robot at top speed 8 can cover before a bullet of this velocity arrives. */
	public static double maxEscapeAngle(double bulletVelocity) {
		return Math.asin(8 / bulletVelocity);
	}

	public static Point2D.Double projectMotion(Point2D.Double from, double angle,
			double distance) {
		return new Point2D.Double(from.x + Math.sin(angle) * distance, from.y
				+ Math.cos(angle) * distance);
	}

	public static double bindToRange(double value, double low, double high) {
		return Math.max(low, Math.min(high, value));
	}

	public static double sign(double value) {
		return Math.signum(value);
	}

	/**
	 * Number of slice borders at or below the value, from 0 to slices.length, so an array of n
	 * borders makes n + 1 segments.
	 */
	public static int index(double[] slices, double value) {
		int i = 0;
		while (i < slices.length && value >= slices[i])
			i++;
		return i;
	}

	/**
	 * Bin of a guess factor: -1, 0 and 1 fall in bins 0, (length - 1) / 2 and length - 1, so 15
	 * is the centre of 31 bins and 25 the centre of 51.
	 */
	public static int toGF(double gf, double[] bins) {
		return (int) bindToRange(Math.round((1 + gf) * (bins.length - 1) / 2),
				0, bins.length - 1);
	}

	/**
	 * Drives toward the absolute angle for the distance, backing up when the reverse direction
	 * needs the smaller turn.
	 */
	public static void goTo(AdvancedRobot me, double angle, double distance) {
		double turn = Utils.normalRelativeAngle(angle - me.getHeadingRadians());
		if (Math.abs(turn) > Math.PI / 2) {
			turn = Utils.normalRelativeAngle(turn + Math.PI);
			distance = -distance;
		}
		me.setTurnRightRadians(turn);
		me.setAhead(distance);
	}
}
