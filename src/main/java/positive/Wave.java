package positive;

/**
 * An enemy bullet, known only as a circle growing from where it was fired.
 */
public final class Wave {
    public Point2D origin;
    public long fireTime;
    public double power;
    public double speed;
}
