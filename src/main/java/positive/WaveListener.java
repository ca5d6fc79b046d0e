/*
 * Keeps enemy Wave objects and our bullets' Refiner waves in one static list shared by every
 * caller, and paints each as a circle whose radius is its speed times the ticks since firing: cyan
 * for ours, red for the enemy's. clear starts a new list, and paint drops any wave whose radius
 * has passed the field diagonal.
 */
package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Keeps the enemy's waves and our bullets' waves of this round, and paints them until they have
 * crossed the field.
 */
public final class WaveListener {
    private static ArrayList waves = new ArrayList();

    public static void clear() {
        waves = new ArrayList();
    }

    public static void onWave(Wave wave) {
        waves.add(wave);
    }

    public static void onBulletFired(FiredBullet bullet) {
        waves.add(bullet.wave);
    }

    public static void paint(Graphics2D g, long time) {
        // Walking from the end lets remove(i) run without skipping any entry not yet visited.
        for (int i = waves.size() - 1; i >= 0; i--) {
            Object w = waves.get(i);
            boolean ours = w instanceof Refiner;
            Point2D origin = ours ? ((Refiner) w).origin : ((Wave) w).origin;
            double radius = ours ? ((Refiner) w).speed * (time - ((Refiner) w).fireTime)
                    : ((Wave) w).speed * (time - ((Wave) w).fireTime);
            if (radius > BattleField.diagonal) {
                waves.remove(i);
                continue;
            }
            g.setColor(ours ? Color.cyan : Color.red);
            g.drawOval((int) (origin.x - radius), (int) (origin.y - radius), (int) (2 * radius), (int) (2 * radius));
        }
    }
}
