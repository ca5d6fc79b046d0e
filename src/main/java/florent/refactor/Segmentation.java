/*
 * Collects distinct cut values for eight features in separate sets and renders them as labelled
 * lines of colon-separated values. There are no distance8 or distance15 sets here, unlike
 * NodeSegmentation.
 */
package florent.refactor;

import java.util.HashSet;
import java.util.Iterator;

class Segmentation
{
    /**
     * Raw HashSets of boxed Double values. Double.equals compares by value, so adding the same
     * number twice keeps one entry.
     */
    HashSet wallSlices = new HashSet();
    HashSet wallReverseSlices = new HashSet();
    HashSet distanceSlices = new HashSet();
    HashSet velocitySlices = new HashSet();
    HashSet lateralVelocitySlices = new HashSet();    
    HashSet accelerationSlices = new HashSet();
    HashSet powerSlices = new HashSet();
    HashSet moveTimeSlices = new HashSet();
    
    /**
     * Each add method boxes the value into its own set. The boolean result of add, which reports
     * duplicates, is dropped.
     */
    public void addDistance(double distance)
    {
    	this.distanceSlices.add(new Double(distance));
    }
    
    public void addWall(double wall)
    {
    	this.wallSlices.add(new Double(wall));
    }
    
    public void addWallReverse(double wall)
    {
    	this.wallReverseSlices.add(new Double(wall));
    }
    
    public void addVelocity(double velocity)
    {
    	this.velocitySlices.add(new Double(velocity));
    }

    public void addLateralVelocity(double lateralVelocity)
    {
    	this.lateralVelocitySlices.add(new Double(lateralVelocity));
    }

    public void addAcceleration(double acceleration)
    {
    	this.accelerationSlices.add(new Double(acceleration));
    }

    public void addPower(double power)
    {
    	this.powerSlices.add(new Double(power));
    }
    
    public void addMove(double move)
    {
    	this.moveTimeSlices.add(new Double(move));
    }
    
    /**
     * Prints one line per set, in the fixed label order wall, wall reverse, distance, accel, vel,
     * latvel, power, moveTime. Within a line the value order follows HashSet iteration, which is
     * not sorted.
     */
    public String toString()
    {
    	String res = "wall";
		Iterator wallIterator = this.wallSlices.iterator();
		while (wallIterator.hasNext())
			res += ":" + ((Double)wallIterator.next()).toString();

    	res += "\nwall reverse"; 
		Iterator wallReverseIterator = this.wallReverseSlices.iterator();
		while (wallReverseIterator.hasNext())
			res += ":" + ((Double)wallReverseIterator.next()).toString();

    	res += "\ndistance"; 
		Iterator distanceIterator = this.distanceSlices.iterator();
		while (distanceIterator.hasNext())
			res += ":" + ((Double)distanceIterator.next()).toString();		
		
    	res += "\naccel";
		Iterator accelerIterator = this.accelerationSlices.iterator();
		while (accelerIterator.hasNext())
			res += ":" + ((Double)accelerIterator.next()).toString();
		
    	res += "\nvel"; 
		Iterator velocityIterator = this.velocitySlices.iterator();
		while (velocityIterator.hasNext())
			res += ":" + ((Double)velocityIterator.next()).toString();
		
    	res += "\nlatvel"; 
		Iterator lateralVelocityIterator = this.lateralVelocitySlices.iterator();
		while (lateralVelocityIterator.hasNext())
			res += ":" + ((Double)lateralVelocityIterator.next()).toString();
		
    	res += "\npower";
		Iterator powerIterator = this.powerSlices.iterator();
		while (powerIterator.hasNext())
			res += ":" + ((Double)powerIterator.next()).toString();

    	res += "\nmoveTime"; 
		Iterator moveTimeIterator = this.moveTimeSlices.iterator();
		while (moveTimeIterator.hasNext())
			res += ":" + ((Double)moveTimeIterator.next()).toString();
		
		return res;
    }
}
