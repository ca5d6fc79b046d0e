package positive;

/**
 * Points against the field's walls. The playable area is the field inset 18 on every side.
 */
public final class GeometryUtil {

    /** The point moved into the playable area. */
    public static Point2D clamp(Point2D p) {
        return new Point2D(Math.max(BattleField.minX, Math.min(BattleField.maxX, p.x)),
                Math.max(BattleField.minY, Math.min(BattleField.maxY, p.y)));
    }

    /** A point that left the playable area, moved back along its heading onto the edge. */
    public static Point2D clampAlong(Point2D p, double heading) {
        double dx = Math.sin(Math.toRadians(heading)), dy = Math.cos(Math.toRadians(heading));
        double back = 0.0;
        if (p.x > BattleField.maxX && dx > 0.0) back = Math.max(back, (p.x - BattleField.maxX) / dx);
        if (p.x < BattleField.minX && dx < 0.0) back = Math.max(back, (p.x - BattleField.minX) / dx);
        if (p.y > BattleField.maxY && dy > 0.0) back = Math.max(back, (p.y - BattleField.maxY) / dy);
        if (p.y < BattleField.minY && dy < 0.0) back = Math.max(back, (p.y - BattleField.minY) / dy);
        return clamp(MathUtil.projectPoint(p, -back, heading));
    }

    /** The angle a robot at this distance can move in the given ticks at top speed. */
    public static double reachAngle(double distance, int ticks) {
        return Math.toDegrees(Math.min(8.0 * ticks, distance) / distance);
    }

    /** The point moved 36 clear of the walls, where a robot has room to turn. */
    public static Point2D smooth(Point2D p) {
        return new Point2D(Math.max(36.0, Math.min(BattleField.fieldWidth - 36.0, p.x)),
                Math.max(36.0, Math.min(BattleField.fieldHeight - 36.0, p.y)));
    }

    /** How far a point can go along a heading before it leaves the playable area. */
    public static double wallDistance(Point2D p, double heading) {
        double dx = Math.sin(Math.toRadians(heading)), dy = Math.cos(Math.toRadians(heading));
        double tx = dx > 0.0 ? (BattleField.maxX - p.x) / dx : dx < 0.0 ? (BattleField.minX - p.x) / dx : Double.POSITIVE_INFINITY;
        double ty = dy > 0.0 ? (BattleField.maxY - p.y) / dy : dy < 0.0 ? (BattleField.minY - p.y) / dy : Double.POSITIVE_INFINITY;
        return Math.min(tx, ty);
    }
}
