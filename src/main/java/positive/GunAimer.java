/*
 * Chooses firing power and gun angle for the current enemy, and fires the shot prepared on an
 * earlier call. aimAndFire first fires at the stored aimAngle and aimPower if the gun is cool and
 * aligned. It then picks a new power from both energies and the distance, and finds the most
 * similar past situations in the enemy's wave set by the features vector. Each match, plus any
 * VirtualGun that fits by feature distance, is run through InterceptSolver to get an intercept
 * point, and the gun turns toward the angle most candidates agree on. aimPoint, aimAngle, aimPower
 * and trail persist between calls, so aiming and firing happen on different ticks.
 */
package positive;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class GunAimer
{   
   public Portia robot;
   /**
    * Only the values are read, each as a VirtualGun.
    */
   public final HashMap virtualGuns;
   /**
    * Set from outside; while it is null, aimAndFire returns false.
    */
   public double[] features;
   public MoveController moveController;
   public Pose anchor;
   public Point2D target;
   public VirtualGun bestGun;
   public VirtualGun fallbackGun;
   public Segment bestSegment;
   public Segment fallbackSegment;
   /**
    * When true, positions and heading go through Mirror before the search, and the chosen point is
    * mirrored back afterwards.
    */
   public boolean useMirror;
   private Point2D aimPoint;
   private double aimAngle;
   private double aimPower;
   private ArrayList trail;
   
    public GunAimer(Portia robot)
    {
        virtualGuns = new HashMap();
        this.robot = robot;
    }
    
    public final boolean aimAndFire()
    {
        if(!robot.enemy.scanned)
            return false;
        WaveSet stats;
        // Needs at least 20 stored entries, a features vector and a distance of at least 120.
        // Otherwise nothing changes and the call returns false.
        if((stats = robot.enemy.record.aimModel.waveSet).size >= 20 && features != null && !(robot.enemy.distance < 120.0))
        {
            double enemyEnergy = robot.enemy.energy;
            double ownEnergy = robot.state.energy;
            double distance = robot.enemy.distance;
            double coolTicks;
            // fire the shot aimed on the previous tick once the gun is ready and on target
            if((coolTicks = BulletSource.coolDownTicks) == 0.0 && aimPower >= 0.1 && MathUtil.anglesMatch(robot.state.gunHeading, aimAngle) && aimPower <= robot.state.energy)
            {
                // If fire returns null, a failure is counted and coolTicks stays 0. A real shot
                // sets coolTicks from its power, so the check below sees the new heat. An aimPower
                // under 0.1 never fires.
                if(robot.gun.fire(aimPower) != null)
                {
                    if(trail != null)
                        robot.painter.setPath(trail);
                    DebugPainter.drawAim(robot.state.graphics, aimPoint, aimPower, Color.WHITE);
                    coolTicks = MathUtil.ticksFor(aimPower);
                }
                else
                {
                    Counters.count += 1L;
                }
            }
            // With more than 4 ticks of cooling left, the gun only tracks the enemy's current
            // bearing and skips the power and prediction work.
            if(coolTicks > 4.0)
            {
                aimPoint = robot.enemy.position;
                aimAngle = robot.enemy.bearing;
                robot.control.turnGunTo(aimAngle);
                return true;
            }
            double remainingEnergy;
            double killEnergy;
            // The kill estimate runs only when the enemy has 25 energy or less, is 280 or more
            // away and has waves. Otherwise killEnergy is the enemy's energy floored at 0.4.
            if(!((remainingEnergy = robot.enemy.energy) > 25.0) && !(robot.enemy.distance < 280.0) && !robot.enemyGun.noWaves)
            {
                // Every simulated shot of ours uses the power that MathUtil.powerFor gives for the
                // enemy's remaining energy.
                double killPower = MathUtil.powerFor(remainingEnergy);
                double travelDistance = robot.enemy.distance;
                double simulatedEnergy = robot.state.energy;
                double ticksUntilCool = coolTicks;
                // enemyFireTicks counts down to the enemy's next simulated shot.
                double enemyFireTicks = robot.enemyGun.ticks;
                // play out the exchange of fire over the bullet's flight
                for(double remainingTicks = travelDistance / 20.0; remainingTicks > 0.0; remainingTicks -= 1.0)
                {
                    // When the enemy timer runs out, its next drain is estimated from the
                    // opponent's RangeBins profile.
                    if((enemyFireTicks -= 1.0) <= 0.0)
                    {
                        RangeBins bins = robot.enemy.record.profile;
                        double drain = 0.0;
                        // The drain comes from the profile total once index exceeds 30. Otherwise
                        // it is the first nonzero weightsA from the distance bucket up to 7,
                        // stopping early at a weightsB over 0.5. With no match, the drain stays 0.
                        if(bins.enabled && bins.index > 30)
                            drain = MathUtil.min(bins.total, remainingEnergy);
                        else
                        {
                            int bucket = RangeBins.distanceBucket(travelDistance);
                            int enemyIndex = RangeBins.energyBucket(remainingEnergy);
                            int ownIndex = RangeBins.energyBucket(simulatedEnergy);
                            if(bins.index != 0)
                            {
                                for(; bucket <= 7; bucket++)
                                {
                                    if(bins.weightsB[bucket][enemyIndex][ownIndex] > 0.5)
                                        break;
                                    if(bins.weightsA[bucket][enemyIndex][ownIndex] != 0.0)
                                    {
                                        drain = MathUtil.min(remainingEnergy, bins.weightsA[bucket][enemyIndex][ownIndex]);
                                        break;
                                    }
                                }
                            }
                        }
                        // The drain comes off the enemy's remaining energy, and the enemy timer
                        // restarts at the cooling ticks for that drain.
                        remainingEnergy -= drain;
                        enemyFireTicks = MathUtil.ticksFor(drain);
                    }
                    // Our gun fires killPower whenever it cools. If our energy can't cover it,
                    // energy drops to 0 and a 10000-tick cooldown ends our firing for the rest of
                    // the loop. simulatedEnergy only feeds ownIndex on later steps.
                    if((ticksUntilCool -= 1.0) <= 0.0)
                    {
                        if(simulatedEnergy <= killPower)
                        {
                            simulatedEnergy = 0.0;
                            ticksUntilCool = 10000.0;
                        }
                        else
                        {
                            simulatedEnergy -= killPower;
                            ticksUntilCool = MathUtil.ticksFor(killPower);
                        }
                    }
                }
                double expectedEnergy = remainingEnergy;
                // Adds three times the power of the enemy bullet nearest us when close, or when our
                // energy is over 24, provided our energy exceeds bulletDamage of that power.
                if(robot.enemy.distance < 340.0 || robot.state.energy > 24.0)
                {
                    double lastPower = robot.enemyGun.targetWave.power;
                    if(robot.state.energy - 0.009999999999994 > MathUtil.bulletDamage(lastPower))
                        expectedEnergy += lastPower * 3.0;
                }
                // Keeps a small margin below the estimate and never goes under 0.4.
                killEnergy = MathUtil.max(0.4, expectedEnergy - 0.009999999999994);
            }
            else
            {
                killEnergy = MathUtil.max(0.4, remainingEnergy);
            }
            // maxPower is capped by own energy minus a small reserve, by a ceiling just under 3,
            // and by the power for killEnergy. For example, 1.0 energy caps it at 0.98999.
            double maxPower = MathUtil.min(ownEnergy - 0.01001, MathUtil.min(2.9999888756412325, MathUtil.powerFor(killEnergy)));
            double closePower;
            double midPower;
            double farPower;
            // Powers are tiered by own energy. At 3 or less, close power is held near 1.5 when
            // maxPower is above 1.6. Mid halves close when close is over 0.2, and far halves mid,
            // then halves once more if it still exceeds 0.2. For example, maxPower 1.0 gives 1.0,
            // 0.5 and 0.125.
            if(ownEnergy <= 3.0)
            {
                if(maxPower > 1.6)
                    closePower = 1.49985172305;
                else
                    closePower = maxPower;
                midPower = closePower;
                if(closePower > 0.2)
                    midPower /= 2.0;
                if((farPower = midPower / 2.0) > 0.2)
                    farPower /= 2.0;
            }
            else if(ownEnergy <= 10.0)
            {
                // Up to 10 energy, the tiers use fixed caps near 2.5, 1.5 and 0.5, each limited by
                // maxPower.
                closePower = MathUtil.min(2.49917542632125, maxPower);
                midPower = MathUtil.min(1.499185217243251, maxPower);
                farPower = MathUtil.min(0.49981275126621, maxPower);
            }
            else if(robot.enemyGun.noWaves && maxPower < 0.5)
            {
                // For an enemy without waves and a maxPower under 0.5, close is about 2.5 above 20
                // energy and 0.1 otherwise. Mid is 0 unless own energy exceeds 60 or distance is
                // under 400, and far needs over 100 energy.
                if(ownEnergy > 20.0)
                    closePower = 2.499873624184512;
                else
                    closePower = 0.10000000123;
                if(!(ownEnergy > 60.0) && !(distance < 400.0))
                    midPower = 0.0;
                else
                    midPower = closePower;
                if(ownEnergy > 100.0)
                    farPower = closePower;
                else
                    farPower = 0.0;
                // When both sides are near zero, mid and far become own energy minus enemy energy
                // minus 0.2, kept between 0 and 0.1. For example, own 0.7 against 0.55 gives 0.
                if(enemyEnergy < 1.0 && ownEnergy > enemyEnergy + 0.1 && ownEnergy < 1.8)
                    midPower = farPower = MathUtil.max(0.0, MathUtil.min(0.1, ownEnergy - (enemyEnergy + 0.2)));
            }
            else if(ownEnergy >= 120.0)
            {
                // At 120 energy or more, close uses maxPower, and mid and far take fixed caps.
                closePower = maxPower;
                midPower = MathUtil.min(2.49917542632125, maxPower);
                farPower = MathUtil.min(1.49185217243251, maxPower);
            }
            else
            {
                // Otherwise close is maxPower, mid is about 2.0 once maxPower exceeds 2.1, and far
                // is about 1.0 once it exceeds 1.1.
                closePower = maxPower;
                if(maxPower > 2.1)
                    midPower = 1.99997542632125;
                else
                    midPower = maxPower;
                if(maxPower > 1.1)
                    farPower = 0.99981275126621;
                else
                    farPower = maxPower;
            }
            // Aggressive tactics within 300 override the tiers with fixed high powers. Otherwise
            // distance picks the tier: mid under 520, far under 680, and 0.1 beyond. The exception
            // is 900 or more with 24 or less energy, which gives 0, and the 0.1 check then never
            // fires it.
            if(robot.tactics.aggressive() && robot.enemy.distance < 300.0)
            {
                if(distance < 120.0)
                    aimPower = 2.99997217621621;
                else
                    aimPower = 2.49999126892161;
            }
            else if(distance < 120.0)
                aimPower = closePower;
            else if(distance < 520.0)
                aimPower = midPower;
            else if(distance < 680.0)
                aimPower = farPower;
            else if(!(distance < 900.0) && !(ownEnergy > 24.0))
                aimPower = 0.0;
            else
                aimPower = 0.1;
            Point2D ownPosition;
            Point2D origin = ownPosition = robot.state.position;
            Point2D enemyPosition = robot.enemy.position;
            double enemyHeading = robot.enemy.heading;
            // A reversing enemy has its heading flipped, so the predictor follows its direction of
            // travel.
            if(robot.enemy.velocity < 0.0)
                enemyHeading = MathUtil.flip(enemyHeading);
            if(useMirror)
            {
                origin = Mirror.mirror(origin);
                enemyPosition = Mirror.mirror(enemyPosition);
                enemyHeading = Mirror.mirror(enemyHeading);
            }
            InterceptSolver predictor = new InterceptSolver(enemyPosition, enemyHeading, robot.state.time, features);
            // Bullet speed is clamped to the range 11 to 20.
            double bulletSpeed = MathUtil.max(11.0, MathUtil.min(20.0, MathUtil.bulletSpeed(aimPower)));
            // Takes up to 25 nearest stored situations by feature distance.
            List neighbors = stats.nearest(features, 25, true);
            ArrayList candidates = new ArrayList();
            // Intercepts are solved for the next tick, since the shot leaves on a later call.
            long fireTime = robot.state.time + 1L;
            // The candidate cap is a quarter of the stored count, at most 16. For example, 40
            // entries give 10, and the 20-entry minimum gives 5.
            int maxCandidates = MathUtil.min(stats.size / 4, 16);
            for(int i = 0; i < neighbors.size(); i++)
            {
                SearchResult neighbor = (SearchResult) neighbors.get(i);
                Point2D predicted;
                // Intercepts that are null or outside the field are dropped, and the scan stops
                // once the cap is reached.
                if((predicted = predictor.findInterceptPoint((Segment) neighbor.value, origin, bulletSpeed, fireTime)) != null && !predicted.isOutside())
                {
                    candidates.add(new AimCandidate((Segment) neighbor.value, predicted, MathUtil.angleTo(origin, predicted), neighbor.distance));
                    if(candidates.size() >= maxCandidates)
                        break;
                }
            }
            for(VirtualGun virtualGun : (Collection<VirtualGun>) virtualGuns.values())
            {
                // Virtual guns slot in by distance order. One with no farther candidate is skipped
                // when the list is full. After an insert overfills the list, the last entry is
                // dropped.
                double gunDistance = VirtualGun.distance(features, virtualGun.features);
                int insertAt = -1;
                for(int i = 0; i < candidates.size(); i++)
                {
                    if(((AimCandidate) candidates.get(i)).distance > gunDistance)
                    {
                        insertAt = i;
                        break;
                    }
                }
                if(insertAt == -1)
                {
                    if(candidates.size() >= maxCandidates)
                        continue;
                    insertAt = candidates.size();
                }
                Point2D predicted;
                if((predicted = predictor.findInterceptPoint(virtualGun.segment, origin, bulletSpeed, fireTime)) != null && !predicted.isOutside())
                {
                    candidates.add(insertAt, new AimCandidate(virtualGun.segment, predicted, MathUtil.angleTo(origin, predicted), gunDistance));
                    // An insert that overflows the cap drops the entry at index maxCandidates.
                    if(candidates.size() > maxCandidates)
                        candidates.remove(maxCandidates);
                }
            }
            // pick the candidate whose angle agrees with the most other candidates
            Segment bestMatch = null;
            Point2D bestPoint = null;
            int bestCount = 0;
            for(int i = 0; i < candidates.size(); i++)
            {
                AimCandidate candidate = (AimCandidate) candidates.get(i);
                // Tolerance comes from BotWidth.angle of the candidate's distance from origin.
                // Each candidate counts itself, and ties keep the earlier one. For example, angles
                // 10, 11 and 30 with tolerance 2 count 2, 2 and 1, so the first candidate wins.
                double tolerance = BotWidth.angle(MathUtil.distance(origin, candidate.position));
                int count = 0;
                for(int j = 0; j < candidates.size(); j++)
                {
                    if(MathUtil.absAngleDiff(candidate.angle, ((AimCandidate) candidates.get(j)).angle) <= tolerance)
                        count++;
                }
                if(count > bestCount)
                {
                    bestCount = count;
                    bestMatch = candidate.segment;
                    bestPoint = candidate.position;
                }
            }
            Point2D aim;
            // Without candidates, the gun aims straight at the enemy's position, mirrored if
            // useMirror is set.
            if(bestPoint != null)
                aim = bestPoint;
            else
                aim = enemyPosition;
            // The point is mirrored back before the angle is taken from the real own position.
            if(useMirror)
                aim = Mirror.mirror(aim);
            aimPoint = aim;
            aimAngle = MathUtil.angleTo(ownPosition, aimPoint);
            // The gun only turns here; the shot goes on a later call, once anglesMatch holds.
            robot.control.turnGunTo(aimAngle);
            // The winning segment's predicted path is kept as trail, which is handed to the
            // painter only after a successful shot.
            if(robot.painting && bestMatch != null)
            {
                ArrayList predictedPath = predictor.collectPath(bestMatch, origin, bulletSpeed, robot.state.time + 1L);
                ArrayList markers = new ArrayList();
                if(!useMirror)
                {
                    for(int i = 0; i < predictedPath.size(); i++)
                        markers.add(new PathPoint((Point2D) predictedPath.get(i)));
                }
                else
                {
                    for(int i = 0; i < predictedPath.size(); i++)
                        markers.add(new PathPoint(Mirror.mirror((Point2D) predictedPath.get(i))));
                }
                trail = markers;
            }
            return true;
        }
        return false;
    }
}
