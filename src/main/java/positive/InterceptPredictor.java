/*
 * Estimates where a bullet of the given power meets the target. It steps the target forward one
 * tick at a time with a constant turn rate, reversing it near walls, until the bullet's reach
 * covers the distance to this robot. Each step is appended to path, and the final clamped point
 * sets hitPoint and the returned angle.
 */
package positive;

import java.util.ArrayList;

/**
 * Predicts an intercept point by stepping the target forward tick by tick,
 * recording each visited point in the path list.
 */
public final class InterceptPredictor {

    public Portia robot;
    public double bulletSpeed;
    public double angle;
    public Point2D hitPoint = null;
    public ArrayList path = new ArrayList();

    public InterceptPredictor(Portia myRobot) {
        this.robot = myRobot;
    }

    public final double predictIntercept(Pose lastPose, Pose pose, Point2D ownPosition, double power) {

        double speed = MathUtil.bulletSpeed(power);
        Point2D position = pose.point;
        double heading = pose.heading;
        double headingDelta = MathUtil.angleDiff(lastPose.heading, pose.heading);
        double velocity = pose.speed;
        if (velocity < 0) {
            velocity = -velocity;
            heading = MathUtil.flip(heading);
        }
        // Bullet reach after the first tick plus 18, growing by one tick of travel per step; with
        // speed 11 this gives 29, 40, 51.
        double distance = speed + 18;
        while (true) {                      // Scan for intercept

            heading = MathUtil.normalizeAngle(heading + headingDelta);
            double obstacleDistance = GeometryUtil.wallDistance(position, heading);

            if (obstacleDistance < 36) {
                velocity = -velocity;
            }

            position = MathUtil.projectPoint(position, MathUtil.offsetFor(velocity, obstacleDistance), heading);
            path.add(new PathPoint(position));
            if (MathUtil.distanceSquared(ownPosition, position) < distance * distance) {
                break;
            }
            distance = distance + speed;
        }
        hitPoint = GeometryUtil.clamp(position);
        return MathUtil.angleTo(ownPosition, hitPoint);
    }
}
