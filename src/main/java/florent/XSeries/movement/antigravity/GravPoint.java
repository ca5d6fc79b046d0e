/*
 * A single repelling point for the anti-gravity movement, which can also be drawn on screen.
 */
package florent.XSeries.movement.antigravity;

import florent.XSeries.Configuration;
import florent.XSeries.utils.Force;
import florent.XSeries.utils.RobocodeTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A point that repels with strength / distance^2, like a GravLine with drop-off 2.
 */
public class GravPoint extends GravEntity {

	public double strength;
	public Point2D.Double point;

	protected double getMagnitude(Point2D.Double location) {
		// Negative because it repels: a strength of 500 at distance 10 gives -5.
		return -strength / location.distanceSq(point);
	}

	public Force getForce(Point2D.Double location) {
		// The force runs from the location along the bearing to the point, scaled by the signed
		// magnitude.
		return new Force(location, RobocodeTools.projectMotion(location,
				RobocodeTools.absoluteBearing(location, point),
				getMagnitude(location)));
	}

	public void onPaint(Graphics2D g) {
		g.setColor(Color.CYAN);
		// The y value is flipped so the 10-pixel circle is drawn centred on the point.
		g.drawOval((int) point.x - 5,
				(int) (Configuration.battleFieldHeigth - point.y) - 5, 10, 10);
	}
}
