package positive;

import robocode.ScannedRobotEvent;

/**
 * The enemy we fight: the only one in a duel, the nearest in a melee, as its last scan saw it.
 */
public final class Enemy {
    public EnemyRecord record;
    public boolean scanned;
    public boolean newScan;
    public boolean forceFire;
    public long time;
    public double energy;
    public Point2D position;
    public double heading;
    public double velocity;
    public double distance;
    public double bearing;
    /** The pose a tick before the last scan, or the last scan's own when that tick was not seen. */
    public Pose lastPose;

    final void update(EnemyRecord r, ScannedRobotEvent e, long now) {
        Pose pose = new Pose(r.position, e.getHeading(), e.getVelocity());
        lastPose = r == record && now - time == 1L ? pose() : pose;
        record = r;
        scanned = true;
        newScan = true;
        time = now;
        energy = e.getEnergy();
        position = r.position;
        heading = e.getHeading();
        velocity = e.getVelocity();
        distance = e.getDistance();
        bearing = r.bearing;
    }

    public final Pose pose() {
        return new Pose(position, heading, velocity);
    }
}
