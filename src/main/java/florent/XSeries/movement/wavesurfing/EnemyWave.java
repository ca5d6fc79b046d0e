/*
 * Tracks one bullet wave fired by an enemy at this robot and supplies what wave surfing needs.
 * Static fields hold state shared by all waves: the robot, its position, heading and tick,
 * refreshed at most once per tick by synch, plus two visit recorders. init snapshots the firing
 * situation as slice indices into the enemy's guess-factor logs and, when a duel log exists, picks
 * a predicted bin. test runs as a custom event condition: it records visits while the wave crosses
 * the robot and removes the wave once past. The bullet events record hits, and danger scores
 * candidate positions.
 */
package florent.XSeries.movement.wavesurfing;

import florent.XSeries.Configuration;
import florent.XSeries.movement.antigravity.BulletPoint;
import florent.XSeries.radar.Enemy;
import florent.XSeries.utils.RobocodeTools;
import florent.XSeries.utils.VisitRecorder;
import florent.XSeries.utils.Wave;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.util.Utils;

public class EnemyWave extends Wave {

	/**
	 * Shared by every wave. initClass must run before any wave is built, because init and test
	 * read me and BF.
	 */
	private static AdvancedRobot me;
	private static double lastVelocity;
	private static double timeSinceVChange;
	private static double myHeading;
	private static Point2D.Double targetLocation;
	private static VisitRecorder hitRecorder;
	private static VisitRecorder recorder;
	private static Rectangle2D.Double BF;

	/**
	 * Fixed by init, these indices select the same log segment for visits, hits and danger.
	 */
	private int distanceIndex;
	private int velocityIndex;
	private int accelIndex;
	private int wallIndex;
	private int timeIndex;
	private int powerIndex;
	private int bftIndex;
	/**
	 * Bin from 1 to 30, with 15 meaning head-on.
	 */
	private int predictedGf;
	public Enemy enemy;
	public static double time;
	public BulletPoint point;

	public static void initClass(AdvancedRobot m) {
		me = m;
		// Inset 18 px from each wall, the area a robot's centre can occupy.
		BF = new Rectangle2D.Double(18, 18, me.getBattleFieldWidth() - 36, me
				.getBattleFieldHeight() - 36);
		targetLocation = new Point2D.Double(me.getX(), me.getY());
		time = (int) me.getTime();
		recorder = new MovementVisitRecorder();
		hitRecorder = new AdaptativeVisitRecorder();
	}

	public EnemyWave(Enemy enemy) {
		this.enemy = enemy;
	}

	public void init(Point2D.Double gun, Point2D.Double target,
			int bearingDirection, double power, double velocity,
			double absoluteBearing, double fireTime) {
		init(gun, target, bearingDirection, power, velocity, absoluteBearing, 2,
				true, fireTime);
	}

	public void init(Point2D.Double gun, Point2D.Double target,
			int bearingDirection, double power, double velocity,
			double absoluteBearing, int offset, boolean register, double fireTime) {
		super.init(gun, target, bearingDirection, power, fireTime);
		distanceIndex = RobocodeTools.index(GFLog.DISTANCE_SLICES, gun
				.distance(target));
		// Lateral speed: at velocity 8 this is 8 when moving square to the bearing and 0 when
		// moving along it.
		velocityIndex = RobocodeTools.index(GFLog.VELOCITY_SLICES, Math
				.abs(velocity * Math.sin(me.getHeadingRadians() - absoluteBearing)));
		// Change in speed since the previous wave's init, because lastVelocity is only updated
		// below.
		accelIndex = RobocodeTools.index(GFLog.ACCEL_SLICES, Math
				.abs(velocity)
				- Math.abs(lastVelocity));
		wallIndex = RobocodeTools.index(GFLog.WALL_SLICES, wallDistance(
				1, BF));
		// Ticks since the last speed change, as a fraction of this wave's travel time.
		timeIndex = RobocodeTools.index(GFLog.TIME_SLICES, timeSinceVChange
				* 1.0 / travelTime(target, fireTime));
		bftIndex = RobocodeTools.index(GFLog.BULLET_FLIGHT_TIME_SLICES, gun
				.distance(target)
				/ RobocodeTools.bulletVelocity(power));
		powerIndex = RobocodeTools.index(GFLog.POWER_SLICES, power);
		lastVelocity = velocity;
		// Without a duel log, predictedGf keeps its old value, 0 for a new wave.
		if (enemy.logDuel != null)
			predictedGf = mostVisitedIndex();
	}

	private void synch() {
		// Many waves call this each tick; the guard makes the shared state advance once per tick.
		if (time == me.getTime())
			return;
		timeSinceVChange += me.getTime() - time;
		time = (int) me.getTime();
		targetLocation = new Point2D.Double(me.getX(), me.getY());
		// A speed differing by more than 0.5 from the last init's velocity restarts the counter.
		if (Math.abs(me.getVelocity() - lastVelocity) > 0.5)
			timeSinceVChange = 0;
		myHeading = me.getHeadingRadians();
	}

