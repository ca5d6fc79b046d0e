package positive;

/**
 * GunAimer reaches the enemy profile through robotHolder.robot.
 */
public final class RobotHolder
{
   public Portia robot;
   
   public RobotHolder(Portia robot)
   {
      this.robot = robot;
   }
}
