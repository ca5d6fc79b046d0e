package positive;

/**
 * A rectangle from originX, originY. BattleField fills it with the whole field.
 */
public final class Bounds {
   public double originX;
   public double width;
   public double height;
   public double originY;
}
