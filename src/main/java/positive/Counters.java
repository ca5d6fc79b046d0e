package positive;

/**
 * count: the shots our duel gun wanted but the game refused.
 */
public final class Counters {
    public static long count;
}
