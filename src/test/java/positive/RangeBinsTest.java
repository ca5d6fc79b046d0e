/*
 * Pins the bucket edges: a distance exactly on a bound moves up a bucket, while an energy exactly
 * on a bound stays in the lower one.
 */
package positive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeBinsTest {

    @Test
    public void distanceBoundsAreExclusiveAndEnergyBoundsInclusive() {
        assertEquals(0, RangeBins.distanceBucket(79.9));
        assertEquals(1, RangeBins.distanceBucket(80.0));
        assertEquals(6, RangeBins.distanceBucket(799.9));
        assertEquals(7, RangeBins.distanceBucket(800.0));
        assertEquals(0, RangeBins.energyBucket(1.0));
        assertEquals(1, RangeBins.energyBucket(1.01));
        assertEquals(1, RangeBins.energyBucket(2.0));
        // So 36.0 is still bucket 7 and only above it starts bucket 8.
        assertEquals(7, RangeBins.energyBucket(36.0));
        assertEquals(8, RangeBins.energyBucket(36.1));
    }
}
