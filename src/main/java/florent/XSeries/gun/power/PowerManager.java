package florent.XSeries.gun.power;

import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;

/**
 * Chooses the power of the next bullet at an enemy.
 */
public abstract class PowerManager {

	protected Xmen me;

	protected PowerManager(Xmen me) {
		this.me = me;
	}

	public abstract double getPower(Enemy enemy);

	/**
	 * Bounds the wanted power to [0.1, 3], to no more than the enemy's death needs (a bullet does
	 * 4 * power damage, plus 2 * (power - 1) above power 1) and to an eighth of our own energy.
	 */
	protected double limit(double power, Enemy enemy) {
		double kill = enemy.energy <= 4 ? enemy.energy / 4
				: (enemy.energy + 2) / 6;
		return Math.max(0.1, Math.min(Math.min(power, 3), Math.min(kill, me
				.getEnergy() / 8)));
	}
}
