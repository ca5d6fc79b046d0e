package pac;

import java.awt.geom.Point2D;

/** Where a bullet fired now meets a target that moves on, and the gun heading that takes it there */
public class Intercept {

	// Where bullet and target meet, in field coordinates (y up)
	public Point2D.Double impactPoint = new Point2D.Double();
	// Compass heading (degrees, 0 = north, clockwise) from the gun to the impact point
	public double bulletHeading_deg;

	/**
	 * Gun at (xb,yb), target at (xt,yt) with its compass heading in degrees and signed velocity,
	 * bullet power 0.1..3. totT is the target's turn per tick in degrees (clockwise positive):
	 * with 0 it keeps its heading and speed on a straight line, otherwise it drives on a circle.
	 */
	public void calculate(double xb, double yb, double xt, double yt, double heading, double velocity, double power, double totT) {
		double bulletSpeed = 20 - 3 * power;
		double h = Math.toRadians(heading);
		double turn = Math.toRadians(totT);
		double t = 0;
		// The flight time and the target's position at that time fix each other: iterate until they agree
		for (int i = 0; i < 100; i++) {
			if (turn == 0) {
				impactPoint.setLocation(xt + velocity * t * Math.sin(h), yt + velocity * t * Math.cos(h));
			} else {
				double r = velocity / turn;
				impactPoint.setLocation(xt + r * (Math.cos(h) - Math.cos(h + turn * t)), yt + r * (Math.sin(h + turn * t) - Math.sin(h)));
			}
			double next = impactPoint.distance(xb, yb) / bulletSpeed;
			if (Math.abs(next - t) < 1e-6) break;
			t = next;
		}
		bulletHeading_deg = Math.toDegrees(Math.atan2(impactPoint.x - xb, impactPoint.y - yb));
		if (bulletHeading_deg < 0) bulletHeading_deg += 360;
	}
}
