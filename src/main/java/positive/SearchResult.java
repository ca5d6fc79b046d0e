/*
 * One search hit from WaveSet.nearest: the stored value and its Euclidean distance from the query.
 */
package positive;

public final class SearchResult {
    public final Object value;
    public final double distance;

    public SearchResult(Object value, double distance) {
        this.value = value;
        this.distance = distance;
    }
}
