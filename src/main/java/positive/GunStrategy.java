/*
 * Contract for a gun: aim at a wave, update from it, and accept a firing power.
 */
package positive;

public abstract class GunStrategy
{
   public abstract Aim aim(BinDistribution wave);

   public abstract void update(BinDistribution wave);

   public abstract void setPower(double power);
}
