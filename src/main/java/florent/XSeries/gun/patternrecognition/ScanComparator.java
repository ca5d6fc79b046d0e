package florent.XSeries.gun.patternrecognition;

import java.util.Comparator;

/**
 * Orders scans from the most to the least similar: by ascending diffValue.
 */
public class ScanComparator implements Comparator<Scan> {

	public int compare(Scan a, Scan b) {
		return Double.compare(a.diffValue, b.diffValue);
	}
}
