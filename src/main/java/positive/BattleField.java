/*
 * Holds field geometry and timing values that the rest of the bot reads through static fields.
 * initialize must run before anything reads them, because every field keeps its default zero or
 * null until then. EnemyRecord.reset, for example, copies ticksBase.
 */
package positive;

public final class BattleField
{  
   private static Portia robot;
   public static double fieldWidth;
   public static double fieldHeight;
   public static double diagonal;
   public static double centerX;
   public static double centerY;
   public static double maxX;
   public static double minX;
   public static double maxY;
   public static double minY;
   public static long cornerSteps;
   public static double gunCoolingRate;
   public static Point2D center;
   public static long ticksBase;
   public static long ticksBuffer;
   public static long others;
   public static Point2D topLeft;
   public static Point2D topRight;
   public static Point2D bottomLeft;
   public static Point2D bottomRight;
   public static Bounds bounds;
    
    public static void initialize(Portia robot)
    {
       BattleField.robot = robot;
       centerX = (fieldWidth = robot.getBattleFieldWidth()) / 2.0;
       centerY = (fieldHeight = BattleField.robot.getBattleFieldHeight()) / 2.0;
       // The movable area is inset 18 units from each wall. The corner points and cornerSteps are
       // built from these limits, so the limits must be set first.
       maxX = fieldWidth - 18.0;
       minX = 18.0;
       maxY = fieldHeight - 18.0;
       minY = 18.0;
       topLeft = new Point2D(minX, maxY);
       topRight = new Point2D(maxX, maxY);
       bottomLeft = new Point2D(minX, minY);
       bottomRight = new Point2D(maxX, minY);
       diagonal = Math.sqrt(fieldWidth * fieldWidth + fieldHeight * fieldHeight);
       // cornerSteps is the corner-to-corner distance less a fixed offset, divided by 11 and
       // rounded up.
       cornerSteps = (long) Math.ceil((MathUtil.distance(topLeft, bottomRight) - 25.45584412271571) / 11.0);
       gunCoolingRate = BattleField.robot.getGunCoolingRate();
       center = new Point2D(fieldWidth / 2.0, fieldHeight / 2.0);
       ticksBase = MathUtil.ticks(3.0);
       ticksBuffer = ticksBase - (long) Math.ceil(9.0);
       others = BattleField.robot.getOthers();
       // bounds spans the whole field from the origin, not the inset limits.
       bounds = new Bounds();
       bounds.originX = 0.0;
       bounds.originY = 0.0;
       bounds.height = fieldHeight;
       bounds.width = fieldWidth;
    }
}
