/*
 * Checks MathUtil and GeometryUtil against Robocode's rules, in compass degrees. The tests cover
 * angles and offsets, bullet speed, damage and gun heat, speeding up, braking and turning, and
 * keeping points 18 inside the 800 by 600 walls that Field sets.
 */
package positive;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class GeometryTest {

    private static final double DELTA = 1e-9;

    @Before
    public void field() {
        Field.set();
    }

    @Test
    public void anglesAreCompassDegrees() {
        Point2D o = new Point2D(100.0, 100.0);
        assertEquals(0.0, MathUtil.angleTo(o, new Point2D(100.0, 200.0)), DELTA);
        assertEquals(90.0, MathUtil.angleTo(o, new Point2D(200.0, 100.0)), DELTA);
        assertEquals(270.0, MathUtil.angleTo(o, new Point2D(0.0, 100.0)), DELTA);
        Point2D east = MathUtil.projectPoint(o, 50.0, 90.0);
        assertEquals(150.0, east.x, DELTA);
        assertEquals(100.0, east.y, DELTA);
        // angleDiff is signed and takes the short way round: 350 to 10 is +20 and 10 to 350 is
        // -20, while the two offsets give the full way clockwise and counter-clockwise.
        assertEquals(20.0, MathUtil.angleDiff(350.0, 10.0), DELTA);
        assertEquals(-20.0, MathUtil.angleDiff(10.0, 350.0), DELTA);
        assertEquals(270.0, MathUtil.normalizeAngle(-90.0), DELTA);
        assertEquals(20.0, MathUtil.clockwiseOffset(350.0, 10.0), DELTA);
        assertEquals(340.0, MathUtil.counterClockwiseOffset(350.0, 10.0), DELTA);
    }

    @Test
    public void bulletsFollowRobocodeRules() {
        assertEquals(11.0, MathUtil.bulletSpeed(3.0), DELTA);
        assertEquals(3.0, MathUtil.toPower(11.0), DELTA);
        // Damage is 4 * power, plus 2 * (power - 1) above power 1: 4 at power 1, 16 at power 3.
        assertEquals(4.0, MathUtil.bulletDamage(1.0), DELTA);
        assertEquals(16.0, MathUtil.bulletDamage(3.0), DELTA);
        // the killing power deals exactly the energy left
        assertEquals(2.0, MathUtil.bulletDamage(MathUtil.powerFor(2.0)), DELTA);
        assertEquals(10.0, MathUtil.bulletDamage(MathUtil.powerFor(10.0)), DELTA);
        // Power 3 makes heat 1 + 3 / 5 = 1.6, which cools in 16 ticks at 0.1 a tick.
        assertEquals(16L, MathUtil.ticksFor(3.0));
        assertEquals(30L, MathUtil.ticks(3.0));
    }

    @Test
    public void robotsAccelerateByOneBrakeByTwoAndTurnSlowerWhenFast() {
        // Speed rises by 1 a tick and falls by 2 when braking: 0 goes to 1, 7.5 is capped at 8,
        // and 8 heading for -8 only gets to 6.
        assertEquals(1.0, MathUtil.limitSpeed(0.0, 8.0), DELTA);
        assertEquals(8.0, MathUtil.limitSpeed(7.5, 8.0), DELTA);
        assertEquals(6.0, MathUtil.limitSpeed(8.0, -8.0), DELTA);
        assertEquals(-1.0, MathUtil.limitSpeed(0.0, -3.0), DELTA);
        double speed = 7.0;
        int ticks = 0;
        while (speed != 0.0) {
            speed = MathUtil.step(speed);
            ticks++;
        }
        // Braking from 7 steps through 5, 3, 1 and 0: four ticks.
        assertEquals(4, ticks);
        // The turn is capped at 10 - 0.75 * speed degrees: 4 at speed 8, while at rest the 5
        // degree turn to 355 is allowed.
        assertEquals(4.0, MathUtil.advance(0.0, 8.0, 90.0), DELTA);
        assertEquals(355.0, MathUtil.advance(0.0, 0.0, 355.0), DELTA);
    }

    @Test
    public void pointsStayInsideTheWallsInset18() {
        Point2D p = new Point2D(100.0, 300.0);
        // Walls are inset 18: going west from x 100 reaches 18 after 82, and going north from y
        // 300 reaches 582 after 282.
        assertEquals(82.0, GeometryUtil.wallDistance(p, 270.0), DELTA);
        assertEquals(282.0, GeometryUtil.wallDistance(p, 0.0), DELTA);
        Point2D clamped = GeometryUtil.clamp(new Point2D(0.0, 700.0));
        assertEquals(18.0, clamped.x, DELTA);
        assertEquals(582.0, clamped.y, DELTA);
        // back along a 45 degree heading until the point is on the right-hand edge
        Point2D back = GeometryUtil.clampAlong(new Point2D(792.0, 310.0), 45.0);
        // Backing off 10 in x along 45 degrees also takes 10 off y.
        assertEquals(782.0, back.x, DELTA);
        assertEquals(300.0, back.y, DELTA);
    }
}
