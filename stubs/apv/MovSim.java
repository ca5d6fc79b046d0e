package apv;

import robocode.AdvancedRobot;

/**
 * Stand-in for the outside apv library, which no registry serves, written from Spitter's one
 * call: predicts where a robot will be over the next ticks, from its position, velocity, heading
 * and the move and turn it still has to make, by Robocode's rules of movement: each tick the body
 * turns by at most 10 - 0.75 * |velocity| degrees, then the speed grows by at most 1 or falls by
 * at most 2, up to 8, so as to stop where the move ends, and the robot advances along its heading.
 * A wall stops it.
 */
public class MovSim {

	/** States 1 to ticks ticks ahead: [0] is the next tick. */
	public MovSimStat[] futurePos(int ticks, AdvancedRobot robot) {
		MovSimStat[] future = new MovSimStat[ticks];
		double x = robot.getX(), y = robot.getY();
		double velocity = robot.getVelocity();
		double heading = robot.getHeadingRadians();
		double move = robot.getDistanceRemaining();
		double turn = robot.getTurnRemainingRadians();
		for (int i = 0; i < ticks; i++) {
			double turnRate = Math.toRadians(10 - 0.75 * Math.abs(velocity));
			double turned = Math.max(-turnRate, Math.min(turnRate, turn));
			heading += turned;
			turn -= turned;
			velocity = nextVelocity(velocity, move);
			move -= velocity;
			x = Math.max(18, Math.min(robot.getBattleFieldWidth() - 18, x
					+ Math.sin(heading) * velocity));
			y = Math.max(18, Math.min(robot.getBattleFieldHeight() - 18, y
					+ Math.cos(heading) * velocity));
			future[i] = new MovSimStat(x, y);
		}
		return future;
	}

	/** The velocity after one tick of driving the remaining move. */
	private static double nextVelocity(double velocity, double move) {
		double direction = move > 0 || (move == 0 && velocity > 0) ? 1 : -1;
		double speed = velocity * direction;
		// The fastest speed from which braking by 2 a tick still stops within the move
		double goal = Math.min(8, Math.sqrt(4 * Math.abs(move)));
		if (speed > goal)
			speed = Math.max(goal, speed - 2);
		else
			speed = Math.min(goal, speed + (speed < 0 ? 2 : 1));
		return speed * direction;
	}
}
