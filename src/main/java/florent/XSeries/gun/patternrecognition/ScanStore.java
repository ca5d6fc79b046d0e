/*
 * Keeps one enemy's history as a doubly linked list of Scan features plus a singly linked chain of
 * XPoint positions, one per tick, with missed ticks interpolated and DeathPoint entries marking
 * breaks. record appends to both and derives movement features from a buffer of recent positions;
 * mostSimilarScans ranks earlier scans against the newest, and projectMovement replays the path
 * after a chosen scan from the target's current position. initRound resets the buffer and trims
 * the history; endRound closes the chain.
 */
package florent.XSeries.gun.patternrecognition;

import florent.XSeries.Configuration;
import florent.XSeries.radar.Enemy;
import florent.XSeries.utils.Force;
import florent.XSeries.utils.RobocodeTools;
import florent.XSeries.utils.XPoint;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class ScanStore implements Serializable
{
	private static final long	serialVersionUID	= -7036821762627695461L;

	private static final boolean DEBUG = false;

	private static final int MAXSCANS = 7500;

	private static final int MAXLOCATIONS = 130;

	public static final int MAXSIMILARSCAN = 75;

	public static final int MAXSIMILARSCANDUEL = 32;

	private XPoint firstXPoint;
	private XPoint lastXPoint;
	private Scan	first;
	private Scan	last;
	/**
	 * Recent per-tick positions, newest at index 0 and index k holding the position k ticks
	 * earlier; rebuilt empty each round.
	 */
	private XPoint[] locations;
	private String name;
	private int lastRecord;
	private Scan lastScan;

	private double firstScan = -1;

	public int scansRecorded;

	public int locationIndex = 0;
	private int locationOffset = 0;

	public ScanStore(String name)
	{
		this.name = name;

		initRound();
	}

	public void record(Enemy enemy, AdvancedRobot me)
	{
		scansRecorded++;
		int offset;

		Scan scan = new Scan();
		scan.distance = enemy.distance;
		scan.distanceWall = Configuration.wallDistance(enemy.location);
		scan.distanceCenter = enemy.distanceToCenter();
		scan.time = Enemy.me.getTime();
		scan.velocity = enemy.velocity;
		scan.heading = enemy.heading;
		scan.positionIndex = locationIndex;
		// Angle in [0, pi] between the enemy's direction of travel (heading turned by pi when
		// moving backwards) and the bearing line.
		scan.angle = Math.abs(Utils.normalRelativeAngle(enemy.heading + (RobocodeTools.sign(enemy.velocity) < 0 ? Math.PI : 0) - enemy.absoluteBearing));
		scan.timeSinceStop = (long) enemy.timeSinceVChange;
		scan.runDist =	enemy.runDist;

		if(firstScan == -1)
		{
			firstScan = enemy.lastScan;
			lastRecord = (int) enemy.lastScan;
			locations[0] = new XPoint(enemy.location.x, enemy.location.y);
		}
		else
		{
			scan.wallIndex = enemy.lastWave.wallDistance(1.0, Configuration.BF);
			scan.wallIndexReverse = enemy.lastWave.wallDistance(-1.0, Configuration.BF);

			// Recherche de l'ancienne location
			offset = (int) (enemy.lastScan - lastRecord);

			// Ticks since the previous recorded scan; a scan at the same or an earlier tick is
			// dropped before anything is linked.
			if(offset < 1) return;

			lastRecord = (int) enemy.lastScan;

			shiftLocations(offset);
			locations[0] = new XPoint(enemy.location.x, enemy.location.y);
			interpolateLocations(offset);

			Force force = null;
			if(locations[1] != null)
			{
				force = new Force(locations[1], locations[0]);
				// Scaled to a unit vector along the last tick's step; the 0.00001 floor avoids
				// dividing by zero when the enemy stood still.
				force.multiplyMagnitude(1/Math.max(force.getMagnitude(), 0.00001));
			}
			if(locations[15] != null)
			{
				scan.distance15 = force.scalarProduct(new Force(locations[0], locations[15]));
			}
			if(locations[30] != null)
			{
				scan.distance30 = force.scalarProduct(new Force(locations[0], locations[30]));
			}
			if(locations[60] != null)
			{
				scan.distance60 = force.scalarProduct(new Force(locations[0], locations[60]));
			}
			if(locations[120] != null)
			{
				scan.distance120 = force.scalarProduct(new Force(locations[0], locations[120]));
			}
		}

		if(first == null)
		{
			first = scan;
			last = scan;

			firstXPoint = new XPoint(enemy.location.x, enemy.location.y);
			lastXPoint = firstXPoint;

			locationIndex++;
		}
		else
		{
			last.next = scan;
			scan.prec = last;
			last = scan;

			lastXPoint.next = new XPoint(enemy.location.x, enemy.location.y);
			lastXPoint = lastXPoint.next;

			locationIndex++;
		}

		lastScan = scan;
		scan.point = lastXPoint;

	}

	public ArrayList<Scan> mostSimilarScans(Enemy enemy)
	{
		int maxSimilars = Configuration.others > 1 ? MAXSIMILARSCAN : MAXSIMILARSCANDUEL;

		ArrayList<Scan> bests = new ArrayList<Scan>(maxSimilars);
		ScanComparator scanComparator = new ScanComparator();
		
		if(last == null) return bests;
		
		// With few scans, every earlier scan except the oldest is taken without scoring.
		if(maxSimilars >= scansRecorded)
		{
			Scan current = last.prec;
			while(current != null && current.prec != null)
			{
				bests.add(current);
				current = current.prec;
			}
		}
		else
		{
			// Bounded selection of the lowest diffs, with worstVal the highest diff kept; with a
			// limit of 2 and diffs 5, 3, 4, both 5 and 3 are added, then 4 replaces 5, leaving 3
			// and 4.
			double worstVal = 0.0;

			Scan current = last.prec;
			int i = 0;
			while(current != null && current.prec != null)
			{
				current.diffValue = lastScan.diff(current);

				if(current.diffValue >= worstVal && i < maxSimilars)
				{
					worstVal = current.diffValue;
					bests.add(current);
					i++;
				}
				else if(current.diffValue < worstVal)
				{
					// Once the list is full, the better scan takes the place of the worst one.
					if(i < maxSimilars)
						i++;
					else
						bests.remove(Collections.max(bests, scanComparator));
					bests.add(current);
					worstVal = Collections.max(bests, scanComparator).diffValue;
				}

				current = current.prec;
			}
		}

		bests.remove(lastScan);

		Collections.sort(bests, scanComparator);

		return bests;
	}

	public void initRound()
	{
		locations = new XPoint[MAXLOCATIONS];
		firstScan = -1;

		trim();
	}

	public void endRound()
	{
		recordDeath();
	}

	private void shiftLocations(int offset)
	{
		// Copies from the top down so each entry is moved before its slot is overwritten.
		for(int i = MAXLOCATIONS - offset - 2; i >= 0; i--)
			locations[i + offset] = locations[i];
		// The skipped ticks' slots are emptied, and after a gap longer than the buffer every slot
		// is; interpolateLocations fills them again where it can.
		for(int i = Math.min(offset, MAXLOCATIONS) - 1; i > 0; i--)
			locations[i] = null;
	}

	// Fills the missed ticks between two scans by linear interpolation
	private void interpolateLocations(int offset)
	{
		int i;

		// A gap of one tick has nothing to fill; a gap beyond the buffer, or with no stored start,
		// cannot be interpolated and becomes a break.
		if(offset == 1) return;
		if(offset > locations.length - 1 || locations[offset] == null)
		{
			recordDeath();
			return;
		}

		double x = locations[offset].x;
		double y = locations[offset].y;
		double dx = (locations[0].x - locations[offset].x) / offset;
		double dy = (locations[0].y - locations[offset].y) / offset;

		// Example: start (100,100) three ticks back and now (106,100) give dx 2, so ticks 2 and 1
		// get (102,100) and (104,100), each also appended to the chain.
		for(i = offset - 1; i > 0; i--)
		{
			locations[i] = new XPoint(x + dx * (offset - i), y + dy * (offset - i));
			lastXPoint.next = new XPoint(x + dx * (offset - i), y + dy * (offset - i));
			lastXPoint = lastXPoint.next;
			locationIndex++;
		}

		// A step above 9 per tick exceeds a robot's top speed of 8, so it is logged.
		if(Math.pow(dx, 2) + Math.pow(dy, 2) > 81)
		{
			RobocodeTools.log(offset + "|" + Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) + "|" + locations[offset].distance(locations[0]) / offset);
		}
	}

	public Point2D.Double projectMovement(Scan scan, Point2D.Double gun, Point2D.Double targetLocation, double velocity, int delay)
	{
		Scan scanOther = last;
		// Rotation that turns the matched scan's heading into the newest one's, plus pi when their
		// velocities have opposite signs.
		double angle = Utils.normalRelativeAngle(scanOther.heading - scan.heading + (RobocodeTools.sign(scanOther.velocity * scan.velocity) >= 0 ? 0 : Math.PI));
		XPoint point = scan.point;
		Point2D.Double start = null;
		Point2D.Double previous = null;
		Point2D.Double projected = new XPoint();
		projected.x = targetLocation.x;
		projected.y = targetLocation.y;
		Point2D.Double centerLocation = new Point2D.Double(targetLocation.x, targetLocation.y);

		int tick = 0;

		// Steps along the chain one tick at a time until a bullet at velocity, fired after delay
		// ticks, covers the distance from gun to the projected point.
		while((tick - delay) * velocity <= projected.distance(gun) && point != null)
		{
			// A break, a jump over 12 between points, or leaving the field makes the replay
			// unusable.
			if(point.equals(new DeathPoint())) return null;
			if(start == null) start = point;
			if(previous != null && previous.distance(point) > 12.0) return null;
			
			previous = point;
			Force vector = new Force(start, point);
			vector.rotate(angle);
			vector.translateTo(centerLocation);
			projected = vector.end;

			point = point.next;
			tick++;

			if(!Configuration.BF.contains(projected)) return null;
		}

		if(tick == 0) return null;

		if((tick - delay) * velocity < projected.distance(gun)) return null;

		return projected;
	}

	public void trim()
	{

		while(scansRecorded > MAXSCANS)
		{
			first = first.next;
			first.prec = null;
			scansRecorded--;
		}

		if(first != null)
		{
			// Advances the chain head to the oldest kept scan's point; with locationOffset 0 and a
			// positionIndex of 40 it moves 40 links.
			int toRemove = first.positionIndex - locationOffset;
			RobocodeTools.log("Trim " + name + " " + toRemove);

			while(toRemove > 0)
			{
				this.firstXPoint = this.firstXPoint.next;
				toRemove--;
			}

			locationOffset = first.positionIndex;
		}
	}

	public void recordDeath()
	{
		// Appends a break so replays stop at it; does nothing before any position exists.
		if(lastXPoint == null) return;

		lastXPoint.next = new DeathPoint();
		lastXPoint = lastXPoint.next;
		locationIndex++;
	}
}
