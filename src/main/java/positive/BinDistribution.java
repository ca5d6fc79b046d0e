/*
 * Holds binned weights over firing angles for one wave, centred on referenceAngle and reaching
 * plus or minus maxSpan. binIndex maps an angle to one of 47 bins, which weightAt reads, so
 * weights needs at least 47 entries.
 */
package positive;

public final class BinDistribution
{
   public Wave owner;
   public final Point2D position;
   public double referenceAngle;
   public final Pose start;
   public final Pose end;   
   public final double binWidth;
   Point2D target;
   public double[] weights;
   public int index;
   public boolean active = true;
   public double score;
   double hitAngle;
   public double maxSpan;
   
   public BinDistribution(Point2D position, Pose start, Pose end, double binWidth)
   {
      this.position = position;
      this.start = start;
      this.end = end;
      this.binWidth = binWidth;
   }
   
   public final double weightAt(double angle)
   {
      return weights[binIndex(angle)];
   }
   
   public final void setTarget(Point2D target)
   {
      this.target = target;
      // owner must be set first, because hitAngle is measured from the owner wave's origin.
      hitAngle = MathUtil.angleTo(owner.origin, target);
   }   

   public final int binIndex(double angle)
   {
      int bin;
      // The offset ratio in [-1, 1] maps onto [0, 46]. For example, offset 0 gives 23 and half of
      // maxSpan gives 34.5, which rounds to 35; anything beyond either end is clamped.
      if((bin = (int) Math.round((MathUtil.angleDiff(referenceAngle, angle) / maxSpan + 1.0) / 2.0 * 46.0)) <= 0)
         return 0;
      if(bin >= 46)
         return 46;
      return bin;
   }
   
   public static void normalize(double[] array)
   {
      double sum;
      sum = 0.0;
      for(int i = 0; i < array.length; i++)
         sum += array[i];
      // An all-zero array is left unchanged, so it is never divided by zero.
      if(sum == 0.0)
         return;
      for(int i = 0; i < array.length; i++)
         array[i] = array[i] / sum;
   }
   
   public final double maxWeight()
   {
      double max;
      // Starts at -1, so an empty array returns -1.
      max = -1.0;
      for(int i = 0; i < weights.length; i++)
         if(weights[i] > max)
            max = weights[i];
      return max;
   }
}
