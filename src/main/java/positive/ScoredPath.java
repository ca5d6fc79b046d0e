/*
 * Immutable intercept path with its score and the speed value it was built for.
 */
package positive;

final class ScoredPath {
	public final Point2D[] path;
	public final double score;
	public final double bulletSpeed;
	public ScoredPath(Point2D[] _path, double _score, double _bulletSpeed) {
		bulletSpeed = _bulletSpeed;
		path = _path;
		score = _score;
	}
}
