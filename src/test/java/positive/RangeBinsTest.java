package positive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeBinsTest {

    @Test
    public void distanceBoundsAreExclusiveAndEnergyBoundsInclusive() {
        assertEquals(0, RangeBins.speedBucket(79.9));
        assertEquals(1, RangeBins.speedBucket(80.0));
        assertEquals(6, RangeBins.speedBucket(799.9));
        assertEquals(7, RangeBins.speedBucket(800.0));
        assertEquals(0, RangeBins.distanceBucket(1.0));
        assertEquals(1, RangeBins.distanceBucket(1.01));
        assertEquals(1, RangeBins.distanceBucket(2.0));
        assertEquals(7, RangeBins.distanceBucket(36.0));
        assertEquals(8, RangeBins.distanceBucket(36.1));
    }
}
