/*
 * Infers enemy shots from energy drops and keeps them as waves spreading from the enemy's previous
 * scan position. On a new scan with a qualifying drop, update stores a Wave, notifies observers,
 * rebinds the surfer's last distribution to it and updates the enemy's power profile. It then
 * discards waves whose front has passed this robot and picks the nearest as targetWave. Gun heat
 * counts down on every update. checkBulletHit pairs a bullet with a wave, removes the wave and
 * feeds its distribution to the enemy's gun strategies.
 */
package positive;

import java.util.ArrayList;
import java.util.Iterator;

import robocode.Bullet;

/**
 * Infers enemy waves from drops in the target's energy, and counts down the enemy's gun heat each
 * tick.
 */
public final class EnemyWaveTracker {

    /**
     * Static, so every tracker shares one robot, and each construction replaces it.
     */
    private static Portia robot = null;
    public boolean scanned = false;
    private ArrayList waves = new ArrayList();
    /**
     * Enemy energy at the last new scan. It starts at 0, so the first scan gives a negative drop
     * (0 + 0 - 100 = -100) and no wave.
     */
    double lastEnergy;
    Point2D lastPosition;
    /**
     * Added to lastEnergy before the drop is computed, and cleared at the end of every update.
     */
    double pendingAdvance;
    public boolean noWaves = true;
    /**
     * Set to 1 + power / 5 when a shot is inferred, e.g. 1.4 for power 2, and counted down by the
     * cooling rate each update.
     */
    public double gunHeat;
    public long ticks;
    /**
     * True only for the single update in which gunHeat falls from a positive value to zero.
     */
    public boolean fired = false;
    public Wave targetWave;
    private double bestDistance;

    EnemyWaveTracker(Portia myRobot) {
        EnemyWaveTracker.robot = myRobot;
    }


    public final void update() {

        if (robot.enemy.scanned) {

            scanned = true;

            if (robot.enemy.newScan) {           // Detect bullet energy drop
                double e = robot.enemy.energy;
                double drop;
                // Example: lastEnergy 100, pendingAdvance 0 and energy 98 give a drop of 2.
                if ((drop = lastEnergy + pendingAdvance - e) > 0) {

                    if (robot.state.time > BattleField.ticksBase && !robot.state.paused) {
                        // Drops from 0.0999 up to 10 count, as does any positive drop up to 10
                        // when forceFire is set. Power is then capped at 3, so a drop of 3.5 gives
                        // a power-3 wave.
                        if ((drop >= 0.0999 || robot.enemy.forceFire) && drop <= 10.0) {
                                       
                            Wave wave = new Wave();
                            wave.origin = lastPosition;
                            wave.fireTime = robot.state.time - 1;       // fired on the previous tick
                            wave.power = Math.min(drop, 3.0);
                            wave.speed = MathUtil.bulletSpeed(wave.power);
                            waves.add(wave);
                            gunHeat = 1 + wave.power / 5.0;

                            // Any exception from here on is swallowed, and the wave stays stored.
                            try {
                                WaveObserver.observe(wave);
                                WaveListener.onWave(wave);

                                WaveSurfer surfer = robot.waveSurfer;

                                // The surfer's last distribution is rebound to this wave. Its
                                // reference angle runs from the wave origin to its start point,
                                // and its score is the sign of start speed times the heading
                                // offset from that angle.
                                if (surfer.robot.enemy.scanned && surfer.lastWave != null) {
                                    BinDistribution dist = surfer.lastWave;

                                    dist.owner = wave;

                                    dist.referenceAngle = MathUtil.angleTo(dist.owner.origin, dist.start.point);
                                    dist.maxSpan = MathUtil.maxEscapeAngle(8.0 / dist.owner.speed);

                                    double offsetAngle = MathUtil.normalizeAngle(dist.start.heading - dist.referenceAngle);
                                    dist.score = MathUtil.sign(dist.start.speed * offsetAngle);

                                    surfer.activeWaves.put(wave, surfer.lastWave);
                                }

                                RangeBins profile = robot.enemy.record.profile;

                                double enemyEnergy = robot.enemy.energy;
                                double ownEnergy = robot.state.energy;

                                double enemyDistance = robot.enemy.distance;
                                double bulletPower = wave.power;

                                if (enemyEnergy != bulletPower) {

                                    // total keeps the first power seen, and the profile stays
                                    // enabled only while each later power nearly equals it.
                                    if (profile.enabled) {
                                        if (profile.total == 0) profile.total = bulletPower;
                                        else profile.enabled = (MathUtil.nearlyEqual(profile.total, bulletPower));
                                    }
                                    int distanceIndex = RangeBins.distanceBucket(enemyDistance);
                                    int enemyIndex = RangeBins.energyBucket(enemyEnergy);
                                    int ownIndex = RangeBins.energyBucket(ownEnergy);

                                    // weightsA keeps the latest power for this distance and energy
                                    // bucket, while weightsB for the same bucket is scaled by 0.6.
                                    profile.weightsA[distanceIndex][enemyIndex][ownIndex] = bulletPower;

                                    double weight = profile.weightsB[distanceIndex][enemyIndex][ownIndex];

                                    profile.weightsB[distanceIndex][enemyIndex][ownIndex] = weight * 0.6;
                                    profile.index++;
                                }
                            } catch (Exception e1) {

                            }
                        }
                    }
                }
                lastEnergy = e;
                lastPosition = robot.enemy.position;
            }

            targetWave = null;
            bestDistance = Double.POSITIVE_INFINITY;

            int count = waves.size();
            Wave wave;
            int k = 0;

            while (k < count) {

                wave = (Wave) waves.get(k);

                // Gap between this robot and the wave front. For example, 400 from the origin with
                // speed 14 after 20 ticks leaves 400 - 280 = 120.
                double d = MathUtil.distance(wave.origin, robot.state.position) - wave.speed * (robot.state.time - wave.fireTime);

                // A front more than 25.4558441 past this robot drops the wave. k and count are
                // decremented so that the element shifted into index k is not skipped.
                if (d < -25.4558441) {
                    waves.remove(k);
                    k--;
                    count--;
                } else if (d < bestDistance) {
                    bestDistance = d;
                    targetWave = wave;
                }
                k++;
            }

            noWaves = (count == 0);
        }

        // Runs on every update, scanned or not. When the heat left is at or below the cooling
        // rate, it is zeroed instead of going negative.
        if (gunHeat > BattleField.gunCoolingRate) {                    // Gun Heat Tracker
            gunHeat -= BattleField.gunCoolingRate;
            fired = false;


        } else if (gunHeat != 0) {
            fired = true;
            gunHeat = 0;
        } else {
            fired = false;
        }

        this.ticks = MathUtil.ticks(gunHeat);

        pendingAdvance = 0;
    }

