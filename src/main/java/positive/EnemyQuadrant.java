package positive;

/**
 * Snapshot of a pose's movement direction and the field halves it lies in.
 */
public final class EnemyQuadrant {

    public final boolean movingBackward;
    public final boolean inTopHalf;
    public final boolean inRightHalf;

    public EnemyQuadrant(Pose wave) {
        // Zero velocity counts as forward.
        this.movingBackward = wave.speed < 0.0;
        Point2D so = wave.point;
        // A point exactly on a midline counts as the lower or left half.
        this.inTopHalf = so.y > BattleField.centerY;
        this.inRightHalf = so.x > BattleField.centerX;
    }
}
