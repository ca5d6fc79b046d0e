package florent.refactor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;

/**
 * Toad's movement, the twin of Spitter. It circles the enemy, leaning out when nearer than the
 * preferred distance and in when farther, turns off the walls, and jumps to the other direction at
 * random when an energy drop shows a bullet on its way. It hunts (rams) an enemy left at 0 energy,
 * and the gun holds fire meanwhile.
 */
public class Jumper
{
    private static final double PREFERRED_DISTANCE = 400.0;
    private static final double WALL_STICK = 120.0;
    private static final int MAX_RAMS = 3;

    private AdvancedRobot me;
    private Rectangle2D.Double BF;
    private double enemyEnergy;
    private int direction = 1;
    private boolean hunting;
    private int rammed;

    public void init(AdvancedRobot me)
    {
        this.me = me;
        BF = new Rectangle2D.Double(18, 18, me.getBattleFieldWidth() - 36, me.getBattleFieldHeight() - 36);
        enemyEnergy = 0;
        hunting = false;
        rammed = 0;
    }

    public boolean goHunting()
    {
        return hunting;
    }

    // An enemy that drove into us more than MAX_RAMS times this round
    public boolean isRammer()
    {
        return rammed > MAX_RAMS;
    }

    public void onHitRobot(HitRobotEvent e)
    {
        if (!e.isMyFault())
            rammed++;
    }

    public void onScannedRobot(ScannedRobotEvent e)
    {
        double drop = enemyEnergy - e.getEnergy();
        enemyEnergy = e.getEnergy();
        hunting = e.getEnergy() == 0;
        double enemyAbsoluteBearing = me.getHeadingRadians() + e.getBearingRadians();
        if (hunting)
        {
            FUtils.goTo(me, enemyAbsoluteBearing, e.getDistance() + 20);
            return;
        }
        if (drop >= 0.1 && drop <= 3.0 && Math.random() < 0.5)
            direction = -direction;
        double angle = enemyAbsoluteBearing + direction * (Math.PI / 2 + (PREFERRED_DISTANCE - e.getDistance()) / PREFERRED_DISTANCE / 2);
        // Turns toward the enemy until the path ahead stays in the field.
        Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
        for (int i = 0; i < 60 && !BF.contains(FUtils.projectMotion(myLocation, angle, WALL_STICK)); i++)
            angle -= direction * 0.05;
        FUtils.goTo(me, angle, 100);
    }
}
