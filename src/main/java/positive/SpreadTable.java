/*
 * Precomputes 31 spread factors for inputs 11 to 20 and scales a distance by one of them.
 */
package positive;

public final class SpreadTable {
	private static double[] table;
	
	static {
		int slotCount = 31;
		table = new double[slotCount];

		for(int i=0; i < table.length; i++) {
			table[i] = MathUtil.spreadFactor(8.0 / (i * 0.3 + 11.0));
		}
	}
	
	public static double getSpread(double distance, double power) {
		if (power < 11.0 || power > 20.0) { return 0.0; }
		// For example, 15.5 maps to ceil(15), which is slot 15; any input outside 11 to 20 gives a
		// spread of 0.
		return (distance * table[(int) Math.ceil((power - 11.0) / 9.0 * 30.0)]);
	}
}
