/*
 * Immutable point with bounds tests against the BattleField limits; a point exactly on a limit
 * counts as inside, and isOutside always returns the opposite of isInside.
 */
package positive;

public final class Point2D {
	public final double x;
	public final double y;

	public Point2D(double _x, double _y) {
		x = _x;
		y = _y;
	}

	public final boolean isOutside() {
		if(x < BattleField.minX) { return true; }
		if(x > BattleField.maxX) { return true; }
		if(y < BattleField.minY) { return true; }
		if(y > BattleField.maxY) { return true; }
		return false;
	}

	public final boolean isInside() {
		if(x < BattleField.minX) { return false; }
		if(x > BattleField.maxX) { return false; }
		if(y < BattleField.minY) { return false; }
		if(y > BattleField.maxY) { return false; }
		return true;
	}

	/**
	 * The dir components are scaled as given and are not normalized here.
	 */
	public final Point2D offsetBy(DirectionVector dir, double distance) {
		return new Point2D(x + dir.dirX * distance, y + dir.dirY * distance);
	}
}
