/*
 * Turns a tracked enemy into a gravity point. Its strength is reset on each magnitude call to the
 * enemy's energy, or 50 for a teammate, times four. The parent class then turns that strength into
 * a magnitude. Painting adds a white ring when the enemy's closest robot is this one.
 */
package florent.XSeries.movement.antigravity;

import florent.XSeries.Configuration;
import florent.XSeries.radar.Enemy;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class EnemyPoint extends GravPoint {

	public Enemy enemy;

	public EnemyPoint(Enemy myEnemy) {
		enemy = myEnemy;
		this.strength = 500;
	}

	public String getKey() {
		return enemy.getName();
	}

	protected double getMagnitude(Point2D.Double location) {
		strength = (enemy.teamMate ? 50 : enemy.energy);
		strength *= (enemy.closestIsMe ? 4 : 4);
		return super.getMagnitude(location);
	}

	public void onPaint(Graphics2D g) {
		super.onPaint(g);
		if (enemy.closestIsMe) {
			g.setColor(Color.WHITE);
			g.drawOval((int) (point.x - 50),
					(int) (Configuration.battleFieldHeigth - point.y - 50), 100,
					100);
		}
	}

	@Override
	public boolean equals(Object arg0) {
		try {
			EnemyPoint p = (EnemyPoint) arg0;
			// Points are equal when their enemies share a name, the same value getKey returns.
			return p.enemy.name.equals(enemy.name);
		} catch (ClassCastException e) {
			return false;
		}
	}

}
