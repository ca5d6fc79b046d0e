package positive;

public final class FactorTables {

    private static double[][] factors = null;

    // Average of the two cumulative decay sums, indexed by rounded speed and tick count
    static {
        if (factors == null) {
            // Rows are rounded speeds 0 to 8; column i holds the average after i + 1 decay
            // steps.
            factors = new double[9][12];
            for (int d = 0; d <= 8; d++) {
                double ad = d, bd = d, a = 0, b = 0;
                for (int i = 0; i < 12; i++) {
                    ad = MathUtil.decayA(ad);
                    bd = MathUtil.decayB(bd);
                    a = a + ad;
                    b = b + bd;
                    factors[d][i] = (a + b) / 2;
                }
            }
        }
    }

    public static double getFactor(double velocity, int ticks) {
        // Ticks below 1 give 0; ticks above 12 use the last column.
        int t = ticks - 1;
        if (t < 0) {
            return 0;
        }
        if (t > 11) {
            t = 11;
        }
        if (velocity >= 0) {
            // Adding 0.99 rounds up, e.g. 2.3 gives row 3. Magnitudes above 8.01 fall outside the
            // nine rows.
            return factors[(int) (velocity + 0.99)][t];
        }
        // Negative velocities use the mirrored row with the sign flipped.
        return -factors[(int) (-velocity + 0.99)][t];
    }
}
