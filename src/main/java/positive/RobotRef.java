/*
 * Holds the Portia passed to its constructor.
 */
package positive;

public final class RobotRef {
    
    Portia robot = null;
    
    public RobotRef(Portia myRobot) {
        robot = myRobot;
    }      
}
