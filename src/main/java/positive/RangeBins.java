/*
 * Holds two 8x9x9 weight tables, bucket functions that give 0 to 7 for distance and 0 to 8 for
 * energy, and public index, total and enabled fields.
 */
package positive;

public final class RangeBins {
	public final double[][][] weightsA = new double[8][9][9];
	public final double[][][] weightsB = new double[8][9][9];
	{
		// B weights start at 1.0, so that each wave's scaling can lower them.
		for(double[][] plane : weightsB) { for(double[] row : plane) { java.util.Arrays.fill(row, 1.0); } }
	}
	public int index = 0;
	public double total = 0.0;
	public boolean enabled = true;
	
	/**
	 * Upper bounds are exclusive, so 80 falls in bucket 1 and anything from 800 up falls in 7.
	 */
	public static int distanceBucket(double distance) {
		if(distance < 80.0) { return 0; }
		if(distance < 160.0) { return 1; }
		if(distance < 250.0) { return 2; }
		if(distance < 380.0) { return 3; }
		if(distance < 480.0) { return 4; }
		if(distance < 600.0) { return 5; }
		if(distance < 800.0) { return 6; }
		return 7;			
	}
	
	/**
	 * Upper bounds are inclusive, so 2.0 is bucket 1 and 2.01 is bucket 2; zero or negative energy
	 * is bucket 0.
	 */
	public static int energyBucket(double energy) {
		if(energy <= 1.0) { return 0; }
		if(energy <= 2.0) { return 1; }
		if(energy <= 4.0) { return 2; }
		if(energy <= 7.0) { return 3; }
		if(energy <= 10.0) { return 4; }
		if(energy <= 13.0) { return 5; }
		if(energy <= 16.0) { return 6; }
		if(energy <= 36.0) { return 7; }
		return 8;
	}
}
