package positive;

/**
 * Our gun: the robot that fires, and the ticks until it has cooled enough to fire again.
 */
public final class BulletSource {
    public static Portia robot;
    public static long coolDownTicks;
}
