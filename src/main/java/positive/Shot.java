/*
 * Pairs a point with a bullet speed; both are fixed when it is built.
 */
package positive;

final class Shot {
    public final Point2D point;
    public final double bulletSpeed;

    public Shot(Point2D point, double bulletSpeed) {
        this.point = point;
        this.bulletSpeed = bulletSpeed;
    }
}
