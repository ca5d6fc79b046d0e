/*
 * Drives a Spitter gun from GunStrategy callbacks, passing round start, round end, bullet hits and
 * scans through, and sets its fire mode from a Jumper taken from the toad movement strategy.
 */
package florent.XSeries.gun;

import florent.XSeries.movement.MovementFactory;
import florent.XSeries.movement.MovementType;
import florent.XSeries.movement.ToadMovementAdapter;
import florent.refactor.Jumper;
import florent.refactor.Spitter;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;

public class ToadGunAdapter extends GunStrategy
{
	private AdvancedRobot me;
	private Spitter spitter;
	private Jumper jumper;

	public ToadGunAdapter(AdvancedRobot me)
	{
		this.me = me;
		spitter = new Spitter();
		// Shares the movement's Jumper, so every scan reads that movement's current hunting and
		// ramming state.
		jumper = ((ToadMovementAdapter)MovementFactory.getInstance().getStrategy(MovementType.TOADMOVEMENT)).getJumper();
	}

	public void endRound()
	{
		spitter.endRound();
	}

	public void initRound()
	{
		spitter.init(me);
	}

	public void onBulletHit(BulletHitEvent e)
	{
		spitter.onBulletHit(e);
	}

	public void onScannedRobot(ScannedRobotEvent e)
	{
		// Fire is held while the Jumper hunts or the target has zero energy; both settings precede
		// forwarding the scan.
		if(!jumper.goHunting() && e.getEnergy() != 0)
			spitter.fireAtWill();
		else
			spitter.holdFire();

		spitter.setRammer(jumper.isRammer());

		spitter.onScannedRobot(e);
	}
}
