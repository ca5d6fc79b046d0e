/*
 * Chooses where to point the gun and with what power, and fires once the gun has settled on the
 * previous aim. updateAim first tries the shot prepared on the last call, then picks the nearest
 * tracked record, with ramming records penalized. A ramming target is aimed at directly; otherwise
 * every non-ramming record becomes a capped candidate, and findBestPath groups their replayed
 * intercept points. The final angle is clamped, refined, kept in previousAim for the next call's
 * fire check, and sent to the gun.
 */
package positive;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class TargetAimer {
	/**
	 * The angle sent to the gun on the last call; the next call fires only if the gun heading
	 * matches it.
	 */
	private double previousAim = Double.NaN;
	private Point2D aimPoint;
	public double aimPower;
	private Portia robot;
	
	public TargetAimer(Portia _robot) {
		robot = _robot;
	}

	//************************************************************************	
	public static boolean canFire() {
		double minDistance = Double.POSITIVE_INFINITY;
		int limit = 0;
		for(EnemyRecord enemy : (ArrayList<EnemyRecord>) EnemyRegistry.tracked) {
			if(!enemy.visible) {
				if(enemy.gunModel.target == null) { return false; }
				int checks = enemy.gunModel.bins.size;
				if(checks < 13) { return false; }
				if(enemy.distance < minDistance) {
					minDistance = enemy.distance;
					limit = checks;
				}
			}
		}
		return limit > 32;
	}
	//************************************************************************	
	public final void updateAim() {

		// Nothing is aimed or fired during the first BattleField.ticksBuffer ticks.
		if(robot.state.time < BattleField.ticksBuffer) { return; }		
		long startTick = BulletSource.coolDownTicks;		
		// A shot is attempted only when the cooldown count is zero, the power is at least 0.1 and
		// below current energy, and an aim exists.
		if(startTick == 0L && aimPower >= 0.1 && aimPower < robot.state.energy 
				&& aimPoint != null) {
			if(MathUtil.anglesMatch(previousAim, robot.state.gunHeading)) {
				if(robot.gun.fire(aimPower) != null) {
					// After a shot leaves the gun, startTick becomes the ticks this power needs,
					// so the next aim is planned that far ahead.
					startTick = MathUtil.ticksFor(aimPower);
					if(aimPoint != null) {
						DebugPainter.drawAim(robot.state.graphics, aimPoint, aimPower, Color.GREEN);
					}
				}
			} else {
				// A ready shot whose gun has not yet turned onto the aim is counted in
				// WaveObserver.misses.
				WaveObserver.misses++;
			}
		}
		// Cleared so that any early return below leaves no stale aim for the next call's fire
		// check.
		aimPoint = null;
		long startDelay = MathUtil.addTicks(startTick, 1L);
		// endTick is the current time plus the cooldown plus one, as combined by addTicks.
		long endTick = robot.state.time + startDelay;
		Point2D start = robot.state.position;
		ArrayList candidates = new ArrayList();
		int size = EnemyRegistry.tracked.size();
		double priority;
		EnemyRecord target = null;
		double bestPriority = Double.POSITIVE_INFINITY;
		for(EnemyRecord hunter : (ArrayList<EnemyRecord>) EnemyRegistry.tracked) {
			// The lowest distance wins. A ramming record gets +180, but is skipped entirely when
			// above 200 and visible.
			priority = hunter.distance;
			if(hunter.ramming) {
				if(!(priority > 200.0 && hunter.visible)) {
					priority = priority + 180.0;
				} else {
					continue;
				}
			}
			if(priority < bestPriority) {
				target = hunter;
				bestPriority = priority;
			}
		}
		// No record qualified, for example when every one is ramming, farther than 200 and
		// visible.
		if(target == null) { return; }
		if(!target.ramming) {
			EnemyCandidate candidate;
			for(EnemyRecord hunter : (ArrayList<EnemyRecord>) EnemyRegistry.tracked) {
				if(!hunter.ramming) {
					priority = hunter.distance;
					double distance = hunter.distance;
					// maxPower is tightened only late in the match or below 133 energy. Each
					// step only ever lowers it, through MathUtil.min.
					double maxPower = MathUtil.min(robot.state.energy-0.01001, 2.999817285216);
					// The cap stays at the lower of energy minus 0.01001 and about 3 when more
					// than 7 records are tracked in the first 80 ticks, or when energy is 133 or
					// more.
					if(robot.state.time <= 80L && size > 7 ||
							!(robot.state.energy < 133.0)) {
						// max power is not reduced
					} else {
						if((!hunter.movementModel.active || hunter.energy < 26.0) && distance > 170.0) {
							maxPower = MathUtil.min(maxPower, 2.499981275218125);
						}
						// For example, at 50 energy and distance 500 the cap drops to about 2.0;
						// at 20 energy it drops to about 1.0, and beyond 620 to 0.1.
						if((distance > 400.0 || robot.state.enemyCount <= 3L) && distance > 170.0) {
							maxPower = MathUtil.min(maxPower, 1.99995613154);
							if(robot.state.energy < 25.0) {
								if(distance < 620.0) {
									maxPower = MathUtil.min(maxPower, 0.9999999978435129);
								} else {
									maxPower = MathUtil.min(maxPower, 0.1);
								}
							}
						}
					}
					// Each cap becomes a bullet speed; findBestPath later reads candidate priority
					// values as bullet speeds and levels.
					candidate = new EnemyCandidate(hunter, hunter.gunModel.target, priority,
							MathUtil.bulletSpeed(maxPower));
					candidates.add(candidate);
				}
			}
			if(candidates.size() == 0) { return; } //all hunters ramming
			Shot ret;
			// The turn allowance is 18 per tick of startDelay; findBestPath scores down directions
			// beyond it.
			ret = findBestPath(candidates, start, endTick, robot.state.gunHeading, startDelay * 18.0);
			if(ret.point == null) { return; } // no targets
			aimPoint = ret.point;
			aimPower = MathUtil.toPower(ret.bulletSpeed);
		} else {
			priority = target.distance;
			// A ramming target is aimed straight at its last position, and aimPower is kept from
			// before.
			aimPoint = target.lastPosition;
		}
		if(aimPoint == null) { return; } // no targets

		// The angle is taken after clamping and then refined, so the next fire check compares the
		// gun against the angle actually sent.
		aimPoint = GeometryUtil.clamp(aimPoint);
		previousAim = MathUtil.angleTo(start, aimPoint);
		previousAim = Refiner.refine(start, previousAim);
			
		robot.control.turnGunTo(previousAim);
	}
	
	/**
	 * Distinct candidate priorities become levels ordered from largest at index 0 to smallest. The
	 * 13 nearest recorded segments of each candidate are replayed for all levels, and paths whose
	 * last point, at the smallest level, falls outside the field are dropped. Levels are then
	 * tried smallest first, grouping paths whose bearings lie within a body-width angle.
	 */
	private static Shot findBestPath(ArrayList candidates, Point2D start, long startTick, double gunHeading, double maxTurn) {
		int enemyCount = candidates.size();
		EnemyCandidate[] candidate = new EnemyCandidate[enemyCount];
		for(int i=0; i < enemyCount; i++) {
			candidate[i] = (EnemyCandidate) candidates.get(i);
		}
		List levelList = new ArrayList();
		double priority; 
		double nextLevel = Double.NEGATIVE_INFINITY;
		// collect the distinct candidate priorities in ascending order
		while(true) {
			// 10000 acts as a sentinel, so priorities of 10000 or more are never collected. Each
			// pass takes the smallest value above the previous level, so duplicates collapse: 11,
			// 14, 11 gives 11 and then 14.
			priority = 10000.0;
			for(int i=0; i < enemyCount; i++) {
				double candidatePriority;
				if((candidatePriority = candidate[i].priority) < priority 
						&& candidatePriority > nextLevel) {
					priority = candidatePriority;
				}
			}
			if(priority == 10000.0) { break; }
			nextLevel = priority;
			levelList.add(nextLevel);
		}		
		double levels[] = new double[levelList.size()];
		int last = levelList.size()-1;
		// The list is reversed into descending order, so [11, 14] becomes levels {14, 11}, the
		// order in which findInterceptPoints fills its slots.
		for(int l=0; l<=last; l++) {
			levels[last-l] = ((Double) levelList.get(l)).doubleValue();
		}
		//************************************************************************				
		//collect candidate shots
		ArrayList paths = new ArrayList();
		List list;
		SearchResult pair;
		Point2D[] points;
		//************************************************************************				
		int span = 13;
		for(int i=0; i < enemyCount; i++) {
			EnemyCandidate cand;
			InterceptSolver solver;
			cand = candidate[i];
			solver = cand.solver;
			list =
				cand.enemy.gunModel.bins.nearest(
					solver.features, span, true);
			for(int n=0; n < span; n ++) {
				pair = ((SearchResult) list.get(n));
				Segment wave = (Segment) pair.value;
				// The startTick passed here is endTick from updateAim, so the replay starts that
				// many steps after the solver's scan time.
				if((points = solver.findInterceptPoints(wave, start, levels, startTick)) != null) {
					if(!points[points.length-1].isOutside()) {
						paths.add(new ScoredPath(
							points, 1200.0 - cand.cost, 
							cand.priority));					
					}
				}
			}
		}
		//************************************************************************				
		int pathCount = paths.size();
		double speed;
		double bestScore;
		int bestSlot;
		double bestMinSpeed;
		double score;
		double gap;
		double direction;
		double minSpeed;
		// try the levels from the lowest upwards
		for(int i=levels.length-1; i >= 0; i--) {
			speed = levels[i];
			double[] bearing = new double[pathCount];
			double[] maxGap = new double[pathCount];
			for(int j=0; j< pathCount; j++) {
				Point2D shotPoint = ((ScoredPath) paths.get(j)).path[i];
				bearing[j] = MathUtil.angleTo(start, shotPoint);
				// For this level, each path's hit point gives a bearing and a tolerance from
				// BotWidth.angle at that distance.
				maxGap[j] = BotWidth.angle(MathUtil.distance(start, shotPoint));
			}
			//************************************************************************				
			bestScore = -1.0;
			bestMinSpeed = 20.0;
			bestSlot = 0;
			for(int j=0; j < pathCount; j++) {				
				score = 0.0;
				minSpeed = 20.0;
				gap = maxGap[j];
				direction = bearing[j];
				for(int k=0; k < bearing.length; k++) {
					// Sum the scores of every path within this path's angle tolerance, and keep
					// the smallest bullet speed among them.
					if(MathUtil.absAngleDiff(direction, bearing[k]) <= gap) {
						score = score + ((ScoredPath)paths.get(k)).score;
						minSpeed = MathUtil.min(((ScoredPath)paths.get(k)).bulletSpeed, minSpeed);
					}
				}
				// penalize shots that need a large gun turn
				if(MathUtil.absAngleDiff(gunHeading, direction) > maxTurn) {
					// For example, a group scoring 2000 that needs more turn than maxTurn counts
					// as 1400.
					score *= 0.7;
				}
				// The comparison is strictly greater, so the earliest path wins a tie, and even a
				// sum of zero beats the starting -1.
				if(score > bestScore) {
					bestScore = score;
					bestMinSpeed = minSpeed;
					bestSlot = j;
				}
			}
			// Accept the first level whose smallest grouped bullet speed does not exceed it. With no
			// paths, bestMinSpeed stays 20 and no level is accepted.
			if(pathCount > 0 && !(bestMinSpeed > speed)) {
				Point2D bestPoint = ((ScoredPath) paths.get(bestSlot)).path[i];
				return new Shot(bestPoint, speed);				
			}
		}
		// No level passed; updateAim sees the null point and leaves no aim.
		return new Shot(null, 0.0);
	}
}
