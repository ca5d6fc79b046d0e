package florent.XSeries.utils;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * The vector from origin to end. The constructor copies its points, so moving a force never
 * moves the points it was built from.
 */
public class Force implements Serializable {

	private static final long serialVersionUID = -2374625046829362341L;

	public Point2D.Double origin;
	public Point2D.Double end;

	public Force(Point2D.Double origin, Point2D.Double end) {
		this.origin = new Point2D.Double(origin.x, origin.y);
		this.end = new Point2D.Double(end.x, end.y);
	}

	public double getMagnitude() {
		return origin.distance(end);
	}

	public void multiplyMagnitude(double factor) {
		end.setLocation(origin.x + (end.x - origin.x) * factor, origin.y
				+ (end.y - origin.y) * factor);
	}

	public double scalarProduct(Force force) {
		return (end.x - origin.x) * (force.end.x - force.origin.x)
				+ (end.y - origin.y) * (force.end.y - force.origin.y);
	}

	/** Turns the vector about its origin, clockwise for a positive angle, like a heading. */
	public void rotate(double angle) {
		double dx = end.x - origin.x;
		double dy = end.y - origin.y;
		end.setLocation(origin.x + dx * Math.cos(angle) + dy * Math.sin(angle),
				origin.y - dx * Math.sin(angle) + dy * Math.cos(angle));
	}

	/** Moves the origin to the location and keeps the vector. */
	public void translateTo(Point2D.Double location) {
		end.setLocation(location.x + end.x - origin.x, location.y + end.y
				- origin.y);
		origin.setLocation(location.x, location.y);
	}
}
