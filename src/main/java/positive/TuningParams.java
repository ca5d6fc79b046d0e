/*
 * Holds a value array and a dimension count that defaults to 2.
 */
package positive;

public final class TuningParams {
	public double[] values;
	public int dimension = 2;
}
