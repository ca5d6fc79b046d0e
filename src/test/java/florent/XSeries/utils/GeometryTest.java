/*
 * Checks geometry helpers used by the guns and by the anti-gravity movement. Angles are compass
 * bearings in radians, with 0 north and pi / 2 east. Guess factors from -1 to 1 map onto bin
 * arrays with a centre bin, and the split gain is entropy in bits. The tests also cover how Force
 * keeps its points, how two visit recorders spread weight, the guess factor a wave gives for any
 * location, and the push of a slanted wall line.
 */
package florent.XSeries.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import florent.XSeries.movement.antigravity.GravLine;
import florent.refactor.FUtils;

/**
 * RobocodeTools and FUtils: compass angles, guess factor bins, the tree's split gain; Force, a wave's
 * guess factors and a wall's push.
 */
public class GeometryTest {

    private static final double DELTA = 1e-9;

    @Test
    public void anglesAreCompassBearings() {
        Point2D.Double origin = new Point2D.Double(100, 100);
        // (100, 200) lies straight up from the origin and gives 0, so north is +y.
        assertEquals(0, RobocodeTools.absoluteBearing(origin, new Point2D.Double(100, 200)), DELTA);
        assertEquals(Math.PI / 2, RobocodeTools.absoluteBearing(origin, new Point2D.Double(200, 100)), DELTA);
        Point2D.Double east = FUtils.projectMotion(origin, Math.PI / 2, 50);
        assertEquals(150, east.x, DELTA);
        assertEquals(100, east.y, DELTA);
        // Power 3 flies at 20 - 3 * 3 = 11, and a robot at top speed 8 can escape asin(8 / 11).
        assertEquals(Math.asin(8 / 11.0), RobocodeTools.maxEscapeAngle(RobocodeTools.bulletVelocity(3)), DELTA);
    }

    @Test
    public void guessFactorsFallInBinsAroundTheCentre() {
        double[] bins = new double[31];
        // With 31 bins the centre is 15: gf -1 gives 0 and gf 1 gives 30, -0.5 gives 15 - 7.5,
        // rounded to 8, and 1.4 is held at 30.
        assertEquals(0, RobocodeTools.toGF(-1, bins));
        assertEquals(15, RobocodeTools.toGF(0, bins));
        assertEquals(30, RobocodeTools.toGF(1, bins));
        assertEquals(8, RobocodeTools.toGF(-0.5, bins));
        assertEquals(30, RobocodeTools.toGF(1.4, bins));
        // With 51 bins the centre is bin 25.
        assertEquals(25, FUtils.toGF(0, new double[51]));
        double[] slices = { 150, 300 };
        // index counts the borders at or below the value: 100 is below 150 so it gets 0, 150 gets
        // 1, and 400 passes both so it gets 2.
        assertEquals(0, RobocodeTools.index(slices, 100));
        assertEquals(1, RobocodeTools.index(slices, 150));
        assertEquals(2, RobocodeTools.index(slices, 400));
    }

    /** Slot 0 counts visits; the XSeries form covers the robot's width, the Toad form one bin. */
    @Test
    public void recordersAddWeightWhereTheTargetWas() {
        double[] gfs = new double[31];
        // A span of 0.06 each side is 0.9 of a bin around the centre 15, which covers bins 14 to
        // 16; slot 0 counts the visit.
        new VisitRecorder().registerVisit(0, -0.06, 0.06, gfs);
        assertEquals(1, gfs[0], DELTA);
        assertArrayEquals(new double[] { 0, 1, 1, 1, 0 }, Arrays.copyOfRange(gfs, 13, 18), DELTA);
        double[] toad = new double[51];
        // gf 0.5 on 51 bins is 25 + 12.5, rounded to 38; the total of 2 is that bin plus slot 0.
        new florent.refactor.VisitRecorder().registerVisit(0.5, toad);
        assertEquals(1, toad[38], DELTA);
        assertEquals(2, Arrays.stream(toad).sum(), DELTA);
    }

