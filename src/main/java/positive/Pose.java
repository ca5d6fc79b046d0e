package positive;

/**
 * A robot at one tick: where it is, its heading and its signed speed.
 */
public final class Pose {
    public final Point2D point;
    public final double heading;
    public final double speed;

    public Pose(Point2D point, double heading, double speed) {
        this.point = point;
        this.heading = heading;
        this.speed = speed;
    }
}
