package florent.XSeries.radar;

import robocode.AdvancedRobot;

/**
 * Keeps the radar spinning, so every robot on the field is scanned once each full turn.
 */
public class MeleeRadar extends RadarStrategy {

	public MeleeRadar(AdvancedRobot me) {
		super(me);
	}

	public void onMainLoop() {
		me.setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	}
}
