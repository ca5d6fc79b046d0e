package florent.XSeries.movement.wavesurfing;

import florent.XSeries.utils.VisitRecorder;

/**
 * Records where we were as enemy waves passed, slowly forgetting old visits.
 */
public class MovementVisitRecorder extends VisitRecorder {

	public MovementVisitRecorder() {
		depth = 100;
	}
}
