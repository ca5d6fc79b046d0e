/*
 * Opacity and colour for painting, with opacity starting at zero.
 */
package positive;

import java.awt.Color;

public final class PaintInfo {  
   public double opacity;
   public Color color;
   
    public PaintInfo() {
        opacity = 0.0;
    }
}
