package positive;

/**
 * The times of an enemy's last events, kept for its record.
 */
public final class Timers {
    final EnemyRecord record;
    public Object lastWave;
    public Object lastBullet;
    public long lastFire;
    public long lastHit;
    public long lastScan;
    public long lastHitTime;
    public final Timer timer = new Timer();

    public Timers(EnemyRecord record) {
        this.record = record;
    }

    public static final class Timer {
        public double value;

        public final void set(double value) {
            this.value = value;
        }
    }
}
