package florent.XSeries.gun.power;

import florent.XSeries.radar.Enemy;
import florent.XSeries.team.Xmen;

/**
 * Duel power: full power up close, less as the distance, and with it the chance to miss, grows.
 */
public class StandardPower extends PowerManager {

	public StandardPower(Xmen me) {
		super(me);
	}

	public double getPower(Enemy enemy) {
		return limit(enemy.distance < 150 ? 3 : enemy.distance < 400 ? 2 : 1.5,
				enemy);
	}
}
