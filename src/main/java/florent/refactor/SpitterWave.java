/*
 * Extends the wave with the features used to segment enemy movement. Static state shared across
 * waves tracks the enemy between scans: speed changes, stops, acceleration and a per-tick running
 * sum of velocity. init captures a feature snapshot for each wave. getAngle asks the shared tree
 * for the peak bin and turns it into a gun offset. test, polled as a custom event, records the
 * guess factor where the enemy was when the wave reached it, then removes the wave. initClass must
 * run each round before any scan.
 */
package florent.refactor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class SpitterWave extends Wave
{
    private static final boolean RUMBLE = false;
    private static final boolean LOAD_DATA = false;

    private static boolean finished = false;

    // Size of resolution
    static final int GF0 = 25;
    /**
     * GF0 is the centre bin in getAngle, so peak indices 0..50 map to guess factors -1..1.
     */
    static final int GF1 = 50;
    private static int MAX_ROUND_LENGTH = 1500;

    // Update robot coordinates
    private static Point2D.Double targetLocation;

    // target robot and match data
    private static AdvancedRobot me;
    /**
     * The battlefield shrunk by 18 px on each side, which wallDistance uses as the playable area.
     */
    private static Rectangle2D.Double BF;
    
    // data variables
    private static double lastVelocity;     // enemy velocity at time of previous last wave
    private static int timeSinceVChange;    // ticks since the enemy velocity last changed
    private static int timeSinceAccel;
    private static int timeSinceStop;
    private static int time;                // current time (ticks)
    
    private static int round;               // server round number of this match
    
    /**
     * cumulDistance[t] is the sum of signed enemy velocities up to tick t, so differences between
     * entries give the distance moved in a window.
     */
    private static double[] cumulDistance;
    
    private static VisitRecorder recorder;    
    /**
     * The number of entries fixes the length of data, filled in the same order in init.
     */
    private static final Segment[] DIMENSIONS = {new Segment("Distance", 200.0), 
        new Segment("Velocity",2.0),    
        new Segment("Lateral Velocity",2.0),
        new Segment("Acceleration", 1.0), 
        new Segment("Wall", 0.15), 
        new Segment("Wall Reverse", 0.6), 
        new Segment("Time Since Velocity Change",0.2),
        new Segment("Distance8", 8.0)
    };        

    // wave-specific data variables    
    private double dDistance;
    private double dVelocity;
    private double dLatVel;
    private double dAccel;
    private double dWall;
    private double dWallReverse;
    private double dTime;
    private double dPower;
    private double dDistance8;
    private double dDistance15;
    private double dStop;
    private double dTimeAccel;
    
    private double[] data;

    /**
     * One tree is shared by all waves and kept across rounds, since it is static.
     */
    private static SegmentationTree tree = new SegmentationTree(GF0, GF1, 20);
    private static String name;
    private static int lastBearingDirection = 1;

    /**
     * 1.0 for virtual waves; setAligned raises it to 5.0, and test then passes false.
     */
    private double weigth=1.0;
        
    public void init(Point2D.Double gun, Point2D.Double target, int bearingDirection, double power, double velocity, double absoluteBearing, double heading, double fireTime) 
    {
        super.init(gun, target, bearingDirection, power, fireTime);
        
        double latVel = (velocity*Math.sin(heading-absoluteBearing));
        // A lateral speed of exactly zero reuses the previous sign, so a stopped enemy keeps the
        // last direction.
        this.bearingDirection = latVel == 0 ? lastBearingDirection : (latVel > 0 ? 1 : -1);
        if (latVel != 0)
            lastBearingDirection = this.bearingDirection;
                
        this.dDistance = gun.distance(target);
        this.dVelocity = Math.abs(velocity);
        this.dLatVel = Math.abs(velocity*Math.sin(heading-absoluteBearing));
        this.dAccel = Math.abs(velocity) - Math.abs(lastVelocity);
        this.dWall = wallDistance(1.0, BF);
        this.dWallReverse = wallDistance(-1.0, BF);
        // The three tick counters are scaled by the ticks this wave needs to reach the current
        // target location. Example: 12 ticks since a change over a 24-tick flight gives 0.5.
        this.dTime = (1.0*timeSinceVChange)/travelTime(targetLocation, time);
        this.dStop = (1.0*timeSinceStop)/travelTime(targetLocation, time);
        this.dTimeAccel = (1.0*timeSinceAccel)/travelTime(targetLocation, time);
        
        // The counters are caught up only after the ratios above, so those ratios use the values
        // from the last update.
        updateTime();
                
        this.dPower = power;
        // Distance covered over the last 8 ticks, taken from the running sum. Before tick 8 it is
        // the total since the round start.
        this.dDistance8 = fireTime > 8.0 ? cumulDistance[(int)fireTime] - cumulDistance[(int)(fireTime-8.0)] : cumulDistance[(int)fireTime];
        // Same as dDistance8, over 15 ticks. Velocities are signed, so the result can be negative.
        this.dDistance15 = fireTime > 15.0 ? cumulDistance[(int)fireTime] - cumulDistance[(int)(fireTime-15.0)] : cumulDistance[(int)fireTime];
        // Stored here, so onScannedRobot compares each scan against the velocity at the last wave.
        lastVelocity = velocity;
        
        this.data = new double[DIMENSIONS.length];
        int i=0;
        this.data[i++] = this.dDistance;
        this.data[i++] = this.dVelocity;
        this.data[i++] = this.dLatVel;
        this.data[i++] = this.dAccel;
        this.data[i++] = this.dWall;
        this.data[i++] = this.dWallReverse;
        this.data[i++] = this.dTime;
        // The absolute value, since forward and reverse movement over 8 ticks are treated alike.
        this.data[i++] = Math.abs(this.dDistance8);
    }    

    /**
     * Returns false every time, so Robocode never fires an event for it. The wave is only a hook
     * polled each tick. Once the front is within 18 px of the target, it records the guess factor,
     * unless no opponents remain or the round is finished, and then unregisters itself.
     */
    public boolean test() 
    {
        updateTime();
        if (this.passed(18.0, time, targetLocation))
        {
            double gf = visitingGf();
            if ((me.getOthers() > 0) && (finished==false))
            tree.newEntry(
                    this.dAccel, 
                    this.dDistance, 
                    this.dTimeAccel, 
                    gf, 
                    this.dLatVel, 
                    this.dTime, 
                    this.dVelocity, 
                    this.dWall, 
                    this.dWallReverse, 
                    (this.weigth==1) ? true:false,
                    this.dDistance8,
                    this.dStop);          
            me.removeCustomEvent(this);
        }
        return false;
    }
    
    public double getAngle()
    {
        int index = tree.getPeak(this.dAccel, 
                this.dDistance, 
                this.dPower, 
                0, 
                this.dLatVel,
                this.dTime,
                this.dVelocity,
                this.dWall,
                this.dWallReverse,
                this.dDistance8,
                this.dStop);
                
        // Example: peak index 35 gives (35 - 25)/25 = 0.4; with a scaled escape angle of 0.6 and
        // bearingDirection -1, the offset is -0.24 rad.
        return (((index*1.0 - (GF0 *1.0))/(GF0))*maxEscapeAngle() * bearingDirection);
    }

    /**
     * Adds the elapsed ticks to all three counters once per tick. Later calls in the same tick
     * return early.
     */
    private void updateTime() 
    {
        if (time == me.getTime())
            return;
        timeSinceVChange+=(me.getTime() - time);
        timeSinceAccel+=(me.getTime() - time);
        timeSinceStop+=(me.getTime() - time);
        time = (int)me.getTime();
    }

	public static void onScannedRobot(robocode.ScannedRobotEvent e) 
    {
        // Each counter is reset when its event occurs: a speed change over 0.5, a full stop, or a
        // rise in absolute speed.
        if (Math.abs(e.getVelocity() - lastVelocity) > 0.5)
            timeSinceVChange = 0;
        if (e.getVelocity() == 0.0)
            timeSinceStop = 0;
        if (Math.abs(e.getVelocity()) > Math.abs(lastVelocity))
            timeSinceAccel = 0;
        // The array grows to twice the current tick. Example: at tick 1500 with length 1500, the
        // new length is 3000. This needs initClass to have created the array first.
        if (e.getTime() >= cumulDistance.length)
            cumulDistance = java.util.Arrays.copyOf(cumulDistance, 2 * (int)e.getTime());
        if (e.getTime() > 0)
            cumulDistance[(int)e.getTime()] = cumulDistance[(int)(e.getTime()-1)] + e.getVelocity();
        // The enemy name is taken only in round 0.
        if ((round == 0) && (name == null))
            name = e.getName();
    }

    public static void updateTargetLocation(Point2D.Double target)
    {
        targetLocation = target;
    }

	public static void initClass(AdvancedRobot me) 
    {
        SpitterWave.me = me;
		// The 18 px inset matches half of a 36 px robot, so robot centres stay inside this
		// rectangle.
		SpitterWave.BF = new Rectangle2D.Double(18, 18, me.getBattleFieldWidth() - 36, me.getBattleFieldHeight() - 36);
        SpitterWave.time = (int)me.getTime();
        SpitterWave.round = me.getRoundNum();

        tree.me = me;
        tree.init();
        
        // Round 0 starts with the initialized tree; later rounds rebuild it from what it kept.
        if (round > 0)
            tree.rebuild();
        
        // Cleared each round; onScannedRobot lengthens it for a round that lasts longer.
        cumulDistance = new double[MAX_ROUND_LENGTH];
        // Reopens recording in test after endRound closed it.
        finished=false;
    }

    public static void endRound()
    {
        // Stops test from adding entries after the round ends, even though waves may still be
        // pending.
        finished = true;
        tree.endRound();
    }
    
    public static void dump()
    {
    }
    
    @Override
    protected Point2D.Double getTargetLocation() 
    {
        return targetLocation;
    }

    @Override
    protected double maxEscapeAngle() 
    {
   	   	// Widens the escape angle by 40%, which also widens every guess-factor scaling inherited
   	   	// from Wave.
   	   	return (FUtils.maxEscapeAngle(velocity)*1.4);
    }

    public void setAligned(boolean aligned) 
    {
        // Passing false leaves the weight unchanged, so once raised it stays at 5.0.
        if (aligned)
            weigth=5.0;
    }

    @Override
    protected VisitRecorder getRecorder() 
    {
        return recorder;
    }
    
}
