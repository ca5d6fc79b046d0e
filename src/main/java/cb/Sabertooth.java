package cb;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Sabertooth extends AdvancedRobot {
    static int dir = 15;
    static int deathCount = 0;
    static double prevEnergy = 100;

    public void run() {
        setAdjustRadarForGunTurn(true);//sets the ability to move the radar independent of the gun
        setAllColors(Color.CYAN);//sets all colors of the robot
        setAdjustGunForRobotTurn(true); // Keep the gun still when we turn
        setTurnRadarRightRadians(Double.POSITIVE_INFINITY);//keep turning radar right
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        setTurnRadarLeftRadians(getRadarTurnRemainingRadians());//lock the radar onto the enemy
        int shotfactor = 1;

        // Static fields keep their values between rounds, so strategy switches by deaths: 0-3
        // charge, 4-7 strafe, then repeat.
        if( deathCount % 8 > 3 ) {
            setTurnRight(e.getBearing()+90-dir);//always square off against our enemy

            //move when the enemy's energy drops
            if(prevEnergy > (prevEnergy = e.getEnergy())) {
                // With dir at 15 or -15 this moves 52.5 pixels, and dir's sign picks the
                // direction.
                setAhead(3.5 * dir);
            }
            // On odd death counts, aim straight at the enemy without leading.
            if( deathCount % 2 == 1) {
                shotfactor = 0;
            }
        }
        else {
            setTurnRight(e.getBearing()+25);//adjust heading
            setAhead(Double.POSITIVE_INFINITY);//move to center on enemy
            if(getTurnRemaining() < -20) {
                setBack(Double.POSITIVE_INFINITY);
            }
		}

        double absoluteBearing = getHeadingRadians() + e.getBearingRadians();
        setTurnGunRightRadians(Utils.normalRelativeAngle(    //set gun turn
                        absoluteBearing - getGunHeadingRadians() +            //position gun towards enemy
                                shotfactor * e.getVelocity() * Math.sin(        //enemy velocity
                                        e.getHeadingRadians()-absoluteBearing)/13));    //enemy heading
        // Power falls with distance: 92 gives 3, and 443 gives 2.
        setFire(3-(e.getDistance()-92)/(800-447)); //fire gun
    }

	public void onDeath(DeathEvent e) {
        deathCount++;
    }

    public void onHitWall(HitWallEvent event) {
        dir= -dir;//toss the strafe direction when we hit a wall
    }
}
