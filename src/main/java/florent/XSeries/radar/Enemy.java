package florent.XSeries.radar;

import florent.XSeries.Configuration;
import florent.XSeries.gun.GFWave;
import florent.XSeries.movement.wavesurfing.EnemyWave;
import florent.XSeries.movement.wavesurfing.GFLog;
import florent.stats.StatKeeper;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import robocode.AdvancedRobot;

/**
 * What is known of one other robot, written by the Tracker from scans (and, for a teammate, from
 * its messages) and read by the gun and the movement. One object lasts the whole battle, so the
 * logs keep learning from round to round. Angles are radians, compass.
 */
public class Enemy {

	public static AdvancedRobot me;

	public String name;
	public Point2D.Double location = new Point2D.Double();
	/** Where the last scan before this one saw the robot. */
	public Point2D.Double previousLocation = new Point2D.Double();
	public double energy;
	/** Energy lost between the last two scans, besides the damage we did: a fired bullet's power. */
	public double energyDrop;
	public double velocity;
	public double heading;
	/** From this robot to the enemy. */
	public double absoluteBearing;
	public double distance;
	public long lastScan;
	public double timeSinceVChange;
	/** Distance driven since the enemy last stopped or reversed. */
	public double runDist;
	public boolean teamMate;
	/** No other known robot is nearer to this enemy than we are. */
	public boolean closestIsMe;
	/** A wave from us to the enemy at the last scan; ScanStore measures the walls with it. */
	public GFWave lastWave;
	/** Where the enemy's bullets found us, in duels and in melees. */
	public GFLog logDuel = new GFLog();
	public GFLog logMelee = new GFLog();
	/** The enemy's bullets in the air. */
	public List<EnemyWave> waves = new CopyOnWriteArrayList<EnemyWave>();
	public StatKeeper.Data data = new StatKeeper.Data();

	public Enemy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public double distanceToCenter() {
		return location.distance(Configuration.battleFieldWidth / 2,
				Configuration.battleFieldHeigth / 2);
	}

	public void remove(EnemyWave wave) {
		waves.remove(wave);
	}

	private GFLog log() {
		return Configuration.others > 1 ? logMelee : logDuel;
	}

	/**
	 * The enemy's gun adapts: of 10 or more hits, under a third landed where its past hits said.
	 * Surfing then flattens our visits instead of dodging one peak.
	 */
	public boolean flattenner() {
		GFLog log = log();
		return log.hit >= 10 && log.goodHit * 3 < log.hit;
	}

	/** Most of at least 3 hits landed at guess factor 0, where a head-on shot lands. */
	public boolean isHeadOn() {
		GFLog log = log();
		return log.hit >= 3 && log.headOnHit * 2 > log.hit;
	}
}
