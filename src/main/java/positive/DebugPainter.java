package positive;

import java.awt.Color;
import java.awt.Graphics2D;

public final class DebugPainter {

    /** Marks a shot's aim point with a circle that grows with its power. */
    public static void drawAim(Graphics2D g, Point2D aim, double power, Color color) {
        int r = (int) (4.0 + 4.0 * power);
        g.setColor(color);
        g.drawOval((int) aim.x - r, (int) aim.y - r, 2 * r, 2 * r);
    }
}
