/*
 * Stands in for a robot outside a battle, so rule tests can run without Robocode: each getter the
 * tests rely on returns a public field or a constant. A test sets the fields, then calls the code
 * under test. The field is fixed at 800 by 600 and the round number at 0.
 */
package florent.XSeries;

import java.util.Arrays;

import florent.XSeries.team.Xmen;
import robocode.Condition;

/**
 * A robot outside Robocode for the rule tests: its state is plain fields, on an 800 x 600 field.
 */
public class FakeRobot extends Xmen {

    public double x = 400, y = 100, energy = 100, heading, velocity;
    public long time;
    public int others = 1;
    /**
     * An empty array means no team: getTeammates then returns null, and isTeammate finds no name.
     */
    public String[] mates = {};

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getEnergy() {
        return energy;
    }

    @Override
    public double getHeadingRadians() {
        return heading;
    }

    @Override
    public double getVelocity() {
        return velocity;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getOthers() {
        return others;
    }

    @Override
    public int getRoundNum() {
        return 0;
    }

    @Override
    public double getBattleFieldWidth() {
        return 800;
    }

    @Override
    public double getBattleFieldHeight() {
        return 600;
    }

    @Override
    public String[] getTeammates() {
        return mates.length == 0 ? null : mates;
    }

    @Override
    public boolean isTeammate(String name) {
        return Arrays.asList(mates).contains(name);
    }

    /**
     * Does nothing, so code that removes a condition can run with no battle behind it.
     */
    @Override
    public void removeCustomEvent(Condition condition) {
    }
}
