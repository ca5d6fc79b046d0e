package positive;

/**
 * Path entries are indexed by level, in the same order as findBestPath's levels array.
 */
final class ScoredPath {
	public final Point2D[] path;
	public final double score;
	public final double distance;
	public ScoredPath(Point2D[] _path, double _score, double dist) {
		distance = dist;
		path = _path;
		score = _score;
	}
}
