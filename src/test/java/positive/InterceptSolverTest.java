package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class InterceptSolverTest {

    private static final double DELTA = 1e-9;

    @Before
    public void field() {
        Field.set();
    }

    /** A logged stretch of this many ticks in a straight line at this speed a tick. */
    static Segment straight(Point2D from, double heading, double speed, int ticks) {
        Segment first = new Segment(from, heading), last = first;
        for (int k = 1; k < ticks; k++) {
            last.next = new Segment(MathUtil.projectPoint(from, speed * k, heading), heading);
            last = last.next;
        }
        return first;
    }

    @Test
    public void replaysTheMatchedMovementFromTheEnemyNowUntilTheBulletMeetsIt() {
        Point2D us = new Point2D(100.0, 300.0);
        // the enemy at (100, 100) heading east, scanned at tick 0; we fire at tick 1
        InterceptSolver solver = new InterceptSolver(new Point2D(100.0, 100.0), 90.0, 0L, null);
        // At 14 a tick from 18 out, the bullet first reaches the enemy 16 ticks on, at x = 228.
        Point2D hit = solver.findInterceptPoint(straight(new Point2D(100.0, 100.0), 90.0, 8.0, 60), us, 14.0, 1L);
        assertEquals(228.0, hit.x, DELTA);
        assertEquals(100.0, hit.y, DELTA);
        // The same movement logged elsewhere, heading north, is turned into the enemy's frame now.
        Segment elsewhere = straight(new Point2D(600.0, 200.0), 0.0, 8.0, 60);
        hit = solver.findInterceptPoint(elsewhere, us, 14.0, 1L);
        assertEquals(228.0, hit.x, DELTA);
        assertEquals(100.0, hit.y, DELTA);
        // A slower bullet meets it later, 24 ticks on; slots fill fastest first.
        Point2D[] hits = solver.findInterceptPoints(elsewhere, us, new double[] { 14.0, 11.0 }, 1L);
        assertEquals(228.0, hits[0].x, DELTA);
        assertEquals(292.0, hits[1].x, DELTA);
        ArrayList path = solver.collectPath(elsewhere, us, 14.0, 1L);
        assertEquals(16, path.size());
        // a log that ends before the bullet arrives gives no point
        elsewhere.next.next.next = null;
        assertNull(solver.findInterceptPoint(elsewhere, us, 14.0, 1L));
    }
}
