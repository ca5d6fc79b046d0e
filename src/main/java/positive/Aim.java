package positive;

/**
 * A gun's aim over the 47 bins of a BinDistribution, summing to 1, and how much it is trusted.
 */
public final class Aim {
    public final double[] values;
    public final double weight;

    public Aim(double[] values, double weight) {
        this.values = values;
        this.weight = weight;
    }
}
