package positive;

/**
 * A situation at one of our shots, with the enemy's movement after it.
 */
public final class VirtualGun {
    public final double[] features;
    public final Segment segment;

    public VirtualGun(double[] features, Segment segment) {
        this.features = features;
        this.segment = segment;
    }

    /** The distance between two feature vectors. */
    public static double distance(double[] a, double[] b) {
        double sum = 0.0;
        for (int i = 0; i < a.length; i++) {
            double d = a[i] - b[i];
            sum += d * d;
        }
        return Math.sqrt(sum);
    }
}
