package positive;

/**
 * How much of an enemy's movement this round has been seen: active once there is enough to aim
 * by.
 */
public final class MovementModel {
    public int count;
    public boolean active;
}
