package florent.XSeries;

import java.awt.Graphics2D;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

/**
 * The 15 calls X2 makes on each of its radar, tracker, gun, movement and stat keeper. Every body
 * is empty, so a component overrides only the calls it needs.
 */
public abstract class Component {

	public void initRound() {
	}

	public void onMainLoop() {
	}

	public void endRound() {
	}

	public void onPaint(Graphics2D g) {
	}

	public void onScannedRobot(ScannedRobotEvent e) {
	}

	public void onRobotDeath(RobotDeathEvent e) {
	}

	public void onHitByBullet(HitByBulletEvent e) {
	}

	public void onHitRobot(HitRobotEvent e) {
	}

	public void onHitWall(HitWallEvent e) {
	}

	public void onBulletHit(BulletHitEvent e) {
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
	}

	public void onBulletMissed(BulletMissedEvent e) {
	}

	public void onSkippedTurn(SkippedTurnEvent e) {
	}

	public void onDeath(DeathEvent e) {
	}

	public void onWin(WinEvent e) {
	}
}
