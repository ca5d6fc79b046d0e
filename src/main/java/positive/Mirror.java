package positive;

/**
 * The field mirrored across its vertical centre line.
 */
public final class Mirror {

    public static Point2D mirror(Point2D p) {
        return new Point2D(BattleField.fieldWidth - p.x, p.y);
    }

    public static double mirror(double heading) {
        return MathUtil.normalizeAngle(360.0 - heading);
    }
}
