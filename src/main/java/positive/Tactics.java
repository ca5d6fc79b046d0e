package positive;

/**
 * How the duel stands.
 */
public final class Tactics {
    private final Portia robot;

    Tactics(Portia robot) {
        this.robot = robot;
    }

    /** We have over four times the enemy's energy, so we may close in and shoot hard. */
    public final boolean aggressive() {
        return robot.enemy.energy * 4.0 < robot.state.energy;
    }

    /** No enemy bullet is in the air, so there is nothing to dodge yet. */
    public final boolean waiting() {
        return robot.enemyGun.noWaves;
    }
}
