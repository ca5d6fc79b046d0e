/*
 * Wraps a reassignable reference to the robot.
 */
package positive;

public final class RobotHolder
{
   public Portia robot;
   
   public RobotHolder(Portia robot)
   {
      this.robot = robot;
   }
}
