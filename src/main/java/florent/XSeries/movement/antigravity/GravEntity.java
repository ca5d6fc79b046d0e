package florent.XSeries.movement.antigravity;

import florent.XSeries.utils.Force;

import java.awt.geom.Point2D;

/**
 * Something that pushes the robot away (or pulls it, with a positive magnitude).
 */
public abstract class GravEntity {

	/** The push felt at the location. */
	public abstract Force getForce(Point2D.Double location);

	/** Signed strength of the push at the location, negative when it repels. */
	protected abstract double getMagnitude(Point2D.Double location);
}
