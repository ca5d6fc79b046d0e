package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BinDistributionTest {

    private Wave wave;

    @Before
    public void field() {
        Field.set();
        wave = new Wave();
        wave.origin = new Point2D(400.0, 500.0);
        wave.speed = 14.0;
    }

    /** Us at (400, 100), seen by the wave from due north; start is now, end a tick before. */
    private BinDistribution us(double heading, double speed) {
        Pose pose = new Pose(new Point2D(400.0, 100.0), heading, speed);
        BinDistribution dist = new BinDistribution(pose.point, pose, pose, 1.0);
        dist.owner = wave;
        dist.referenceAngle = MathUtil.angleTo(wave.origin, pose.point);
        dist.maxSpan = MathUtil.maxEscapeAngle(8.0 / wave.speed);
        return dist;
    }

    @Test
    public void anglesMapOntoFortySevenBins() {
        BinDistribution dist = us(0.0, 0.0);
        dist.maxSpan = 40.0;
        assertEquals(23, dist.binIndex(180.0));
        assertEquals(46, dist.binIndex(220.0));
        assertEquals(0, dist.binIndex(140.0));
        assertEquals(46, dist.binIndex(300.0));
        assertEquals(35, dist.binIndex(200.0));
        dist.weights = new double[47];
        dist.weights[35] = 0.5;
        assertEquals(0.5, dist.weightAt(200.0), 0.0);
        assertEquals(0.5, dist.maxWeight(), 0.0);
        double[] none = new double[3];
        BinDistribution.normalize(none);
        assertEquals(0.0, none[0], 0.0);
    }

    /** The middle of the highest bins: the aim's centre and its equal neighbours. */
    private static int peak(double[] values) {
        int first = 0, last = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[first]) first = last = i;
            else if (values[i] == values[first]) last = i;
        }
        return (first + last) / 2;
    }

    @Test
    public void adaptiveWeightingAimsWhereWeWouldBeAndLearnsFromHits() {
        AdaptiveWeighting gun = new AdaptiveWeighting();
        assertEquals(23, peak(gun.aim(us(90.0, 0.0)).values));
        // driving east, we would be well east of south when the wave arrives: a low bin
        BinDistribution moving = us(90.0, 8.0);
        Aim aim = gun.aim(moving);
        assertTrue(peak(aim.values) < 12);
        assertEquals(1.0, sum(aim.values), 1e-9);
        double trust = aim.weight;
        // its bullet passed where it aimed (33 ticks east at 8): more trust; then far off: less
        moving.setTarget(new Point2D(656.0, 100.0));
        gun.update(moving);
        assertTrue(gun.aim(moving).weight > trust);
        trust = gun.aim(moving).weight;
        moving.setTarget(new Point2D(200.0, 100.0));
        gun.update(moving);
        assertTrue(gun.aim(moving).weight < trust);
    }

    private static double sum(double[] values) {
        double s = 0.0;
        for (double v : values) s += v;
        return s;
    }
}
