package florent.XSeries.gun;

import florent.XSeries.Configuration;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.VisitRecorder;

import java.util.HashMap;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Guess factor gun: a wave leaves at every scan of the target and notes the guess factor at which
 * it meets the target; the gun aims at the guess factor met most often. It picks its own target:
 * the nearest opponent, kept until another is 100 nearer. The bins of each enemy last the battle.
 */
public class GFGun extends GunStrategy {

	private static final int BINS = 31;
	private HashMap<String, double[]> stats = new HashMap<String, double[]>();
	private VisitRecorder recorder = new VisitRecorder();
	private Enemy target;

	public void initRound() {
		target = null;
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		AdvancedRobot me = Configuration.me;
		Tracker tracker = Tracker.getInstance();
		Enemy enemy = tracker.getEnemy(e.getName());
		if (enemy.teamMate)
			return;
		if (target == null || tracker.isDead(target)
				|| enemy.distance < target.distance - 100)
			target = enemy;
		if (enemy != target)
			return;
		double[] gfs = stats.get(enemy.name);
		if (gfs == null) {
			gfs = new double[BINS];
			stats.put(enemy.name, gfs);
		}
		double firePower = power.getPower(enemy);
		GFWave wave = new GFWave(enemy, firePower, gfs, recorder);
		me.addCustomEvent(wave);
		if (me.getGunTurnRemainingRadians() == 0
				&& firePower + 1 < me.getEnergy()) {
			Bullet bullet = me.setFireBullet(firePower);
			if (bullet != null)
				notifyFire(bullet);
		}
		me.setTurnGunRightRadians(Utils.normalRelativeAngle(wave.aim()
				- me.getGunHeadingRadians()));
	}
}