    /**
     * Picks the stored wave whose current radius is closest to the bullet's distance from its
     * origin, with a gap under 80 and power within 0.5.
     */
    final void checkBulletHit(Bullet bullet) {

        robot.state.update();

        double diff, bestDiff = 80.0;
        int bestIndex = 0;
        double bulletPower = bullet.getPower();
        Wave wave, bestWave = null;

        Point2D bulletPosition = new Point2D(bullet.getX(), bullet.getY());

        for (int i = 0; i < waves.size(); i++) {
            wave = (Wave) waves.get(i);
            double bulletTravel = wave.speed * (robot.state.time - wave.fireTime);

            if ((diff = Math.abs(MathUtil.distance(wave.origin, bulletPosition) - bulletTravel)) < bestDiff) {
                if (Math.abs(wave.power - bulletPower) < 0.5) {
                    bestDiff = diff;
                    bestIndex = i;
                    bestWave = wave;
                }
            }
        }

        if (bestWave != null) {
            // The loose 0.5 filter only picks the candidate. Removal and learning need nearly
            // equal power.
            if (MathUtil.nearlyEqual(bestWave.power, bulletPower)) {
                waves.remove(bestIndex);
                bullet.getHeading();
                robot.state.update();

                WaveSurfer surfer = robot.waveSurfer;

                BinDistribution dist = (BinDistribution) surfer.activeWaves.get(bestWave);

                if (dist != null) {

                    surfer.activeWaves.remove(bestWave);
                    // The bullet position becomes the distribution's target before every gun
                    // strategy of the enemy record is updated with it.
                    dist.setTarget(bulletPosition);

                    GunStrategy[] guns = surfer.robot.enemy.record.guns;

                    for (int i = 0; i < guns.length; i++) {

                        guns[i].update(dist);

                    }
                }

                for (Iterator iterator = surfer.activeWaves.values().iterator(); iterator.hasNext(); ) {

                    BinDistribution distribution = (BinDistribution) iterator.next();

                    distribution.active = true;
                }
            }

        }
    }
}
