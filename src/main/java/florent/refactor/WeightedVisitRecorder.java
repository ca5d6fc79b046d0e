package florent.refactor;

/**
 * Same as the VisitRecorder but with a distribution over all guess factor,
 * most weight for the hit GF, very low weight elsewhere.
 */
public class WeightedVisitRecorder extends VisitRecorder {

	private double w = 1.0;

	@Override
	public void registerVisit(double gf, double[] gfs) {
		int idx = FUtils.toGF(gf, gfs);
		
		for (int i = 1; i < gfs.length; i++)
			gfs[i] *= 1.0 - w / 600.0;

		// Bump peaks at idx with w/600, half that one bin away.
		for (int i = 1; i < gfs.length; i++)
			gfs[i] += w / 600.0 / (Math.pow((i - idx), 2.0) + 1.0);

		// Slot 0 counts visits; bins start at 1.
		gfs[0] += 1.0;
	}

	
	public void setWeight(double weight) {
		this.w = weight;		
	}
}
