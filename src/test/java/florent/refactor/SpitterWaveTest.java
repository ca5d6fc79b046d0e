/*
 * Feeds SpitterWave 2000 scans, one a tick, of an enemy 300 away; the test passes if no scan
 * throws.
 */
package florent.refactor;

import org.junit.Test;

import florent.XSeries.FakeRobot;
import robocode.ScannedRobotEvent;

public class SpitterWaveTest {

    /** The running distance sum outgrows its first 1500 ticks rather than failing. */
    @Test
    public void roundsMayOutlastFifteenHundredTicks() {
        SpitterWave.initClass(new FakeRobot());
        try {
            for (int t = 1; t <= 2000; t++) {
                ScannedRobotEvent scan = new ScannedRobotEvent("enemy", 100, 0, 300, 0, 8, false);
                scan.setTime(t);
                SpitterWave.onScannedRobot(scan);
            }
        } finally {
            // In a finally block, so the round is ended even when a scan throws.
            SpitterWave.endRound();
        }
    }
}
