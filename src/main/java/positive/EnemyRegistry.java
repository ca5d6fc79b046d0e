/*
 * The lists are static and outlive rounds, so startRound must run at each round's start. onScan
 * finds or creates a record by name, builds a pose and a ten-value feature vector, updates the
 * record, and hands the features to the duel aim model with one enemy left or to the melee gun's
 * bins otherwise.
 */
package positive;

import java.util.ArrayList;

import robocode.ScannedRobotEvent;

/**
 * The enemy records by name, kept across rounds. enemies holds them all, tracked those seen this
 * round and still alive.
 */
public final class EnemyRegistry {
    public static ArrayList enemies = new ArrayList();
    public static ArrayList tracked = new ArrayList();
    /**
     * startRound sets it from whether any record exists, a new name sets it, and onDeath
     * recomputes it from every record.
     */
    public static boolean anyActive;

    /** A new round: every record starts again, and none is tracked yet. */
    public static void startRound() {
        tracked.clear();
        for (int i = 0; i < enemies.size(); i++) {
            ((EnemyRecord) enemies.get(i)).reset();
        }
        anyActive = !enemies.isEmpty();
    }

    /**
     * Writes a scan into the enemy's record and its logs.
     */
    public static EnemyRecord onScan(Portia robot, ScannedRobotEvent e) {
        OwnState state = robot.state;
        EnemyRecord r = null;
        // Linear search; names stay unique because a record is added only when none matched.
        for (int i = 0; i < enemies.size() && r == null; i++) {
            if (((EnemyRecord) enemies.get(i)).name.equals(e.getName())) {
                r = (EnemyRecord) enemies.get(i);
            }
        }
        if (r == null) {
            enemies.add(r = new EnemyRecord(e.getName()));
            anyActive = true;
        }
        if (!tracked.contains(r)) {
            tracked.add(r);
        }
        double bearing = MathUtil.normalizeAngle(state.heading + e.getBearing());
        Point2D position = MathUtil.projectPoint(state.position, e.getDistance(), bearing);
        Pose pose = new Pose(position, e.getHeading(), e.getVelocity());
        Pose travel = new SignFlipper(pose).mirror(pose);
        // Ticks since the last scan, clamped to 1..30 so the rate features never divide by zero; a
        // scan 4 ticks after the last divides the speed change by 4.
        double ticks = Math.max(1.0, Math.min(30.0, state.time - r.lastSeenTime));
        // With too short a history the current travel pose stands in, so the speed change feature
        // is zero on early scans.
        Pose last = r.history.size() > 0 ? (Pose) r.history.get(0) : travel;
        Pose older = r.history.size() > 2 ? (Pose) r.history.get(2) : travel;
        double relative = Math.toRadians(travel.heading - bearing);
        EnemyQuadrant quadrant = new EnemyQuadrant(pose);
        // Each value is scaled by a rough maximum: speeds by 8, distance by 800 and wall distance
        // by 400, both capped at 1; the quadrant flags give 0 or 0.25.
        double[] features = {
            travel.speed / 8.0,
            (travel.speed - last.speed) / ticks / 2.0,
            older.speed / 8.0,
            MathUtil.angleDiff(last.heading, travel.heading) / ticks / 10.0,
            travel.speed * Math.sin(relative) / 8.0,
            -travel.speed * Math.cos(relative) / 8.0,
            Math.min(1.0, e.getDistance() / 800.0),
            Math.min(1.0, GeometryUtil.wallDistance(position, travel.heading) / 400.0),
            quadrant.inTopHalf ? 0.25 : 0.0,
            quadrant.inRightHalf ? 0.25 : 0.0 };
        // Added only after the features have read the older entries.
        r.history.add(travel);
        r.lastPosition = r.position;
        r.position = position;
        r.energy = e.getEnergy();
        r.heading = e.getHeading();
        r.velocity = e.getVelocity();
        r.distance = e.getDistance();
        r.bearing = bearing;
        r.lastSeenTime = state.time;
        r.seen = true;
        // Active once the per-scan count passes 30.
        r.movementModel.active = ++r.movementModel.count > 30;
        Segment node = r.gunModel.log(travel, state.time);
        r.gunModel.target = new InterceptSolver(position, travel.heading, state.time, features);
        if (state.enemyCount == 1L) {
            r.aimModel.waveSet.add(features, node);
        } else {
            r.gunModel.bins.add(features, node);
        }
        return r;
    }

    public static void onDeath(String name) {
        // Rebuilt over all records, so it stays true while any other record is active.
        anyActive = false;
        for (int i = 0; i < enemies.size(); i++) {
            EnemyRecord r = (EnemyRecord) enemies.get(i);
            if (r.name.equals(name)) {
                r.active = false;
                r.seen = false;
                tracked.remove(r);
            }
            anyActive |= r.active;
        }
    }
}
