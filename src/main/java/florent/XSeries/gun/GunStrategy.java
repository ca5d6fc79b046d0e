package florent.XSeries.gun;

import florent.XSeries.Component;
import florent.XSeries.gun.power.PowerManager;
import florent.stats.StatKeeper;

import robocode.Bullet;

/**
 * Aims and fires. GunFactory hands each gun its power manager and, to the guns that share one,
 * the TargetSelector.
 */
public abstract class GunStrategy extends Component {

	TargetSelector selector;
	protected PowerManager power;

	public void setPower(PowerManager power) {
		this.power = power;
	}

	/** Every gun reports each bullet it fires. */
	protected void notifyFire(Bullet bullet) {
		StatKeeper.getInstance().onFire(bullet);
	}
}
