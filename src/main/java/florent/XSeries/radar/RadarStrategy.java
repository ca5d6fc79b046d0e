package florent.XSeries.radar;

import florent.XSeries.Component;

import robocode.AdvancedRobot;

/**
 * Turns the radar; it must turn it every round, or no scan arrives.
 */
public abstract class RadarStrategy extends Component {

	protected AdvancedRobot me;

	protected RadarStrategy(AdvancedRobot me) {
		this.me = me;
	}
}
