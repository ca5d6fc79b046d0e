package positive;

public final class Projection
{
   private final double originAngle;
   private final double angle;
   private final Point2D origin;
   private final Point2D anchor;
   
   public Projection(Point2D origin, double originAngle, Point2D anchor, double angle)
   {
      this.originAngle = originAngle;
      this.angle = angle;
      this.origin = origin;
      this.anchor = anchor;
   }
   
   /**
    * Keeps the point's distance from origin and its angular offset from originAngle, then rebuilds
    * the point around anchor with that offset applied to angle.
    */
   public final Point2D project(Point2D point)
   {
      double length = MathUtil.distance(origin, point);
      double inner = MathUtil.angleTo(origin, point);
      double diff = MathUtil.angleDiff(originAngle, inner);
      double heading = MathUtil.normalizeAngle(angle + diff);
      return MathUtil.projectPoint(anchor, length, heading);
   }
}
