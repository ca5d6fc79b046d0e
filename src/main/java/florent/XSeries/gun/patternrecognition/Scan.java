/*
 * Holds one enemy observation as a set of movement features and scores how alike two observations
 * are. ScanStore.record fills the fields and links each scan into the prec/next chain and to its
 * tick's XPoint. mostSimilarScans then scores earlier scans against the newest one with diff. diff
 * divides each feature by a scale, squares the difference and multiplies it by a weight. The
 * battlefield-dependent scales are static and shared by every instance, so they hold whatever
 * initClass last set.
 */
package florent.XSeries.gun.patternrecognition;

import florent.XSeries.Configuration;
import florent.XSeries.utils.Force;
import florent.XSeries.utils.XPoint;

import java.io.Serializable;

/**
 * One observation of an enemy. Scans are chained through prec/next, and diff compares them by
 * their normalised features.
 */
public class Scan implements Serializable
{
	private static final long serialVersionUID = 620106532250750982L;

	protected static final double	NOVALUE		= -10000.0;
	/**
	 * Velocities are compared as absolute values over this, so speeds 0 to 8 map onto 0 to 1.
	 */
	private static final double		MAXVEL		= 8.0;
	/**
	 * D, DWALL, DCENTER and OTHERS are only defaults until initClass rescales them to the
	 * battlefield.
	 */
	private static double					D				= 500.0 * Math.sqrt(2.0);
	/**
	 * Each span is 16 units per tick over its window, e.g. 240 / 15 = 16, so all four displacement
	 * terms share one scale.
	 */
	private static final double		D15				= 240.0;
	private static final double		D30				= 480.0;
	private static final double		D60				= 960.0;
	private static final double		D120			= 1920.0;
	/**
	 * record stores angle in [0, PI], so angle / ANGLE always lies in [0, 1].
	 */
	private static final double		ANGLE			= Math.PI;
	private static double					DWALL			= 500.0;
	private static double					DCENTER		= 500.0 * Math.sqrt(2.0);
	private static double					OTHERS		= 9;
	/**
	 * timeSinceStop is capped at TIMER, so any two values of 64 ticks or more compare as equal.
	 */
	private static final double		TIMER			= 64.0;
	/**
	 * initClass does not rescale RUN, so runDist keeps this scale on every battlefield.
	 */
	private static double					RUN				= 512.0;
	/**
	 * Shared by wallIndex and wallIndexReverse, so the two features share one scale.
	 */
	private static double					WALLINDEX	= 2.0;

	/**
	 * Duel weights. A weight of zero switches its term off.
	 */
	private static final double		F_ANGLE								= 8.0;
	private static final double		F_VEL									= 16.0;
	private static final double		F_D										= 16.0;
	private static final double		F_D15									= 8.0;
	private static final double		F_D30									= 4.0;
	private static final double		F_D60									= 2.0;
	private static final double		F_D120								= 1.0;
	private static final double		F_DWALL								= 0.0;
	/**
	 * With these weights, 11 of the 14 duel terms count and distanceWall, distanceCenter and
	 * others are ignored.
	 */
	private static final double		F_DCENTER							= 0.0;
	private static final double		F_OTHERS							= 0.0;
	private static final double		F_TIMER								= 32.0;
	private static final double		F_RUN									= 4.0;
	private static final double		F_WALLINDEX						= 8.0;
	private static final double		F_WALLINDEXREVERSE		= 4.0;

	/**
	 * Melee weights, used when more than one opponent is configured.
	 */
	private static final double		F_ANGLE_MELEE							= 32.0;
	private static final double		F_VEL_MELEE								= 64.0;
	/**
	 * In melee only 7 terms count: angle, velocity, wall distance and the four displacement spans.
	 */
	private static final double		F_D_MELEE									= 0.0;
	private static final double		F_D15_MELEE								= 1.0;
	private static final double		F_D30_MELEE								= 1.0;
	private static final double		F_D60_MELEE								= 1.0;
	private static final double		F_D120_MELEE							= 1.0;
	private static final double		F_DWALL_MELEE							= 32.0;
	private static final double		F_DCENTER_MELEE						= 0.0;
	private static final double		F_OTHERS_MELEE						= 0.0;
	private static final double		F_TIMER_MELEE							= 0.0;
	private static final double		F_RUN_MELEE								= 0.0;
	private static final double		F_WALLINDEX_MELEE					= 0.0;
	private static final double		F_WALLINDEXREVERSE_MELEE	= 0.0;

	/**
	 * initClass sets this back to 87 on every call, so any other value assigned here lasts only
	 * until the next call.
	 */
	public static double				REJECTDIFF	= 87;

	/**
	 * These four hold the signed displacement over 15, 30, 60 and 120 ticks, projected on the
	 * current direction of travel. Each stays 0 until that many ticks of positions are known.
	 */
	public double							distance15;
	public double							distance30;
	public double							distance60;
	public double							distance120;
	public double							distance;
	public double							distanceWall;
	public double							distanceCenter;
	public double							angle;
	public double							velocity;
	public double							others;
	public Force							lastMove;
	/**
	 * Holds the last diff against the newest scan, so that ScanComparator can order scans without
	 * recomputing it.
	 */
	public double							diffValue;
	public double							time;
	public double							heading;
	/**
	 * Index of this scan's tick in the store's XPoint chain; trim uses it to find how far to
	 * advance the chain head.
	 */
	public int								positionIndex;
	public long								timeSinceStop;
	public double							runDist;
	public double							wallIndex;
	public double							wallIndexReverse;
	/**
	 * Null at either end of the chain; mostSimilarScans never returns the scan whose prec is null.
	 */
	public Scan								prec;
	public Scan								next;
	/**
	 * Start point for projectMovement's replay of the path that followed this scan.
	 */
	public XPoint							point;

