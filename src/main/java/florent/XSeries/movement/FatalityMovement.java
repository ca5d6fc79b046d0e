package florent.XSeries.movement;

import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;

/**
 * The finishing move: drives into the nearest disabled opponent (or, failing one, the nearest
 * opponent) to ram it.
 */
public class FatalityMovement extends MovementStrategy {

	public FatalityMovement(AdvancedRobot me) {
		super(me);
	}

	public void onMainLoop() {
		Enemy victim = victim(me);
		if (victim == null)
			return;
		Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
		RobocodeTools.goTo(me, RobocodeTools.absoluteBearing(myLocation,
				victim.location), myLocation.distance(victim.location) + 20);
	}

	/** The nearest opponent at 0 energy, else the nearest opponent; null when none is known. */
	public static Enemy victim(AdvancedRobot me) {
		Enemy victim = null;
		for (Enemy enemy : Tracker.getInstance().getEnemies().values()) {
			if (enemy.teamMate)
				continue;
			double distance = enemy.location.distance(me.getX(), me.getY());
			if (victim == null
					|| ((enemy.energy == 0) == (victim.energy == 0) ? distance < victim.location
							.distance(me.getX(), me.getY())
							: enemy.energy == 0))
				victim = enemy;
		}
		return victim;
	}
}
