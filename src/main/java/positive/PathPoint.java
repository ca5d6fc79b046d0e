/*
 * Wraps one position so that PathPainter can draw it.
 */
package positive;

public final class PathPoint {
    public final Point2D position;

    public PathPoint(Point2D position) {
        this.position = position;
    }
}
