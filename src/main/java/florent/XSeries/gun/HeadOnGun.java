package florent.XSeries.gun;

import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;
import florent.XSeries.utils.RobocodeTools;

import java.awt.geom.Point2D;

import robocode.Bullet;
import robocode.util.Utils;

/**
 * Fires at the target's last scanned position. Like PatternMatchingGun it fires once the aim set
 * on the previous turn is reached, and keeps more than 1 energy after the shot.
 */
public class HeadOnGun extends GunStrategy {

	protected Xmen me;

	public HeadOnGun(Xmen me) {
		this.me = me;
	}

	protected Enemy target() {
		return selector.getTarget();
	}

	/** The absolute angle to fire a bullet of this velocity at. */
	protected double aim(Enemy target, double bulletVelocity) {
		return RobocodeTools.absoluteBearing(new Point2D.Double(me.getX(), me
				.getY()), target.location);
	}

	public void onMainLoop() {
		Enemy target = target();
		if (target == null)
			return;
		double firePower = power.getPower(target);
		if (firePower + 1 > me.getEnergy())
			return;
		if (me.getGunTurnRemainingRadians() == 0) {
			Bullet bullet = me.setFireBullet(firePower);
			if (bullet != null)
				notifyFire(bullet);
		}
		me.setTurnGunRightRadians(Utils.normalRelativeAngle(aim(target,
				RobocodeTools.bulletVelocity(firePower))
				- me.getGunHeadingRadians()));
	}
}