	/**
	 * Call this once Configuration holds the battlefield size and opponent count. With an 800 x
	 * 600 field, DWALL = 400, D = 1000 and DCENTER = 500.
	 */
	public static void initClass()
	{
		DWALL = Math.max(Configuration.battleFieldHeigth / 2.0, Configuration.battleFieldWidth / 2.0);

		D = Math.sqrt(Math.pow(Configuration.battleFieldHeigth, 2.0) + Math.pow(Configuration.battleFieldWidth, 2.0));
		DCENTER = D / 2.0;

		OTHERS = (double)Configuration.others;
		REJECTDIFF = 87;
	}

	// Weighted squared distance between two scans; melee and duel use different weights
	public double diff(Scan scan)
	{
		double val = 0;

		// More than one opponent selects the melee weights; one or zero selects the duel weights.
		if(Configuration.others > 1)
		{
			// The melee timer weight is 0, so this line adds nothing while that weight stays 0.
			val += Math.pow(Math.min(timeSinceStop, TIMER) / TIMER - Math.min(scan.timeSinceStop, TIMER) / TIMER, 2) * F_TIMER_MELEE;
			val += Math.pow(angle / ANGLE - scan.angle / ANGLE, 2) * F_ANGLE_MELEE;
			val += Math.pow(distance / D - scan.distance / D, 2) * F_D_MELEE;
			val += Math.pow(distance15 / D15 - scan.distance15 / D15, 2) * F_D15_MELEE;
			val += Math.pow(distance30 / D30 - scan.distance30 / D30, 2) * F_D30_MELEE;
			val += Math.pow(distance60 / D60 - scan.distance60 / D60, 2) * F_D60_MELEE;
			val += Math.pow(distance120 / D120 - scan.distance120 / D120, 2) * F_D120_MELEE;
			val += Math.pow(distanceWall / DWALL - scan.distanceWall / DWALL, 2) * F_DWALL_MELEE;
			val += Math.pow(distanceCenter / DCENTER - scan.distanceCenter / DCENTER, 2) * F_DCENTER_MELEE;
			// Taking absolute values makes forward and reverse motion at the same speed match,
			// e.g. 8 and -8 both give 1.
			val += Math.pow(Math.abs(velocity) / MAXVEL - Math.abs(scan.velocity) / MAXVEL, 2) * F_VEL_MELEE;
			val += Math.pow(Math.abs(runDist) / RUN - Math.abs(scan.runDist) / RUN, 2) * F_RUN_MELEE;
			val += Math.pow(others / OTHERS - scan.others / OTHERS, 2) * F_OTHERS_MELEE;
			val += Math.pow(wallIndex / WALLINDEX - scan.wallIndex / WALLINDEX, 2) * F_WALLINDEX_MELEE;
			val += Math.pow(wallIndexReverse / WALLINDEX - scan.wallIndexReverse / WALLINDEX, 2) * F_WALLINDEXREVERSE_MELEE;
		}
		else
		{
			// timeSinceStop 16 against 100 gives 0.25 against 1.0 after the cap, so (0.75)² × 32 =
			// 18.
			val += Math.pow(Math.min(timeSinceStop, TIMER) / TIMER - Math.min(scan.timeSinceStop, TIMER) / TIMER, 2) * F_TIMER;
			val += Math.pow(angle / ANGLE - scan.angle / ANGLE, 2) * F_ANGLE;
			// With D = 1000, distances 400 and 500 give 0.4 against 0.5, so 0.01 × 16 = 0.16.
			val += Math.pow(distance / D - scan.distance / D, 2) * F_D;
			val += Math.pow(distance15 / D15 - scan.distance15 / D15, 2) * F_D15;
			val += Math.pow(distance30 / D30 - scan.distance30 / D30, 2) * F_D30;
			val += Math.pow(distance60 / D60 - scan.distance60 / D60, 2) * F_D60;
			val += Math.pow(distance120 / D120 - scan.distance120 / D120, 2) * F_D120;
			val += Math.pow(distanceWall / DWALL - scan.distanceWall / DWALL, 2) * F_DWALL;
			val += Math.pow(distanceCenter / DCENTER - scan.distanceCenter / DCENTER, 2) * F_DCENTER;
			val += Math.pow(Math.abs(velocity) / MAXVEL - Math.abs(scan.velocity) / MAXVEL, 2) * F_VEL;
			val += Math.pow(Math.abs(runDist) / RUN - Math.abs(scan.runDist) / RUN, 2) * F_RUN;
			val += Math.pow(others / OTHERS - scan.others / OTHERS, 2) * F_OTHERS;
			val += Math.pow(wallIndex / WALLINDEX - scan.wallIndex / WALLINDEX, 2) * F_WALLINDEX;
			val += Math.pow(wallIndexReverse / WALLINDEX - scan.wallIndexReverse / WALLINDEX, 2) * F_WALLINDEXREVERSE;
		}

		// A sum of weighted squares, so it is never negative and is 0 when every weighted feature
		// matches. Smaller means more alike.
		return val;
	}
}
