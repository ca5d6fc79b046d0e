package florent.XSeries;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.TeamRobot;

/**
 * Battle-wide settings read by every component: the field, its walls, the number of other robots
 * and whether this robot plays in a team. initClass must run before any strategy is built.
 */
public class Configuration {

	/** Painting switch, set by X2 for a 200-energy team leader. */
	public static boolean SG = false;
	public static boolean team = false;
	/** Robots still alive besides this one, teammates included. */
	public static int others;
	public static double battleFieldHeigth;
	public static double battleFieldWidth;
	/** The field shrunk by 18 per side, where a robot's centre can be. */
	public static Rectangle2D.Double BF;
	/** GravLine recognises the walls by identity, so these objects are built once per round. */
	public static Line2D.Double NorthWall, SouthWall, EastWall, WestWall;
	public static AdvancedRobot me;

	public static void initClass(AdvancedRobot robot) {
		me = robot;
		battleFieldWidth = robot.getBattleFieldWidth();
		battleFieldHeigth = robot.getBattleFieldHeight();
		BF = new Rectangle2D.Double(18, 18, battleFieldWidth - 36,
				battleFieldHeigth - 36);
		NorthWall = new Line2D.Double(0, battleFieldHeigth, battleFieldWidth,
				battleFieldHeigth);
		SouthWall = new Line2D.Double(0, 0, battleFieldWidth, 0);
		EastWall = new Line2D.Double(battleFieldWidth, 0, battleFieldWidth,
				battleFieldHeigth);
		WestWall = new Line2D.Double(0, 0, 0, battleFieldHeigth);
		team = robot instanceof TeamRobot
				&& ((TeamRobot) robot).getTeammates() != null;
		update();
	}

	/** Called when a robot dies. */
	public static void update() {
		others = me.getOthers();
	}

	/** Called every tick. */
	public static void synch() {
		update();
	}

	/** Distance from the location to the nearest wall. */
	public static double wallDistance(Point2D.Double location) {
		return Math.min(Math.min(location.x, battleFieldWidth - location.x),
				Math.min(location.y, battleFieldHeigth - location.y));
	}
}
