/*
 * Runs a robot whose every event and main-loop turn is passed on to four swappable parts (radar,
 * tracker, gun and movement) and then to a shared statistics keeper, in a fixed order. run() gives
 * the factories this robot and picks the starting strategies, choosing a melee or duel radar by
 * opponent count. It then initialises every part and loops: sync configuration, run team logic
 * when enabled, swap to the finishing gun and movement once the tracker reports end game, time
 * each part and execute. endRound, reached from onDeath or onWin, runs once per round and logs
 * each part's share of the timed work. Static fields keep their values from round to round, while
 * the instance fields are set again in each run().
 */
package florent.XSeries;

import florent.XSeries.gun.GunFactory;
import florent.XSeries.gun.GunStrategy;
import florent.XSeries.gun.GunType;
import florent.XSeries.movement.MovementFactory;
import florent.XSeries.movement.MovementStrategy;
import florent.XSeries.movement.MovementType;
import florent.XSeries.radar.BotType;
import florent.XSeries.radar.RadarFactory;
import florent.XSeries.radar.RadarStrategy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.team.Xmen;
import florent.XSeries.utils.RobocodeTools;
import florent.XSeries.utils.StopWatch;
import florent.stats.StatKeeper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Arrays;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

public class X2 extends Xmen {

	/**
	 * Set to this robot at the start of run(), so static code can reach the current robot.
	 */
	public static AdvancedRobot instance;
	private MovementStrategy movement;
	private GunStrategy gun;
	private RadarStrategy radar;
	private Tracker tracker;
	private static MovementFactory movementFactory = MovementFactory
			.getInstance();
	private static GunFactory gunFactory = GunFactory.getInstance();
	private static RadarFactory radarFactory = RadarFactory.getInstance();
	private static StatKeeper stats;
	/**
	 * One flag per round, allocated on the first run() from getNumRounds(); it lets endRound do
	 * its work only the first time it is reached in a round.
	 */
	private static boolean[] finished = null;
	/**
	 * Running totals for the whole battle, in stopwatch units divided by 100000; computationTime
	 * is the sum of the four per-part totals.
	 */
	private static double computationTime = 0.0;
	private static double radarTime = 0.0;
	private static double gunTime = 0.0, movementTime = 0.0, trackerTime = 0.0;

	public void onDeath(DeathEvent e) {		
		radar.onDeath(e);
		tracker.onDeath(e);
		gun.onDeath(e);
		movement.onDeath(e);
		stats.onDeath(e);
		// Round cleanup runs after every part has seen the death event.
		this.endRound();		
	}

	public void onPaint(Graphics2D e) {
		// Painting happens only when Configuration.SG is set, and each part is null-checked here,
		// unlike in the other handlers.
		if (Configuration.SG) {
			if (radar != null)
				radar.onPaint(e);
			if (tracker != null)
				tracker.onPaint(e);
			if (gun != null)
				gun.onPaint(e);
			if (movement != null)
				movement.onPaint(e);
			if (stats != null)
				stats.onPaint(e);
		}
	}

	public void onSkippedTurn(SkippedTurnEvent e) {
		radar.onSkippedTurn(e);
		tracker.onSkippedTurn(e);
		gun.onSkippedTurn(e);
		movement.onSkippedTurn(e);
		stats.onSkippedTurn(e);
	}

	public void onBulletHit(BulletHitEvent e) {
		// With team play enabled, Xmen handles the event first, then the parts get it.
		if (Configuration.team)
			super.onBulletHit(e);

		radar.onBulletHit(e);
		tracker.onBulletHit(e);
		gun.onBulletHit(e);
		movement.onBulletHit(e);
		stats.onBulletHit(e);
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		if (Configuration.team)
			super.onBulletHitBullet(e);

		radar.onBulletHitBullet(e);
		tracker.onBulletHitBullet(e);
		gun.onBulletHitBullet(e);
		movement.onBulletHitBullet(e);
		stats.onBulletHitBullet(e);
	}

	public void onBulletMissed(BulletMissedEvent e) {
		if (Configuration.team)
			super.onBulletMissed(e);

		radar.onBulletMissed(e);
		tracker.onBulletMissed(e);
		gun.onBulletMissed(e);
		movement.onBulletMissed(e);
		stats.onBulletMissed(e);
	}

	public void onHitByBullet(HitByBulletEvent e) {
		radar.onHitByBullet(e);
		tracker.onHitByBullet(e);
		gun.onHitByBullet(e);
		movement.onHitByBullet(e);
		stats.onHitByBullet(e);
	}

	public void onHitRobot(HitRobotEvent e) {
		radar.onHitRobot(e);
		tracker.onHitRobot(e);
		gun.onHitRobot(e);
		movement.onHitRobot(e);
		stats.onHitRobot(e);
	}

	public void onHitWall(HitWallEvent e) {
		radar.onHitWall(e);
		tracker.onHitWall(e);
		gun.onHitWall(e);
		movement.onHitWall(e);
		stats.onHitWall(e);
	}

	public void onRobotDeath(RobotDeathEvent e) {
		// Configuration is refreshed first, then the radar drops to the duel strategy once fewer
		// than two opponents remain; the factory hands back its cached instance, so repeated
		// deaths reuse the same one, and the gun is not swapped here.
		Configuration.update();
		if (this.getOthers() < 2) {
			radar = radarFactory.getStrategy("DUEL");
		}		
		radar.onRobotDeath(e);
		tracker.onRobotDeath(e);
		gun.onRobotDeath(e);
		movement.onRobotDeath(e);
		stats.onRobotDeath(e);
	}

	
	public void onScannedRobot(ScannedRobotEvent e) {
		if (Configuration.team)
			super.onScannedRobot(e);
		// rejectScan comes from Xmen; when it is set, the scan goes no further than the team
		// handling.
		if (rejectScan)
			return;
		radar.onScannedRobot(e);
		tracker.onScannedRobot(e);
		// Movement sees the scan before the gun, unlike the order used in the other handlers.
		movement.onScannedRobot(e);
		gun.onScannedRobot(e);
		stats.onScannedRobot(e);
	}

