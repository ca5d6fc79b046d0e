package pac;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class ABC extends AdvancedRobot {
	
	// Movement sign of my tank, flipped when hit by a bullet
	private int mov=1;
	// Direction of my tank
	private int direction=1;

	// This method runs once
	public void run(){
		setBodyColor(Color.black);
		setGunColor(Color.black);
		setRadarColor(Color.pink);
		setBulletColor(Color.pink);
		setScanColor(Color.pink);
		// The gun turns with the body, so each turnRight(45) in the loop also swings the gun 45
		// degrees.
		setAdjustGunForRobotTurn(false);
		turnGunRight(90);
		// Cycle around
		while(true){
			// This is non-blocking, so the move runs during the blocking gun turns that follow.
			setAhead(200);
			turnGunRight(180);
			turnGunRight(180);//be ready when enemy comes close
			turnGunRight(45);
			turnRight(45); 
		}//while(true)
	}//run()-method
	
	/** Normalize the angle to the range -180..180 */
	public double normaliza(double ang){
		// Both bounds can be returned; 540 becomes 180, and -190 becomes 170.
		for(;ang > 180;ang-=360);
		for(;ang < -180;ang+=360);
		return(ang);
	}
	
	/** Scanned a robot ! aim and shoot */
	public void onScannedRobot(ScannedRobotEvent e){
		double pot=1;   // Potency of the shoot
		double totT=0;
		if (e.getDistance() <= 100)pot=3;
		if (e.getDistance() > 100 && e.getDistance() <= 300)pot=2.5;
		if (e.getDistance() > 300 && e.getDistance() <= 800)pot=1.8;
		if (e.getDistance() > 800)pot=1.5;
		// This overrides every distance tier above.
		if (e.getEnergy()==0)pot=.1;   // Enemy has no energy left ? So shoot only 0.1
		
		// Calculates the angle from our tank to the enemy
        double teta = e.getBearing() + getHeading() - 90;
        // Position of the target robot when it was scanned
        double targetStartingPointX = getX() + Math.cos(Math.toRadians(teta)) * e.getDistance();
        // teta is the absolute bearing minus 90, so cos(teta) and -sin(teta) give the sine and
        // cosine of the absolute bearing; heading 0 and bearing 0 put the target straight north at
        // Y plus the distance.
        double targetStartingPointY = getY() - Math.sin(Math.toRadians(teta)) * e.getDistance();
		
        Intercept intercept = new Intercept();
        // Calculate the coordinates to move the gun to 
        intercept.calculate(getX(), getY(), targetStartingPointX, targetStartingPointY, e.getHeading(), e.getVelocity(), pot, totT);	
        /* Rotate cannon according to calculated data */
        double turnAngle = normaliza(intercept.bulletHeading_deg - getGunHeading());
        turnGunRight(turnAngle);
                
        // Only fire if the impact point is within the battlefields coordinates
		if(intercept.impactPoint.x>0 && intercept.impactPoint.x<getBattleFieldWidth() && intercept.impactPoint.y>0 && intercept.impactPoint.y<getBattleFieldHeight())
		{
			fire(pot);
		}		
	}
	
	/** I hit a robot ! aim and shoot */
	public void onHitRobot(HitRobotEvent e){
		double tot=0;
		// Body-relative bearing plus body heading minus gun heading gives the gun turn; heading
		// 90, gun 0, bearing 30 gives 120.
		tot=e.getBearing() + (getHeading() - getGunHeading());
		turnGunRight(normaliza(tot));
		if (getEnergy() < 15)fire(1.5); else fire(3);
	}
	
	/** I was hit by a bullet ! escape and aim for a shoot */
	public void onHitByBullet(HitByBulletEvent e){
		double tot=0;
		double angFoge=45; // Degrees
		double kmFoge=70;  // Distance to run
		
		// Computed before the body turns, so it uses the headings from before the escape.
		tot = e.getBearing() + (getHeading() - getGunHeading()) + angFoge - 90;
		// Take an angle to flying
		turnLeft(angFoge);
		// This is non-blocking, so it runs during the gun turn that follows.
		setAhead(kmFoge);
		mov=mov*-1;
		
		// Targeting (after flying)
		turnGunRight(normaliza(tot));
		scan();
	}
	
	/** I hit a wall ! turn away from it */
	public void onHitWall(HitWallEvent e){
		double ang=0;
		direction*=-1; // Reverse
		ang = e.getBearing();
		// Turn
		if (ang > 0){
			turnLeft(ang);
		}else{
			turnRight(-1*ang);
		}
		// Move a little
		ahead(100);
	}
	
	/** What do i do when i win? */
	public void onWin(WinEvent e)
	{
		int i = 0;  // Counter
		// Slewing!!!
		for(i=0;i < 50; i++){
			turnRight(60);
			turnLeft(90);
		}
	}
	
}
