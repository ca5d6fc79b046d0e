package florent.XSeries.gun.power;

import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;

/**
 * Melee power: heavy bullets, since in a crowd a shot that misses its target often hits another.
 */
public class MeleePower extends PowerManager {

	public MeleePower(Xmen me) {
		super(me);
	}

	public double getPower(Enemy enemy) {
		return limit(enemy.distance < 300 ? 3 : 2.5, enemy);
	}
}
