/*
 * Picks body speed and heading each tick by simulating short paths and following the best one a
 * pose per call. move builds one path for each of 6 target speeds and 14 heading offsets around
 * the enemy bearing, up to 84 in all. Each path runs for lookahead steps and then brakes, and any
 * path that leaves the field is dropped. Kept paths are scored on wall-smoothing shift, distance
 * error from a preferred range, and heading away from perpendicular; the lowest score replaces
 * path. isSafe is a separate test on enemy waves and tactics.
 */
package positive;

import java.util.ArrayList;
import java.util.Iterator;

public final class MovementPlanner
{
   private Portia robot;
   private ArrayList path;
   private static double[] targetSpeeds = new double[] { -7.999999, -2.99999, -0.999999933, 0.9999999922, 2.99999, 7.9999999 };
   private static double[] headingOffsets = new double[] { 0.0, -30.0, 30.0, 60.0, -60.0, 82.0, -82.0, 98.0, -98.0, 120.0, -120.0, 150.0, -150.0, 180.0 };
   private static int lookahead = 8;
   
   public MovementPlanner(Portia robot)
   {
      path = new ArrayList();
      this.robot = robot;
   }
   
   public final boolean isSafe()
   {
      // Before any scan, isSafe returns true.
      if(!robot.enemy.scanned)
         return true;
      // With enemy waves, it returns false unless we are not threatened, tactics are aggressive
      // and the distance is under 240.
      if(!robot.enemyGun.noWaves && (robot.state.threatened || !robot.tactics.aggressive() || !(robot.enemy.distance < 240.0)))
         return false;
      return true;
   }
    
