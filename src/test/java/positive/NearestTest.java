/*
 * Checks two pieces of a nearest-neighbour search: WaveSet returning stored values ordered by
 * distance to a query, and MaxHeap keeping only the smallest keys its capacity allows.
 */
package positive;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class NearestTest {

    @Test
    public void waveSetFindsTheNearestEntriesNearestFirst() {
        WaveSet set = new WaveSet();
        for (int i = 0; i < 10; i++) {
            set.add(new double[] { i, 0.0 }, "v" + i);
        }
        // From 3.2 the distances are 0.2 to v3, 0.8 to v4 and 1.2 to v2, which fixes the expected
        // order.
        List found = set.nearest(new double[] { 3.2, 0.0 }, 3, true);
        assertEquals(3, found.size());
        assertEquals("v3", ((SearchResult) found.get(0)).value);
        assertEquals("v4", ((SearchResult) found.get(1)).value);
        assertEquals("v2", ((SearchResult) found.get(2)).value);
        assertEquals(0.8, ((SearchResult) found.get(1)).distance, 1e-9);
        // Asking for 25 when only ten are stored returns all ten.
        assertEquals(10, set.nearest(new double[] { 0.0, 0.0 }, 25, true).size());
    }

    @Test
    public void maxHeapKeepsTheSmallestKeysWithTheLargestOnTop() {
        MaxHeap heap = new MaxHeap(4);
        double[] keys = { 7.0, 2.0, 9.0, 0.0, 5.0, 3.0, 8.0, 1.0, 6.0, 4.0 };
        for (double key : keys) {
            heap.insert(key, "k" + key);
        }
        assertEquals(4, heap.size);
        // After ten inserts into capacity 4, keys 0 to 3 remain and the largest, 3, sits at index
        // 0.
        assertEquals(3.0, heap.keys[0], 0.0);
        double sum = 0.0;
        for (int i = 0; i < heap.size; i++) {
            sum += heap.keys[i];
            assertEquals("k" + heap.keys[i], heap.values[i]);
        }
        assertEquals(0.0 + 1.0 + 2.0 + 3.0, sum, 0.0);
    }
}
