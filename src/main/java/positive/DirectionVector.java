package positive;

/**
 * The unit step along a heading.
 */
public final class DirectionVector {
    public final double dirX;
    public final double dirY;

    public DirectionVector(double heading) {
        dirX = Math.sin(Math.toRadians(heading));
        dirY = Math.cos(Math.toRadians(heading));
    }
}
