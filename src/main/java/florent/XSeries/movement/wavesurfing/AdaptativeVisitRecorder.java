package florent.XSeries.movement.wavesurfing;

import florent.XSeries.utils.VisitRecorder;

/**
 * Records where enemy bullets hit us, forgetting fast, so the bins follow a gun that changes its
 * aim.
 */
public class AdaptativeVisitRecorder extends VisitRecorder {

	public AdaptativeVisitRecorder() {
		depth = 5;
	}
}
