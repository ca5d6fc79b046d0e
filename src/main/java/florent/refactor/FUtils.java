package florent.refactor;

import florent.XSeries.utils.RobocodeTools;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * RobocodeTools, plus what the segmentation tree needs.
 */
public class FUtils extends RobocodeTools {

	/** The border nearest to the value. */
	public static double closestBorder(double[] borders, double value) {
		double closest = borders[0];
		for (double border : borders)
			if (Math.abs(border - value) < Math.abs(closest - value))
				closest = border;
		return closest;
	}

	/** True when every value of the list is equal. */
	public static boolean isConstant(ArrayList list) {
		for (Object value : list)
			if (!value.equals(list.get(0)))
				return false;
		return true;
	}

	/**
	 * Entropy of the parent's counts less the children's entropies, each weighted by its share of
	 * the children's counts. children[0] is the right child, children[1] the left.
	 */
	public static double informationGain(double[] parent, double[][] children) {
		double total = 0;
		for (double[] child : children)
			total += sum(child);
		double gain = entropy(parent);
		if (total > 0)
			for (double[] child : children)
				gain -= sum(child) / total * entropy(child);
		return gain;
	}

	private static double entropy(double[] counts) {
		double total = sum(counts), entropy = 0;
		for (double count : counts)
			if (count > 0)
				entropy -= count / total * Math.log(count / total) / Math.log(2);
		return entropy;
	}

	private static double sum(double[] counts) {
		double total = 0;
		for (double count : counts)
			total += count;
		return total;
	}

	public static String doubleArrayToString(double[] values) {
		return Arrays.toString(values);
	}
}
