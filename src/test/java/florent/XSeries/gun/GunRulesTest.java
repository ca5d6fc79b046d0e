/*
 * Checks three gun rules with FakeRobot as the robot at (400, 100): which enemy the target
 * selector picks, what bullet power the duel and melee managers choose, and where the guess factor
 * gun aims once a wave has recorded a visit. Tracker.getInstance() hands out one enemy map that
 * the selector test fills, so that test clears it at the end. Tracker.setMe binds the tracker to
 * each test's fake robot.
 */
package florent.XSeries.gun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.geom.Point2D;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

import florent.XSeries.Configuration;
import florent.XSeries.FakeRobot;
import florent.XSeries.gun.power.MeleePower;
import florent.XSeries.gun.power.StandardPower;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;
import florent.XSeries.utils.VisitRecorder;

/** TargetSelector's choice, the power managers and the guess factor gun's aim. */
public class GunRulesTest {

    private static final double DELTA = 1e-9;

    private static Enemy enemy(String name, double x, double y, double energy) {
        Enemy enemy = new Enemy(name);
        enemy.location = new Point2D.Double(x, y);
        // Distance is measured from FakeRobot's default spot (400, 100), so it is right only while
        // the robot stays there.
        enemy.distance = enemy.location.distance(400, 100);
        enemy.energy = energy;
        return enemy;
    }

    @Test
    public void selectorSkipsTeammatesAndKeepsItsTarget() {
        FakeRobot me = new FakeRobot();
        me.mates = new String[] { "mate" };
        Tracker.setMe(me);
        ConcurrentHashMap<String, Enemy> enemies = Tracker.getInstance().getEnemies();
        TargetSelector selector = TargetSelector.getInstance(me, Tracker.getInstance());
        enemies.put("mate", enemy("mate", 400, 150, 100));
        assertNull(selector.getTarget());
        Enemy far = enemy("far", 400, 600, 100);
        enemies.put("far", far);
        assertSame(far, selector.getTarget());
        // another enemy must be 200 nearer to take the target over
        enemies.put("near", enemy("near", 400, 450, 100));
        // near is 350 away, only 150 nearer than far at 500, so far stays the target.
        assertSame(far, selector.getTarget());
        Enemy nearest = enemy("nearest", 400, 300, 100);
        enemies.put("nearest", nearest);
        // nearest is 200 away, 300 nearer than far, so it takes the target over.
        assertSame(nearest, selector.getTarget());
        Enemy disabled = enemy("disabled", 700, 500, 0);
        enemies.put("disabled", disabled);
        // An enemy with no energy is chosen even at distance 500, farther than the current target
        // at 200.
        assertSame(disabled, selector.getTarget());
        enemies.clear();
    }

    @Test
    public void powerFallsWithDistanceAndNeverOverkills() {
        FakeRobot me = new FakeRobot();
        StandardPower duel = new StandardPower(me);
        // Distances 100, 300 and 500 give powers 3, 2 and 1.5.
        assertEquals(3, duel.getPower(enemy("e", 400, 200, 100)), DELTA);
        assertEquals(2, duel.getPower(enemy("e", 400, 400, 100)), DELTA);
        assertEquals(1.5, duel.getPower(enemy("e", 400, 600, 100)), DELTA);
        // Against 10 energy the power drops to 2, whose damage 4 * 2 + 2 * (2 - 1) is exactly 10;
        // against 2 energy, 0.5 deals 4 * 0.5 = 2.
        assertEquals(2, duel.getPower(enemy("e", 400, 200, 10)), DELTA);
        assertEquals(0.5, duel.getPower(enemy("e", 400, 200, 2)), DELTA);
        assertEquals(0.1, duel.getPower(enemy("e", 400, 200, 0)), DELTA);
        me.energy = 4;
        // With only 4 energy of its own, the robot fires 0.5 even at distance 100.
        assertEquals(0.5, duel.getPower(enemy("e", 400, 200, 100)), DELTA);
        me.energy = 100;
        MeleePower melee = new MeleePower(me);
        // Melee power stays higher at range: 2.5 at distance 400, where the duel manager already
        // gives 2 at 300.
        assertEquals(3, melee.getPower(enemy("e", 400, 300, 100)), DELTA);
        assertEquals(2.5, melee.getPower(enemy("e", 400, 500, 100)), DELTA);
    }

    /** A wave that met the enemy at guess factor 0.5 turns the next aim half the escape angle aside. */
    @Test
    public void guessFactorGunAimsWhereWavesMetTheTarget() {
        FakeRobot me = new FakeRobot();
        Tracker.setMe(me);
        Configuration.initClass(me);
        Enemy target = enemy("target", 400, 500, 100);
        target.heading = Math.PI / 2;
        target.velocity = 8;
        double[] gfs = new double[31];
        // Built while the target is still at (400, 500), so the wave's reference bearing is due
        // north; the wave records its visits into gfs.
        GFWave wave = new GFWave(target, 2, gfs, new VisitRecorder());
        double escape = RobocodeTools.maxEscapeAngle(RobocodeTools.bulletVelocity(2));
        // The target is put 400 from the gun at half the escape angle; a wave of speed 20 - 3 * 2
        // = 14 has run 14 * 30 = 420 by tick 30.
        target.location = RobocodeTools.projectMotion(new Point2D.Double(400, 100), 0.5 * escape, 400);
        me.time = 30;
        wave.test();
        // Moved back, so the new wave's reference bearing is due north again and its aim reflects
        // only the bins the first wave filled.
        target.location = new Point2D.Double(400, 500);
        // The tolerance is one bin: 31 bins put 15 on each side of the escape angle.
        assertEquals(0.5 * escape, new GFWave(target, 2, gfs, null).aim(), escape / 15);
    }
}
