/*
 * Only holds fields: counters, a wave list, flags, an EnemyRecord and a static Portia.
 */
package positive;

import java.util.ArrayList;

public final class RoundState {

    public EnemyRecord bullets;
    public int hits = 0;
    public int misses = 0;
    public ArrayList waveList = new ArrayList();
    public static Portia game;
    public boolean active = false;
    public int count = 0;
}
