package positive;

/**
 * Tells the current enemy's guns of each of its shots. misses counts the ticks the melee gun was
 * ready but not yet on its aim.
 */
public final class WaveObserver {
    public static Portia robot;
    public static int misses;

    public static void observe(Wave wave) {
        GunStrategy[] guns = robot.enemy.record.guns;
        for (int i = 0; i < guns.length; i++) {
            guns[i].setPower(wave.power);
        }
    }
}
