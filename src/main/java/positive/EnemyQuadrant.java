package positive;

/**
 * Snapshot of a pose's movement direction and the field halves it lies in.
 */
public final class EnemyQuadrant {

    public final boolean movingBackward;
    public final boolean inTopHalf;
    public final boolean inRightHalf;

    public EnemyQuadrant(Pose pose) {
        // Zero velocity counts as forward.
        this.movingBackward = pose.speed < 0.0;
        Point2D point = pose.point;
        // A point exactly on a midline counts as the lower or left half.
        this.inTopHalf = point.y > BattleField.centerY;
        this.inRightHalf = point.x > BattleField.centerX;
    }
}
