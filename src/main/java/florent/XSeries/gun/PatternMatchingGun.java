/*
 * A pattern-matching gun. It records each non-teammate scan into a ScanStore kept per enemy, keyed
 * by melee or duel mode plus the enemy name. Each turn it takes a target from the selector and
 * fires once the gun has finished turning. When the gun is close to cool, it projects the enemy's
 * most similar past scans forward to candidate positions. It aims at the candidate with the most
 * other candidates inside its angular tolerance, or at the enemy's current position when none
 * qualify. Shot, hit and head-on counters feed the logs written in endRound.
 */
package florent.XSeries.gun;

import florent.XSeries.Configuration;
import florent.XSeries.gun.patternrecognition.Scan;
import florent.XSeries.gun.patternrecognition.ScanStore;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;
import florent.stats.StatKeeper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.util.Utils;

public class PatternMatchingGun extends GunStrategy {

	private static final boolean DEBUG = false;
	private TeamRobot me;
	private Line2D.Double lineOfFire = new Line2D.Double();
	private Line2D.Double lineOfMovement = new Line2D.Double();
	private HashMap<String, ScanStore> stores;
	/**
	 * Field shrunk by 18 on each side, so it holds only the positions a 36-unit robot's centre can
	 * reach.
	 */
	private Rectangle2D.Double BF;
	private StatKeeper stat;
	private Tracker tracker;
	private int fired, hit, firedHeadon;
	private int firedRound, hitRound, firedRoundHeadon;
	private boolean noMatch;
	private Enemy target;
	private int lastNeighboors;

	public PatternMatchingGun(TeamRobot me) {
		this.me = me;
		stores = new HashMap<String, ScanStore>();
		this.BF = new Rectangle2D.Double(18, 18, me.getBattleFieldWidth() - 36,
				me.getBattleFieldHeight() - 36);
		stat = StatKeeper.getInstance();
		tracker = Tracker.getInstance();
		Scan.initClass();
	}

	@Override
	public void initRound() {
		firedRound = 0;
		firedRoundHeadon = 0;
		hitRound = 0;
		for (final Iterator<ScanStore> it = stores.values().iterator(); it
				.hasNext();)
			it.next().initRound();
	}

	@Override
	public void endRound() {
		// The ratios use doubles, so a zero shot count logs NaN instead of throwing.
		RobocodeTools.log("Headon:" + (1.0 * firedHeadon / (1.0 * fired)) * 100.0);
		RobocodeTools.log("HeadonRound:" + (1.0 * firedRoundHeadon / (1.0 * firedRound))
				* 100.0);
		RobocodeTools.log("HR:" + (1.0 * hit / (1.0 * fired)) * 100.0);
		RobocodeTools.log("HR round:" + (1.0 * hitRound / (1.0 * firedRound)) * 100.0);
		for (final Iterator<ScanStore> it = stores.values().iterator(); it
				.hasNext();)
			it.next().endRound();
	}

	@Override
	public void onScannedRobot(ScannedRobotEvent e) {
		Enemy enemy = tracker.getEnemy(e.getName());
		if (me.isTeammate(e.getName()))
			return;

		// The key prefix keeps melee and duel data apart for the same enemy, chosen by the current
		// opponent count.
		ScanStore store = me.getOthers() > 1 ? getScanStore("melee "
				+ e.getName()) : getScanStore("duel " + e.getName());
		store.record(enemy, me);
	}

	@Override
	public void onMainLoop() {
		boolean dontFire = false;
		// If the previous target has died, no bullet is fired this turn, but a new target is still
		// chosen and aimed at.
		if (target != null && tracker.isDead(target))
			dontFire = true;
		target = selector.getTarget();
		if (target == null)
			return;
		double firePower = power.getPower(target);

		// Skips the turn when firing would leave less than 1 energy; for example, power 3 with
		// energy 3.5 gives 4 > 3.5, so the gun neither fires nor turns.
		if (firePower + 1 > me.getEnergy() || me.getEnergy() == 0)
			return;

		// The bullet goes along the aim set on an earlier turn, and noMatch from that turn's
		// chooseAngle decides whether it counts as a head-on shot.
		if ((me.getGunTurnRemainingRadians() == 0) && !dontFire) {
			final Bullet bullet = me.setFireBullet(firePower);
			if (bullet != null) {
				notifyFire(bullet);
				target.data.myBulletsFired++;
				fired++;
				firedRound++;
				if (noMatch) {
					firedHeadon++;
					firedRoundHeadon++;
				}
			}

		}
		Point2D.Double targetLocation = new Point2D.Double(target.location.x,
				target.location.y);
		// The head-on bearing is the default aim when no projection is done.
		double angle = RobocodeTools
				.absoluteBearing(new Point2D.Double(me.getX(), me.getY()),
						targetLocation);

		// Projection runs only when the gun is under three turns from cool (heat 0.2 at cooling
		// 0.1 gives 2) and the target is not both at zero energy and stopped.
		if ((me.getGunHeat() / me.getGunCoolingRate() < 3)
				&& (target.energy != 0 || target.velocity != 0)) {

			ScanStore store = me.getOthers() > 1 ? getScanStore("melee "
					+ target.name) : getScanStore("duel " + target.name);

			ArrayList<Scan> scans = store.mostSimilarScans(target);
			angle = chooseAngle(target, scans, store, firePower);
		}
		me.setTurnGunRightRadians(Utils.normalRelativeAngle(angle
				- me.getGunHeadingRadians()));

	}

