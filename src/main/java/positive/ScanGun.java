package positive;

/**
 * The enemy aiming where it scanned us: head-on at first, then wherever its bullets were seen.
 */
public final class ScanGun extends GunStrategy {
    private final double[] bins = new double[47];

    public ScanGun() {
        bins[23] = 1.0;
    }

    @Override
    public final Aim aim(BinDistribution wave) {
        double[] values = bins.clone();
        BinDistribution.normalize(values);
        return new Aim(values, 1.0);
    }

    /** Learns the bin the bullet was in, and half of that on either side. */
    @Override
    public final void update(BinDistribution wave) {
        int bin = wave.binIndex(wave.hitAngle);
        bins[bin] += 1.0;
        if (bin > 0) bins[bin - 1] += 0.5;
        if (bin < 46) bins[bin + 1] += 0.5;
    }

    /** Where it aims does not depend on the power. */
    @Override
    public final void setPower(double power) {
    }
}
