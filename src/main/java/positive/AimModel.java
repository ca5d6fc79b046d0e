package positive;

/**
 * The duel situations seen of an enemy, for the duel gun.
 */
public final class AimModel {
    public final WaveSet waveSet = new WaveSet();
}
