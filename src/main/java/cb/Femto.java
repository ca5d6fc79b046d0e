package cb;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Femto extends AdvancedRobot {

	static double rnd = 100.0;
	
	public void run() {
		setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		double absoluteBearing,dx,dy;
		// Turning left by the remaining right turn reverses the sweep on every scan, so the radar
		// swings back across the target.
		setTurnRadarLeftRadians(getRadarTurnRemainingRadians());
		setTurnRight(e.getBearing()+90);
		if ( getDistanceRemaining() == 0.0 ) {
			setAhead(-rnd);
			dx = getBattleFieldWidth()/2.0-getX();
			dy = getBattleFieldHeight()/2.0-getY();
			// go forward instead if a step ahead brings the robot closer to the field centre
			if ( Math.pow(dx-Math.cos(Math.PI/2.0-getHeadingRadians()),2.0)		   
					+Math.pow(dy-Math.sin(Math.PI/2.0-getHeadingRadians()),2.0) < 
					Math.pow(dx,2.0)+Math.pow(dy,2.0) )
				setAhead(rnd);
		}
		absoluteBearing = getHeadingRadians() + e.getBearingRadians();
		// aim at a random fraction of the enemy's lateral movement
		setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing
			- getGunHeadingRadians()
			+ e.getVelocity()*Math.random()*Math.sin(e.getHeadingRadians()-absoluteBearing)/13.0));
		// Power scales with the energy ratio, capped at a thirtieth of own energy: 90 against 60
		// gives min(3, 3) = 3.
		setFire(Math.min(2*getEnergy()/e.getEnergy(), getEnergy()/30.0));     
	}
	
	public void onHitByBullet(HitByBulletEvent e) {
		// Static, so the new stride persists into later rounds.
		rnd = Math.random()*280.0;
	}
}
