package florent.XSeries.movement.wavesurfing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** GFLog's buffers: 15 segmentations of 31 bins, kept per segment. */
public class GFLogTest {

    @Test
    public void segmentsKeepTheirOwnBins() {
        GFLog log = new GFLog();
        double[][] visits = log.visitBuffers(1, 2, 3, 4, 4, 1, 2);
        assertEquals(15, visits.length);
        assertEquals(GFLog.WEIGHTS.length, visits.length);
        for (double[] buffer : visits) {
            assertEquals(31, buffer.length);
        }
        // the same wave segments give the same bins, so visits add up
        assertSame(visits[14], log.visitBuffers(1, 2, 3, 4, 4, 1, 2)[14]);
        // another distance: a new segment where distance counts, the same unsegmented bins
        double[][] farther = log.visitBuffers(1, 2, 3, 0, 4, 1, 2);
        assertSame(visits[0], farther[0]);
        assertSame(visits[2], farther[2]);
        assertNotSame(visits[1], farther[1]);
        assertNotSame(visits[14], farther[14]);
        // hits are kept apart from visits, the unsegmented ones in rawHits
        double[][] hits = log.hitBuffers(1, 2, 3, 4, 4, 1, 2);
        assertNotSame(visits[0], hits[0]);
        assertSame(log.rawHits, hits[0]);
        assertSame(log.rawHits, log.hitBuffers(0, 0, 0, 0, 0, 0, 0)[0]);
    }
}
