package florent.XSeries.utils;

import java.awt.geom.Point2D;

/**
 * A point of a chain with one point per tick, as ScanStore records an enemy's path.
 */
public class XPoint extends Point2D.Double {

	private static final long serialVersionUID = 4817369624551722383L;

	public XPoint next;

	public XPoint() {
	}

	public XPoint(double x, double y) {
		super(x, y);
	}
}
