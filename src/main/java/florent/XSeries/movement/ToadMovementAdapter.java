package florent.XSeries.movement;

import florent.refactor.Jumper;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;

/**
 * Lets the Toad movement, the Jumper, run as a movement strategy, as ToadGunAdapter does for its
 * gun. ToadGunAdapter reads the same Jumper to hold fire while it hunts.
 */
public class ToadMovementAdapter extends MovementStrategy {

	private Jumper jumper = new Jumper();

	public ToadMovementAdapter(AdvancedRobot me) {
		super(me);
	}

	public Jumper getJumper() {
		return jumper;
	}

	public void initRound() {
		jumper.init(me);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		jumper.onScannedRobot(e);
	}

	public void onHitRobot(HitRobotEvent e) {
		jumper.onHitRobot(e);
	}
}
