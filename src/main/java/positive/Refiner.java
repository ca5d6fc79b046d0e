package positive;

/**
 * The wave of one of our bullets.
 */
public final class Refiner {
    public final Point2D origin;
    public final long fireTime;
    public final double angle;
    public final double speed;

    public Refiner(Point2D origin, long fireTime, double angle, double speed) {
        this.origin = origin;
        this.fireTime = fireTime;
        this.angle = angle;
        this.speed = speed;
    }

    /** The gun heading for an absolute angle from a point: the angle within 0 to 360. */
    public static double refine(Point2D from, double absAngle) {
        return MathUtil.normalizeAngle(absAngle);
    }
}