	public boolean test() {
		synch();
		if (point != null)
			point.point.setLocation(predictedLocation());
		// Visits are recorded on every tick between the two passed checks, so one wave can add
		// several visits.
		if (passed(18, time, targetLocation)
				&& !passed(-18, time, targetLocation)) {
			double gf = visitingGf();
			if (me.getOthers() > 0) {
				double[][] buffers = Configuration.others > 1 ? enemy.logMelee
						.visitBuffers(powerIndex, velocityIndex, timeIndex,
								distanceIndex, wallIndex, bftIndex, accelIndex)
						: enemy.logDuel.visitBuffers(powerIndex, velocityIndex,
								timeIndex, distanceIndex, wallIndex, bftIndex,
								accelIndex);
				// Fifteen buffers, one per segmentation, matching the fifteen GFLog.WEIGHTS used
				// when scoring.
				for (int i = 0; i < 15; i++)
					recorder.registerVisit(gf, lowGf(gf, distance),
							highGf(gf, distance), buffers[i]);
			}
		}
		// Returning false means the condition never fires; the wave only ends by being removed
		// here.
		if (passed(-40, time, targetLocation)) {
			me.removeCustomEvent(this);
			enemy.remove(this);
		}
		return false;
	}

	protected Point2D.Double getTargetLocation() {
		return targetLocation;
	}

	public double danger(Point2D.Double location) {
		double val = 0;
		int index = RobocodeTools.toGF(visitingGf(location), Configuration.others > 1 ? enemy.logMelee.rawHits
				: enemy.logDuel.rawHits);
		double cHeading = myHeading
				+ RobocodeTools.absoluteBearing(targetLocation, location);
		// Flattener mode sums all 30 bins. Each bin's score is divided by the square root of its
		// bin distance plus one and by the square root of one plus the ticks to impact.
		if (enemy.flattenner()) {
			for (int i = 1; i <= 30; i++)
				val += danger(i)
						/ Math.pow(Math.abs(index - i) + 1, .5)
						/ Math.pow(Math
								.abs(1
										+ distanceToImpact(targetLocation,
												time)
										/ velocity), .5);
			return val;
		}
		int gf = predictedGf;

		if (enemy.isHeadOn()) {
			gf = 15;
		}
		// Example at 400 px with bullet speed 14: the bot-width bound is
		// ceil(30·atan(0.045)/asin(8/14)) = ceil(2.2) = 3. A bin distance of 8 is not below it, so
		// inside BF and away from the heading test it stays 8, giving danger 1/8.
		double i = Math.abs(gf - index);
		if (i < Math.ceil(30.0
				* (Math.atan(18 / location.distance(getGunLocation())) / Math
						.asin(8 / velocity))))
			i /= 4;
		else if (!BF.contains(location))
			i = .4;
		else if (Math
				.abs(RobocodeTools.absoluteBearing(location, enemy.location)
						- cHeading) < 0.8975979010256552)
			i /= 2;
		val += 1 / i
				/ Math.pow(Math.abs(1 + distanceToImpact(targetLocation, time)
						/ velocity), .3);
		return val;
	}

	public void onHitByBullet(HitByBulletEvent e) {
		GFLog log = Configuration.others > 1 ? enemy.logMelee
				: enemy.logDuel;
		if (me.getOthers() <= 0)
			return;
		double gf = visitingGf(new Point2D.Double(e.getBullet().getX(), e
				.getBullet().getY()));
		log.hit++;
		// A hit counts as good when its bin lies within the bot's width in bins of the predicted
		// bin, and as head-on when near bin 15.
		if (Math.abs(RobocodeTools.toGF(gf, log.rawHits) - predictedGf) < RobocodeTools
				.toGF(halfWidth(distance), log.rawHits)
				- RobocodeTools.toGF(-halfWidth(distance), log.rawHits) + 1)
			log.goodHit++;
		if (Math.abs(RobocodeTools.toGF(gf, log.rawHits) - 15) < RobocodeTools
				.toGF(halfWidth(distance), log.rawHits)
				- RobocodeTools.toGF(-halfWidth(distance), log.rawHits) + 1)
			log.headOnHit++;
		// Hits go into the separate hit recorder across all fifteen hit buffers.
		double[][] buffers = log.hitBuffers(powerIndex, velocityIndex,
				timeIndex, distanceIndex, wallIndex, bftIndex, accelIndex);
		for (int i = 0; i < 15; i++)
			registerHit(gf, lowGf(gf, distance), highGf(gf, distance),
					buffers[i]);
		System.out.println(gf + "|" + distanceToImpact(targetLocation, time));
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		if (me.getOthers() <= 0)
			return;
		GFLog log = Configuration.others > 1 ? enemy.logMelee
				: enemy.logDuel;
		// Same bookkeeping as a hit on this robot, using the position of the bullet that was
		// struck.
		double gf = visitingGf(new Point2D.Double(e.getBullet().getX(), e
				.getBullet().getY()));
		log.hit++;
		if (Math.abs(RobocodeTools.toGF(gf, log.rawHits) - predictedGf) < RobocodeTools
				.toGF(halfWidth(distance), log.rawHits)
				- RobocodeTools.toGF(-halfWidth(distance), log.rawHits) + 1)
			log.goodHit++;
		if (Math.abs(RobocodeTools.toGF(gf, log.rawHits) - 15) < RobocodeTools
				.toGF(halfWidth(distance), log.rawHits)
				- RobocodeTools.toGF(-halfWidth(distance), log.rawHits) + 1)
			log.headOnHit++;
		double[][] buffers = log.hitBuffers(powerIndex, velocityIndex,
				timeIndex, distanceIndex, wallIndex, bftIndex, accelIndex);
		for (int i = 0; i < 15; i++)
			registerHit(gf, lowGf(gf, distance), highGf(gf, distance),
					buffers[i]);
	}

