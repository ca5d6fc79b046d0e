/*
 * Records whether a speed is negative and, if so, mirrors a Pose by flipping its heading and
 * negating its speed.
 */
package positive;

public final class SignFlipper {
	private final boolean flipped;
	
	public SignFlipper(Pose v) {
		flipped = v.speed < 0.0;
	}
	
	public SignFlipper(double v) {
		flipped = v < 0.0;
	}
	
	public final Pose mirror(Pose v) {
		if(flipped) {
			return new Pose(v.point, MathUtil.flip(v.heading), -v.speed);
		}
		return v;
	}
}
