package florent.XSeries.movement;

import florent.XSeries.utils.RobocodeTools;

import java.util.EnumMap;

import robocode.AdvancedRobot;

/**
 * Lazily builds and caches one strategy per MovementType, so every fetch of a type returns the
 * object that was initialised for the round. setMe must be called first.
 */
public class MovementFactory {

	private EnumMap<MovementType, MovementStrategy> strategies = new EnumMap<MovementType, MovementStrategy>(
			MovementType.class);
	private AdvancedRobot me;
	private static MovementFactory instance;

	private MovementFactory() {
	}

	public static MovementFactory getInstance() {
		if (instance == null)
			instance = new MovementFactory();
		return instance;
	}

	public void setMe(AdvancedRobot me) {
		this.me = me;
	}

	public MovementStrategy getStrategy(MovementType key) {
		if (strategies.containsKey(key))
			return strategies.get(key);
		MovementStrategy strategy;
		switch (key) {
		case BLACKBOARDMOVEMENT:
			strategy = new BlackboardMovement(me);
			break;
		case FATALITYMOVEMENT:
			strategy = new FatalityMovement(me);
			break;
		case TOADMOVEMENT:
			strategy = new ToadMovementAdapter(me);
			break;
		default:
			RobocodeTools.log("Unknown key " + getClass().getName() + ":"
					+ key);
			return null;
		}
		strategies.put(key, strategy);
		return strategy;
	}
}
