package florent.XSeries.gun.patternrecognition;

import florent.XSeries.utils.XPoint;

/**
 * Marks a break in a ScanStore's chain of points (a round's end or a lost track). Its coordinates
 * lie off the field, where no robot's centre can be, so a point equals it only if it is a marker.
 */
public class DeathPoint extends XPoint {

	private static final long serialVersionUID = -5148207347013694627L;

	public DeathPoint() {
		super(-1, -1);
	}
}
