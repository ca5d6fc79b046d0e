/*
 * Pairs a fired robocode Bullet and its power with a Refiner wave that starts at the firing
 * origin, time and angle and moves at that power's bullet speed.
 */
package positive;

import robocode.Bullet;

public final class FiredBullet
{
   final Bullet bullet;
   public final Refiner wave;
   public final double power;
  
   FiredBullet(Bullet bullet, Point2D origin, long fireTime, double power, double angle)
   {
      this.bullet = bullet;
      this.power = power;
      wave = new Refiner(origin, fireTime, angle, MathUtil.bulletSpeed(power));
   }
}
