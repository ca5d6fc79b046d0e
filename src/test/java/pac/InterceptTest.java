/*
 * Checks Intercept's firing solution for a standing target, a target driving straight and a
 * circling one, with bullet speed 20 - 3 * power. The arguments are gun x and y, target x and y,
 * compass heading in degrees, speed, power and turn in degrees a tick; calculate fills impactPoint
 * and bulletHeading_deg.
 */
package pac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

public class InterceptTest {

    private static final double DELTA = 1e-3;

    @Test
    public void standingTargetIsAimedAtDirectly() {
        Intercept intercept = new Intercept();
        intercept.calculate(100, 100, 400, 500, 30, 0, 2, 0);
        assertEquals(400, intercept.impactPoint.x, DELTA);
        assertEquals(500, intercept.impactPoint.y, DELTA);
        // The target sits 300 east and 400 north of the gun, so the compass heading is atan2(dx,
        // dy).
        assertEquals(Math.toDegrees(Math.atan2(300, 400)), intercept.bulletHeading_deg, DELTA);
    }

    @Test
    public void crossingTargetIsMetAheadOnItsPath() {
        Intercept intercept = new Intercept();
        // target due north of the gun, driving west: the shot leads to the west, a heading near 360
        intercept.calculate(100, 100, 100, 500, 270, 8, 2, 0);
        Point2D.Double impact = intercept.impactPoint;
        assertEquals(500, impact.y, DELTA);
        assertTrue(impact.x < 100);
        double targetTime = (100 - impact.x) / 8;
        // A power 2 bullet flies at 14 a tick; at the impact point the target and the bullet
        // arrive at the same time.
        double bulletTime = impact.distance(100, 100) / (20 - 3 * 2);
        assertEquals(targetTime, bulletTime, DELTA);
        assertEquals(360 - Math.toDegrees(Math.atan2(100 - impact.x, 400)), intercept.bulletHeading_deg, DELTA);
    }

    @Test
    public void turningTargetIsMetOnItsCircle() {
        Intercept intercept = new Intercept();
        // heading east at 8 px/tick, turning 4 degrees a tick clockwise: the circle's centre lies south of it
        intercept.calculate(400, 100, 400, 400, 90, 8, 1, 4);
        // Speed 8 at 4 degrees a tick, about 0.0698 radians, runs on a circle of radius about
        // 114.6.
        double radius = 8 / Math.toRadians(4);
        Point2D.Double centre = new Point2D.Double(400, 400 - radius);
        Point2D.Double impact = intercept.impactPoint;
        assertEquals(radius, impact.distance(centre), DELTA);
        double swept = Math.atan2(impact.x - centre.x, impact.y - centre.y);
        double bulletTime = impact.distance(400, 100) / (20 - 3 * 1);
        // The arc swept from due north of the centre equals 8 times the flight time of a power 1
        // bullet, which flies at 17.
        assertEquals(radius * swept, 8 * bulletTime, DELTA);
    }
}
