package positive;

final class PointAngle {
    public final Point2D point;
    public final double angle;

    public PointAngle(Point2D point, double angle) {
        this.point = point;
        this.angle = angle;
    }
}
