package florent.XSeries.gun;

import florent.XSeries.movement.FatalityMovement;
import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;

/**
 * The finishing shot: aims straight at the victim the fatality movement rams, a disabled robot
 * that cannot move. It gets no TargetSelector.
 */
public class FatalityGun extends HeadOnGun {

	public FatalityGun(Xmen me) {
		super(me);
	}

	protected Enemy target() {
		return FatalityMovement.victim(me);
	}
}
