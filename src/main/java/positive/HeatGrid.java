/*
 * Grid of AimPoint cells. addHeat raises the values inside a circle, fading from target at the
 * centre to base at the edge.
 */
package positive;

public final class HeatGrid
{   
    public int columns;
    public int rows;
    public double cellWidth;
    public double cellHeight;
    public AimPoint[][] cells;
    public Portia robot;
    
    public final void addHeat(Point2D center, double radius, double target, double base)
    {
       double radiusSq;
       double value;
       // Only cells inside the clipped bounding box are visited, so cells and positive cell sizes
       // must be set first.
       int minCol = (int) Math.max(0.0, Math.floor((center.x - radius) / cellWidth));
       int maxCol = (int) Math.min(columns - 1, Math.ceil((center.x + radius) / cellWidth));
       int minRow = (int) Math.max(0.0, Math.floor((center.y - radius) / cellHeight));
       int maxRow = (int) Math.min(rows - 1, Math.ceil((center.y + radius) / cellHeight));
       radiusSq = radius * radius;
       value = target - base;
       for(int col = minCol; col <= maxCol; col++)
       {
          AimPoint[] column = cells[col];
          for(int row = minRow; row <= maxRow; row++)
          {
             AimPoint cell = column[row];
             double distSq;
             if((distSq = MathUtil.distanceSquared(center, cell.point)) <= radiusSq)
               cell.value += (1.0 - distSq / radiusSq) * value + base;
          }
       }
    }
}
