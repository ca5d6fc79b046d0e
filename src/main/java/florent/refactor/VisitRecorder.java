package florent.refactor;

/**
 * The XSeries visit recorder with the Toad parts' one-bin form: the visit adds weight at the
 * guess factor's bin only.
 */
public class VisitRecorder extends florent.XSeries.utils.VisitRecorder {

	public void registerVisit(double gf, double[] gfs) {
		registerVisit(gf, gf, gf, gfs);
	}
}
