package florent.XSeries.team;

import florent.XSeries.radar.BotType;
import florent.XSeries.radar.Tracker;
import florent.XSeries.utils.RobocodeTools;

import java.io.IOException;

import robocode.MessageEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

/**
 * Team play. Each member tells its teammates where it is on every tick, so the Tracker knows them
 * exactly; their scans are then rejected and reach no component.
 */
public abstract class Xmen extends TeamRobot {

	public BotType type;
	/** Set for the scan in hand when it should reach no component. */
	public boolean rejectScan;

	public void initRound() {
		rejectScan = false;
	}

	/** Team mode only, once per tick. */
	public void onMainLoop() {
		try {
			broadcastMessage(new double[] { getX(), getY(), getEnergy(),
					getHeadingRadians(), getVelocity() });
		} catch (IOException e) {
			RobocodeTools.log("Message lost: " + e);
		}
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		rejectScan = isTeammate(e.getName());
	}

	public void onMessageReceived(MessageEvent e) {
		if (e.getMessage() instanceof double[])
			Tracker.getInstance().onTeammate(e.getSender(),
					(double[]) e.getMessage());
	}
}
