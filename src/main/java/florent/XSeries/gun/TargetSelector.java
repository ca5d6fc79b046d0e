/*
 * Picks which enemy to shoot from the tracker's live enemy map through one shared instance. With
 * no enemies it gives null, and with one enemy it gives that one unless it is a teammate. With
 * several, it keeps the current target unless another non-teammate is more than 200 closer, and it
 * returns at once any zero-energy enemy it reaches.
 */
package florent.XSeries.gun;

import florent.XSeries.Configuration;
import florent.XSeries.radar.Enemy;
import florent.XSeries.radar.Tracker;
import florent.XSeries.team.Xmen;
import florent.XSeries.utils.RobocodeTools;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.concurrent.ConcurrentHashMap;

public class TargetSelector {
	private Tracker tracker;
	public ConcurrentHashMap<String, Enemy> enemies;
	private Xmen me;
	private Enemy target;
	private static TargetSelector instance;

	private TargetSelector(Xmen me, Tracker tracker) {
		this.tracker = tracker;
		// Keeps the tracker's own map, so additions and removals made by the tracker show up here.
		enemies = tracker.getEnemies();
		this.me = me;
	}

	public Enemy getTarget() {
		// Maintain target
		if (target != null && !enemies.containsValue(target)) {
			target = null;
		}
		if (enemies.size() == 0) {			
			target = null;
		} else if (enemies.size() == 1) {
			// No other choice
			String key = enemies.keySet().iterator().next();
			target = enemies.get(key);
			if (me.isTeammate(target.name)) {
				target = null;
				RobocodeTools.log("dont shoot!");
			}

		} else {		
			Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
			for (Enemy current : enemies.values()) {

				if (me.isTeammate(current.name))
					continue;
				
				if (target == null)
					target = current;
				else {

					// Closest target policy
					if (current.location.distance(myLocation) < target.location
							.distance(myLocation) - 200) {
							target = current;
					}
				}
				// A zero-energy non-teammate is returned right away, even when the stored target
				// stays unchanged.
				if (current.energy == 0)
					return current;
			}
		}
		if (target != null && me.isTeammate(target.name)) {
			target = null;
			RobocodeTools.log("dont shoot!");
		}
		return target;
	}

	public void onPaint(Graphics2D e) {
	}

	/**
	 * Only the first caller's robot and tracker are used; later arguments are ignored.
	 */
	public static TargetSelector getInstance(Xmen me, Tracker tracker) {
		if (instance == null)
			instance = new TargetSelector(me, tracker);
		return instance;
	}

	/**
	 * In team mode this is opponents minus teammates, where a null teammate list counts as zero.
	 */
	private int getRealOthers() {
		if (Configuration.team) {
			int friends = me.getTeammates() != null ? me.getTeammates().length
					: 0;
			return me.getOthers() - friends;
		} else
			return me.getOthers();
	}

	public void setTarget(Enemy target) {
		this.target = target;
	}
}
