/*
 * Pairs a name with a numeric threshold, both fixed at construction.
 */
package florent.refactor;

class Segment
{
	String name;
	double threshold;
	
	public Segment(String name, double threshold)
	{
		this.name = name;
		this.threshold = threshold;
	}
}
