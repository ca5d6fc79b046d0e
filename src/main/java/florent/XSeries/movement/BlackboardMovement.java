package florent.XSeries.movement;

import florent.XSeries.Configuration;
import florent.XSeries.movement.antigravity.BulletPoint;
import florent.XSeries.movement.antigravity.EnemyPoint;
import florent.XSeries.movement.antigravity.GravEntity;
import florent.XSeries.movement.antigravity.GravLine;
import florent.XSeries.movement.wavesurfing.EnemyWave;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * Reads the Tracker's enemies like a blackboard and joins two movements. Each enemy energy drop
 * starts an EnemyWave (wave surfing); the walls, the robots and the waves' likely bullets repel
 * (anti-gravity). Every tick it goes to the spot around it where the waves' danger plus the
 * repulsion is lowest, at the distance it can drive before the nearest wave arrives.
 */
public class BlackboardMovement extends MovementStrategy {

	private static final int DIRECTIONS = 16;
	/** Weighs the repulsion against the waves' danger. */
	private static final double GRAVITY = 30;
	private GravLine[] walls;
	private HashMap<String, EnemyPoint> enemyPoints = new HashMap<String, EnemyPoint>();
	/** Our location on the last tick, where a bullet seen now was aimed. */
	private Point2D.Double myLastLocation;

	public BlackboardMovement(AdvancedRobot me) {
		super(me);
	}

	public void initRound() {
		EnemyWave.initClass(me);
		walls = new GravLine[] { new GravLine(Configuration.NorthWall),
				new GravLine(Configuration.SouthWall),
				new GravLine(Configuration.EastWall),
				new GravLine(Configuration.WestWall) };
		myLastLocation = new Point2D.Double(me.getX(), me.getY());
	}

	/** An energy drop of 0.1 to 3 is a bullet, fired on the last tick from where the enemy was. */
	public void onScannedRobot(ScannedRobotEvent e) {
		Enemy enemy = Tracker.getInstance().getEnemy(e.getName());
		if (enemy.teamMate || enemy.energyDrop < 0.1 || enemy.energyDrop > 3)
			return;
		EnemyWave wave = new EnemyWave(enemy);
		// +1 when we move clockwise around the enemy
		double lateralVelocity = me.getVelocity()
				* Math.sin(me.getHeadingRadians() - enemy.absoluteBearing
						- Math.PI);
		wave.init(new Point2D.Double(enemy.previousLocation.x,
				enemy.previousLocation.y), new Point2D.Double(myLastLocation.x,
				myLastLocation.y), lateralVelocity < 0 ? -1 : 1,
				enemy.energyDrop, me.getVelocity(), enemy.absoluteBearing, me
						.getTime() - 1);
		wave.point = new BulletPoint();
		enemy.waves.add(wave);
		me.addCustomEvent(wave);
	}

	public void onHitByBullet(HitByBulletEvent e) {
		EnemyWave wave = wave(e.getBullet());
		if (wave != null)
			wave.onHitByBullet(e);
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		EnemyWave wave = wave(e.getHitBullet());
		if (wave != null)
			wave.onBulletHitBullet(e);
	}

	public void onMainLoop() {
		Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
		ArrayList<GravEntity> gravity = new ArrayList<GravEntity>(Arrays
				.asList(walls));
		ArrayList<EnemyWave> waves = new ArrayList<EnemyWave>();
		double ticks = 12;
		for (Enemy enemy : Tracker.getInstance().getEnemies().values()) {
			EnemyPoint point = enemyPoints.get(enemy.name);
			if (point == null) {
				point = new EnemyPoint(enemy);
				enemyPoints.put(enemy.name, point);
			}
			point.point = enemy.location;
			gravity.add(point);
			for (EnemyWave wave : enemy.waves) {
				waves.add(wave);
				gravity.add(wave.point);
				ticks = Math.min(ticks, Math.max(2, wave.distanceToImpact(
						myLocation, me.getTime())
						/ wave.velocity));
			}
		}
		Point2D.Double best = null;
		double lowest = Double.POSITIVE_INFINITY;
		for (int i = 0; i < DIRECTIONS; i++) {
			Point2D.Double spot = RobocodeTools.projectMotion(myLocation, i
					* 2 * Math.PI / DIRECTIONS, 8 * ticks);
			if (!Configuration.BF.contains(spot))
				continue;
			double danger = 0;
			for (EnemyWave wave : waves)
				danger += wave.danger(spot);
			for (GravEntity entity : gravity)
				danger += GRAVITY * entity.getForce(spot).getMagnitude();
			if (best == null || danger < lowest) {
				best = spot;
				lowest = danger;
			}
		}
		if (best != null)
			RobocodeTools.goTo(me, RobocodeTools.absoluteBearing(myLocation,
					best), myLocation.distance(best));
		myLastLocation = myLocation;
	}

	public void onPaint(Graphics2D g) {
		for (GravLine wall : walls)
			wall.onPaint(g);
		for (Enemy enemy : Tracker.getInstance().getEnemies().values()) {
			if (enemyPoints.containsKey(enemy.name))
				enemyPoints.get(enemy.name).onPaint(g);
			for (EnemyWave wave : enemy.waves)
				wave.onPaint(g);
		}
	}

	/** The enemy wave that carried the bullet: same speed, front nearest to the bullet. */
	private EnemyWave wave(Bullet bullet) {
		Enemy enemy = Tracker.getInstance().getEnemy(bullet.getName());
		if (enemy == null)
			return null;
		Point2D.Double location = new Point2D.Double(bullet.getX(), bullet
				.getY());
		EnemyWave found = null;
		for (EnemyWave wave : enemy.waves)
			if (Math.abs(wave.velocity - bullet.getVelocity()) < 0.1
					&& (found == null || Math.abs(wave.distanceToImpact(
							location, me.getTime())) < Math.abs(found
							.distanceToImpact(location, me.getTime()))))
				found = wave;
		return found;
	}
}
