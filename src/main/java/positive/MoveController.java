package positive;

/**
 * Turns and drives our robot by absolute headings and signed speeds.
 */
public final class MoveController {
    private final Portia robot;

    MoveController(Portia robot) {
        this.robot = robot;
    }

    public final void turnGunTo(double heading) {
        robot.setTurnGunRight(MathUtil.angleDiff(robot.getGunHeading(), heading));
    }

    public final void turnBodyTo(double heading) {
        robot.setTurnRight(MathUtil.angleDiff(robot.getHeading(), heading));
    }

    public final void turn(double degrees) {
        robot.setTurnRight(degrees);
    }

    /** Drives at this speed, backwards when it is negative. */
    public final void setVelocity(double speed) {
        robot.setMaxVelocity(Math.abs(speed));
        robot.setAhead(speed < 0.0 ? -1000.0 : 1000.0);
    }
}
