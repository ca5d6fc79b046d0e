/*
 * Base of every movement strategy: it keeps the robot whose body the strategy steers.
 */
package florent.XSeries.movement;

import florent.XSeries.Component;

import robocode.AdvancedRobot;

/**
 * Moves the robot's body.
 */
public abstract class MovementStrategy extends Component {

	protected AdvancedRobot me;

	protected MovementStrategy(AdvancedRobot me) {
		this.me = me;
	}
}
