package florent.XSeries.gun;

/**
 * A gun that never aims or fires.
 */
public class NullGun extends GunStrategy {
}
