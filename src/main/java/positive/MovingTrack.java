/*
 * Models a bullet on a straight line at constant velocity, anchored so that
 * positionAt(currentTime) returns hitSpot. It also sets hitTime to when the bullet first crosses a
 * field edge.
 */
package positive;

public final class MovingTrack {
	private Point2D origin;
	private Point2D velocity;
	public long startTime;
	public long hitTime;
	public double speed;
	public PaintInfo bullet;

	public MovingTrack(Point2D hitSpot, long currentTime, double bearing, double bulletSpeed, double hitSpeed, PaintInfo info) {
		startTime = currentTime;
		speed = hitSpeed;
		bullet = info;
		velocity = MathUtil.projectPoint(new Point2D(0.0, 0.0), bulletSpeed, bearing);
		origin = new Point2D(hitSpot.x - currentTime * velocity.x, hitSpot.y - currentTime * velocity.y);
		double longestTimeX;
		double longestTimeY;
		if(velocity.x > 0.0) {
			longestTimeX = (BattleField.fieldWidth - hitSpot.x) / velocity.x;
		} else {
			longestTimeX = hitSpot.x / Math.abs(velocity.x);
		}
		if(velocity.y > 0.0) {
			longestTimeY = (BattleField.fieldHeight - hitSpot.y) / velocity.y;
		} else {
			longestTimeY = hitSpot.y / Math.abs(velocity.y);
		}
		// For example, velocity (3,-4) at (100,40) reaches y = 0 after 10 ticks, so in a field
		// wider than 130 hitTime is currentTime + 10; fractional times round up.
		long offset = (long) Math.ceil(Math.min(longestTimeX, longestTimeY));
		hitTime = currentTime + offset;
	}

	public final Point2D positionAt(long time) {
		return new Point2D(origin.x + velocity.x * time, origin.y + velocity.y * time);
	}

	public final double getDamage() {
		return speed * bullet.opacity;
	}
}
