package florent.XSeries.utils;

/**
 * Times a piece of work in nanoseconds: start, then intermediate records the time since start.
 */
public class StopWatch {

	private long start;
	private long elapsed;

	public void reset() {
		start = 0;
		elapsed = 0;
	}

	public void start() {
		start = System.nanoTime();
	}

	public void intermediate() {
		elapsed = System.nanoTime() - start;
	}

	public double getElapsedTime() {
		return elapsed;
	}
}
