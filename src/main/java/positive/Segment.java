package positive;

/**
 * One tick of an enemy's logged movement: where it was and its heading of travel. The ticks after
 * it follow through next, so a segment is the stretch of movement from this tick on.
 */
public final class Segment {
    public final Point2D origin;
    public final double angle;
    public Segment next;

    public Segment(Point2D origin, double angle) {
        this.origin = origin;
        this.angle = angle;
    }

    public final boolean canAdvance() {
        return next != null;
    }
}
