/*
 * Picks one gun-and-movement pair per round, builds the components through the shared factories,
 * drives each component's main loop every tick and forwards each event to them all in a fixed
 * order. Shots are counted as rises in gun heat between ticks and distance as summed per-tick
 * steps; both totals are printed once, by whichever of death or win comes first.
 */
package testrobots;

import florent.XSeries.Component;
import florent.XSeries.Configuration;
import florent.XSeries.gun.GunFactory;
import florent.XSeries.gun.GunType;
import florent.XSeries.movement.MovementFactory;
import florent.XSeries.movement.MovementType;
import florent.XSeries.radar.RadarFactory;
import florent.XSeries.radar.Tracker;
import florent.XSeries.team.Xmen;
import florent.stats.StatKeeper;

import java.awt.geom.Point2D;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * Test robot: each round it asks the factories for the next gun and movement of the lists below,
 * runs them as X2 runs its own, and prints how many bullets the gun fired (read from the gun
 * heat) and how far the movement drove.
 */
public class FactoryBot extends Xmen {

    /**
     * MOVEMENTS is indexed with the same round % GUNS.length, so it must be at least as long as
     * GUNS; round 7 uses index 1 of both.
     */
    static final GunType[] GUNS = { GunType.HEADONGUN, GunType.LINEARGUN, GunType.GFGUN, GunType.TOADGUN,
            GunType.NULLGUN, GunType.FATALITYGUN };
    static final MovementType[] MOVEMENTS = { MovementType.BLACKBOARDMOVEMENT, MovementType.TOADMOVEMENT,
            MovementType.BLACKBOARDMOVEMENT, MovementType.TOADMOVEMENT, MovementType.TOADMOVEMENT,
            MovementType.FATALITYMOVEMENT };

    /**
     * Components in the order each loop tick and each event reaches them.
     */
    private Component[] parts;
    private int fired;
    private double moved;
    private boolean reported;

    @Override
    public void run() {
        int round = getRoundNum() % GUNS.length;
        // The factories and tracker receive this robot here, ahead of the getStrategy calls that
        // build the components.
        Configuration.initClass(this);
        StatKeeper.getInstance().setMe(this);
        MovementFactory.getInstance().setMe(this);
        GunFactory.getInstance().setMe(this);
        RadarFactory.getInstance().setMe(this);
        Tracker.setMe(this);
        // the order X2 gives its scans: radar, tracker, movement, gun, stats
        parts = new Component[] { RadarFactory.getInstance().getStrategy("DUEL"), Tracker.getInstance(),
                MovementFactory.getInstance().getStrategy(MOVEMENTS[round]),
                GunFactory.getInstance().getStrategy(GUNS[round]), StatKeeper.getInstance() };
        for (Component part : parts) {
            part.initRound();
        }
        // With both set, the gun does not turn with the body nor the radar with the gun, so each
        // component's turn orders stand alone.
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        Point2D.Double last = new Point2D.Double(getX(), getY());
        // Baseline for shot counting: firing raises gun heat while cooling only lowers it.
        double heat = getGunHeat();
        while (true) {
            Configuration.synch();
            for (Component part : parts) {
                part.onMainLoop();
            }
            // execute ends the tick, so the readings below are the state after this tick's orders.
            execute();
            // Heat going from 0.0 to 1.6 counts one shot; falling from 1.6 to 1.5 counts none.
            fired += getGunHeat() > heat ? 1 : 0;
            heat = getGunHeat();
            // Summing each tick's straight-line step measures path length, not net displacement.
            moved += last.distance(getX(), getY());
            last.setLocation(getX(), getY());
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        for (Component part : parts) {
            part.onScannedRobot(e);
        }
    }

    @Override
    public void onRobotDeath(RobotDeathEvent e) {
        for (Component part : parts) {
            part.onRobotDeath(e);
        }
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        for (Component part : parts) {
            part.onHitByBullet(e);
        }
    }

    @Override
    public void onHitRobot(HitRobotEvent e) {
        for (Component part : parts) {
            part.onHitRobot(e);
        }
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        for (Component part : parts) {
            part.onBulletHit(e);
        }
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        for (Component part : parts) {
            part.onBulletHitBullet(e);
        }
    }

    @Override
    public void onDeath(DeathEvent e) {
        report();
    }

    @Override
    public void onWin(WinEvent e) {
        report();
    }

    private void report() {
        // Keeps endRound and the printout to one run even if both death and win arrive.
        if (reported) {
            return;
        }
        reported = true;
        for (Component part : parts) {
            part.endRound();
        }
        // Recomputed as in run, so the printed names match the pair actually used.
        int round = getRoundNum() % GUNS.length;
        System.out.println(GUNS[round] + " fired " + fired + ", " + MOVEMENTS[round] + " moved " + Math.round(moved));
    }
}
