package florent.XSeries.movement.wavesurfing;

/**
 * Guess factors at which one enemy's waves met us: visits (where we were) and hits (where its
 * bullets struck), each kept in 15 segmentations of 31 bins. Segmentation 0 takes no attribute,
 * the others split the waves by some of the seven attributes: power, lateral velocity, time since
 * our velocity changed, distance, wall, bullet flight time and acceleration. A segment's bins are
 * made the first time it is asked for.
 */
public class GFLog {

	public static final double[] POWER_SLICES = { 1, 2 };
	public static final double[] VELOCITY_SLICES = { 1, 3, 5, 7 };
	public static final double[] TIME_SLICES = { 0.05, 0.15, 0.35, 0.6 };
	public static final double[] DISTANCE_SLICES = { 150, 300, 450, 600 };
	/** Angles, in radians, to the nearest wall along our direction of travel. */
	public static final double[] WALL_SLICES = { 0.15, 0.35, 0.65, 1.0 };
	public static final double[] BULLET_FLIGHT_TIME_SLICES = { 15, 30, 45, 60 };
	public static final double[] ACCEL_SLICES = { -0.5, 0.5 };
	private static final double[][] SLICES = { POWER_SLICES, VELOCITY_SLICES,
			TIME_SLICES, DISTANCE_SLICES, WALL_SLICES,
			BULLET_FLIGHT_TIME_SLICES, ACCEL_SLICES };
	/**
	 * The attributes of each segmentation, one bit per attribute in the order of SLICES: 1 is
	 * power, 2 lateral velocity, 8 distance, 127 all seven.
	 */
	private static final int[] SEGMENTATIONS = { 0, 8, 2, 32, 10, 66, 18, 6,
			98, 50, 38, 90, 102, 35, 127 };
	/** The more attributes a segmentation splits on, the more its few waves weigh. */
	public static final double[] WEIGHTS = { 1, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4,
			5, 5, 4, 6 };
	private static final int BINS = 31;

	public double[] rawHits = new double[BINS];
	public int hit;
	/** Hits within a robot width of the bin the hits so far predicted. */
	public int goodHit;
	/** Hits within a robot width of guess factor 0. */
	public int headOnHit;

	private double[][][] visits = new double[SEGMENTATIONS.length][][];
	private double[][][] hits = new double[SEGMENTATIONS.length][][];

	public GFLog() {
		hits[0] = new double[][] { rawHits };
	}

	public double[][] visitBuffers(int power, int vel, int time, int dist,
			int wall, int bft, int accel) {
		return buffers(visits, new int[] { power, vel, time, dist, wall, bft,
				accel });
	}

	public double[][] hitBuffers(int power, int vel, int time, int dist,
			int wall, int bft, int accel) {
		return buffers(hits, new int[] { power, vel, time, dist, wall, bft,
				accel });
	}

	private static double[][] buffers(double[][][] table, int[] indices) {
		double[][] buffers = new double[SEGMENTATIONS.length][];
		for (int j = 0; j < SEGMENTATIONS.length; j++) {
			int segment = 0, segments = 1;
			for (int d = 0; d < SLICES.length; d++)
				if ((SEGMENTATIONS[j] >> d & 1) != 0) {
					segment = segment * (SLICES[d].length + 1) + indices[d];
					segments *= SLICES[d].length + 1;
				}
			if (table[j] == null)
				table[j] = new double[segments][];
			if (table[j][segment] == null)
				table[j][segment] = new double[BINS];
			buffers[j] = table[j][segment];
		}
		return buffers;
	}
}
