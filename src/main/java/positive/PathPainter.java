/*
 * Draws each PathPoint in path in orange: as a 38-pixel square outline until setPath is called,
 * then as a 4-by-4 filled square centered on the point.
 */
package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Draws each stored point in orange, as boxes until setPath switches to dots.
 */
public final class PathPainter {   
    public ArrayList path = new ArrayList();
    private boolean useDots = false;

    /**
     * Uses the given list itself and switches to dots for all later paints, with nothing switching
     * back.
     */
    public final void setPath(ArrayList list) {
        useDots = true;
        path = list;
    }

    public final void paint(Graphics2D g) {

        g.setColor(Color.orange);
        PathPoint pos;
        for (int i = 0; i < path.size(); i++) {
            pos = (PathPoint) path.get(i);
            if (useDots) {
                g.fillRect((int) pos.position.x - 2, (int) pos.position.y - 2, 4, 4);
            }else{
                // Four lines between corners 19 pixels out on each axis form the outline.
                g.drawLine((int)pos.position.x - 19, (int)pos.position.y - 19, (int)pos.position.x - 19, (int)pos.position.y + 19);
                g.drawLine((int)pos.position.x - 19, (int)pos.position.y - 19, (int)pos.position.x + 19, (int)pos.position.y - 19);
                g.drawLine((int)pos.position.x + 19, (int)pos.position.y + 19, (int)pos.position.x - 19, (int)pos.position.y + 19);
                g.drawLine((int)pos.position.x + 19, (int)pos.position.y + 19, (int)pos.position.x + 19, (int)pos.position.y - 19);
            }
        }            
    }
}
