package positive;

/**
 * In reverse mode the heading is shifted by 180 degrees. A turn turns the body the same way in
 * both modes, as driving backwards does not change which way the body turns.
 */
public final class BodyHeadingController {

    private Portia robot;
    public double heading;
    public boolean reverse = false;

    public BodyHeadingController(Portia robot) {
        this.robot = robot;
    }

    public final void updateHeading() {
        double h = robot.state.heading;
        heading = reverse ? h > 180 ? h + 180 : h - 180 : h;
    }

    public final void resetHeading() {
        heading = robot.state.heading;
    }

    public final void turn(double value) {
        robot.control.turn(value);
    }
}
