package florent.XSeries.movement.antigravity;

import java.awt.geom.Point2D;

/**
 * Where an enemy wave's bullet is most likely to be; EnemyWave moves it every tick.
 */
public class BulletPoint extends GravPoint {

	public BulletPoint() {
		point = new Point2D.Double();
		strength = 500;
	}
}
