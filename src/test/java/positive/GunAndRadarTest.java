package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class GunAndRadarTest {

    /** Portia outside a battle: its gun points north, and the turns it orders are kept. */
    static final class Turns extends Portia {
        double gunTurn = Double.NaN;
        double radarTurn = Double.NaN;

        public double getGunHeading() {
            return 0.0;
        }

        public void setTurnGunRight(double degrees) {
            gunTurn = degrees;
        }

        public void setTurnRadarRight(double degrees) {
            radarTurn = degrees;
        }
    }

    private Turns robot;

    /** Us at (400, 100) with 100 energy at tick 100, our gun cool in a tick. */
    @Before
    public void us() {
        Field.set();
        robot = new Turns();
        robot.state = new OwnState(robot);
        robot.state.position = new Point2D(400.0, 100.0);
        robot.state.energy = 100.0;
        robot.state.time = 100L;
        robot.control = new MoveController(robot);
        BulletSource.coolDownTicks = 1L;
    }

    @Test
    public void aVirtualGunNearerThanAFullListPushesOutTheFarthest() {
        robot.enemy = new Enemy();
        robot.enemy.record = new EnemyRecord("enemy");
        robot.enemy.scanned = true;
        robot.enemy.energy = 100.0;
        robot.enemy.position = new Point2D(400.0, 400.0);
        robot.enemy.heading = 90.0;
        robot.enemy.distance = 300.0;
        robot.tactics = new Tactics(robot);
        robot.enemyGun = new EnemyWaveTracker(robot);
        GunAimer gun = new GunAimer(robot);
        gun.features = new double[] { 0.0 };
        // 20 waves allow 5 candidates; the nearest 5 stop (0) or drive on (8), nearest first
        WaveSet waves = robot.enemy.record.aimModel.waveSet;
        double[] speeds = { 0.0, 8.0, 0.0, 0.0, 8.0 };
        for (int i = 0; i < 20; i++) {
            waves.add(new double[] { i + 1.0 }, InterceptSolverTest.straight(robot.enemy.position, 90.0, i < 5 ? speeds[i] : 0.0, 60));
        }
        gun.virtualGuns.put(1L, new VirtualGun(new double[] { 0.5 }, InterceptSolverTest.straight(robot.enemy.position, 90.0, 8.0, 60)));
        assertTrue(gun.aimAndFire());
        // the virtual gun pushes out the farthest driving one: three stops outvote two drives
        assertEquals(0.0, robot.gunTurn, 1e-6);
    }

    /** An enemy of the melee, at rest at this point in each of its 13 logged stretches of this many ticks. */
    private EnemyRecord hunter(String name, Point2D at, int ticks) {
        EnemyRecord r = new EnemyRecord(name);
        r.distance = MathUtil.distance(robot.state.position, at);
        r.gunModel.target = new InterceptSolver(at, 0.0, 100L, new double[] { 0.0 });
        for (int i = 0; i < 13; i++) {
            r.gunModel.bins.add(new double[] { i }, InterceptSolverTest.straight(at, 0.0, 0.0, ticks));
        }
        return r;
    }

    @Test
    public void theMeleeGunTurnsToTheBearingOfTheBestGroup() {
        robot.state.enemyCount = 3L;
        BulletSource.coolDownTicks = 0L;
        // one enemy north; two a little farther east, within a robot's width of each other
        EnemyRegistry.tracked = new ArrayList(Arrays.asList(hunter("north", new Point2D(400.0, 400.0), 60),
                hunter("east", new Point2D(701.0, 100.0), 60), hunter("east too", new Point2D(702.0, 110.0), 60)));
        new TargetAimer(robot).updateAim();
        assertEquals(90.0, robot.gunTurn, 1e-6);
    }

    @Test
    public void withNoPathTheMeleeGunHoldsAtAnyPower() {
        robot.state.enemyCount = 3L;
        // logs that end before any bullet arrives
        EnemyRegistry.tracked = new ArrayList(Arrays.asList(hunter("north", new Point2D(400.0, 400.0), 1)));
        new TargetAimer(robot).updateAim();
        // so low on energy that the safe bullet is faster than 20
        robot.state.energy = 0.005;
        new TargetAimer(robot).updateAim();
        assertTrue(Double.isNaN(robot.gunTurn));
    }

    @Test
    public void theRadarKeepsTurningTheWayItLastTurned() {
        robot.state.enemyCount = 2L;
        EnemyRecord record = new EnemyRecord("seen");
        record.seen = true;
        record.bearing = 330.0;
        EnemyRegistry.enemies = new ArrayList(Arrays.asList(record, new EnemyRecord("not yet seen")));
        RadarController radar = new RadarController(robot);
        // 10 past the one seen, counterclockwise
        radar.updateRadar();
        assertEquals(-40.0, robot.radarTurn, 1e-9);
        record.seen = false;
        radar.updateRadar();
        assertEquals(Double.NEGATIVE_INFINITY, robot.radarTurn, 0.0);
    }
}
