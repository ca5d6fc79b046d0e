/*
 * Mutable timing values; value and startTime are package-private.
 */
package positive;

public final class TimingState
{
   double value;
   public long time;
   public double amount;
   public long lastTime;
   long startTime;
}