	@Override
	public void onPaint(Graphics2D e) {

		e.setColor(Color.RED);
		e.setColor(Color.GRAY);
		e.draw(lineOfFire);
		e.setColor(Color.GREEN);
		if (me.getGunHeat() / me.getGunCoolingRate() < 3)
			e.draw(lineOfMovement);
		selector.onPaint(e);
	}

	private ScanStore getScanStore(String key) {
		if (stores.containsKey(key))
			return stores.get(key);
		ScanStore store = new ScanStore(key);
		stores.put(key, store);
		return store;
	}

	@SuppressWarnings("unused")
	private double chooseAngle(Enemy enemy, ArrayList<Scan> scans,
			ScanStore store, double firePower) {
		// noMatch is cleared on each call and set again only on the head-on fallback below.
		noMatch = false;
		int max = Configuration.others > 1 ? ScanStore.MAXSIMILARSCAN
				: ScanStore.MAXSIMILARSCANDUEL;
		Point2D.Double[] locations = new Point2D.Double[max];
		Scan[] scanResults = new Scan[max];
		double[] tolerance = new double[max];
		Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
		// Turns since the target was last scanned, passed to the projection.
		int delay = (int) (me.getTime() - enemy.lastScan);
		double bVel = RobocodeTools.bulletVelocity(firePower);
		int cpt = 0;
		int bonus = 0;

		for (int i = 0; i < Math.min(scans.size(), max + bonus)
				&& cpt < locations.length; i++) {

			Scan scan = scans.get(i);
			Point2D.Double location = store.projectMovement(scan, myLocation,
					enemy.location, bVel, delay);
			// A projection that returns null, or lands outside the reachable field, is dropped
			// without taking a candidate slot.
			if (location == null)
				continue;
			if (BF.contains(location)) {

				locations[cpt] = location;

				// Half-width of a 36-unit robot seen from here; at distance 360 this is atan(0.1),
				// about 0.0997 radians.
				tolerance[cpt] = Math.atan(36.0 / location
						.distance(myLocation));
				scanResults[cpt] = scan;
				cpt++;
			}
		}
		int bestIndex = 0;

		// Each candidate counts itself, since its own angle difference of zero is under its width;
		// widths differ per candidate, so the counts need not be symmetric, and strict < keeps the
		// earliest index on ties.
		int[] neighboors = new int[cpt];
		for (int i = 0; i < cpt; i++) {
			double width = tolerance[i];
			double angle = RobocodeTools.absoluteBearing(myLocation,
					locations[i]);
			for (int j = 0; j < cpt; j++) {
				if (Math.abs(Utils.normalRelativeAngle(RobocodeTools.absoluteBearing(myLocation,
						locations[j])
						- angle)) < width) {
					neighboors[i]++;
				}
			}
			if (neighboors[bestIndex] < neighboors[i]) {
				bestIndex = i;
			}

		}
		if (cpt > 0) {
			// Debug lines store y as field height minus y.
			lineOfFire = new Line2D.Double(new Point2D.Double(
					locations[bestIndex].x, me.getBattleFieldHeight()
							- locations[bestIndex].y), new Point2D.Double(me
					.getX(), me.getBattleFieldHeight() - me.getY()));

			lineOfMovement = new Line2D.Double(new Point2D.Double(
					locations[bestIndex].x, me.getBattleFieldHeight()
							- locations[bestIndex].y), new Point2D.Double(
					enemy.location.x, me.getBattleFieldHeight()
							- enemy.location.y));
			lastNeighboors = neighboors[bestIndex];

			return RobocodeTools.absoluteBearing(myLocation,
					locations[bestIndex]);
		}
		noMatch = true;
		// No projection survived, so the gun aims straight at the enemy's last known location.
		return RobocodeTools.absoluteBearing(myLocation, enemy.location);
	}

	@Override	
	public void onBulletHit(BulletHitEvent e) {
		hit++;
		hitRound++;
	}

	@Override
	public void onRobotDeath(RobotDeathEvent e) {

	}

	/**
	 * Returns the live map itself, so changes made through it affect this gun's stores.
	 */
	public HashMap<String, ScanStore> getStores() {
		return stores;
	}

	public void setStores(HashMap<String, ScanStore> stores) {
		this.stores = stores;
	}

}
