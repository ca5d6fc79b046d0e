package florent.XSeries.radar;

import florent.XSeries.Component;
import florent.XSeries.gun.GFWave;
import florent.XSeries.utils.RobocodeTools;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.util.Utils;

/**
 * Keeps an Enemy per robot. The map of live robots is one object for the whole battle, emptied
 * each round, because the gun's TargetSelector holds on to it.
 */
public class Tracker extends Component {

	private static TeamRobot me;
	private static Tracker instance;
	private ConcurrentHashMap<String, Enemy> enemies = new ConcurrentHashMap<String, Enemy>();
	/** Every robot seen in the battle, dead ones included. */
	private HashMap<String, Enemy> all = new HashMap<String, Enemy>();
	private HashSet<String> dead = new HashSet<String>();

	private Tracker() {
	}

	public static void setMe(TeamRobot robot) {
		me = robot;
		Enemy.me = robot;
	}

	public static Tracker getInstance() {
		if (instance == null)
			instance = new Tracker();
		return instance;
	}

	public ConcurrentHashMap<String, Enemy> getEnemies() {
		return enemies;
	}

	public Enemy getEnemy(String name) {
		return all.get(name);
	}

	public boolean isDead(Enemy enemy) {
		return dead.contains(enemy.name);
	}

	/**
	 * True once every opponent left is disabled (at 0 energy): the fatality gun and movement
	 * finish them.
	 */
	public boolean endGame() {
		int opponents = 0, mates = 0;
		for (Enemy enemy : enemies.values()) {
			if (enemy.teamMate)
				mates++;
			else if (enemy.energy > 0)
				return false;
			else
				opponents++;
		}
		return opponents > 0 && opponents == me.getOthers() - mates;
	}

	public void initRound() {
		enemies.clear();
		dead.clear();
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		Enemy enemy = enemy(e.getName());
		double absoluteBearing = Utils.normalAbsoluteAngle(me
				.getHeadingRadians()
				+ e.getBearingRadians());
		Point2D.Double location = RobocodeTools.projectMotion(
				new Point2D.Double(me.getX(), me.getY()), absoluteBearing, e
						.getDistance());
		if (enemies.put(enemy.name, enemy) == null) {
			// First scan of the round: nothing to compare with yet.
			enemy.waves.clear();
			enemy.energy = e.getEnergy();
			enemy.velocity = e.getVelocity();
			enemy.location.setLocation(location);
			enemy.lastScan = e.getTime();
			enemy.timeSinceVChange = 0;
			enemy.runDist = 0;
		}
		long ticks = e.getTime() - enemy.lastScan;
		enemy.energyDrop = enemy.energy - e.getEnergy();
		if (Math.abs(e.getVelocity() - enemy.velocity) > 0.5)
			enemy.timeSinceVChange = 0;
		else
			enemy.timeSinceVChange += ticks;
		if (e.getVelocity() == 0
				|| Math.signum(e.getVelocity()) != Math.signum(enemy.velocity))
			enemy.runDist = 0;
		else
			enemy.runDist += Math.abs(e.getVelocity()) * ticks;
		enemy.previousLocation.setLocation(enemy.location);
		enemy.location.setLocation(location);
		enemy.energy = e.getEnergy();
		enemy.velocity = e.getVelocity();
		enemy.heading = e.getHeadingRadians();
		enemy.absoluteBearing = absoluteBearing;
		enemy.distance = e.getDistance();
		enemy.lastScan = e.getTime();
		enemy.teamMate = me.isTeammate(enemy.name);
		enemy.closestIsMe = true;
		for (Enemy other : enemies.values())
			if (other != enemy && other.location.distance(location) < enemy.distance)
				enemy.closestIsMe = false;
		// The wave's power only sets its speed, which the wall distance does not depend on.
		enemy.lastWave = new GFWave(enemy, 2.0, null, null);
	}

	/** A teammate's own report of its state: x, y, energy, heading and velocity. */
	public void onTeammate(String name, double[] state) {
		if (dead.contains(name))
			return;
		Enemy mate = enemy(name);
		mate.teamMate = true;
		mate.location.setLocation(state[0], state[1]);
		mate.energy = state[2];
		mate.heading = state[3];
		mate.velocity = state[4];
		mate.distance = mate.location.distance(me.getX(), me.getY());
		mate.lastScan = me.getTime();
		enemies.put(name, mate);
	}

	public void onRobotDeath(RobotDeathEvent e) {
		enemies.remove(e.getName());
		dead.add(e.getName());
	}

	/** Our bullet's damage is no energy the enemy spent on a shot. */
	public void onBulletHit(BulletHitEvent e) {
		Enemy enemy = getEnemy(e.getName());
		if (enemy != null)
			enemy.energy = e.getEnergy();
	}

	/** The shooter gains three times the power of a bullet that hits. */
	public void onHitByBullet(HitByBulletEvent e) {
		Enemy enemy = getEnemy(e.getName());
		if (enemy != null)
			enemy.energy += 3 * e.getPower();
	}

	public void onHitRobot(HitRobotEvent e) {
		Enemy enemy = getEnemy(e.getName());
		if (enemy != null)
			enemy.energy = e.getEnergy();
	}

	private Enemy enemy(String name) {
		Enemy enemy = all.get(name);
		if (enemy == null) {
			enemy = new Enemy(name);
			all.put(name, enemy);
		}
		return enemy;
	}
}