	private int mostVisitedIndex() {
		GFLog log = Configuration.others > 1 ? enemy.logMelee
				: enemy.logDuel;
		double distance = gunLocation.distance(startLocation);
		double[][] buffers = log.hitBuffers(powerIndex, velocityIndex,
				timeIndex, distanceIndex, wallIndex, bftIndex, accelIndex);
		int bestGF = 15;
		int GF_ONE = 30;
		double bestVal = 0;
		// At 400 px this is floor(0.045·30) = 1, so each bin sums its neighbours one either side,
		// clipped to 1..30.
		int halfWidth = (int) Math.floor(Math.atan(18 / distance) * GF_ONE);
		for (int gf = GF_ONE; gf > 0; gf--) {
			double tmp = 0;
			for (int i = Math.max(1, gf - halfWidth); i <= Math.min(gf
					+ halfWidth, GF_ONE); i++) {
				for (int j = 0; j < 15; j++)
					tmp += buffers[j][i] * GFLog.WEIGHTS[j];
				// The strict comparison keeps the first bin reached on ties, scanning down from
				// 30, and leaves 15 when every buffer is zero.
				if (tmp > bestVal) {
					bestGF = gf;
					bestVal = tmp;
				}
			}
		}
		return bestGF;
	}
	
	protected void registerHit(double gf, double lowGf, double highGf,
			double[] gfs) {
		hitRecorder.registerVisit(gf, lowGf, highGf, gfs);
	}
	
	protected double visitingGf(Point2D.Double location) {
		// Angle offset from the firing bearing, divided by the maximum escape angle and signed by
		// direction. An offset of 0.3 with escape angle 0.6 and direction -1 gives -0.5, clamped
		// to [-1, 1].
		return RobocodeTools.bindToRange(
				Utils
						.normalRelativeAngle(Math.atan2(location.x
								- gunLocation.x, location.y - gunLocation.y)
								- Math.atan2(startLocation.x - gunLocation.x,
										startLocation.y - gunLocation.y))
						/ maxEscapeAngle() * bearingDirection, -1, 1);
	}

	private double danger(int index) {
		GFLog log = Configuration.others > 1 ? enemy.logMelee
				: enemy.logDuel;
		double[][] buffers = log.hitBuffers(powerIndex, velocityIndex,
				timeIndex, distanceIndex, wallIndex, bftIndex, accelIndex);
		double[][] buffersVisits = log.visitBuffers(powerIndex, velocityIndex,
				timeIndex, distanceIndex, wallIndex, bftIndex, accelIndex);
		double val = 0;
		// Each segment adds its hits plus a tenth of its visits, weighted per segment.
		for (int i = 0; i < 15; i++)
			val += (buffers[i][index] + (buffersVisits[i][index] / 10))
					* GFLog.WEIGHTS[i];
		return val;
	}

	protected VisitRecorder getRecorder() {
		return recorder;
	}

	public Point2D.Double predictedLocation() {
		// Bin 15 means head-on; bin 24 turns by 0.6 of the escape angle toward bearingDirection.
		double angle = RobocodeTools.absoluteBearing(gunLocation, startLocation)
				+ ((predictedGf - 15.0) / 15.0)
				* maxEscapeAngle() * bearingDirection;
		double distanceTraveled = velocity * (time - fireTime);
		return new Point2D.Double(gunLocation.x + Math.sin(angle)
				* distanceTraveled, gunLocation.y + Math.cos(angle)
				* distanceTraveled);
	}

	public void onPaint(Graphics2D g) {
		// The radius is the distance the wave has travelled; y is flipped for screen drawing.
		int radius = (int) (velocity * (time - fireTime));
		g.setColor(Color.magenta);
		g.drawOval((int) (gunLocation.x - radius), (int) (Configuration.battleFieldHeigth - gunLocation.y
				- radius), 2 * radius, 2 * radius);
	}

}