   public final void move()
   {   
      if(!robot.enemy.scanned)
         return;
      FireController hitStats;
      // Planning is skipped and the path cleared only when at least 10 hits or misses are
      // recorded, the distance is between 400 and 700, enemy energy exceeds 4, and the enemy gun
      // needs 5 ticks or fewer.
      if((MathUtil.max((hitStats = robot.enemy.record.hitStats).misses, hitStats.hits) >= 10 ? 1 : 0) == 0 || !(robot.enemy.distance > 400.0) || !(robot.enemy.distance < 700.0) || !(robot.enemy.energy > 4.0) || robot.enemyGun.ticks > 5L)
      {
         double distance = robot.enemy.distance;
         double ownEnergy = robot.state.energy;
         double enemyEnergy = robot.enemy.energy;
         double bearing = robot.enemy.bearing;
         double optimalDistance = 450.0;
         // The preferred range is 450 by default. It becomes 280 when own energy is over ten times
         // the enemy's, when the enemy is under 2 and own is over 10, or when own is more than 40
         // ahead. It drops further to 160 if own is also over 22 and the enemy is under 0.6. It
         // becomes 800 when the enemy leads and own is under 0.2. For example, own 60 against
         // enemy 15 gives 280.
         if(!(enemyEnergy * 10.0 < ownEnergy) && (!(enemyEnergy < 2.0) || !(ownEnergy > 10.0)) && !(ownEnergy - 40.0 > enemyEnergy))
         {
            if(enemyEnergy > ownEnergy && ownEnergy < 0.2)
               optimalDistance = 800.0;
         }
         else
         {
            optimalDistance = 280.0;
            if(ownEnergy > 22.0 && enemyEnergy < 0.6)
               optimalDistance = 160.0;
         }
         ArrayList candidates = new ArrayList();
         Pose start = robot.state.currentPose();
         for(int i = 0; i < targetSpeeds.length; i++)
         {
            for(int j = 0; j < headingOffsets.length; j++)
            {
               ArrayList movement;
               if((movement = simulatePath(start, MathUtil.normalizeAngle(bearing + headingOffsets[j]), targetSpeeds[i], lookahead)) != null)
                  candidates.add(movement);
            }
         }

         Iterator iterator = candidates.iterator();
         double bestScore = Double.POSITIVE_INFINITY;
         ArrayList bestPath = null;
         double angleLimit;
         // When more than 250 off the preferred range, any heading is allowed. Otherwise the limit
         // is (enemy gun ticks - 8) × 10 degrees, floored at 0; for example, 12 ticks give 40.
         if(MathUtil.abs(distance - optimalDistance) > 250.0)
            angleLimit = Double.POSITIVE_INFINITY;
         else
            angleLimit = MathUtil.max(robot.enemyGun.ticks - 8L, 0L) * 10L;
            
         while (iterator.hasNext())
         {
            double closeRange = 0.0;
            ArrayList simulated = (ArrayList) iterator.next();
            // Scores the pose at index lookahead, the first one after the steered steps.
            Pose end = (Pose) simulated.get(lookahead);
               
            // The penalty is the squared shift from GeometryUtil.smooth, applied only when below
            // 8100, that is, a shift under 90 units; larger shifts add nothing.
            if(MathUtil.distanceSquared(GeometryUtil.smooth(end.point), end.point) < 8100.0)
               closeRange = 0.0 + MathUtil.distanceSquared(GeometryUtil.smooth(end.point), end.point);
            double rangeError = MathUtil.abs(MathUtil.distance(end.point, robot.enemy.position) - optimalDistance);
            double heading;
            // Measures deviation from the nearer perpendicular to the bearing, so the value runs
            // from 0 to 90.
            if((heading = MathUtil.absAngleDiff(end.heading, MathUtil.normalizeAngle(bearing + 90.0))) > 90.0)
               heading = MathUtil.absAngleDiff(end.heading, MathUtil.normalizeAngle(bearing - 90.0));
            // Range error adds one point per 200 units.
            double score = closeRange + rangeError / 200.0;
            if(heading > angleLimit)
            {
               double excess = heading - angleLimit;
               // Heading beyond the limit adds the excess squared over 8100. For example, 30
               // degrees over adds 900/8100, about 0.11.
               score += excess * excess / 8100.0;
            }
            if(score < bestScore)
            {
               bestScore = score;
               bestPath = simulated;
            }
         }
            
         if(bestPath != null)
            path = bestPath;
      }
      else
      {
         path.clear();
      }
      // The bot follows the path unless all of these hold: no skipped turns, before tick 190,
      // farther than 200, and tactics waiting.
      if(path.size() != 0 && (robot.state.skippedTurns != 0L || robot.state.time >= 190L || !(robot.enemy.distance > 200.0) || !robot.tactics.waiting()))
      {
         Pose next = (Pose) path.get(0);
         // Each call consumes one pose.
         path.remove(0);
         robot.control.setVelocity(next.speed);
         robot.control.turnBodyTo(next.heading);
         return;
      }
      // Otherwise the bot stops and turns to whichever perpendicular lies within 90 degrees of its
      // current heading.
      robot.control.setVelocity(0.0);
      double preferredDir = MathUtil.normalizeAngle(robot.enemy.bearing + 90.0);
      if(MathUtil.absAngleDiff(robot.state.heading, preferredDir) > 90.0)
         preferredDir = MathUtil.flip(preferredDir);
      robot.control.turnBodyTo(preferredDir);
   }
   
   private static ArrayList simulatePath(Pose start, double heading, double targetSpeed, int maxSteps)
   {
      ArrayList path = new ArrayList();
      Point2D position = start.point;
      double currentHeading = start.heading;
      double speed = start.speed;
      DirectionVector startDir = new DirectionVector(heading);
      
      for(int i = maxSteps; i != 0; i--)
      {
          // Heading turns toward the requested heading through MathUtil.advance, and speed moves
          // toward targetSpeed. Once the heading is aligned, the precomputed direction vector is
          // reused.
          currentHeading = MathUtil.advance(currentHeading, speed, heading);
          speed = MathUtil.limitSpeed(speed, targetSpeed);
          if(currentHeading == heading)
            position = position.offsetBy(startDir, speed);
          else
            position = MathUtil.projectPoint(position, speed, currentHeading);
          // Any step outside the field discards the whole path.
          if(position.isOutside())
            return null;
          path.add(new Pose(position, currentHeading, speed));
      }
      
      // brake to a standstill along the final heading
      DirectionVector dir = new DirectionVector(currentHeading);   
      
      // Brakes along the final heading with MathUtil.step until speed is exactly 0.
      while(speed != 0.0)
      {
         speed = MathUtil.step(speed);
         if((position = position.offsetBy(dir, speed)).isOutside())
            return null;
         path.add(new Pose(position, currentHeading, speed));
      }
      return path;
   }
}
