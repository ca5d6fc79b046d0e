package apv;

/**
 * Stand-in for the outside apv library, which no registry serves: one predicted state of a robot.
 */
public class MovSimStat {

	public double x;
	public double y;

	public MovSimStat(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
