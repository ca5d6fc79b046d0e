/*
 * Pairs a field point with a numeric value; only the point is set here.
 */
package positive;

public final class AimPoint {
	public Point2D point;
	public double value;
	
	public AimPoint(Point2D incomingPoint) {
		point = incomingPoint;
	}
}
