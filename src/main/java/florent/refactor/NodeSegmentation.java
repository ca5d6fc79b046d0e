/*
 * Holds a box in feature space as a low and a high bound for each of ten features, plus a decision
 * value. All bounds start unbounded, the copy constructor clones a box, and toString prints the
 * intervals.
 */
package florent.refactor;

class NodeSegmentation 
{
	/**
	 * Each pair is one interval; the shown code only initializes and copies these bounds, and
	 * prints all but decisionValue.
	 */
	double lowDistance, highDistance;
	double lowVelocity, highVelocity;	
	double lowLateralVelocity, highLateralVelocity;
	double lowAcceleration, highAcceleration;
	double lowPower, highPower;
	double lowTime, highTime;
	double lowWall, highWall;
	double lowWallReverse, highWallReverse;
	double lowDistance8, highDistance8;
	double lowDistance15, highDistance15;
	/**
	 * Copied by the copy constructor but not set by the no-argument one, so a fresh box holds 0.0.
	 * toString leaves it out.
	 */
	double decisionValue;
	   
	/**
	 * A fresh box spans (-infinity, +infinity) on every feature, so it bounds nothing.
	 */
	public NodeSegmentation()
	{
		this.lowDistance = Double.NEGATIVE_INFINITY;
		this.highDistance = Double.POSITIVE_INFINITY;
		this.lowVelocity = Double.NEGATIVE_INFINITY;
		this.highVelocity = Double.POSITIVE_INFINITY;
	    this.lowLateralVelocity = Double.NEGATIVE_INFINITY;
	    this.highLateralVelocity = Double.POSITIVE_INFINITY;
		this.lowAcceleration = Double.NEGATIVE_INFINITY;
		this.highAcceleration = Double.POSITIVE_INFINITY;
		this.lowPower = Double.NEGATIVE_INFINITY;
		this.highPower = Double.POSITIVE_INFINITY;
		this.lowTime = Double.NEGATIVE_INFINITY;
		this.highTime = Double.POSITIVE_INFINITY;
		this.lowWall = Double.NEGATIVE_INFINITY;
		this.highWall = Double.POSITIVE_INFINITY;
		this.lowWallReverse = Double.NEGATIVE_INFINITY;
		this.highWallReverse = Double.POSITIVE_INFINITY;
		this.lowDistance8 = Double.NEGATIVE_INFINITY;
		this.highDistance8 = Double.POSITIVE_INFINITY;
		this.lowDistance15 = Double.NEGATIVE_INFINITY;
		this.highDistance15 = Double.POSITIVE_INFINITY;

	}   
	
	/**
	 * Copies every bound and decisionValue field by field. The field order differs from the
	 * declarations, but the result is the same.
	 */
	public NodeSegmentation(NodeSegmentation seg)
	{
        this.lowDistance = seg.lowDistance;
        this.highDistance = seg.highDistance;
        this.lowDistance8 = seg.lowDistance8;
        this.highDistance8 = seg.highDistance8;
        this.lowDistance15 = seg.lowDistance15;
        this.highDistance15 = seg.highDistance15;

		this.lowVelocity = seg.lowVelocity;
		this.highVelocity = seg.highVelocity;
	    this.lowLateralVelocity = seg.lowLateralVelocity;
	    this.highLateralVelocity = seg.highLateralVelocity;
		this.lowAcceleration = seg.lowAcceleration;
		this.highAcceleration = seg.highAcceleration;
	    this.lowPower = seg.lowPower;
	    this.highPower = seg.highPower;
	    this.lowTime = seg.lowTime;
	    this.highTime = seg.highTime;
	    this.lowWall = seg.lowWall;
	    this.highWall = seg.highWall;
	    this.lowWallReverse = seg.lowWallReverse;
	    this.highWallReverse = seg.highWallReverse;
	    this.decisionValue = seg.decisionValue;
	}
	
	/**
	 * Intervals appear in declaration order as [low:high]. Unbounded sides print as Infinity or
	 * -Infinity.
	 */
	public String toString()
	{
		String res = "";
		res += "[" + this.lowDistance + ":" + this.highDistance + "]";
		res += "[" + this.lowVelocity + ":" + this.highVelocity + "]";
		res += "[" + this.lowLateralVelocity + ":" + this.highLateralVelocity + "]";
		res += "[" + this.lowAcceleration + ":" + this.highAcceleration + "]";
		res += "[" + this.lowPower + ":" + this.highPower + "]";		
		res += "[" + this.lowTime + ":" + this.highTime + "]";		
		res += "[" + this.lowWall + ":" + this.highWall + "]";		
		res += "[" + this.lowWallReverse + ":" + this.highWallReverse + "]";		
		res += "[" + this.lowDistance8 + ":" + this.highDistance8 + "]";		
		res += "[" + this.lowDistance15 + ":" + this.highDistance15 + "]";		
		return res;
	}
}
