package florent.XSeries.gun;

import florent.XSeries.Configuration;
import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;
import florent.XSeries.utils.RobocodeTools;

import java.awt.geom.Point2D;

/**
 * Fires where the target will be if it keeps its heading and velocity, stopping it at the walls.
 */
public class LinearGun extends HeadOnGun {

	public LinearGun(Xmen me) {
		super(me);
	}

	protected double aim(Enemy target, double bulletVelocity) {
		Point2D.Double gun = new Point2D.Double(me.getX(), me.getY());
		Point2D.Double predicted = target.location;
		// Each pass sets the flight time from the last prediction; a few passes settle it.
		for (int i = 0; i < 10; i++) {
			double ticks = me.getTime() - target.lastScan
					+ gun.distance(predicted) / bulletVelocity;
			predicted = RobocodeTools.projectMotion(target.location,
					target.heading, target.velocity * ticks);
			predicted.setLocation(RobocodeTools.bindToRange(predicted.x,
					Configuration.BF.getMinX(), Configuration.BF.getMaxX()),
					RobocodeTools.bindToRange(predicted.y, Configuration.BF
							.getMinY(), Configuration.BF.getMaxY()));
		}
		return RobocodeTools.absoluteBearing(gun, predicted);
	}
}
