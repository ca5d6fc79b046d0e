/*
 * Aims and fires the gun each time an enemy is scanned. A SpitterWave is made for every scan and
 * registered as a custom event. The wave's getAngle offset is added to the bearing from the
 * robot's own position, predicted one tick ahead, to the enemy moved one tick along its heading.
 * Firing happens only when the gun is nearly aligned. Hit and shot counters set bullet power and
 * the printed hit rate. init must run before scans, because it wires SpitterWave to the robot.
 */
package florent.refactor;

import apv.MovSim;
import apv.MovSimStat;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Spitter 
{
    private static final boolean TC = false;
    private static final double BULLET_MAX_POWER = 3.0;
    private static final double BULLET_POWER = 1.9;
    private static final double RESUME_FIRE_DISTANCE = 150.0;

    private static final MovSim sim = new MovSim();
    
    private AdvancedRobot me;
    /**
     * Static counters, so the hit rate spans every round in the JVM.
     */
    private static int shots;
    private static int hits;
    private boolean holdFire = false;
    private boolean rammer = false;
    
    public void init(AdvancedRobot me) 
    {
        this.me = me;
        SpitterWave.initClass(me);
    }    
    
    public void holdFire()
    {
        holdFire=true;
    }
    
    public void fireAtWill()
    {
        holdFire=false;
    }
    
    /**
     * SpitterWave.onScannedRobot runs first so its counters and running distance include this scan
     * before the new wave reads them.
     */
    public void onScannedRobot(ScannedRobotEvent e) 
    {       
        SpitterWave.onScannedRobot(e);
        
        SpitterWave wave = new SpitterWave();
    
        Point2D.Double myLocation = new Point2D.Double(me.getX(), me.getY());
        double enemyAbsoluteBearing = me.getHeadingRadians() + e.getBearingRadians();
        Point2D.Double enemyLocation = FUtils.projectMotion(myLocation, enemyAbsoluteBearing, e.getDistance());
        SpitterWave.updateTargetLocation(enemyLocation);

       
        // determine bearing direction
        int bearingDirection = ((e.getVelocity() * Math.sin(e.getHeadingRadians() - enemyAbsoluteBearing) < 0) ? -1 : 1);
        
        double power = power(e);
        // The wave works out its own bearing sign from the lateral velocity, so the local
        // bearingDirection is not passed on.
        wave.init(myLocation, enemyLocation, bearingDirection, power, e.getVelocity(), enemyAbsoluteBearing, e.getHeadingRadians(), e.getTime());
        me.addCustomEvent(wave);
   
        // Predict my own position one tick in the future        
        MovSimStat[] future = sim.futurePos(1, me);
        // Update target location
        enemyLocation = FUtils.projectMotion(enemyLocation, e.getHeadingRadians(), e.getVelocity());        
        // Bearing from where the robot will be next tick to where the enemy will be if it keeps
        // its heading and speed.
        enemyAbsoluteBearing = FUtils.absoluteBearing( new Point2D.Double(future[0].x, future[0].y), enemyLocation);
        double angle = wave.getAngle();
        // The wave's guess-factor angle is added to the direct bearing, and the sum is normalized
        // to the shortest turn.
        me.setTurnGunRightRadians(Utils.normalRelativeAngle(enemyAbsoluteBearing-me.getGunHeadingRadians()+angle ));

        

        // Aligned when the remaining turn is under half the angle a 36 px robot fills. Example: at
        // 360 px, atan(0.1)/2 ≈ 0.05 rad.
        boolean aligned = Math.abs(me.getGunTurnRemainingRadians()) < Math.abs(Math.atan(36.0 / e.getDistance())/2.0);
        
        // Fires only when not held and aligned, and only if at least 0.5 energy would remain, or
        // the enemy is closer than 150.
        if (holdFire==false && aligned && (me.getEnergy()-power > 0.5 || e.getDistance()<RESUME_FIRE_DISTANCE))
            if (me.setFireBullet(power) != null)
            {
            	// Only waves that carry a real bullet get the heavier weight.
            	wave.setAligned(true);
            	shots++;
            }
    }

    public void onBulletHit(BulletHitEvent e) 
    {      
        hits++;
    }

    public void dump()
    {
        System.out.println(getClass().getName());
        System.out.println("HR : " + (1.0*hits)/(1.0*shots)*100);
        SpitterWave.dump();
    }

    /**
     * Example: enemy energy 100 gives 25; own energy 50 at 400 px gives 10; so the power is
     * min(25, 10, 1.9) = 1.9. Before any shot, 0/0 is NaN, the comparison is false, and this
     * capped branch is used.
     */
    private double power(ScannedRobotEvent e) 
    {
        if ((1.0*hits)/(1.0*shots) > 0.3)
            return BULLET_MAX_POWER;
        else
            return Math.min(Math.min(e.getEnergy()/4.0, me.getEnergy()/(e.getDistance()>=130?5:1)), BULLET_POWER);
    }

    public void setRammer(boolean rammer) 
    {
        this.rammer = rammer;
    }
    
    // Do some cleanup at the end of the round
    public void endRound()
    {
        SpitterWave.endRound();
    }
}