    @Test
    public void splitGainIsTheEntropyItRemoves() {
        // Two classes of 4 hold 1 bit of entropy: a split that separates them removes all of it,
        // and one that leaves each side 2 to 2 removes none.
        assertEquals(1, FUtils.informationGain(new double[] { 4, 4 }, new double[][] { { 4, 0 }, { 0, 4 } }), DELTA);
        assertEquals(0, FUtils.informationGain(new double[] { 4, 4 }, new double[][] { { 2, 2 }, { 2, 2 } }), DELTA);
        // 0.7 lies 0.2 from border 0.5 and 0.3 from border 1, so 0.5 is the nearest.
        assertEquals(0.5, FUtils.closestBorder(new double[] { Double.NEGATIVE_INFINITY, 0.5, 1, Double.POSITIVE_INFINITY }, 0.7), DELTA);
        assertTrue(FUtils.isConstant(new ArrayList<>(Arrays.asList(2.0, 2.0))));
        assertFalse(FUtils.isConstant(new ArrayList<>(Arrays.asList(2.0, 3.0))));
    }

    @Test
    public void forcesTurnClockwiseAndKeepTheirPoints() {
        Point2D.Double origin = new Point2D.Double(10, 10);
        // The constructor copies both points: moving origin afterwards leaves north.origin at (10,
        // 10).
        Force north = new Force(origin, new Point2D.Double(10, 14));
        origin.setLocation(0, 0);
        assertEquals(10, north.origin.x, DELTA);
        // A quarter turn about its origin takes the vector (0, 4) clockwise to (4, 0), so end goes
        // from (10, 14) to (14, 10).
        north.rotate(Math.PI / 2);
        assertEquals(14, north.end.x, 1e-9);
        assertEquals(10, north.end.y, 1e-9);
        // The vector is kept and only the origin moves, so end becomes (4, 0).
        north.translateTo(new Point2D.Double(0, 0));
        assertEquals(4, north.end.x, 1e-9);
        assertEquals(0, north.end.y, 1e-9);
        north.multiplyMagnitude(0.5);
        assertEquals(2, north.getMagnitude(), DELTA);
        // (2, 0) dot (3, 5) = 6; origin is (0, 0) by now, after the setLocation above.
        assertEquals(6, north.scalarProduct(new Force(origin, new Point2D.Double(3, 5))), DELTA);
    }

    /** The guess factor is that of the location asked for, not of where the target is now. */
    @Test
    public void waveGivesTheGuessFactorOfAnyLocation() {
        // The anonymous wave keeps its target at (100, 500), due north of the gun, with no
        // recorder and a test that never passes.
        Wave wave = new Wave() {
            protected Point2D.Double getTargetLocation() {
                return new Point2D.Double(100, 500);
            }

            protected VisitRecorder getRecorder() {
                return null;
            }

            public boolean test() {
                return false;
            }
        };
        Point2D.Double gun = new Point2D.Double(100, 100);
        wave.init(gun, new Point2D.Double(100, 400), 1, 3, 0);
        double escape = RobocodeTools.maxEscapeAngle(RobocodeTools.bulletVelocity(3));
        // A point at the full escape angle from the wave's northward reference bearing gives guess
        // factor 1; its distance of 300 plays no part.
        assertEquals(1, wave.visitingGf(FUtils.projectMotion(gun, escape, 300)), DELTA);
        // With no argument, the wave uses getTargetLocation, which lies on the reference bearing,
        // so the result is 0.
        assertEquals(0, wave.visitingGf(), DELTA);
    }

    /** A slanted line pushes straight away from its nearest point. */
    @Test
    public void slantedLinePushesAlongItsNormal() {
        // The perpendicular from (100, 0) meets the line at its end (0, 100), a squared distance
        // of 100^2 + 100^2 = 20000.
        GravLine line = new GravLine(new Line2D.Double(0, 100, 100, 200));
        Force push = line.getForce(new Point2D.Double(100, 0));
        // The push runs from (0, 100) towards (100, 0), along (1, -1), square to the line's
        // direction (1, 1).
        double dx = push.end.x - push.origin.x;
        double dy = push.end.y - push.origin.y;
        assertTrue(dx > 0);
        assertEquals(-dy, dx, 1e-12);
        // strength 20 over the squared distance to (0, 100)
        assertEquals(20 / 20000.0, push.getMagnitude(), 1e-12);
    }
}
