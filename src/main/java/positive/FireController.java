package positive;

/**
 * Counts the enemy's shots at us: each shot counts as a miss until its bullet is seen to hit.
 * It aims nowhere, so it is kept out of the active guns.
 */
public final class FireController extends GunStrategy {
    public int hits;
    public int misses;

    @Override
    public final Aim aim(BinDistribution wave) {
        throw new UnsupportedOperationException("FireController only counts hits");
    }

    @Override
    public final void update(BinDistribution wave) {
        hits++;
        misses--;
    }

    @Override
    public final void setPower(double power) {
        misses++;
    }
}
