package positive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Situations, each a feature vector with the segment of movement that followed it, searched for
 * the nearest ones to a query.
 */
public final class WaveSet {
    public int size;
    private final ArrayList features = new ArrayList();
    private final ArrayList values = new ArrayList();

    public final void add(double[] feature, Object value) {
        features.add(feature);
        values.add(value);
        size++;
    }

    /**
     * The k entries nearest the query (all of them when there are fewer), as SearchResults;
     * sorted nearest first when asked.
     */
    public final List nearest(double[] query, int k, boolean sorted) {
        MaxHeap heap = new MaxHeap(Math.max(1, k));
        for (int i = 0; i < size; i++) {
            heap.insert(VirtualGun.distance(query, (double[]) features.get(i)), values.get(i));
        }
        SearchResult[] found = new SearchResult[heap.size];
        for (int i = 0; i < heap.size; i++) {
            found[i] = new SearchResult(heap.values[i], heap.keys[i]);
        }
        if (sorted) {
            Arrays.sort(found, Comparator.comparingDouble((SearchResult r) -> r.distance));
        }
        return new ArrayList(Arrays.asList(found));
    }
}
