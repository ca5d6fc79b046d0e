/*
 * fire asks BulletSource.robot to fire any power of at least 0.1, sets BulletSource's cooldown,
 * records the bullet as a FiredBullet and notifies WaveListener. When the aimer has a fallback
 * gun, fire also stores it in virtualGuns under the time 100 ticks ahead. findWave later maps a
 * Bullet back to its record by identity.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

public final class WaveFirer {

    public Portia robot;
    public ArrayList firedBullets = new ArrayList();

    WaveFirer(Portia game) {
        robot = game;
    }
   
    public final FiredBullet fire(double power) {
       
            Bullet bullet=null;
    	   
    	// Below 0.1, or when setFireBullet returns null, nothing is recorded and fire returns
    	// null.
    	if(power < 0.1)
  		  bullet = null;
  	
  	else if((bullet = BulletSource.robot.setFireBullet(power)) == null)
      	bullet = null;
  	
  	else {
          // Set gun cooldown
          BulletSource.coolDownTicks = MathUtil.ticksFor(power);
  	}
  	
  
    FiredBullet fbull = null;
    
   
    if(bullet != null) {
        fbull = new FiredBullet(bullet, robot.state.position, robot.state.time, power, robot.state.gunHeading);
        firedBullets.add(fbull);          
        WaveListener.onBulletFired(fbull);
        GunAimer gunObj = robot.gunAimer;

        if(gunObj.fallbackGun != null) {
            long time = gunObj.robot.state.time + 100;
            gunObj.virtualGuns.put(time, gunObj.fallbackGun);
        }
    }
    return fbull;
        
           }

    public final FiredBullet findWave(Bullet bull) {
        FiredBullet wave;
        for (int i = 0; i < firedBullets.size(); i++) {
            wave = (FiredBullet) firedBullets.get(i);
            if (wave.bullet == bull) {
                return wave;
            }
        }
        return null;
    }

    public final void update() {
        robot.state.update();
    }
}
