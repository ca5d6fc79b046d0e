/*
 * Immutable holder pairing a Segment with a position, an angle and a distance, all final and set
 * once by the constructor.
 */
package positive;

public final class AimCandidate {
    public final Segment segment;
    public final Point2D position;
    public final double angle;
    public final double distance;

    public AimCandidate(Segment segment, Point2D position, double angle, double distance) {
        this.segment = segment;
        this.position = position;
        this.angle = angle;
        this.distance = distance;
    }
}
