/*
 * Builds every component afresh each round, then runs one loop per tick. Each pass updates our
 * fired waves, cools the shared cooldown and drops expired bullets. In a duel it also tracks enemy
 * waves. It then steers the radar and, once the enemy has a scan, moves and aims. Event handlers
 * adjust pendingAdvance so that energy changes from hits and rams are not mistaken for enemy
 * shots.
 */
package positive;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;

/**
 * The robot. Robocode makes a new one each round; the enemy records and the statics outlive it.
 * In a duel it surfs the enemy's waves and aims by GunAimer; in a melee it keeps its distance from
 * the nearest enemy and aims by TargetAimer. Before those guns have data, it aims by
 * InterceptPredictor.
 */
public class Portia extends AdvancedRobot {
    OwnState state;
    Enemy enemy;
    MoveController control;
    Tactics tactics;
    GunAimer gunAimer;
    WaveFirer gun;
    EnemyWaveTracker enemyGun;
    WaveSurfer waveSurfer;
    MovementPlanner movementPlanner;
    TargetAimer targetAimer;
    RadarController radar;
    InterceptPredictor interceptPredictor;
    PathPainter painter;
    boolean painting;
    private double fallbackAim = Double.NaN;
    private double fallbackPower;

    public void run() {
        // Lets gun and radar turn independently of the body, so aiming and scanning do not disturb
        // each other.
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        setAdjustRadarForRobotTurn(true);
        // The static hooks are pointed at this round's instance before any component is
        // constructed.
        BattleField.initialize(this);
        BulletSource.robot = this;
        BulletSource.coolDownTicks = BattleField.ticksBase;
        BulletList.setRobot(this);
        RoundState.game = this;
        WaveObserver.robot = this;
        WaveListener.clear();
        EnemyRegistry.startRound();
        state = new OwnState(this);
        enemy = new Enemy();
        control = new MoveController(this);
        tactics = new Tactics(this);
        gunAimer = new GunAimer(this);
        gun = new WaveFirer(this);
        enemyGun = new EnemyWaveTracker(this);
        waveSurfer = new WaveSurfer(this);
        movementPlanner = new MovementPlanner(this);
        targetAimer = new TargetAimer(this);
        radar = new RadarController(this);
        interceptPredictor = new InterceptPredictor(this);
        painter = new PathPainter();
        // The painter shares the predictor's list, so aimAhead's clear and refill show up in the
        // next paint.
        painter.path = interceptPredictor.path;
        while (true) {
            gun.update();
            if (BulletSource.coolDownTicks > 0L) {
                BulletSource.coolDownTicks--;
            }
            BulletList.removeExpired();
            if (state.enemyCount == 1L) {
                // Runs before newScan is cleared below, so a fresh scan is checked for an energy
                // drop exactly once.
                enemyGun.update();
                waveSurfer.update();
            }
            enemy.newScan = false;
            radar.updateLock();
            radar.updateRadar();
            if (enemy.scanned) {
                // Short-circuit order: in a duel, surf is tried only when the planner reports
                // danger. The planner moves when surfing declines, and always moves in a melee.
                if (state.enemyCount > 1L || movementPlanner.isSafe() || !waveSurfer.surf()) {
                    movementPlanner.move();
                }
                // The fallback aim takes over when the duel gun does not fire, or when the melee
                // gun cannot fire.
                if (state.enemyCount == 1L ? !gunAimer.aimAndFire() : !TargetAimer.canFire()) {
                    aimAhead();
                } else if (state.enemyCount > 1L) {
                    targetAimer.updateAim();
                }
            }
            execute();
        }
    }

    /** Fires the last aim once the gun is on it, then aims on a constant turn at the enemy. */
    private void aimAhead() {
        // fallbackAim starts as NaN, which never matches, so the first call only aims. A shot
        // needs the cooldown at zero and the gun within 0.01 degree.
        if (BulletSource.coolDownTicks == 0L && MathUtil.anglesMatch(state.gunHeading, fallbackAim)) {
            gun.fire(fallbackPower);
        }
        // Enemy energy 6 gives powerFor (6+2)/6 = 1.33, under the cap of 2. At our energy 0.15 the
        // floor of 0.1 applies.
        fallbackPower = Math.max(0.1, Math.min(Math.min(2.0, MathUtil.powerFor(enemy.energy)), state.energy - 0.1));
        interceptPredictor.path.clear();
        fallbackAim = interceptPredictor.predictIntercept(enemy.lastPose, enemy.pose(), state.position, fallbackPower);
        control.turnGunTo(fallbackAim);
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        state.update();
        EnemyRecord r = EnemyRegistry.onScan(this, e);
        // In a melee the target switches only when there is no scan yet or the new enemy is
        // closer. The current target always refreshes.
        if (state.enemyCount == 1L || !enemy.scanned || enemy.record == r || e.getDistance() < enemy.distance) {
            enemy.update(r, e, state.time);
        }
        if (state.enemyCount == 1L) {
            gunAimer.features = r.gunModel.target.features;
            gunAimer.fallbackGun = new VirtualGun(r.gunModel.target.features, r.gunModel.last);
        }
    }

    public void onHitByBullet(HitByBulletEvent e) {
        enemyGun.checkBulletHit(e.getBullet());
        // A hit on us gives the enemy 3 × power, which would otherwise offset a real drop.
        enemyGun.pendingAdvance += 3.0 * e.getPower();
    }

    public void onBulletHit(BulletHitEvent e) {
        // Our hit costs the enemy energy without a shot, so that damage is taken out of the next
        // comparison.
        enemyGun.pendingAdvance -= MathUtil.bulletDamage(e.getBullet().getPower());
        gun.firedBullets.remove(gun.findWave(e.getBullet()));
    }

    public void onBulletMissed(BulletMissedEvent e) {
        gun.firedBullets.remove(gun.findWave(e.getBullet()));
    }

    public void onBulletHitBullet(BulletHitBulletEvent e) {
        gun.firedBullets.remove(gun.findWave(e.getBullet()));
        // The enemy bullet that met ours is matched against the tracked waves.
        enemyGun.checkBulletHit(e.getHitBullet());
    }

    public void onHitRobot(HitRobotEvent e) {
        // A ram costs the enemy 0.6 energy, which is not a shot.
        enemyGun.pendingAdvance -= 0.6;
    }

    public void onRobotDeath(RobotDeathEvent e) {
        EnemyRegistry.onDeath(e.getName());
        if (enemy.record != null && enemy.record.name.equals(e.getName())) {
            // Stops moving and aiming at a dead target until a new scan arrives.
            enemy.scanned = false;
        }
    }

    public void onSkippedTurn(SkippedTurnEvent e) {
        state.skippedTurns++;
    }

    public void onPaint(Graphics2D g) {
        painting = true;
        painter.paint(g);
        WaveListener.paint(g, getTime());
    }
}
