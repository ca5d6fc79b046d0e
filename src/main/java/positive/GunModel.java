package positive;

/**
 * An enemy's movement, logged tick by tick as a chain of segments, with the melee situations
 * seen so far and the solver for its latest scan.
 */
public final class GunModel {
    public InterceptSolver target;
    public final WaveSet bins = new WaveSet();
    Segment last;
    private long lastTime;

    /** A new round: the log starts a new chain, and there is no scan yet. */
    public final void reset() {
        target = null;
        last = null;
    }

    /**
     * Logs the enemy at a scan. The ticks since the last scan, up to 30, are filled in on a
     * straight line, so the chain has one segment a tick.
     */
    public final Segment log(Pose travel, long time) {
        Segment node = new Segment(travel.point, travel.heading);
        if (last != null && time > lastTime && time - lastTime <= 30L) {
            double turn = MathUtil.angleDiff(last.angle, travel.heading);
            Segment from = last;
            for (long t = lastTime + 1L; t < time; t++) {
                double f = (double) (t - lastTime) / (time - lastTime);
                Segment between = new Segment(new Point2D(from.origin.x + (travel.point.x - from.origin.x) * f,
                        from.origin.y + (travel.point.y - from.origin.y) * f), MathUtil.normalizeAngle(from.angle + turn * f));
                last.next = between;
                last = between;
            }
            last.next = node;
        }
        last = node;
        lastTime = time;
        return node;
    }
}