	public void onWin(WinEvent e) {
		radar.onWin(e);
		tracker.onWin(e);
		gun.onWin(e);
		movement.onWin(e);
		stats.onWin(e);
		this.endRound();
	}
	
	public void run() {	
		System.gc();
		if (finished == null) {
			finished = new boolean[getNumRounds()];
			Arrays.fill(finished, false);
		}
		// Role comes from starting energy: 200 gives LEADER (over 120), 120 gives DROID (over 100
		// but not over 120), and 100 gives REGULAR.
		type = this.getEnergy() > 100 ? this.getEnergy() > 120
				? BotType.LEADER : BotType.DROID
				: BotType.REGULAR;
		instance = this;
		
		// Configuration and every factory must get this robot before any getStrategy call, because
		// GunFactory reads the robot's opponent count when it builds a gun.
		Configuration.initClass(this);
		stats = StatKeeper.getInstance();
		movementFactory.setMe(this);
		gunFactory.setMe(this);
		radarFactory.setMe(this);
		stats.setMe(this);
		Tracker.setMe(this);

		tracker = Tracker.getInstance();
		
		setColors(Color.BLACK, Color.RED, Color.BLACK);
		movement = movementFactory.getStrategy(MovementType.BLACKBOARDMOVEMENT);

		// Both branches pick the pattern-matching gun; only the radar differs between melee and
		// duel.
		if (this.getOthers() > 1) {
			radar = radarFactory.getStrategy("MELEE");
			gun = gunFactory.getStrategy(GunType.PATTERNMATCHINGGUN);
		} else {
			radar = radarFactory.getStrategy("DUEL");
			gun = gunFactory.getStrategy(GunType.PATTERNMATCHINGGUN);
		}

		// A starting energy of exactly 200 turns on Configuration.SG, which enables onPaint.
		if (this.getEnergy() == 200.0)
			Configuration.SG = true;

		this.initRound();
		radar.initRound();
		tracker.initRound();
		gun.initRound();
		movement.initRound();
		stats.initRound();
		
		// The finishing strategies are built and round-initialised now, so that the end-game swap
		// in the loop picks up instances already set up for this round.
		movementFactory.getStrategy(MovementType.FATALITYMOVEMENT).initRound();
		gunFactory.getStrategy(GunType.FATALITYGUN).initRound();

		// Gun and radar turn independently of the body and of each other, so each part's aim is
		// not disturbed by the others.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);

		// Main loop, timing each component
		final StopWatch sw = new StopWatch();
		double t;
		while (true) {
			Configuration.synch();
			if (Configuration.team)
				super.onMainLoop();
			// Once the end game starts, the swap repeats every turn; the factories return the same
			// cached objects each time.
			if (tracker.endGame()) {
				gun = gunFactory.getStrategy(GunType.FATALITYGUN);
				movement = movementFactory.getStrategy(MovementType.FATALITYMOVEMENT);
			}

			sw.reset();
			sw.start();
			radar.onMainLoop();
			sw.intermediate();			
			// Each part's elapsed time, divided by 100000, goes into its own total and into
			// computationTime; stats.onMainLoop is not timed.
			radarTime += t = sw.getElapsedTime() / 100000;
			computationTime += t;
			sw.reset();
			sw.start();
			tracker.onMainLoop();
			sw.intermediate();
			trackerTime += t = sw.getElapsedTime() / 100000;
			computationTime += t;
			sw.reset();
			sw.start();
			movement.onMainLoop();
			sw.intermediate();
			movementTime += t = sw.getElapsedTime() / 100000;
			computationTime += t;
			sw.reset();
			sw.start();
			gun.onMainLoop();
			sw.intermediate();
			gunTime += t = sw.getElapsedTime() / 100000;
			computationTime += t;
			stats.onMainLoop();
			
			// Sends the commands queued by the set* calls and ends this turn.
			execute();
		}

	}

	public void endRound() {		
		// Round numbers index the finished array, so a second call in the same round returns here.
		if (finished[getRoundNum()])
			return;
		finished[getRoundNum()] = true;
		// The default gun and movement are put back before the endRound calls, so those
		// strategies, rather than the finishing ones, get endRound here.
		movement = movementFactory
				.getStrategy(MovementType.BLACKBOARDMOVEMENT);
		gun = gunFactory.getStrategy(GunType.PATTERNMATCHINGGUN);
		tracker.endRound();
		gun.endRound();
		movement.endRound();
		radar.endRound();
		stats.endRound();
		// Each figure is a part's percentage of computationTime; with a zero total the double
		// division gives NaN instead of failing.
		RobocodeTools.log("radar " + radarTime / computationTime * 100);
		RobocodeTools.log("tracker " + trackerTime / computationTime * 100);
		RobocodeTools.log("movement " + movementTime / computationTime * 100);
		RobocodeTools.log("gun " + gunTime / computationTime * 100);
		RobocodeTools.log("total "
				+ ((gunTime + radarTime + trackerTime + movementTime)/computationTime
						* 100) + "|"
				+ ((gunTime + radarTime + trackerTime + movementTime)) + "="
				+ computationTime);
		

	}
}
