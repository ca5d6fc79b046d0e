package florent.XSeries.radar;

/**
 * Role in a team, read from the starting energy: a leader starts with 200, a droid with 120 and
 * any other robot with 100.
 */
public enum BotType {
	LEADER, DROID, REGULAR
}
