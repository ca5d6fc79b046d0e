/*
 * A lazily created singleton: setMe must run before endRound, which reads the round number from
 * that robot. Battle totals sit in fired and hit, while per-enemy hits are written onto the
 * Tracker's Enemy objects.
 */
package florent.stats;

import florent.XSeries.Component;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;

/**
 * Counts our bullets over the battle, in all and per enemy, and logs the hit rates at each
 * round's end.
 */
public class StatKeeper extends Component {

	/** Our bullets at one enemy. */
	public static class Data {
		public int myBulletsFired;
		public int myBulletsHit;
	}

	private static StatKeeper instance;
	private AdvancedRobot me;
	/**
	 * Never reset, so each round's log line shows counts since the battle began.
	 */
	private int fired, hit;

	private StatKeeper() {
	}

	public static StatKeeper getInstance() {
		if (instance == null)
			instance = new StatKeeper();
		return instance;
	}

	public void setMe(AdvancedRobot me) {
		this.me = me;
	}

	public void onFire(Bullet bullet) {
		fired++;
	}

	public void onBulletHit(BulletHitEvent e) {
		hit++;
		// Read from the Tracker's battle-long map, so a dead enemy is still found; null only for a
		// name never scanned or reported.
		Enemy enemy = Tracker.getInstance().getEnemy(e.getName());
		if (enemy != null)
			enemy.data.myBulletsHit++;
	}

	public void endRound() {
		RobocodeTools.log("Round " + me.getRoundNum() + " hits " + hit + "/"
				+ fired);
		// Lists only robots in this round's live map, as onRobotDeath removes the dead.
		for (Enemy enemy : Tracker.getInstance().getEnemies().values())
			if (enemy.data.myBulletsFired > 0)
				RobocodeTools.log(enemy.name + " hits " + enemy.data.myBulletsHit
						+ "/" + enemy.data.myBulletsFired);
	}
}
