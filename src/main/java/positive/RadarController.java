package positive;

/**
 * Holds a turn direction and a lock flag. updateLock decides when to hold a continuous spin, and
 * updateRadar turns that into a radar turn each tick.
 */
public final class RadarController {
	public boolean active = false;
	public boolean clockwise = true;
	private long nextRecheck = -1;
	
	private double lockedHeading = Double.POSITIVE_INFINITY;	private double bestValue = 0.0;
	private long lastSwitch = 0L;
	public static Portia robot;
	
	public RadarController(Portia _robot) {
		robot = _robot;
	}
	//************************************************************************	
	public final void updateLock() {
		// A lock starts only with more than one enemy and once time reaches nextRecheck. Since
		// nextRecheck starts at -1, the first eligible tick arms it.
		if(!active && robot.state.enemyCount > 1L && robot.state.time >= nextRecheck) {
			active = true;
			// 100000 keeps the lock from re-arming until updateRadar lowers nextRecheck again.
			nextRecheck = 100000L;
			lockedHeading = robot.state.radarHeading;
			bestValue = 0.0;
		}
		// While anyActive is false the lock is left as it is. Otherwise it survives only if some
		// active record is not yet seen.
		if(active && EnemyRegistry.anyActive) {
			active = false;
			int numEnemies = EnemyRegistry.enemies.size();
			EnemyRecord enemy;
			for(int i=0; i < numEnemies; i++) {
				enemy = (EnemyRecord) EnemyRegistry.enemies.get(i);
				if(enemy.active && !enemy.seen) {
					active = true;
					break;
				}
			} 
		}
		if(active) {
			// stay locked while the offset from the locked heading keeps growing
			double turn;
			if(clockwise) {
				if((turn = MathUtil.clockwiseOffset(lockedHeading, robot.state.radarHeading)) >= bestValue) {
					bestValue = turn;
				} else {
					active = false;
				}
			} else {
				if((turn = MathUtil.counterClockwiseOffset(lockedHeading, robot.state.radarHeading)) >= bestValue) {
					bestValue = turn;
				} else {
					active = false;
				}
			}

		}
	}
	//************************************************************************	
	public final void updateRadar() {
		double turn;
		if(active) {
			if(clockwise) {
				// An infinite turn keeps the radar spinning until a later call sets another turn.
				robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
			} else {
				robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
			}
		} else if(robot.state.enemyCount > 2L) {
			// With no active records at all, this tick still counts as waiting.
			boolean waiting = !EnemyRegistry.anyActive;
			long lastHitTime = Long.MAX_VALUE;
			EnemyRecord enemy;
			for(int i=0; i < EnemyRegistry.enemies.size(); i++) {
				enemy = (EnemyRecord) EnemyRegistry.enemies.get(i);
				if(enemy.active) {
					if(!enemy.seen) {
						waiting = true;
					} else if(enemy.lastSeenTime < lastHitTime) {
						lastHitTime = enemy.lastSeenTime;
					}
				}
			}
			if(waiting) {
				// Math.min only ever moves the recheck earlier, to at most 90 ticks from now.
				nextRecheck = Math.min(nextRecheck, robot.state.time+90L);
			} else {
				nextRecheck = 100000L;
			}
			// Direction may flip only if the oldest lastSeenTime among seen active records is not
			// before the last switch. With none, lastHitTime stays Long.MAX_VALUE and a flip is
			// allowed.
			if(lastHitTime >= lastSwitch) {
				if(clockwise) {
					//clockwise
					turn = Double.POSITIVE_INFINITY;
					for(int i=0; i < EnemyRegistry.enemies.size(); i++) {
						enemy = (EnemyRecord) EnemyRegistry.enemies.get(i);
						if(enemy.seen) {						
							// Only negative values are wrapped, e.g. 10 - 350 = -340 becomes 20.
							double ang = enemy.bearing - robot.state.radarHeading;
							while(ang < 0.0) {
								ang = ang + 360.0;
							}
							if(ang < turn) {
								turn = ang;
							}
						}
					}
					// Flip when the nearest seen record ahead is more than 170 degrees away. With
					// no seen records, turn stays infinite and the direction always flips.
					if(turn > 170.0)
					{
						clockwise = false;
						lastSwitch = robot.state.time;
					}
				} else {
					// counterclockwise
					turn = Double.POSITIVE_INFINITY;
					for(int i=0; i< EnemyRegistry.enemies.size(); i++) {
						enemy = (EnemyRecord) EnemyRegistry.enemies.get(i);
						if(enemy.seen) {
							double ang = robot.state.radarHeading - enemy.bearing;
							while(ang < 0.0) {
								ang = ang + 360.0;
							}
							if(ang < turn) {
								turn = ang;
							}
						}
					}
					if(turn > 170.0)
					{						
						clockwise = true;
						lastSwitch = robot.state.time;
					}					
				}
			}
			// limit the turn near the walls
			if(clockwise) {
				// Within 36 of a wall the turn is capped at the offset to a heading just past that
				// wall's axis. 1000 means no cap.
				if(robot.state.position.x < 36.0) {
					turn = MathUtil.clockwiseOffset(robot.state.radarHeading, 180.05);
				} else if(robot.state.position.x > BattleField.fieldWidth - 36.0) {
					turn = MathUtil.clockwiseOffset(robot.state.radarHeading, 0.05);
				} else {
					turn = 1000.0;
				}
				if(robot.state.position.y < 36.0) {
					turn = Math.min(turn, MathUtil.clockwiseOffset(robot.state.radarHeading, 90.05));
				} else if(robot.state.position.y > BattleField.fieldHeight - 36.0) {
					turn = Math.min(turn, MathUtil.clockwiseOffset(robot.state.radarHeading, 270.05));
				}
				// When no room is left in this direction (offset 0 or less), reverse.
				if(turn > 0.0) {
					robot.setTurnRadarRight(turn);
				} else {
					clockwise = false;
					robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
				}
			} else {
				//counterclockwise
				if(robot.state.position.x < 36.0) {
					turn = MathUtil.counterClockwiseOffset(robot.state.radarHeading, 359.95);
				} else if(robot.state.position.x > BattleField.fieldWidth - 36.0) {
					turn = MathUtil.counterClockwiseOffset(robot.state.radarHeading, 179.95);
				} else {
					turn = 1000.0;
				}
				if(robot.state.position.y < 36.0) {
					turn = Math.min(turn, MathUtil.counterClockwiseOffset(robot.state.radarHeading, 269.95));
				} else if(robot.state.position.y > BattleField.fieldHeight - 36.0) {
					turn = Math.min(turn, MathUtil.counterClockwiseOffset(robot.state.radarHeading, 89.95));
				}
				if(turn > 0.0) {
					robot.setTurnRadarRight(-turn);
				} else {
					clockwise = true;
					robot.setTurnRadarRight(-Double.NEGATIVE_INFINITY);
				}				
			}
		} else if(robot.state.enemyCount == 2L) {
			// The two-enemy case gathers the seen records into sides in registry order.
			EnemyRecord sides[] = new EnemyRecord[2];
			EnemyRecord enemy;
			int n = 0;
			int i = 0;
			for(i=0; i < EnemyRegistry.enemies.size(); i++) {
				enemy = (EnemyRecord) EnemyRegistry.enemies.get(i);
				if(enemy.seen) {
					sides[n] = enemy;
					n = n + 1;
				}
			}
			if(n < 2) {
				if(n == 0) {
					if(clockwise) {
						robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
					} else {
						robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
					}
					nextRecheck = 100000L;
				} else {
					// A lone seen record is overshot by 10 degrees, e.g. a signed angle of 30 gives
					// a turn of 40, and -30 gives -40.
					turn = MathUtil.angleDiff(robot.state.radarHeading, sides[0].bearing);
					if(turn > 0.0) {
						turn = turn + 10.0;
					} else {
						turn = turn - 10.0;
					}
					clockwise = turn > 0.0;
					robot.setTurnRadarRight(turn);
					nextRecheck = Math.min(nextRecheck, robot.state.time+50L);
				}
			} else {
				// Ticks since each record was last seen, plus 2. Above 16 for either one, the radar
				// just spins.
				int t0 = (int) (robot.state.time - sides[0].lastSeenTime) + 2;
				double margin0 = 2.0 + GeometryUtil.reachAngle(sides[0].distance, t0);
				int t1 = (int) (robot.state.time - sides[1].lastSeenTime) + 2;
				double margin1 = 2.0 + GeometryUtil.reachAngle(sides[1].distance, t1);
				if(t0 > 16 || t1 > 16) {
					if(clockwise) {
						robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
					} else {
						robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
					}
				} else {
					if(clockwise) {
						double a = sides[0].bearing - robot.state.radarHeading;
						if(a < 0.0) {
							a = a + 360.0;
						}
						double b = sides[1].bearing - robot.state.radarHeading;
						if(b < 0.0) {
							b = b + 360.0;
						}
						// Reverse only when both records are more than 180 degrees away in the
						// current direction.
						if(Math.min(a, b) > 180.0) {
							clockwise = false;
						}
					} else {
						double a = robot.state.radarHeading - sides[0].bearing;
						if(a < 0.0) {
							a = a + 360.0;
						}
						double b = robot.state.radarHeading - sides[1].bearing;
						if(b < 0.0) {
							b = b + 360.0;
						}
						if(Math.min(a, b) > 180.0) {
							clockwise = true;
						}
					}
					if(clockwise) {
						double a = sides[0].bearing - robot.state.radarHeading;
						if(a < 0.0) {
							a = a + 360.0;
						}
						a = a + margin0;
						double b = sides[1].bearing - robot.state.radarHeading;
						if(b < 0.0) {
							b = b + 360.0;
						}
						b = b + margin1;
						// Sweep past the farther record plus its margin, unless that passes 180
						// degrees. In that case only the nearer one is covered.
						double upper = Math.max(a, b);
						double lower = Math.min(a, b);
						if(upper > 180.0) {
							robot.setTurnRadarRight(lower);
						} else {
							robot.setTurnRadarRight(upper);
						}
					} else {
						double a = robot.state.radarHeading - sides[0].bearing;
						if(a < 0.0) {
							a = a + 360.0;
						}
						a = a + margin0;
						double b = robot.state.radarHeading - sides[1].bearing;
						if(b < 0.0) {
							b = b + 360.0;
						}
						b = b + margin1;
						double upper = Math.max(a, b);
						double lower = Math.min(a, b);
						if(upper > 180.0) {
							robot.setTurnRadarRight(-lower);	
						} else {
							robot.setTurnRadarRight(-upper);
						}						
					}
				}
			}
		} else if(robot.state.enemyCount == 1L) {
			// Follow the scan bearing only if the last scan is under 3 ticks old. Otherwise keep
			// spinning.
			if(robot.enemy.scanned && robot.state.time - robot.enemy.time < 3L) {
				turn = MathUtil.angleDiff(robot.state.radarHeading, robot.enemy.bearing);
				if(turn > 0.0) {
					turn = turn + 10.0;
				} else {
					turn = turn - 10.0;
				}
				clockwise = turn > 0.0;
				robot.setTurnRadarRight(turn);
			} else {
				if(clockwise) {
					robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
				} else {
					robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
				}
			}
		} else {
			// With no enemies the radar is held still.
			robot.setTurnRadarRight(0.0);
		}
	}
}
