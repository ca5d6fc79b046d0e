package positive;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Dodges the enemy's waves. Each tick it keeps our pose as lastWave, so that a wave found the next
 * tick is judged from where we were when it was fired; the tracker files those in activeWaves.
 * surf weighs, for the wave that reaches us first, where the enemy's guns would have aimed, and
 * goes the way that ends in the least of that danger.
 */
public final class WaveSurfer {
    public Portia robot;
    public BinDistribution lastWave;
    public HashMap activeWaves = new HashMap();
    private Pose lastPose;
    private final BodyHeadingController steering;
    private int direction = 1;

    WaveSurfer(Portia robot) {
        this.robot = robot;
        steering = new BodyHeadingController(robot);
    }

    /** Each tick after the wave tracker: keeps our pose and drops the waves that have passed us. */
    public final void update() {
        Pose pose = robot.state.currentPose();
        lastWave = new BinDistribution(pose.point, pose, lastPose == null ? pose : lastPose, BotWidth.angle(robot.enemy.distance));
        lastPose = pose;
        for (Iterator it = activeWaves.keySet().iterator(); it.hasNext(); ) {
            Wave wave = (Wave) it.next();
            if (wave.speed * (robot.state.time - wave.fireTime) > MathUtil.distance(wave.origin, pose.point) + 50.0) {
                it.remove();
            }
        }
    }

    /** Moves against the wave that reaches us first; false when there is none. */
    public final boolean surf() {
        Wave wave = null;
        double soonest = Double.POSITIVE_INFINITY;
        for (Iterator it = activeWaves.keySet().iterator(); it.hasNext(); ) {
            Wave w = (Wave) it.next();
            double ticks = (MathUtil.distance(w.origin, robot.state.position) - w.speed * (robot.state.time - w.fireTime)) / w.speed;
            if (ticks > -2.0 && ticks < soonest) {
                soonest = ticks;
                wave = w;
            }
        }
        if (wave == null) {
            return false;
        }
        BinDistribution dist = (BinDistribution) activeWaves.get(wave);
        if (dist.weights == null) {
            dist.weights = new double[47];
            GunStrategy[] guns = robot.enemy.record.activeGuns;
            for (int i = 0; i < guns.length; i++) {
                Aim aim = guns[i].aim(dist);
                for (int b = 0; b < 47; b++) {
                    dist.weights[b] += aim.values[b] * aim.weight;
                }
            }
        }
        double best = danger(wave, dist, direction) - 1e-9;
        for (int d = -1; d <= 1; d++) {
            double danger = danger(wave, dist, d);
            if (danger < best) {
                best = danger;
                direction = d;
            }
        }
        double target = orbit(wave.origin, robot.state.position, direction == 0 ? 1 : direction);
        steering.reverse = MathUtil.absAngleDiff(robot.state.heading, target) > 90.0;
        steering.updateHeading();
        steering.turn(MathUtil.angleDiff(steering.heading, target));
        robot.control.setVelocity(direction == 0 ? 0.0 : steering.reverse ? -8.0 : 8.0);
        return true;
    }

    /** The danger where we would be when the wave passes, going round its origin one way or stopping. */
    private double danger(Wave wave, BinDistribution dist, int way) {
        Point2D p = robot.state.position;
        double heading = robot.state.heading;
        double speed = robot.state.velocity;
        long time = robot.state.time;
        for (int i = 0; i < 100 && MathUtil.distance(wave.origin, p) > wave.speed * (time - wave.fireTime); i++) {
            double target = way == 0 ? heading : orbit(wave.origin, p, way);
            double want = way == 0 ? 0.0 : 8.0;
            if (MathUtil.absAngleDiff(heading, target) > 90.0) {
                target = MathUtil.flip(target);
                want = -want;
            }
            heading = MathUtil.advance(heading, speed, target);
            speed = MathUtil.limitSpeed(speed, want);
            p = GeometryUtil.clamp(MathUtil.projectPoint(p, speed, heading));
            time++;
        }
        return dist.weightAt(MathUtil.angleTo(wave.origin, p));
    }

    /** The heading round the origin, a little away from it when close, turned off the walls. */
    private static double orbit(Point2D origin, Point2D p, int way) {
        double heading = MathUtil.angleTo(origin, p) + way * (MathUtil.distance(origin, p) < 300.0 ? 70.0 : 90.0);
        for (int i = 0; i < 36 && GeometryUtil.wallDistance(p, heading) < 120.0; i++) {
            heading += way * 5.0;
        }
        return MathUtil.normalizeAngle(heading);
    }
}
