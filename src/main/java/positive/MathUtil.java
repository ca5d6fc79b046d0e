package positive;

/**
 * Geometry and Robocode physics. Angles are in degrees, compass style: 0 is north and they grow
 * clockwise. Speeds are per tick.
 */
public final class MathUtil {

    public static double abs(double a) {
        return Math.abs(a);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static boolean nearlyEqual(double a, double b) {
        return Math.abs(a - b) < 0.01;
    }

    public static double distance(Point2D a, Point2D b) {
        return Math.sqrt(distanceSquared(a, b));
    }

    public static double distanceSquared(Point2D a, Point2D b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        return dx * dx + dy * dy;
    }

    public static Point2D projectPoint(Point2D from, double distance, double heading) {
        double a = Math.toRadians(heading);
        return new Point2D(from.x + Math.sin(a) * distance, from.y + Math.cos(a) * distance);
    }

    /** The absolute bearing from one point to another, 0 to 360. */
    public static double angleTo(Point2D from, Point2D to) {
        return normalizeAngle(Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y)));
    }

    public static double normalizeAngle(double angle) {
        angle %= 360.0;
        return angle < 0.0 ? angle + 360.0 : angle;
    }

    /** The signed turn from one angle to another, -180 to 180. */
    public static double angleDiff(double from, double to) {
        double d = normalizeAngle(to - from);
        return d > 180.0 ? d - 360.0 : d;
    }

    public static double absAngleDiff(double a, double b) {
        return Math.abs(angleDiff(a, b));
    }

    /** The gun counts as on an angle within a hundredth of a degree. */
    public static boolean anglesMatch(double a, double b) {
        return absAngleDiff(a, b) < 0.01;
    }

    public static double flip(double angle) {
        return normalizeAngle(angle + 180.0);
    }

    /** The clockwise turn from one angle to another, 0 to 360. */
    public static double clockwiseOffset(double from, double to) {
        return normalizeAngle(to - from);
    }

    public static double counterClockwiseOffset(double from, double to) {
        return normalizeAngle(from - to);
    }

    public static double bulletSpeed(double power) {
        return 20.0 - 3.0 * power;
    }

    public static double toPower(double bulletSpeed) {
        return (20.0 - bulletSpeed) / 3.0;
    }

    /** The damage a bullet of this power deals. */
    public static double bulletDamage(double power) {
        return 4.0 * power + Math.max(0.0, 2.0 * (power - 1.0));
    }

    /** The power whose damage equals the energy, the least that kills. */
    public static double powerFor(double energy) {
        return energy <= 4.0 ? energy / 4.0 : (energy + 2.0) / 6.0;
    }

    /** Ticks until this gun heat has cooled away. */
    public static long ticks(double heat) {
        return (long) Math.ceil(heat / BattleField.gunCoolingRate);
    }

    /** Ticks the gun cools after a shot of this power. */
    public static long ticksFor(double power) {
        return ticks(1.0 + power / 5.0);
    }

    public static long addTicks(long a, long b) {
        return a + b;
    }

    /** The heading after one tick of turning toward the target at the turn rate this speed allows. */
    public static double advance(double heading, double speed, double targetHeading) {
        double limit = 10.0 - 0.75 * Math.abs(speed);
        return normalizeAngle(heading + Math.max(-limit, Math.min(limit, angleDiff(heading, targetHeading))));
    }

    /** The speed after one tick toward the target speed: 1 faster or 2 slower a tick, at most 8. */
    public static double limitSpeed(double speed, double target) {
        target = Math.max(-8.0, Math.min(8.0, target));
        double rate = speed * target < 0.0 || Math.abs(target) < Math.abs(speed) ? 2.0 : 1.0;
        if (Math.abs(target - speed) <= rate) {
            return target;
        }
        return target > speed ? speed + rate : speed - rate;
    }

    /** One tick of braking, which ends on 0.0 exactly. */
    public static double step(double speed) {
        if (Math.abs(speed) <= 2.0) {
            return 0.0;
        }
        return speed > 0.0 ? speed - 2.0 : speed + 2.0;
    }

    /** The step a robot makes at this velocity with the wall this far ahead: no step goes past it. */
    public static double offsetFor(double velocity, double wallDistance) {
        return Math.min(velocity, Math.max(0.0, wallDistance));
    }

    /** The widest angle a robot can escape to, given its top speed over the bullet speed. */
    public static double maxEscapeAngle(double speedRatio) {
        return Math.toDegrees(Math.asin(speedRatio));
    }

    /** The half width of the escape cone at distance 1, given top speed over bullet speed. */
    public static double spreadFactor(double speedRatio) {
        return Math.tan(Math.asin(speedRatio));
    }

    /** Speed a tick later for a robot that holds its speed. */
    public static double decayA(double speed) {
        return speed;
    }

    /** Speed a tick later for a robot that brakes. */
    public static double decayB(double speed) {
        return Math.max(0.0, speed - 2.0);
    }

    /** The sign of x. */
    public static double sign(double x) {
        return Math.signum(x);
    }
}
