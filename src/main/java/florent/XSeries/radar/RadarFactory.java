package florent.XSeries.radar;

import florent.XSeries.utils.RobocodeTools;

import java.util.HashMap;

import robocode.AdvancedRobot;

/**
 * Builds and caches one radar strategy per key: "MELEE" or "DUEL". The strategies keep no
 * state, so one swapped in mid-round works at once.
 */
public class RadarFactory {

	private HashMap<String, RadarStrategy> strategies = new HashMap<String, RadarStrategy>();
	private AdvancedRobot me;
	private static RadarFactory instance;

	private RadarFactory() {
	}

	public static RadarFactory getInstance() {
		if (instance == null)
			instance = new RadarFactory();
		return instance;
	}

	public void setMe(AdvancedRobot me) {
		this.me = me;
	}

	/** An unknown key logs and returns null. */
	public RadarStrategy getStrategy(String key) {
		if (strategies.containsKey(key))
			return strategies.get(key);
		RadarStrategy strategy;
		if (key.equals("MELEE"))
			strategy = new MeleeRadar(me);
		else if (key.equals("DUEL"))
			strategy = new DuelRadar(me);
		else {
			RobocodeTools.log("Unknown key " + getClass().getName() + ":" + key);
			return null;
		}
		strategies.put(key, strategy);
		return strategy;
	}
}
