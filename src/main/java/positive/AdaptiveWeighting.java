package positive;

public final class AdaptiveWeighting extends GunStrategy {
	/**
	 * Kept within 0.1..0.7 by the updates below.
	 */
	private double weight = 0.37;
	
	@Override
	public final void update(BinDistribution model) {
		if(MathUtil.absAngleDiff(model.hitAngle, predictAngle(model)) < 3.0) {
			// A hit within 3 grows the weight, e.g. 0.37 / 0.95 is about 0.389. A miss shrinks it
			// by 0.93.
			weight = MathUtil.min(0.7, (weight/0.95));
		} else {
			weight = MathUtil.max(0.1, (weight * 0.93));
		}
	}
	@Override
	public final void setPower(double power) {
		// Only powers above 0.8 nudge the weight up, slightly.
		if(power > 0.8) {
			weight = MathUtil.min(0.7, (weight/0.995));
		}
	}

	@Override
	public final Aim aim(BinDistribution model) {
		double[] values = new double[47];
		int last = values.length-1;
		double angle = predictAngle(model);
		int center = model.binIndex(angle);		
		// 47 bins: 2 at the center, 2/i at distance i up to 17, zero beyond. Bins past either end
		// are skipped.
		values[center] = 2.0;
		for(int i=1; i < 18; i++) {
			int spot;
			for(int j=-1; j <=1; j += 2) {
				if((spot = center + i  *  j) >= 0 && spot <= last) {
					values[spot] = 2.0/i;
				}
			}
		}
		BinDistribution.normalize(values);
		return new Aim(values, weight);
	}
	
	private static double predictAngle(BinDistribution model) {
		// The wave reach starts at 19 and grows by the wave speed each step.
		double distance = 19.0;
		Point2D target = model.start.point;
		double step = model.start.speed;
		double angle = model.start.heading;
		double heading = model.end.heading;
		double turn = MathUtil.angleDiff(heading, angle);
		Point2D origin = model.owner.origin;
		double speed = model.owner.speed;
		// advance the target on a constant turn until the wave reaches it
		while(true) {
			distance = distance + speed;
			if(MathUtil.distanceSquared(origin, target) < distance * distance) {
				return MathUtil.angleTo(origin, target);
			}
			angle = MathUtil.normalizeAngle(angle+turn);
			target = MathUtil.projectPoint(target, step, angle);
			// A target leaving the field is clamped along its heading, and its angle is
			// returned at once.
			if(target.isOutside()) {
				target = GeometryUtil.clampAlong(target, angle);
				return MathUtil.angleTo(origin, target);
			}
		}
	}	
}
