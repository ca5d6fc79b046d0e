package florent.XSeries.utils;

/**
 * Records that a target was seen between two guess factors: every bin from lowGf to highGf gains
 * 1, and slot 0 counts the visits, so bins start at 1. With a depth n above 0 the older weight
 * fades by 1/n on each visit, so the last visits count most.
 */
public class VisitRecorder {

	protected double depth = 0;

	public void registerVisit(double gf, double lowGf, double highGf,
			double[] gfs) {
		if (depth > 0)
			for (int i = 1; i < gfs.length; i++)
				gfs[i] *= 1 - 1 / depth;
		for (int i = Math.max(1, RobocodeTools.toGF(lowGf, gfs)); i <= RobocodeTools
				.toGF(highGf, gfs); i++)
			gfs[i]++;
		gfs[0]++;
	}
}
