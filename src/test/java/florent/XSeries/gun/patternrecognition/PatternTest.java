package florent.XSeries.gun.patternrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Before;
import org.junit.Test;

import florent.XSeries.Configuration;
import florent.XSeries.FakeRobot;
import florent.XSeries.gun.GFWave;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;

/** ScanStore's replay of a past path from the target's place now, and Scan's similarity. */
public class PatternTest {

    private static final Point2D.Double GUN = new Point2D.Double(200, 200);
    private FakeRobot me = new FakeRobot();
    private Enemy enemy = new Enemy("target");
    private ScanStore store = new ScanStore("duel target");

    @Before
    public void setUp() {
        Tracker.setMe(me);
        Configuration.initClass(me);
    }

    /**
     * Records the enemy driving east at 4 a tick, one scan a tick. Up to 32 scans, mostSimilarScans
     * hands back every scan but the first and the last.
     */
    private void driveEast(int from, int to) {
        for (int t = from; t < to; t++) {
            me.time = t;
            enemy.location = new Point2D.Double(100 + 4 * t, 300);
            enemy.heading = Math.PI / 2;
            enemy.velocity = 4;
            enemy.lastScan = t;
            enemy.lastWave = new GFWave(enemy, 2, null, null);
            store.record(enemy, me);
        }
    }

    private Scan scanAt(long time) {
        for (Scan scan : store.mostSimilarScans(enemy)) {
            if (scan.time == time) {
                return scan;
            }
        }
        throw new AssertionError("no scan at " + time);
    }

    @Test
    public void pastPathIsReplayedUntilTheBulletArrives() {
        driveEast(0, 30);
        Point2D.Double now = enemy.location;
        Point2D.Double hit = store.projectMovement(scanAt(5), GUN, now, 14, 0);
        assertEquals(300, hit.y, 1e-9);
        double ticks = (hit.x - now.x) / 4;
        assertEquals(ticks, hit.distance(GUN) / 14, 1);
    }

    /** The replay turns the old path by the change of heading: the same path, now heading north. */
    @Test
    public void pastPathTurnsWithTheHeading() {
        driveEast(0, 29);
        enemy.heading = 0;
        enemy.lastScan = me.time = 29;
        enemy.location = new Point2D.Double(100 + 4 * 29, 300);
        store.record(enemy, me);
        Point2D.Double hit = store.projectMovement(scanAt(5), GUN, enemy.location, 14, 0);
        assertEquals(enemy.location.x, hit.x, 1e-9);
        assertTrue(hit.y > 300);
    }

    /** A path that runs into a round's end marker is not replayed into the next round. */
    @Test
    public void replayStopsAtTheRoundsEnd() {
        driveEast(0, 15);
        Scan late = scanAt(10);
        store.endRound();
        store.initRound();
        driveEast(15, 31);
        assertNull(store.projectMovement(late, GUN, enemy.location, 14, 0));
        assertNotNull(store.projectMovement(scanAt(16), GUN, enemy.location, 14, 0));
    }

    /** Of 100 scans a duel keeps the 32 most like the newest, equal ones among them. */
    @Test
    public void mostSimilarScansAreTheClosestThirtyTwo() {
        for (int t = 0; t < 100; t++) {
            me.time = t;
            enemy.location = new Point2D.Double(100 + 4 * t, 300);
            enemy.velocity = t * 37 % 17 / 2.0;
            enemy.lastScan = t;
            enemy.lastWave = new GFWave(enemy, 2, null, null);
            store.record(enemy, me);
        }
        java.util.List<Scan> bests = store.mostSimilarScans(enemy);
        assertEquals(32, bests.size());
        double worstKept = bests.get(31).diffValue;
        Scan oldest = bests.get(0);
        while (oldest.prec != null) {
            oldest = oldest.prec;
        }
        for (Scan scan = oldest.next; scan.next != null; scan = scan.next) {
            assertTrue(bests.contains(scan) || scan.diffValue >= worstKept);
        }
        store = new ScanStore("duel target");
        enemy.velocity = 0;
        for (int t = 0; t < 100; t++) {
            me.time = enemy.lastScan = t;
            enemy.lastWave = new GFWave(enemy, 2, null, null);
            store.record(enemy, me);
        }
        assertEquals(32, store.mostSimilarScans(enemy).size());
    }

    /** After a gap longer than the position buffer, no position from before it feeds a scan. */
    @Test
    public void aLongGapLeavesNoOldPositions() {
        driveEast(0, 30);
        me.time = enemy.lastScan = 230;
        enemy.lastWave = new GFWave(enemy, 2, null, null);
        store.record(enemy, me);
        Scan newest = scanAt(29).next;
        assertEquals(230, newest.time, 0);
        assertEquals(0, newest.distance15, 0);
        assertEquals(0, newest.distance30, 0);
    }

    @Test
    public void wallDistanceBackwardsCountsInTheDuelDiff() {
        Scan scan = new Scan();
        Scan other = new Scan();
        other.wallIndexReverse = 1;
        // (1 / WALLINDEX 2)^2 times the duel weight 4
        assertEquals(1, scan.diff(other), 1e-9);
    }
}
