/*
 * Models a line as a repelling gravity source. The line is one of the four configured walls or any
 * other segment. Its force points from a location toward the nearest point on the line, and the
 * negative magnitude turns that pull into a push away. Strength is picked from the count of other
 * robots on each magnitude call, and every tier uses a drop-off of 2, so the push falls with the
 * square of the distance. Painting recomputes the force from the robot's own position and draws
 * it, enlarged, from that nearest point.
 */
package florent.XSeries.movement.antigravity;

import florent.XSeries.Configuration;
import florent.XSeries.utils.Force;
import florent.XSeries.utils.RobocodeTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class GravLine extends GravEntity {

	private static final double STR_6 = 40;
	private static final double DOFF_6 = 2;
	private static final double STR_5 = 30;
	private static final double DOFF_5 = 2;
	private static final double STR_4 = 20;
	private static final double DOFF_4 = 2;

	public Line2D.Double line;

	private Point2D.Double localisation;

	public double strength = STR_5;
	public double dropOff = DOFF_5;

	public GravLine(Line2D.Double line) {
		this.line = line;
	}

	public String getKey() {
		return getClass().getSimpleName() + "|" + line.toString();
	}

	protected double getMagnitude(Point2D.Double location) {
		// More than 6 other robots gives 40, 5 or 6 gives 30, and 4 or fewer gives 20. With 30 at
		// 100 px from the line the magnitude is -30 / 100^2 = -0.003.
		if (Configuration.others > 6) {
			strength = STR_6;
			dropOff = DOFF_6;
		} else if (Configuration.others > 4) {
			strength = STR_5;
			dropOff = DOFF_5;
		} else {
			strength = STR_4;
			dropOff = DOFF_4;
		}
		return -strength / (Math.pow(line.ptLineDist(location), dropOff));
	}

	public Force getForce(Point2D.Double location) {
		// Walls are matched by equality so their nearest point is just the location projected onto
		// that edge, with no slope arithmetic.
		if (line.equals(Configuration.NorthWall))
			localisation = new Point2D.Double(location.x,
					Configuration.battleFieldHeigth);
		else if (line.equals(Configuration.SouthWall))
			localisation = new Point2D.Double(location.x, 0);
		else if (line.equals(Configuration.EastWall))
			localisation = new Point2D.Double(
					Configuration.battleFieldWidth, location.y);
		else if (line.equals(Configuration.WestWall))
			localisation = new Point2D.Double(0, location.y);
		else {
			// Intersects the line y = a1·x + b1 with its perpendicular through the location. For
			// the line (0,0)-(10,10) and location (0,10): a1 = 1, b1 = 0, a2 = -1, b2 = 10, giving
			// the foot point (5, 5).
			double a1 = (line.y2 - line.y1) / (line.x2 - line.x1);
			double b1 = line.y1 - a1 * line.x1;
			double a2 = -(line.x2 - line.x1) / (line.y2 - line.y1);
			double b2 = location.y - a2 * location.x;
			localisation = new Point2D.Double((b2 - b1) / (a1 - a2),
					((a1 * (b2 - b1)) / (a1 - a2)) + b1);
		}
		double angle = RobocodeTools.absoluteBearing(location, localisation);
		double magnitude = getMagnitude(location);
		// The bearing points toward the line, but the negative magnitude places the end on the far
		// side, away from it.
		Point2D.Double end = new Point2D.Double(location.x + (magnitude * Math.sin(angle)),
				location.y + (magnitude * Math.cos(angle)));
		return new Force(location, end);
	}

	public void onPaint(Graphics2D g) {
		g.setColor(Color.ORANGE);
		// getForce must run first because it stores localisation, which translateTo and drawString
		// read.
		Force force = getForce(new Point2D.Double(Configuration.me
				.getX(), Configuration.me.getY()));
		// Raw magnitudes are tiny fractions, so they are scaled up to be visible.
		force.multiplyMagnitude(100000);
		force.translateTo(localisation);
		// Screen y grows downward, so y is flipped against the battlefield height.
		g.drawLine((int) force.origin.x, (int) (Configuration.battleFieldHeigth - force.origin.y),
				(int) force.end.x, (int) (Configuration.battleFieldHeigth - force.end.y));
		g.drawString(getKey(), (float) localisation.x, (float) (Configuration.battleFieldHeigth
				- localisation.y));
	}

}
