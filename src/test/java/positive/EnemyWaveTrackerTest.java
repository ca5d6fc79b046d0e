/*
 * Checks how EnemyWaveTracker reads the enemy's energy between scans. A drop counts as a shot: it
 * becomes a wave in the wave surfer and is filed in the enemy's power profile, unless a hit of
 * ours accounts for it. The setup builds Portia's state by hand and scans once at tick 40 to set
 * the baseline energy of 100.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EnemyWaveTrackerTest {

    private Portia robot;
    private EnemyWaveTracker tracker;

    /** Us at (400, 100) with 100 energy, the enemy 400 north of us, after tick 30's gun heat. */
    @Before
    public void duel() {
        Field.set();
        robot = new Portia();
        robot.state = new OwnState(robot);
        robot.state.position = new Point2D(400.0, 100.0);
        robot.state.energy = 100.0;
        robot.enemy = new Enemy();
        robot.enemy.record = new EnemyRecord("enemy");
        robot.enemy.scanned = true;
        robot.enemy.position = new Point2D(400.0, 500.0);
        robot.enemy.distance = 400.0;
        robot.waveSurfer = new WaveSurfer(robot);
        WaveObserver.robot = robot;
        tracker = new EnemyWaveTracker(robot);
        scan(40L, 100.0);
    }

    private void scan(long time, double energy) {
        robot.state.time = time;
        robot.enemy.newScan = true;
        robot.enemy.energy = energy;
        // The tracker runs before the surfer, so a wave it has just made is found in activeWaves
        // afterwards.
        tracker.update();
        robot.waveSurfer.update();
    }

    @Test
    public void anEnergyDropIsAShotFiredTheTickBefore() {
        scan(41L, 98.0);
        Wave wave = tracker.targetWave;
        assertFalse(tracker.noWaves);
        // A drop of 2 means power 2 and speed 20 - 3 * 2 = 14, fired at tick 40, the tick before
        // the scan that saw it.
        assertEquals(2.0, wave.power, 1e-9);
        assertEquals(14.0, wave.speed, 1e-9);
        assertEquals(40L, wave.fireTime);
        // heat 1.4, cooled once
        assertEquals(13L, tracker.ticks);
        BinDistribution dist = (BinDistribution) robot.waveSurfer.activeWaves.get(wave);
        // The wave comes from due north of us, so the angle from its origin to us is 180.
        assertEquals(180.0, dist.referenceAngle, 1e-9);
        assertEquals(MathUtil.maxEscapeAngle(8.0 / 14.0), dist.maxSpan, 1e-9);
        // the power is filed by enemy distance, enemy energy and our energy
        RangeBins profile = robot.enemy.record.profile;
        assertEquals(2.0, profile.weightsA[4][8][8], 0.0);
        assertEquals(0.6, profile.weightsB[4][8][8], 1e-9);
        assertEquals(1, robot.enemy.record.hitStats.misses);
    }

    @Test
    public void aDropOurHitExplainsIsNoShot() {
        // pendingAdvance lowered by 4, the damage of a power 1 bullet, accounts for the whole drop
        // from 100 to 96, so no wave is made.
        tracker.pendingAdvance -= MathUtil.bulletDamage(1.0);
        scan(41L, 96.0);
        assertTrue(tracker.noWaves);
        assertEquals(0L, tracker.ticks);
    }
}
