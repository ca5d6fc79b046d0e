/*
 * Tracks one opponent: its latest scan values, its models and timers, and the guns aimed at it.
 * The constructor builds three gun strategies and the models, then calls reset. reset restores the
 * per-round defaults but keeps guns, stats and profile. positionAt projects forward from the
 * stored position for times at or after the last sighting, and looks up positionsByTime, keyed by
 * Long tick, for earlier times.
 */
package positive;

import java.util.HashMap;

public final class EnemyRecord
{
   public final String name;
   public long lastSeenTime;
   public boolean fired;
   public boolean seen;
   public boolean scanned;
   public boolean active;
   public double energy;
   public double heading;
   public Point2D position;
   public Point2D lastPosition;
   public double velocity;
   public double lastDistance;
   public TimingState timing;
   public HashMap waves;
   public HashMap positionsByTime;   
   public double safeDistance;   
   public RingBuffer history;
   public TuningParams stats = new TuningParams();
   public double radius;
   public double bearing;
   public double distance;
   public boolean ramming;
   public boolean visible;
   public RoundState scanner;
   public Timers timers;
   public MovementModel movementModel;
   public GunModel gunModel;
   public AimModel aimModel;
   public PaintInfo paint = null;
   public GunStrategy[] guns;
   public GunStrategy[] activeGuns;
   public int limit = 100;
   public RangeBins profile = new RangeBins();
   public FireController hitStats; 
   
    public EnemyRecord(String name)
    {
        this.name = name;
        hitStats = new FireController();
        // guns holds all three strategies, while activeGuns shares only the first two, so hitStats
        // is reachable only through guns and its own field.
        guns = new GunStrategy[3];
        guns[0] = new AdaptiveWeighting();
        guns[1] = new ScanGun();
        guns[2] = hitStats;        
        activeGuns = new GunStrategy[2];
        activeGuns[0] = guns[0];
        activeGuns[1] = guns[1];
        timers = new Timers(this);
        movementModel = new MovementModel();
        timing = new TimingState();
        scanner = new RoundState();
        gunModel = new GunModel();
        aimModel = new AimModel();
        // reset runs last because it writes into timing, scanner, timers, movementModel and
        // gunModel, which must already exist.
        reset();
    }
    
   public final void reset()
   {
      // position becomes null, so predictPosition, and positionAt for times at or after
      // lastSeenTime, need a fresh sighting first.
      position = null;
      lastSeenTime = -10000L;
      fired = false;
      seen = false;
      scanned = false;
      active = true;
      energy = 100.0;
      ramming = false;
      visible = false;
      waves = new HashMap();
      positionsByTime = new HashMap();
      safeDistance = 60.0;
      radius = 18.0;
      history = new RingBuffer(10);
      lastDistance = 0.0;
      timing.value = 3.0;
      timing.time = -1L;
      timing.amount = 100.0;
      // Reads BattleField.ticksBase, so BattleField.initialize must have run before any record is
      // built or reset.
      timing.lastTime = BattleField.ticksBase;
      timing.startTime = BattleField.ticksBase;
      // The wave list is cleared in place, while waves and positionsByTime get new maps.
      scanner.waveList.clear();
      timers.lastWave = null;
      timers.lastBullet = null;
      timers.lastFire = -1000L;
      timers.lastHit = -1000L;
      timers.lastScan = -1000L;
      timers.lastHitTime = -1000L;
      timers.timer.set(1000.0);
      movementModel.count = 0;
      movementModel.active = false;
      gunModel.reset();
   }
   
   public final Point2D positionAt(long time)
   {
      // Times at or after lastSeenTime are predicted. Earlier times come only from stored poses
      // and give null for any tick never stored.
      if(time >= lastSeenTime)
        return predictPosition(time);
      Long key = new Long(time);
      if(positionsByTime.containsKey(key))
        return ((Pose)positionsByTime.get(key)).point;
      else
        return null;
   }
      
   public final Point2D predictPosition(long time)
   {
       // Projects from position by a factor of velocity and elapsed ticks, with heading as the
       // direction, then clamps. position must be non-null, and reset clears it.
       return GeometryUtil.clamp(MathUtil.projectPoint(position, FactorTables.getFactor(velocity, (int)(time - lastSeenTime)), heading));
   }
    
   /**
    * Same lookup as the earlier-time branch of positionAt, but with no prediction for later times.
    */
   public final Point2D storedPositionAt(long time)
   {
      Long key = new Long(time);
      if(positionsByTime.containsKey(key))
        return ((Pose)positionsByTime.get(key)).point;
      else
        return null;
   }
}
