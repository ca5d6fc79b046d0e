package florent.XSeries.radar;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Locks on the one opponent: each scan turns the radar past it and back, so it is scanned every
 * tick. Once a sweep ends without a scan, the radar spins until it finds it again.
 */
public class DuelRadar extends RadarStrategy {

	public DuelRadar(AdvancedRobot me) {
		super(me);
	}

	public void onMainLoop() {
		if (me.getRadarTurnRemainingRadians() == 0)
			me.setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		me.setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(me
				.getHeadingRadians()
				+ e.getBearingRadians() - me.getRadarHeadingRadians()));
	}
}
