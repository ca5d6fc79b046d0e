package positive;

public final class BotWidth {

    /** The angle from a robot's centre to its edge, seen from this distance. */
    public static double angle(double distance) {
        return Math.toDegrees(Math.atan(18.0 / distance));
    }
}
