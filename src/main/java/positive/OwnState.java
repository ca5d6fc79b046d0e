/*
 * Holds a snapshot of our robot's readings, copied from its getters by update. Other classes read
 * the public fields directly, so each field is only as fresh as the last update call. currentPose
 * packages position, heading and speed for prediction.
 */
package positive;

import java.awt.Graphics2D;

/**
 * Our robot as it is this tick, once update has read it. heading is the body's.
 */
public final class OwnState {
    private final Portia robot;
    public long time;
    public double heading;
    public double gunHeading;
    public double radarHeading;
    public double velocity;
    public double energy;
    public Point2D position;
    public long enemyCount;
    public long skippedTurns;
    public boolean paused;
    public boolean threatened;
    public Graphics2D graphics;

    OwnState(Portia robot) {
        this.robot = robot;
    }

    /**
     * Leaves skippedTurns, paused and threatened alone; skippedTurns is counted by the robot's
     * skipped-turn handler.
     */
    public final void update() {
        time = robot.getTime();
        heading = robot.getHeading();
        gunHeading = robot.getGunHeading();
        radarHeading = robot.getRadarHeading();
        velocity = robot.getVelocity();
        energy = robot.getEnergy();
        position = new Point2D(robot.getX(), robot.getY());
        enemyCount = robot.getOthers();
        graphics = robot.getGraphics();
    }

    public final Pose currentPose() {
        return new Pose(position, heading, velocity);
    }
}
