/*
 * Keys that MovementFactory uses to build and cache one movement strategy each.
 */
package florent.XSeries.movement;

public enum MovementType {
	BLACKBOARDMOVEMENT, FATALITYMOVEMENT, TOADMOVEMENT
}
