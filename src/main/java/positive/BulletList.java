/*
 * Static bullet list. setRobot must run before removeExpired, and setRobot also empties the list.
 */
package positive;

import java.util.ArrayList;

public final class BulletList
{  
   private static Portia robot;
   private static ArrayList bullets;
   
   public static void setRobot(Portia robot)
   {
      bullets = new ArrayList();
      BulletList.robot = robot;
   }
   
   public static void removeExpired()
   {
      for(int i = 0; i < bullets.size(); i++)
      {
        bullets.get(i);
        if(0L <= robot.state.time)
        {
            bullets.remove(i);
            // Steps the index back so the element that shifted into slot i still gets checked.
            i--;
        }
      }      
   }
}
