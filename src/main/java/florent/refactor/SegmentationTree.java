/*
 * Keeps a binary decision tree over recorded shot observations, each a Leaf holding movement and
 * distance features plus a guess factor, and answers which guess-factor bucket is most common for
 * a given feature vector. Entries queued by newEntry are inserted on a background thread started
 * by init; each decision node keeps a bucket histogram, and a pre-terminal node that grows past
 * the threshold is split by DynamicNode.split on the feature with the highest information gain.
 * rebuild re-splits mid-sized subtrees on a separate thread, and the volatile rebuildingInProcess
 * and addingInProcess flags keep that thread and the insert thread from working on the tree
 * together. me must be set before init, and init must run before newEntry, which touches the
 * insert thread. save, saveSymbolic, restore and restoreFromSymbolicTree turn the tree into a
 * reusable shape and back.
 */
package florent.refactor;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import robocode.AdvancedRobot;
import robocode.Condition;
import robocode.RobocodeFileOutputStream;

/**
 * Runnable provides the insertion loop that init starts; Serializable lets the node classes below,
 * which are inner classes of this one, be written out together with it.
 */
public class SegmentationTree implements Serializable,Runnable{
	private static final long serialVersionUID = 2503026896538361157L;

	private static final boolean RUMBLE=false;
	private boolean saveToFile=false;
	private boolean showSegementation=false;
	
	/**
	 * Guess-factor bucket bounds: a gf in [-1,1] maps near gf*GF_ZERO+GF_ZERO, and every histogram
	 * has GF_ONE+1 slots, indices 0 to GF_ONE.
	 */
	private int GF_ZERO;
	private int GF_ONE;
	
	/**
	 * Border tables. Their order (accel, distance, lateral velocity through ALL_VEL, power, time,
	 * velocity through ALL_VEL again, wall, wall reverse, then the two distance tables) sets the
	 * code ranges that code() writes and getNode reads. With these lengths, accel codes are 0-8,
	 * distance 9-22, lateral velocity 23-39, power 40-46, time 47-59, velocity 60-76, wall 77-87,
	 * wall reverse 88-93, distance8 94-96 and distance15 97-99.
	 */
	private double[] ALL_ACCEL={
		Double.NEGATIVE_INFINITY,-1.5,-1,-0.5,0,0.5,1,2,
		Double.POSITIVE_INFINITY};
	private double[] ALL_DISTANCE={
			Double.NEGATIVE_INFINITY,100,150,200,250,300,350,400,450,500,
			550,600,650,Double.POSITIVE_INFINITY
	};
	private double[] ALL_POWER={
			Double.NEGATIVE_INFINITY,0.5,1,1.5,2,2.5,
			Double.POSITIVE_INFINITY
		};
	private double[] ALL_TIME={
			Double.NEGATIVE_INFINITY,0.1,0.15,0.25,0.3,0.35,0.45,0.55,
			0.65,0.7,0.9,1.1,Double.POSITIVE_INFINITY
	};
	private double[] ALL_VEL={
			Double.NEGATIVE_INFINITY,0.0,1.0,1.5,2.0,2.5,3.0,3.5,
			4.0,4.5,5.0,5.5,6.0,6.5,7.0,7.5,
			Double.POSITIVE_INFINITY
	};

	private double[] ALL_WALL={
		Double.NEGATIVE_INFINITY,0.1,0.15,0.3,0.4,0.6,0.8,1,1.3,1.6,
		Double.POSITIVE_INFINITY};
	private double[] ALL_WALL_REVERSE={
			Double.NEGATIVE_INFINITY,0.5,0.75,1,1.45,
			Double.POSITIVE_INFINITY};
	private double[] ALL_DISTANCE8={
			Double.NEGATIVE_INFINITY,0,
			Double.POSITIVE_INFINITY};
	private double[] ALL_DISTANCE15={
			Double.NEGATIVE_INFINITY,0,
			Double.POSITIVE_INFINITY};

	/**
	 * Smallest spread, max minus min of a node's values, that a feature needs before split
	 * considers it. For example, distances ranging 180 to 310 span 130, less than 150, so distance
	 * is dropped for that node.
	 */
	private double minAccel=0.5;
	private double minVel=1.5;
	private double minLatvel=1.5;
	private double minDistance=150;
	private double minPower=80;
	private double minWall=0.15;
	private double minTime=0.1;
	private double minWallReverse=0.35;
	private double minDistance15=80;
	private double minDistance8=8;
	/**
	 * A pre-terminal node is split only once its count is strictly above this. The constructor
	 * sets it to five times its argument, so 20 gives 100.
	 */
	private int threshold;
	
	private boolean verbose=false;
	
	/**
	 * Split depth counter: split raises it on entry and lowers it on each return past the spread
	 * check, so nonzero means a split is running on some thread.
	 */
	private int rebuilding=0;
	/**
	 * Read by isRebuilding; each split call clears it.
	 */
	private boolean start=false;
	/**
	 * When false, new decision nodes get StaticNode children, rebuild() returns at once and
	 * inserts never split.
	 */
	private boolean rebuild=true;
	
	/**
	 * Needs me set, since it reads the round number. The priority is set after start because the
	 * thread object only exists from the line above.
	 */
	public void init(){
		quitThread=false;
		round=me.getRoundNum();
		treeThread=new Thread(this);
		treeThread.start();
		treeThread.setPriority(Thread.MAX_PRIORITY);
	}
	
	/**
	 * Starts as a plain NonPreTerminalNode whose goRight is always false, so every entry first
	 * goes to its left child.
	 */
	private Node root;
	/**
	 * Unweighted number of entries accepted by newEntry; getPeak answers GF_ZERO while it is 0.
	 */
	private int leaves=0;
	/**
	 * Sum of entry weights (1 or 5). TreeRebuildVisitor derives its upper count limit from it.
	 */
	private int weightedLeaves=0;
	public AdvancedRobot me;
	
	private boolean bufferingEntry=false;
	/**
	 * Vector is synchronized, so newEntry can append on the robot's thread while run removes from
	 * the front on the tree thread.
	 */
	private Vector buffer=new Vector();
	private Thread rebuildThread;
	private Thread treeThread;
	/**
	 * Handshake flags: rebuild sets rebuildingInProcess and then waits for addingInProcess to
	 * clear, and run sets addingInProcess and then re-reads rebuildingInProcess, so at most one of
	 * the two threads changes the tree at a time.
	 */
	private volatile boolean rebuildingInProcess=false;
	private volatile boolean addingInProcess=false;
	/**
	 * Shared by every StaticNode and StaticNonPreTerminalNode; setWeight and registerVisit are
	 * always called back to back because the weight is held in the recorder between the two calls.
	 */
	private WeightedVisitRecorder recorder=new WeightedVisitRecorder();
	
	/**
	 * Starts true and no method in this class assigns it. While true, each entry goes into a
	 * pre-terminal node once per unit of weight.
	 */
	private boolean dynamicTree=true;
	private volatile boolean quitThread=false;

	private double round;
	/**
	 * When true, split snaps each median to the nearest border of its table through
	 * FUtils.closestBorder; when false it uses the raw median.
	 */
	private boolean standardized=false;
	private Segmentation seg;
	
	/**
	 * Field initializers run before this body, so rebuild is already true and the new root gets
	 * two DynamicNode children, each with its own NodeSegmentation.
	 */
	public SegmentationTree(int GFZERO,int GFONE,int t){
		GF_ZERO=GFZERO;
		GF_ONE=GFONE;
		threshold=t*5;

		root=new NonPreTerminalNode();
		root.nSeg=new NodeSegmentation();
	}
	
	public void setRoot(Node node){
		System.out.println("Root changed");
		root=node;
	}
	
	private int getRealThreshold(){
		return threshold;
	}
	
	/**
	 * The entry only joins the tree once run takes it off the buffer, so a getPeak right after may
	 * not see it yet. A non-vb entry weighs 5: three vb entries and one other give leaves 4 and
	 * weightedLeaves 8.
	 */
	public void newEntry(double accel,double distance,double power,double gf,double latvel,double time,double velocity,double wallIndex,double wallReverse,boolean vb,double distance8,double distance15){
		leaves++;
		weightedLeaves+=vb?1:5;
		Leaf leaf = new Leaf(accel,distance,power,gf,latvel,time,velocity,wallIndex,wallReverse,distance8,distance15);
		leaf.setWeigth(vb?1:5);
		buffer.add(leaf);
		treeThread.setPriority(Thread.MAX_PRIORITY);
	}
	
	/**
	 * Runs on its own thread. While no rebuild runs, it takes entries from the front of the
	 * buffer one at a time, so they enter the tree in arrival order. The continue skips the
	 * priority drop and the pause until the buffer is empty. The loop ends once endRound sets
	 * quitThread.
	 */
	public void run(){
		quitThread=false;
		System.out.println("Tree started");
		while(!quitThread){
			if(!rebuildingInProcess){
				if(buffer.size()>0){
					addingInProcess=true;
					// rebuild() sets its flag before it reads this one, so a rebuild that has
					// just begun is seen here and the entry waits for it.
					if(rebuildingInProcess){addingInProcess=false;continue;}
					// Removing index 0 keeps arrival order; test() walks the whole insertion on
					// this thread.
					Leaf leaf = (Leaf)buffer.remove(0);
					TreeAddVisitor v = new TreeAddVisitor(leaf);
					v.test();
					addingInProcess=false;
					continue;
				}
				treeThread.setPriority(Thread.MIN_PRIORITY);
			}
			// Nothing to insert: sleep rather than spin, so the robot's own thread keeps its turns.
			try{Thread.sleep(1);}catch(InterruptedException e){return;}
		}
	}
	
	/**
	 * gf is stored in the query leaf but only the other features steer the walk.
	 */
	public int getPeak(double accel, double distance, double power, double gf, double latvel, double time, double velocity, double wallIndex,double wallReverse,double distance8,double distance15){
		Leaf leaf = new Leaf(accel,distance, power, gf, latvel, time, velocity, wallIndex, wallReverse,distance8,distance15);
		return getPeak(leaf);
	}

	public int getPeak(Leaf leaf){
		// GF_ZERO is the bucket that gf 0 maps to.
		if(leaves==0)
			return GF_ZERO;
		TreePeakVisitor peak=new TreePeakVisitor(leaf);
		root.accept(peak);
		return peak.getPeak();
	}
	
	/**
	 * Detaches every pre-terminal child and prints how many decision and pre-terminal nodes were
	 * seen.
	 */
	public void clean(){
		TreeCleanerVisitor v=new TreeCleanerVisitor();
		root.accept(v);
		System.out.println("NPTN:"+v.nptn+"|PTN:"+v.ptn);
	}
	
	/**
	 * Fills each empty child slot with a StaticNode so the tree can route entries again.
	 */
	public void populate(){
		TreeVisitor v =new TreePopulatorVisitor();
		root.accept(v);
	}
	
	/**
	 * Stops new insertions, then spins until any insertion in progress finishes before starting
	 * the rebuild thread. It does nothing after setRebuild(false).
	 */
	public void rebuild(){
		if(!rebuild)
			return;
		bufferingEntry=true;
		TreeRebuildVisitor visitor=new TreeRebuildVisitor();
		rebuildThread = new Thread(visitor);
		
		rebuildingInProcess=true;
		while(addingInProcess);
		// Set before start: a thread that has already finished is outside the robot's thread
		// group, and Robocode refuses the call with a SecurityException.
		rebuildThread.setPriority(Thread.MAX_PRIORITY);
		rebuildThread.start();
	}
	
	/**
	 * Stops the insert loop and makes a running TreeRebuildVisitor skip the rest of its walk;
	 * entries left in the buffer stay there.
	 */
	public void endRound(){
		quitThread=true;
		System.out.println(buffer.size()+":"+rebuildingInProcess+":"+addingInProcess);
	}
	
	public void setRebuild(boolean rebuild){
		this.rebuild=rebuild;
	}
	
	/**
	 * True while a split is in progress or after setStart(true) until the next split starts.
	 */
	public boolean isRebuilding(){
		if(rebuilding==0&&!start)
			return false;
		return true;
	}
	
	/**
	 * clean and returns root of the fresh tree
	 * @return root
	 */
	public Node save(){
		// After this the live tree has empty child slots, so populate or restore must run before
		// any more insertions or peak queries.
		root.accept(new TreeCleanerVisitor());
		return root;
	}
	
	/**
	 * Produces a tree of decision-node codes only, since pre-terminal children leave their
	 * symbolic slot null.
	 */
	public SymbolicTree saveSymbolic(){
		TreeSaveSymbolicVisitor v = new TreeSaveSymbolicVisitor();
		root.accept(v);
		return v.getTheNode();
	}
	
	public void restoreFromSymbolicTree(SymbolicTree sTree){
		SymbolicTree.TreeRestoreSymbolicVisitor v = sTree.new TreeRestoreSymbolicVisitor(sTree,root,this);
		// The restore runs on its own thread, so this returns before the tree is rebuilt.
		Thread restoreThread = new Thread(v);
		restoreThread.start();
	}
	
	/**
	 * Populates before swapping, so the new root is never installed with empty slots.
	 */
	public void restore(Node node){
		node.accept(new TreePopulatorVisitor());
		root=node;
	}
	
	/**
	 * Decodes a code written by code(). For example, code 12 passes the accel range (below 9),
	 * offset becomes 9, and 12 is below 23, so it returns DistanceNode(ALL_DISTANCE[3]) = 200.
	 * Codes 94 and above match no range and give null.
	 */
	public NonPreTerminalNode getNode(int code){
		int offset=0;
		// -1 is the code of the plain decision node used as root.
		if(code==-1)
			return new NonPreTerminalNode();
		if(code<ALL_ACCEL.length)
			return new AccelNode(ALL_ACCEL[code]);
		offset+=ALL_ACCEL.length;
		if(code<offset+ALL_DISTANCE.length)
			return new DistanceNode(ALL_DISTANCE[code-offset]);
		offset+=ALL_DISTANCE.length;
		if(code<offset+ALL_VEL.length)
			return new LatvelNode(ALL_VEL[code-offset]);
		offset+=ALL_VEL.length;
		if(code<offset+ALL_POWER.length)
			return new PowerNode(ALL_POWER[code-offset]);
		offset+=ALL_POWER.length;
		if(code<offset+ALL_TIME.length)
			return new MoveTimeNode(ALL_TIME[code-offset]);
		offset+=ALL_TIME.length;
		if(code<offset+ALL_VEL.length)
			return new VelNode(ALL_VEL[code-offset]);
		offset+=ALL_VEL.length;
		if(code<offset+ALL_WALL.length)
			return new WallNode(ALL_WALL[code-offset]);
		offset+=ALL_WALL.length;
		if(code<offset+ALL_WALL_REVERSE.length)
			return new WallReverseNode(ALL_WALL_REVERSE[code-offset]);
		return null;
	}

	
	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * count is a weighted tally of entries that passed through; DynamicNode replaces it with the
	 * total of its bucket sizes.
	 */
	abstract class Node implements Serializable{
		protected int count;
		protected NodeSegmentation nSeg;
		/**
		 * Every shown subclass overrides this, so the reset to 0 applies only to a subclass that
		 * does not.
		 */
		public void accept(TreeVisitor v){
			count=0;
		}
		public int getCount(){
			return count;
		}
		public void setCount(int i){
			count=i;
		}
	}
	
	/**
	 * factors keeps every entry that passed through, bucketed by guess factor; these lists are
	 * what TreeRebuildVisitor re-splits.
	 */
	public class NonPreTerminalNode extends Node{
		private static final long serialVersionUID = 2511616405755008534L;
		protected Node right;
		protected Node left;
		protected ArrayList[] factors;
		protected NonPreTerminalNode(){
			super();
			factors=new ArrayList[GF_ONE+1];
			for(int i=0;i<GF_ONE+1;i++)
				factors[i]=new ArrayList();
			// Only DynamicNode children get a NodeSegmentation here; StaticNode children keep a
			// null one.
			if(rebuild){
				left = new DynamicNode();
				right = new DynamicNode();
				left.nSeg=new NodeSegmentation();
				right.nSeg=new NodeSegmentation();
			}else{
				left = new StaticNode();
				right = new StaticNode();
			}
		}

		/**
		 * Every entry goes left in this base class; subclasses send a value right only when it is
		 * strictly above their threshold.
		 */
		public boolean goRight(Leaf r){
			return false;
		}

		public Node getLeft() {
			return left;
		}

		public void setLeft(Node left) {
			this.left = left;
		}

		public Node getRight() {
			return right;
		}

		public void setRight(Node right) {
			this.right = right;
		}

		public void accept(TreeVisitor v){
			v.visitNPTN(this);
		}
		
		/**
		 * Redistributes the given buckets, 0 to GF_ONE. Each leaf is counted, stored here, and
		 * handed to the child that goRight picks. Both children must still be pre-terminal nodes,
		 * which holds right after construction.
		 */
		public void fillFactors(ArrayList[] oldFactors){
			for(int k = 0 ; k <= GF_ONE ; k++){
				Iterator it = oldFactors[k].listIterator();
				while(it.hasNext()){
					// Entries from a DynamicNode already appear once per unit of weight, so
					// counting each item gives the weighted total.
					++count;
					Leaf leaf = (Leaf)it.next();
					add(leaf);
					if(goRight(leaf)){
						((PreTerminalNode)right).add(leaf);
					}else{
						((PreTerminalNode)left).add(leaf);
					}
				}
			}
		}
		
		/**
		 * Rounds to the nearest bucket: with GF_ZERO 15, gf -0.5 gives round(7.5) = 8, and gf 1
		 * gives 30.
		 */
		public void add(Leaf leaf){
			this.factors[(int)FUtils.bindToRange(Math.round((1.0+leaf.gf)*GF_ZERO), 0.0, GF_ONE)].add(leaf);
		}

		/**
		 * Returns the live array, so a DynamicNode built from it shares these lists.
		 */
		public ArrayList[] getLeaves() {
			return factors;
		}

		/**
		 * code() results are what saveSymbolic stores and getNode decodes.
		 */
		public int code() {
			return -1;
		}
		
		public String toString(){
			return "NonPreTerminal root";
		}
	}
	
	/**
	 * Wraps a decision node and keeps a weighted histogram of its own. Its double[] factors hides
	 * the inherited list array, so code holding this type reads the histogram.
	 */
	class StaticNonPreTerminalNode extends NonPreTerminalNode{
		private NonPreTerminalNode node;
		private double[] factors;
		
		public StaticNonPreTerminalNode(NonPreTerminalNode node) {
			super();
			factors=new double[GF_ONE+1];
			this.node=node;
		}
		
		/**
		 * Weight is set first because the shared recorder holds it for the next registerVisit
		 * call.
		 */
		public void addLeaf(Leaf leaf){
			recorder.setWeight(leaf.getWeigth());			
			recorder.registerVisit(leaf.getGf(), factors);
		}
		
		/**
		 * Visitors see the histogram first and then go on into the wrapped node, so insertion and
		 * peak walks pass through this one.
		 */
		public void accept(TreeVisitor v){
			v.visitSNPTN(this);
			v.visitNPTN(node);
		}
		
		public int code(){
			return node.code();
		}
		
		public String toString(){
			return "Static "+node.toString();
		}
	}
	
	class DistanceNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -3017031763049964074L;
		protected double distance;
		
		public DistanceNode(double d) {
			super();
			this.distance = d;
		}
		
		/**
		 * Equal values go left: with a threshold of 300, a distance of 300 goes left and 300.5
		 * goes right.
		 */
		public boolean goRight(Leaf leaf){
			if(leaf.getDistance()>distance)
				return true;
			return false;
		}

		public double getDistance() {
			return distance;
		}

		public int code(){
			// A threshold taken from a raw median is saved as the listed border closest to it, so
			// that getNode can decode it.
			return Arrays.binarySearch(ALL_DISTANCE,FUtils.closestBorder(ALL_DISTANCE,distance))+ALL_ACCEL.length;
		}

		public String toString(){
			return "Distance:"+distance;
		}
	}
	
	class AccelNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -5774124356484777243L;

		protected double accel;
		
		public AccelNode(double accel) {
			super();
			this.accel = accel;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getAccel()>accel)
				return true;
			return false;
		}

		public double getAccel() {
			return accel;
		}
		
		/**
		 * Accel codes start at 0, so the index in ALL_ACCEL is the code: 0.5 is index 5, so code
		 * 5.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_ACCEL,FUtils.closestBorder(ALL_ACCEL,accel));
		}

		public String toString(){
			return "Acceleration:"+accel;
		}
	}
	
	class VelNode extends NonPreTerminalNode{
		private static final long serialVersionUID = 943213232679268372L;

		protected double velocity;
		
		public VelNode(double velocity) {
			super();
			this.velocity = velocity;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getVelocity()>velocity)
				return true;
			return false;
		}

		public double getVelocity() {
			return velocity;
		}

		/**
		 * Velocity codes start at 60: 4.0 is index 8 in ALL_VEL, so 68, which getNode decodes back
		 * to VelNode(4.0).
		 */
		public int code(){
			return Arrays.binarySearch(ALL_VEL,FUtils.closestBorder(ALL_VEL,velocity))+ALL_ACCEL.length+
			ALL_DISTANCE.length+ALL_VEL.length
			+ALL_POWER.length+ALL_TIME.length;
		}
		
		public String toString(){
			return "Velocity:"+velocity;
		}
	}
	class LatvelNode extends NonPreTerminalNode{
		private static final long serialVersionUID = 2699104696000932491L;
		
		protected double latvel;

		public LatvelNode(double Latvel) {
			super();
			this.latvel = Latvel;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getLatvel()>latvel)
				return true;
			return false;
		}

		public double getLatvel() {
			return latvel;
		}

		/**
		 * Lateral velocity codes start at 9+14 = 23; 1.5 is index 3, so 26.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_VEL,FUtils.closestBorder(ALL_VEL,latvel))+ALL_ACCEL.length+
				ALL_DISTANCE.length;
		}
		
		public String toString(){
			return "Lateral Velocity:"+latvel;
		}
	}
	
	class MoveTimeNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -403423486376627154L;
		
		protected double move;

		public MoveTimeNode(double move) {
			super();
			this.move = move;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getMoveTime()>move)
				return true;
			return false;
		}

		public double getMoveTime() {
			return move;
		}

		/**
		 * Time codes start at 9+14+17+7 = 47; 0.3 is index 4, so 51.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_TIME,FUtils.closestBorder(ALL_TIME,move))+ALL_ACCEL.length+ALL_DISTANCE.length+ALL_VEL.length
			+ALL_POWER.length;
		}
		
		public String toString(){
			return "Move Time:"+move;
		}
	}

	class PowerNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -4244374812884848001L;

		protected double power;

		public PowerNode(double power) {
			super();
			this.power = power;
		}
		
		/**
		 * The leaf's fire power is compared with power/50: a node built with 100 sends powers
		 * above 2.0 right.
		 */
		public boolean goRight(Leaf leaf){
			if(leaf.getFirePower()>power/50)
				return true;
			return false;
		}

		public double getPower() {
			return power;
		}

		/**
		 * Power codes start at 40, and power is snapped as stored, without the division used in
		 * goRight.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_POWER,FUtils.closestBorder(ALL_POWER,power))+ALL_ACCEL.length+ALL_DISTANCE.length+ALL_VEL.length;
		}
		
		public String toString(){
			return "Power:"+power;
		}
	}
	
	class WallNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -2695158178698601457L;
		
		protected double wall;

		public WallNode(double wall) {
			super();
			this.wall = wall;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getWallIndex()>wall)
				return true;
			return false;
		}

		public double getWall() {
			return wall;
		}

		/**
		 * Wall codes start at 77; 0.6 is index 5, so 82.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_WALL,FUtils.closestBorder(ALL_WALL,wall))+ALL_ACCEL.length+ALL_DISTANCE.length+ALL_VEL.length+
			ALL_POWER.length+ALL_TIME.length+ALL_VEL.length;
		}

		public String toString(){
			return "Wall:"+wall;
		}
	}
	
	class WallReverseNode extends NonPreTerminalNode{
		private static final long serialVersionUID = -2695158178698601457L;
		
		protected double wall;

		public WallReverseNode(double wall) {
			super();
			this.wall = wall;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getWallReverse()>wall)
				return true;
			return false;
		}

		public double getWall() {
			return wall;
		}

		/**
		 * Wall reverse codes start at 88, giving 88 to 93.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_WALL_REVERSE,FUtils.closestBorder(ALL_WALL_REVERSE,wall))+ALL_ACCEL.length+
				ALL_DISTANCE.length + ALL_VEL.length+
				ALL_POWER.length+ALL_TIME.length+ALL_VEL.length+
				ALL_WALL.length;
		}

		public String toString(){
			return "Wall Reverse:"+wall;
		}
	}
	class Distance8Node extends NonPreTerminalNode{
		protected double distance8;
		
		public Distance8Node(double distance) {
			super();
			this.distance8 = distance;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getDistance8()>distance8)
				return true;
			return false;
		}

		public double getDistance8() {
			return distance8;
		}

		/**
		 * Distance8 codes start at 94, beyond the ranges getNode decodes, so getNode returns null
		 * for them.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_DISTANCE8,FUtils.closestBorder(ALL_DISTANCE8,distance8))+ALL_ACCEL.length+
			ALL_DISTANCE.length+ALL_VEL.length+
			ALL_POWER.length+ALL_TIME.length+ALL_VEL.length+ALL_WALL.length+
			ALL_WALL_REVERSE.length;
		}
		
		public String toString(){
			return "Distance8:"+distance8;
		}
	}
	class Distance15Node extends NonPreTerminalNode{
		protected double distance15;
		
		public Distance15Node(double distance) {
			super();
			this.distance15 = distance;
		}
		
		public boolean goRight(Leaf leaf){
			if(leaf.getDistance15()>distance15)
				return true;
			return false;
		}

		public double getDistance15() {
			return distance15;
		}

		/**
		 * Distance15 codes start at 97, also beyond getNode's ranges.
		 */
		public int code(){
			return Arrays.binarySearch(ALL_DISTANCE15,FUtils.closestBorder(ALL_DISTANCE15,distance15))+ALL_ACCEL.length+
			ALL_DISTANCE.length+ALL_VEL.length+
			ALL_POWER.length+ALL_TIME.length+ALL_VEL.length+ALL_WALL.length+
			ALL_WALL_REVERSE.length+ALL_DISTANCE8.length;
		}
		
		public String toString(){
			return "Distance15:"+distance15;
		}
	}
	
	/**
	 * Pre-terminal nodes hold the bucket data. leaf is the query entry set by a visitor just
	 * before getPeak, which reads its distance.
	 */
	abstract class PreTerminalNode extends Node{
		protected Leaf leaf;
		protected boolean done=false;
		
		PreTerminalNode(){
			super();
		}
		
		public boolean isDone() {
			return done;
		}
		
		public void setLeaf(Leaf leaf){
			this.leaf=leaf;
		}
		
		public abstract void add(Leaf leaf);
		
		public abstract int getPeak();
	
		/**
		 * Reads the same bucket range as the decision-node version.
		 */
		public void fillFactors(ArrayList[] oldFactors){
			for(int k = 0 ; k <= GF_ONE ; k++){
				Iterator it = oldFactors[k].listIterator();
				while(it.hasNext()){
					add((Leaf)it.next());
				}
			}
		}

		public void accept(TreeVisitor v){
			v.visitPTN(this);
		}
	}
	
	/**
	 * Weighted histogram version of a pre-terminal node; entries themselves are not kept.
	 */
	class StaticNode extends PreTerminalNode{
		private static final long serialVersionUID = -8584356499226512475L;

		private double[] factors;
		
		public StaticNode() {
			super();
			factors=new double[GF_ONE+1];
			if(verbose)
				System.out.println("new static node");
		}

		public void add(Leaf leaf){
			recorder.setWeight(leaf.getWeigth());			
			recorder.registerVisit(leaf.getGf(), factors);
		}
		
		/**
		 * Needs leaf set by the visitor first. The score is a running sum over a window around
		 * each bucket, checked after every addition; buckets are tried from GF_ONE down to 1, so
		 * ties go to the higher bucket and bucket 0 never counts.
		 */
		public int getPeak(){
			int bestGF = (int)(GF_ZERO*1.2);
			double bestVal=0;
			// Window shrinks with distance: at 400 with GF_ONE 30, atan(0.045)*30 is about 1.35,
			// so halfWidth 1 and windows of up to three buckets.
			int halfWidth=(int)Math.floor(Math.atan(18/leaf.distance)*GF_ONE);
			for(int gf=GF_ONE;gf>0;gf--){
				double tmp=0;
				for(int i=Math.max(1, gf-halfWidth);i<=Math.min(gf+halfWidth,GF_ONE);i++){
					tmp+=factors[i];
					if(tmp>bestVal){
						bestGF=gf;
						bestVal=tmp;
					}
				}
			}
			return bestGF;
		}
	}
	
	/**
	 * Pre-terminal node that keeps the entries themselves, so it can be split into a decision node
	 * with two children.
	 */
	class DynamicNode extends PreTerminalNode implements Runnable{
		private static final long serialVersionUID = -3948835283424191222L;
		/**
		 * One list per guess-factor bucket; an entry of weight 5 appears five times in its list.
		 */
		private ArrayList[] factors;
		/**
		 * Hides the inherited leaf, and the setLeaf override writes this one, which getPeak reads.
		 */
		private Leaf leaf;
		private boolean done=false;
		
		private boolean accelDone=false;
		private boolean velDone=false;
		private boolean latvelDone=false;
		private boolean distanceDone=false;
		private boolean powerDone=false;
		private boolean wallDone=false;
		private boolean moveDone=false;
		private boolean wallReverseDone=false;
		private boolean distance8Done=false;
		private boolean distance15Done=false;
		
		private double minAccel1=Double.POSITIVE_INFINITY;
		private double minVel1=Double.POSITIVE_INFINITY;
		private double minLatvel1=Double.POSITIVE_INFINITY;
		private double minDistance1=Double.POSITIVE_INFINITY;
		private double minPower1=Double.POSITIVE_INFINITY;
		private double minWall1=Double.POSITIVE_INFINITY;
		private double minMove1=Double.POSITIVE_INFINITY;
		private double minWallReverse1=Double.POSITIVE_INFINITY;
		private double maxAccel1=Double.NEGATIVE_INFINITY;
		private double maxVel1=Double.NEGATIVE_INFINITY;
		private double maxLatvel1=Double.NEGATIVE_INFINITY;
		private double maxDistance1=Double.NEGATIVE_INFINITY;
		private double maxPower1=Double.NEGATIVE_INFINITY;
		private double maxWall1=Double.NEGATIVE_INFINITY;
		private double maxMove1=Double.NEGATIVE_INFINITY;
		private double maxWallReverse1=Double.NEGATIVE_INFINITY;
		
		public DynamicNode(){
			super();
			factors=new ArrayList[GF_ONE+1];
			for(int i=0;i<=GF_ONE;i++)
				factors[i]=new ArrayList();
		}
		
		/**
		 * Uses the given array directly, so the new node shares its bucket lists with whoever
		 * passed them.
		 */
		public DynamicNode(ArrayList[] l){
			super();
			factors=l;
		}
		
		public boolean isDone() {
			return done;
		}
		
		public void setLeaf(Leaf leaf){
			this.leaf=leaf;
		}
		
		public ArrayList[] getFactors(){
			return factors;
		}
		
		/**
		 * Bounds gf to [-1,1], then truncates: with GF_ZERO 15, gf 0.5 gives 22.5, so bucket 22,
		 * and gf 1.3 gives 30. If anything throws, the entry is printed and not stored.
		 */
		public void add(Leaf leaf){
			try{
				this.factors[(int)FUtils.bindToRange((int)(FUtils.bindToRange(leaf.getGf(), -1.0, 1.0)*GF_ZERO+GF_ZERO), 0.0, GF_ONE)].add(leaf);
			}catch(Exception e){System.out.println("gf"+leaf.getGf()+"\n"+e);};
		}
	
		/**
		 * Returns the fullest bucket: sizes 4 at bucket 20 and 4 at bucket 18 give 20, since the
		 * scan runs downward and only a strictly larger size replaces the best. All empty gives
		 * (int)(GF_ZERO*1.2), 18 for GF_ZERO 15.
		 */
		public int getPeak(){
			int bestGF = (int)(GF_ZERO*1.2);
			double bestVal=0;
			int halfWidth=(int)Math.floor(Math.atan(18/leaf.distance)*GF_ONE);
			for(int gf=GF_ONE;gf>0;gf--){
				double tmp=0;
				
				tmp+=factors[gf].size();
				if(tmp>bestVal){
					bestGF=gf;
					bestVal=tmp;
				}
			}
			return bestGF;
		}
		
		/**
		 * Runs a split on a separate thread; the resulting node is not attached anywhere.
		 */
		public void run(){
			this.split();
		}
		
		/**
		 * Returns a decision node to replace this one, or null when no feature is worth splitting
		 * on. The caller swaps the result into the parent.
		 */
		public NonPreTerminalNode split(){
			// Each split call raises the shared counter here and lowers it before each return past
			// the spread check below.
			rebuilding++;
			start=false;
			//unset done markers, because criterion can vary from one node to another
			accelDone=wallReverseDone=distance15Done=distance8Done=distanceDone=moveDone=wallDone=powerDone=latvelDone=velDone=false;
			// The flags were all cleared just above, so this check passes through.
			if(accelDone&&velDone&&latvelDone&&powerDone&&wallDone&&moveDone&&distance8Done&&distance15Done&&distanceDone&&wallReverseDone)
				return null;
			
			//test if it is worth to split
			distance15Done=powerDone=true;  //these two criteria are disabled
			// A list is built only for features still in play; the null entries are never read,
			// since every later use checks the matching flag.
			ArrayList accel = (accelDone)?null:new ArrayList();
			ArrayList vel = (velDone)?null:new ArrayList();
			ArrayList latvel = (latvelDone)?null:new ArrayList();
			ArrayList power =(powerDone)?null:new ArrayList();
			ArrayList wall =(wallDone)?null:new ArrayList();
			ArrayList wallReverse =(wallReverseDone)?null:new ArrayList();
			ArrayList move =(moveDone)?null:new ArrayList();
			ArrayList distance =(distanceDone)?null:new ArrayList();
			ArrayList distance8 =(distance8Done)?null:new ArrayList();
			ArrayList distance15 =(distance15Done)?null:new ArrayList();
			// Every stored entry adds its value, once per unit of weight, so heavier entries count
			// more in the medians below.
			for(int i=0;i<=GF_ONE;i++)
				for(int j=0;j<factors[i].size();j++){
					Leaf l = (Leaf)factors[i].get(j);
					if(!accelDone) 
						accel.add(new Double(l.getAccel()));
					if(!velDone)
						vel.add(new Double(l.getVelocity()));
					if(!latvelDone)
						latvel.add(new Double(l.getLatvel()));
					if(!powerDone)
						power.add(new Double(l.getFirePower()));
					if(!wallDone)
						wall.add(new Double(l.getWallIndex()));
					if(!wallReverseDone)
						wallReverse.add(new Double(l.getWallReverse()));
					if(!moveDone)
						move.add(new Double(l.getMoveTime()));
					if(!distanceDone)
						distance.add(new Double(l.getDistance()));
					if(!distance8Done)
						distance8.add(new Double(l.getDistance8()));
					if(!distance15Done)
						distance15.add(new Double(l.getDistance15()));
				}
			if(!accelDone)
				Collections.sort(accel);
			if(!velDone)
				Collections.sort(vel);
			if(!latvelDone)
				Collections.sort(latvel);
			if(!powerDone)
				Collections.sort(power);
			if(!wallDone)
				Collections.sort(wall);
			if(!wallReverseDone)
				Collections.sort(wallReverse);
			if(!moveDone)
				Collections.sort(move);
			if(!distanceDone)
				Collections.sort(distance);
			if(!distance8Done)
				Collections.sort(distance8);
			if(!distance15Done)
				Collections.sort(distance15);
			// The lists are non-empty here because callers only split nodes whose count passed the
			// threshold. A feature whose sorted range is below its minimum spread is dropped for
			// this node.
			accelDone=(accelDone)?accelDone:Math.abs((Double)accel.get(0)-(Double)accel.get(accel.size()-1))<minAccel;
			latvelDone=(latvelDone)?latvelDone:Math.abs((Double)latvel.get(0)-(Double)latvel.get(latvel.size()-1))<minLatvel;
			velDone=(velDone)?velDone:Math.abs((Double)vel.get(0)-(Double)vel.get(vel.size()-1))<minVel;
			distanceDone=(distanceDone)?distanceDone:Math.abs((Double)distance.get(0)-(Double)distance.get(distance.size()-1))<minDistance;
			distance8Done=(distance8Done)?distance8Done:Math.abs((Double)distance8.get(0)-(Double)distance8.get(distance8.size()-1))<minDistance8;
			distance15Done=(distance15Done)?distance15Done:Math.abs((Double)distance15.get(0)-(Double)distance15.get(distance15.size()-1))<minDistance15;
			powerDone=(powerDone)?powerDone:Math.abs((Double)power.get(0)-(Double)power.get(power.size()-1))<minPower;
			moveDone=(moveDone)?moveDone:Math.abs((Double)move.get(0)-(Double)move.get(move.size()-1))<minTime;
			wallDone=(wallDone)?wallDone:Math.abs((Double)wall.get(0)-(Double)wall.get(wall.size()-1))<minWall;
			wallReverseDone=(wallReverseDone)?wallReverseDone:Math.abs((Double)wallReverse.get(0)-(Double)wallReverse.get(wallReverse.size()-1))<minWallReverse;
			// No feature has enough spread, so this node stays a pre-terminal node.
			if(accelDone&&velDone&&latvelDone&&powerDone&&wallDone&&moveDone&&distanceDone&&distance8Done&&distance15Done&&wallReverseDone){
				rebuilding--;
				return null;
			}
			
			//get means
			double acceleration;
			double velocity;
			double latvelocity;
			double pow;
			double wallIndex;
			double wallRI;
			double moveTime;
			double dist;
			double dist8;
			double dist15;
			// Takes the element at size/2 of each sorted list: index 2 for both 5 and 4 values.
			// -1000 marks a dropped feature and is never used, since no node is built for it.
			if(!standardized){
				acceleration = (accelDone)?-1000:(Double)accel.get(accel.size()/2);
				velocity = (velDone)?-1000:(Double)vel.get(vel.size()/2);
				latvelocity = (latvelDone)?-1000:(Double)latvel.get(latvel.size()/2);
				pow = (powerDone)?-1000:(Double)power.get(power.size()/2);
				wallIndex = (wallDone)?-1000:(Double)wall.get(wall.size()/2);
				wallRI = (wallReverseDone)?-1000:(Double)wallReverse.get(wallReverse.size()/2);
				moveTime = (moveDone)?-1000:(Double)move.get(move.size()/2);
				dist = (distanceDone)?-1000:(Double)distance.get(distance.size()/2);
				dist8 = (distance8Done)?-1000:(Double)distance8.get(distance8.size()/2);
				dist15 = (distance15Done)?-1000:(Double)distance15.get(distance15.size()/2);
			}else{
				acceleration = (accelDone)?-1000:FUtils.closestBorder(ALL_ACCEL,(Double)accel.get(accel.size()/2));
				velocity = (velDone)?-1000:FUtils.closestBorder(ALL_VEL,(Double)vel.get(vel.size()/2));
				latvelocity = (latvelDone)?-1000:FUtils.closestBorder(ALL_VEL,(Double)latvel.get(latvel.size()/2));
				pow = (powerDone)?-1000:FUtils.closestBorder(ALL_POWER,(Double)power.get(power.size()/2));
				wallIndex = (wallDone)?-1000:FUtils.closestBorder(ALL_WALL,(Double)wall.get(wall.size()/2));
				wallRI = (wallReverseDone)?-1000:FUtils.closestBorder(ALL_WALL_REVERSE,(Double)wallReverse.get(wallReverse.size()/2));
				moveTime = (moveDone)?-1000:FUtils.closestBorder(ALL_TIME,(Double)move.get(move.size()/2));
				dist = (distanceDone)?-1000:FUtils.closestBorder(ALL_DISTANCE,(Double)distance.get(distance.size()/2));
				dist8 = (distance8Done)?-1000:FUtils.closestBorder(ALL_DISTANCE8,(Double)distance.get(distance8.size()/2));
				dist15 = (distance15Done)?-1000:FUtils.closestBorder(ALL_DISTANCE15,(Double)distance.get(distance15.size()/2));
			}
			//create nodes
			AccelNode accelNode = (accelDone)?null:new AccelNode(acceleration);
			MoveTimeNode moveNode = (moveDone)?null:new MoveTimeNode(moveTime);
			VelNode velNode = (velDone)?null:new VelNode(velocity);
			LatvelNode latvelNode = (latvelDone)?null:new LatvelNode(latvelocity);
			PowerNode powerNode = (powerDone)?null:new PowerNode(pow);
			WallNode wallNode = (wallDone)?null:new WallNode(wallIndex);
			WallReverseNode wallReverseNode = (wallReverseDone)?null:new WallReverseNode(wallRI);
			DistanceNode distanceNode = (distanceDone)?null:new DistanceNode(dist);
			Distance8Node distance8Node = (distance8Done)?null:new Distance8Node(dist8);
			Distance15Node distance15Node = (distance15Done)?null:new Distance15Node(dist15);
			
			// Each candidate copies every entry into its own buckets and its two DynamicNode
			// children, so all candidates are fully built before their gains are compared.
			if(!accelDone)
				accelNode.fillFactors(factors);
			if(!moveDone)
				moveNode.fillFactors(factors);
			if(!velDone)
				velNode.fillFactors(factors);
			if(!latvelDone)
				latvelNode.fillFactors(factors);
			if(!powerDone)
				powerNode.fillFactors(factors);
			if(!wallDone)
				wallNode.fillFactors(factors);
			if(!wallReverseDone)
				wallReverseNode.fillFactors(factors);
			if(!distanceDone)
				distanceNode.fillFactors(factors);
			if(!distance8Done)
				distance8Node.fillFactors(factors);
			if(!distance15Done)
				distance15Node.fillFactors(factors);
			// Parent histogram for FUtils.informationGain. A candidate gets gain 0 if its feature
			// was dropped or FUtils.isConstant reports its values, so it can only win when nothing
			// scores higher.
			double factorsCount[]=getFactorsCount();
			
			//compute total gains
			double accel1=(accelDone||FUtils.isConstant(accel))?0:getGain(accelNode, factorsCount);
			double vel1=(velDone||FUtils.isConstant(vel))?0:getGain(velNode, factorsCount);
			double latvel1=(latvelDone||FUtils.isConstant(latvel))?0:getGain(latvelNode, factorsCount);
			double dis1=(distanceDone||FUtils.isConstant(distance))?0:getGain(distanceNode, factorsCount);
			double dis8G=(distance8Done||FUtils.isConstant(distance8))?0:getGain(distance8Node, factorsCount);
			double dis15G=(distance15Done||FUtils.isConstant(distance15))?0:getGain(distance15Node, factorsCount);
			double powerG=(powerDone||FUtils.isConstant(power))?0:getGain(powerNode, factorsCount);
			double moveG=(moveDone||FUtils.isConstant(move))?0:getGain(moveNode, factorsCount);
			double wallG=(wallDone||FUtils.isConstant(wall))?0:getGain(wallNode, factorsCount);
			double wallReverseG=(wallReverseDone||FUtils.isConstant(wallReverse))?0:getGain(wallReverseNode, factorsCount);
			
			if(verbose)
				System.out.print("Splitting on acceleration...");
			// Candidates are tried in a fixed order and a later one replaces the best when its
			// gain is greater than or equal, so ties go to the later feature. A dropped feature
			// has gain 0, so best can only end up null when bestGain is 0, which returns null
			// below.
			NonPreTerminalNode best = accelNode;
			if(best!=null){
				// The winner inherits the parent's segmentation; the left child gets the split
				// value as its upper bound and the right as its lower, matching goRight sending
				// values at the threshold left.
				best.nSeg=new NodeSegmentation(nSeg);
				best.nSeg.decisionValue=acceleration;
				best.left.nSeg=new NodeSegmentation(nSeg);
				best.right.nSeg=new NodeSegmentation(nSeg);
				best.left.nSeg.highAcceleration=acceleration;
				best.right.nSeg.lowAcceleration=acceleration;
			}
			
			double bestGain=accel1;
			if(vel1>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/velocity...");
				best = velNode;
				bestGain=vel1;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=velocity;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highVelocity=velocity;
					best.right.nSeg.lowVelocity=velocity;
				}
			}
			
			if(latvel1>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/lateral velocity...");
				best = latvelNode;
				bestGain=latvel1;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=latvelocity;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highLateralVelocity=latvelocity;
					best.right.nSeg.lowLateralVelocity=latvelocity;
				}
			}
			
			if(dis1>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/distance...");
				best = distanceNode;
				bestGain=dis1;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=dist;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highDistance=dist;
					best.right.nSeg.lowDistance=dist;
				}
			}
			
			if(powerG>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/fire power...");
				best = powerNode;
				bestGain=powerG;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=pow;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highPower=pow;
					best.right.nSeg.lowPower=pow;
				}
			}
			
			if(moveG>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/move time...");
				best = moveNode;
				bestGain=moveG;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=moveTime;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highTime=moveTime;
					best.right.nSeg.lowTime=moveTime;
				}
			}
			
			if(wallG>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/wall...");
				best = wallNode;
				bestGain=wallG;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=wallIndex;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highWall=wallIndex;
					best.right.nSeg.lowWall=wallIndex;
				}
			}
			
			if(wallReverseG>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/wall reverse...");
				best = wallReverseNode;
				bestGain=wallReverseG;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=wallRI;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highWallReverse=wallRI;
					best.right.nSeg.lowWallReverse=wallRI;
				}
			}
			if(dis8G>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/distance8...");
				best = distance8Node;
				bestGain=dis8G;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=dist8;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highDistance8=dist8;
					best.right.nSeg.lowDistance8=dist8;
				}
			}

			if(dis15G>=bestGain||best==null){
				if(verbose)
					System.out.print("NO/distance15...");
				best = distance15Node;
				bestGain=dis15G;
				if(best!=null){
					best.nSeg=new NodeSegmentation(nSeg);
					best.nSeg.decisionValue=dist15;
					best.left.nSeg=new NodeSegmentation(nSeg);
					best.right.nSeg=new NodeSegmentation(nSeg);
					best.left.nSeg.highDistance15=dist15;
					best.right.nSeg.lowDistance15=dist15;
				}
			}
			if(verbose)
				System.out.println("YES");
			
			// A zero gain means neither split side separates the buckets any better, so no split
			// is made.
			if(bestGain==0){
				rebuilding--;
				return null;
			}
			// Children still above the threshold are split right away, recursively, and swapped
			// in. An exception prints the gains and keeps the children as they are, and best is
			// still returned.
			try{
				Node son;
				if(best.getRight().getCount()>getRealThreshold() && (son = ((DynamicNode)best.getRight()).split())!=null)
					best.setRight(son);
				if(best.getLeft().getCount()>getRealThreshold() && (son = ((DynamicNode)best.getLeft()).split())!=null )
					best.setLeft(son);		
			}catch(Exception e){System.out.println(e+"\n"+bestGain+best+"\n"+accel1+accelDone+accelNode+"\n"
											+vel1+velDone+velNode+"\n"
											+latvel1+latvelDone+latvelNode+"\n"
											+dis1+distanceDone+distanceNode+"\n"
											+powerG+powerDone+powerNode+"\n"
											+wallG+wallDone+wallNode+"\n"
											+moveG+moveDone+moveNode);};
			rebuilding--;
			return best;
		}

		/**
		 * The children's histograms go right first, then left, as two rows compared with the
		 * parent histogram.
		 */
		private double getGain(NonPreTerminalNode n,double[] factorsCount) {
			DynamicNode right = (DynamicNode)n.getRight();
			DynamicNode left = (DynamicNode)n.getLeft();
			
			double[][] seg=new double[2][GF_ONE+1];

			seg[0] = right.getFactorsCount();
			seg[1] = left.getFactorsCount();
			
			return FUtils.informationGain(factorsCount,seg);
			
		}
		
		/**
		 * Counts every stored copy, so the weighted total comes from the lists and values passed
		 * to setCount are ignored.
		 */
		public int getCount() {
			double[] factorsCount=getFactorsCount();
			int val=0;
			for(int i=0;i<GF_ONE+1;i++)
				val+=factorsCount[i];
			return val;
		}
		
		/**
		 * Returns a new array each time, so callers may change it freely.
		 */
		public double[] getFactorsCount(){
			double factorsCount[]=new double[GF_ONE+1];
			
			for(int i=0;i<GF_ONE+1;i++)
				factorsCount[i]=factors[i].size();
			return factorsCount;
		}
		
		public void accept(TreeVisitor v){
			v.visitPTN(this);
		}
	}
	
	/**
	 * One observation. Lateral velocity, velocity, distance8 and distance15 are stored as
	 * magnitudes, so a lateral velocity of -3.2 is routed as 3.2.
	 */
	class Leaf implements Serializable{
		private static final long serialVersionUID = 8764985023831432109L;
		
		private double accel;
		private double velocity;
		private double latvel;
		private double distance;
		private double firePower;
		private double wallIndex;
		private double gf;
		private double moveTime;
		/**
		 * Set only by newEntry; query leaves built in getPeak keep 0.
		 */
		private double weigth;
		
		private double wallReverse;

		private double distance8;
		private double distance15;
		
		public Leaf(double accel,double distance,double power,double gf,double latvel,double time,double velocity,double wallIndex,double wallReverse,double distance8,double distance15) {
			super();
			this.accel = accel;
			this.distance = distance;
			this.firePower = power;
			this.gf = gf;
			this.latvel = Math.abs(latvel);
			this.moveTime = time;
			this.velocity = Math.abs(velocity);
			this.wallIndex = wallIndex;
			this.wallReverse=wallReverse;
			this.distance8=Math.abs(distance8);
			this.distance15=Math.abs(distance15);
		}
		
		public double getAccel() {
			return accel;
		}

		public double getDistance() {
			return distance;
		}

		public double getFirePower() {
			return firePower;
		}

		public double getLatvel() {
			return latvel;
		}

		public double getVelocity() {
			return velocity;
		}

		public double getWallIndex() {
			return wallIndex;
		}

		public double getGf() {
			return gf;
		}
		
		public double getMoveTime() {
			return moveTime;
		}

		public double getWeigth() {
			return weigth;
		}

		public void setWeigth(double weigth) {
			this.weigth = weigth;
		}

		public double getWallReverse() {
			return wallReverse;
		}
		public double getDistance15() {
			return distance15;
		}

		public double getDistance8() {
			return distance8;
		}

		public String toString(){
			return "gf:"+gf+"|accel:"+accel+"|distance:"+distance+
					"|velocity:"+velocity;
		}
		
	}
	
	/**
	 * Extends robocode's Condition so a visitor can also be registered as a custom event, whose
	 * test() is polled. The base visits only descend nowhere and log when verbose.
	 */
	abstract class TreeVisitor extends Condition{
		public void visitNPTN(NonPreTerminalNode node){
			if(verbose)
				System.out.println(node.left+"|"+node.right);
		}
		public void visitSNPTN(StaticNonPreTerminalNode node){
		}
		public void visitPTN(PreTerminalNode node){
			if(verbose)
				System.out.println("counts:"+node.getCount());
		}
		/**
		 * The base never fires as an event; subclasses that walk in test() also return false.
		 */
		public boolean test(){return false;};
	}
	
	/**
	 * Follows goRight from the root down to the pre-terminal node that the leaf falls in,
	 * recording the last decision node as father.
	 */
	class TreeLeafVisitor extends TreeVisitor{
		protected Leaf leaf;
		protected NonPreTerminalNode father;
		protected boolean done=false;
		protected PreTerminalNode theNode;

		public TreeLeafVisitor(Leaf leaf) {
			super();
			this.leaf = leaf;
		}

		/**
		 * father always ends as the pre-terminal node's direct parent, since it is overwritten at
		 * every level.
		 */
		public void visitNPTN(NonPreTerminalNode node){
			father=node;
			if(node.goRight(leaf))
				node.getRight().accept(this);
			else
				node.getLeft().accept(this);
		}
		
		/**
		 * The leaf is set on the node so that a later getPeak reads its distance.
		 */
		public void visitPTN(PreTerminalNode node){
			theNode=node;
			node.setLeaf(leaf);
			done=true;
		}

		/**
		 * waits until the pre-terminal node of the leaf has been reached
		 * @return the pre-terminal node
		 */
		public PreTerminalNode getNode(){
			// Spins until visitPTN has run, so it is only useful when the walk runs on another
			// thread.
			while(!done){
			}
			return theNode;
		}
	}
	
	/**
	 * Insertion walk: every decision node on the path records the entry, and the pre-terminal node
	 * may split when it grows past the threshold.
	 */
	class TreeAddVisitor extends TreeLeafVisitor implements Runnable{
		private boolean running=false;
		
		public TreeAddVisitor(Leaf leaf) {
			super(leaf);
		}
		
		/**
		 * The running flag limits test() to one walk even if it is polled again.
		 */
		public boolean test(){
			if(!running){
				running=true;
				root.accept(this);
				me.removeCustomEvent(this);
			}
			return false;
		}
		
		public void run(){
			running=true;
			root.accept(this);
			running=false;
		}
		
		public void visitNPTN(NonPreTerminalNode node){
			father=node;
			// Decision node counts grow by the weight, while node.add stores the entry once in the
			// bucket lists.
			node.setCount((int)(node.getCount()+leaf.weigth));
			node.add(leaf);
			if(node.goRight(leaf))
				node.getRight().accept(this);
			else
				node.getLeft().accept(this);
		}
		
		public void visitSNPTN(StaticNonPreTerminalNode node){
			node.addLeaf(leaf);
		}
		
		/**
		 * A DynamicNode receives the entry once per unit of weight, which makes its list sizes the
		 * weighted count.
		 */
		public void visitPTN(PreTerminalNode node){
			if(dynamicTree)
				for(int i=0;i<leaf.weigth;i++)
					node.add(leaf);
			else
				node.add(leaf);
			node.setCount((int) (node.getCount()+leaf.weigth));
			
			// The cast to DynamicNode relies on rebuild being true, because decision nodes then
			// get DynamicNode children. With threshold 100, the split attempt starts once the node
			// holds 101 copies.
			if(rebuild&&dynamicTree && node.getCount()>getRealThreshold()){
				Node son;
				if((son=((DynamicNode)node).split())!=null){
					// No node class overrides equals, so this is a reference check to find which
					// slot of father holds the node.
					if(node.equals(father.getRight())){ 
						father.setRight(son);
						if(verbose){
							double[] factorsCount = ((DynamicNode)node).getFactorsCount();
							System.out.println("split"+((PreTerminalNode)(((NonPreTerminalNode)father.getRight())).getRight()).getCount()
									+"/"+((PreTerminalNode)(((NonPreTerminalNode)father.getRight())).getLeft()).getCount());
							double[] factorsCountRight = ((DynamicNode)((NonPreTerminalNode)father.getRight()).getRight()).getFactorsCount();
							double[] factorsCountLeft = ((DynamicNode)((NonPreTerminalNode)father.getRight()).getLeft()).getFactorsCount();
							System.out.print(FUtils.doubleArrayToString(factorsCount)+"\n"+FUtils.doubleArrayToString(factorsCountLeft)+"|"+FUtils.doubleArrayToString(factorsCountRight));
						}
					}else if(son!=null){ 
						father.setLeft(son);
						if(verbose){
							double[] factorsCount = ((DynamicNode)node).getFactorsCount();
							System.out.println("split"+((PreTerminalNode)(((NonPreTerminalNode)father.getLeft())).getRight()).getCount()
									+"/"+((PreTerminalNode)(((NonPreTerminalNode)father.getLeft())).getLeft()).getCount());
							double[] factorsCountRight = ((DynamicNode)((NonPreTerminalNode)father.getLeft()).getRight()).getFactorsCount();
							double[] factorsCountLeft = ((DynamicNode)((NonPreTerminalNode)father.getLeft()).getLeft()).getFactorsCount();
							System.out.print(FUtils.doubleArrayToString(factorsCount)+"\n"+FUtils.doubleArrayToString(factorsCountLeft)+"\n"+FUtils.doubleArrayToString(factorsCountRight)+"\n");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Peak query walk: routes the query leaf like TreeLeafVisitor, and the pre-terminal node
	 * reached supplies the answer.
	 */
	class TreePeakVisitor extends TreeLeafVisitor{
		private int idx;
		private ArrayList factorsList=new ArrayList(15);
		
		public TreePeakVisitor(Leaf leaf) {
			super(leaf);
		}
		
		public void visitSNPTN(StaticNonPreTerminalNode node){
			factorsList.add(node.factors);
		}
		
		/**
		 * The leaf is set before getPeak because the pre-terminal peak methods read the query's
		 * distance.
		 */
		public void visitPTN(PreTerminalNode node){
			node.setLeaf(leaf);
			if(!dynamicTree)
				factorsList.add(((StaticNode)node).factors);
			idx=node.getPeak();
		}
		
		/**
		 * While dynamicTree is true, this returns the bucket chosen by the pre-terminal node
		 * reached.
		 */
		public int getPeak(){
			if(!dynamicTree){
				double[][] buffers=(double[][])factorsList.toArray();
				double bestVal=0;
				idx=(int)(GF_ZERO*1.2);
				for(int gf=0;gf<GF_ONE;gf++){
					double tmp=0;
					for(int i=0;i<factorsList.size();i++)
						tmp+=1000*buffers[i][gf]/Math.max(1, buffers[i][0])*i;
					if(tmp>bestVal){
						bestVal=tmp;
						idx=gf;
					}
				}
			}
			return idx;
		}
	}
	
	/**
	 * Strips every pre-terminal child from its decision node, leaving only decision nodes and
	 * counting both kinds.
	 */
	class TreeCleanerVisitor extends TreeVisitor{
		NonPreTerminalNode father; 
		int nptn;
		int ptn;
		TreeCleanerVisitor(){
			super();
		}
		
		public void visitNPTN(NonPreTerminalNode node){
			nptn++;
			father=node;
			if(node.getRight()!=null)
				node.getRight().accept(this);
			// Reset because visiting the right subtree can move father to a deeper node.
			father=node;
			if(node.getLeft()!=null)
				node.getLeft().accept(this);
		}
		
		/**
		 * Reference comparison, as equals is not overridden, decides which slot to clear.
		 */
		public void visitPTN(PreTerminalNode node){
			ptn++;
			if(node.equals(father.getRight()))
				father.setRight(null);
			else
				father.setLeft(null);
		}
	}
	
	/**
	 * Gives each empty child slot a fresh StaticNode and descends into slots that are already
	 * filled.
	 */
	class TreePopulatorVisitor extends TreeVisitor{
		TreePopulatorVisitor() {
			super();
		}
		
		/**
		 * Descending before filling the left slot means the new static nodes are never visited in
		 * the same pass.
		 */
		public void visitNPTN(NonPreTerminalNode node){
			if(node.getRight()==null)
				node.setRight(new StaticNode());
			else
				node.getRight().accept(this);
			if(node.getLeft()==null)
				node.setLeft(new StaticNode());
			else
				node.getLeft().accept(this);
		}

		
	}
	
	/**
	 * Walks the tree and rebuilds from scratch each decision node whose weighted count lies
	 * strictly between MIN_REBUILD and MAX_REBUILD.
	 */
	class TreeRebuildVisitor extends TreeVisitor implements Runnable{
		private NonPreTerminalNode father;
		
		private int MAX_REBUILD;
		private int MIN_REBUILD;
		private boolean running;
		private double startTime;
		private int heigth;

		TreeRebuildVisitor(){
			super();
			// Below 10000 weighted entries the limit is weightedLeaves+1, which no node reaches;
			// below 25000 it is threshold*16, for example 1600 with threshold 100; beyond that it
			// is 0, and run then returns at once.
			MAX_REBUILD=
				(weightedLeaves<10000)?weightedLeaves+1:
					(weightedLeaves<25000)?threshold*16:0;
			MIN_REBUILD=getRealThreshold();
			running=false;
			heigth=0;
		}
		
		public void run(){
			// Clearing the flag lets the insert thread resume, since nothing will be rebuilt.
			if(MAX_REBUILD<MIN_REBUILD){
				rebuildingInProcess=false;
				return;
			}
			startTime=me.getTime();
			running=true;
			rebuildingInProcess=true;
			// rebuild() already set this flag; it is set again because this run can also be
			// reached without it.
			root.accept(this);
			rebuildingInProcess=false;
			bufferingEntry=false;
			running=false;
			System.out.println("tree rebuilded:"+(me.getTime()-startTime)+"|maxRebuild"+MAX_REBUILD+"|weightedLeaves:"+weightedLeaves);
			// Optional report: prints the split values collected over the tree and, when saving,
			// writes one segmentation line per pre-terminal node to the robot's data file "seg".
			if(saveToFile||showSegementation){
				TreeSegmentationVisitor v = new TreeSegmentationVisitor();
				v.seg=new Segmentation();
				root.accept(v);
				System.out.println(v.seg.toString());
				if(saveToFile){
					try{
						File file = me.getDataFile("seg");
						RobocodeFileOutputStream o = new RobocodeFileOutputStream(file);
						OutputStreamWriter out = new OutputStreamWriter(o);
						out.write(v.ptnSeg);
						out.flush();
						out.close();
					}catch(Exception e){System.out.println(e);}
				}
			}
		}
		
		public boolean test(){
			if(!running){
				running=true;
				root.accept(this);
				me.removeCustomEvent(this);
			}
			return false;
		}
		public void visitNPTN(NonPreTerminalNode node){
			if(quitThread)
				return;
			// Nodes outside the range are kept and their children visited. For example, with
			// threshold 100 and 5000 weighted entries, MAX_REBUILD is 5001, so the root (count
			// 5000 or less) is rebuilt rather than kept.
			if(node.getCount()>=MAX_REBUILD || node.getCount()<=MIN_REBUILD){
				father=node;
				String space="";
				for(int i=0;i<heigth;++i)
					space=space+"  ";
				System.out.println("No more rebuild for "+space+node.toString());
				heigth++;
				if(node.getRight()!=null)
					node.getRight().accept(this);
				father=node;
				if(node.getLeft()!=null)
					node.getLeft().accept(this);
				heigth--;
				return ;}
			if(verbose)
				System.out.println("rebuild");
			// The new node shares the decision node's bucket lists, so its split sees every entry
			// that ever passed through the old subtree, and the old subtree is discarded as a
			// whole.
			DynamicNode newNode = new DynamicNode(node.getLeaves());
			newNode.nSeg=new NodeSegmentation(node.nSeg);
			if(verbose)
				System.out.println(FUtils.doubleArrayToString(newNode.getFactorsCount()));
			Node theNode = newNode.split();
			if(theNode==null)
				return;
			// Only the root has no father. It stays in place and the new subtree goes on its left,
			// where its goRight sends every entry, with a fresh empty node on the right.
			if(father==null){
				node.setRight(new DynamicNode());
				node.setLeft(theNode);
			}else if(father.getRight().equals(node))
				father.setRight(theNode);
			else if(father.getLeft().equals(node))
				father.setLeft(theNode);
		}
		
		public void visitPTN(PreTerminalNode node){
			try{
				visitPTN((DynamicNode)node);
			}catch(Exception e){
				System.out.println("inappropriate use of TreeRebuildVisitor"+e);
			}
		}
		
		/**
		 * Splits a pre-terminal node reached under a kept decision node when its count is above
		 * threshold.
		 */
		public void visitPTN(DynamicNode node){
			Node son;
			if(node.getCount()>threshold && (son = node.split())!=null){
				if(node.equals(father.getRight())){
					father.setRight(son);
				}else if(son!=null){
					father.setLeft(son);
				}
			}
		}
	}
	
	/**
	 * Gathers the bucket lists of every DynamicNode under a node into one array.
	 */
	class TreeCollectorVisitor extends TreeVisitor{
		private ArrayList[] leaves;
		private boolean done=false;
		private int count;
		
		public TreeCollectorVisitor(Node node) {
			super();
			leaves=new ArrayList[GF_ONE+1];
			count=node.getCount();
			for(int i=0;i<GF_ONE+1;i++)
				leaves[i]=new ArrayList();
		}

		public boolean isDone() {
			return done;
		}

		public ArrayList[] getLeaves() {
			return leaves;
		}

		public void visitNPTN(NonPreTerminalNode node){
			if(node.getRight()!=null)
				node.getRight().accept(this);
			if(node.getLeft()!=null)
				node.getLeft().accept(this);
		}
		
		public void visitPTN(PreTerminalNode node){
			try{
				visitPTN((DynamicNode)node);
			}catch(Exception e){System.out.println("inappropriate use of TreeCollectorVisitor"+e);}
		}
		
		/**
		 * size is the running total of everything merged so far, so done turns true once it
		 * matches the count taken from the starting node.
		 */
		public void visitPTN(DynamicNode node){
			ArrayList[] all = node.getFactors();
			int size=0;
			
			for(int i=0;i<all.length;i++){
				leaves[i].addAll(all[i]);
				size+=leaves[i].size();
			}
			if(count==size)
				done=true;
		}
	}


	public class TreeSegmentationVisitor extends TreeVisitor{
		Segmentation seg;
		String ptnSeg="";

		public TreeSegmentationVisitor() {
			super();
		}
		
		public void visitPTN(PreTerminalNode node) {
			ptnSeg+=node.nSeg.toString()+"\n";
		}
		
		/**
		 * Visits left, then the node, then right, so split values are recorded in order; each kind
		 * of decision node adds its value to the matching Segmentation list.
		 */
		public void visitNPTN(NonPreTerminalNode node) {
			if(node.getLeft()!=null)
				node.getLeft().accept(this);
			if(node instanceof DistanceNode){
				DistanceNode node2 = (DistanceNode)node;
				seg.addDistance(node2.getDistance());
			}
			if(node instanceof PowerNode){
				PowerNode node2 = (PowerNode)node;
				seg.addPower(node2.getPower());
			}
			if(node instanceof WallNode){
				WallNode node2 = (WallNode)node;
				seg.addWall(node2.getWall());
			}
			if(node instanceof WallReverseNode){
				WallReverseNode node2 = (WallReverseNode)node;
				seg.addWallReverse(node2.getWall());
			}
			if(node instanceof VelNode){
				VelNode node2 = (VelNode)node;
				seg.addVelocity(node2.getVelocity());
			}
			if(node instanceof LatvelNode){
				LatvelNode node2 = (LatvelNode)node;
				seg.addLateralVelocity(node2.getLatvel());
			}
			if(node instanceof MoveTimeNode){
				MoveTimeNode node2 = (MoveTimeNode)node;
				seg.addMove(node2.getMoveTime());
			}
			if(node instanceof AccelNode){
				AccelNode node2 = (AccelNode)node;
				seg.addAcceleration(node2.getAccel());
			}
			if(node.getRight()!=null)
				node.getRight().accept(this);
		}
	}
	
	/**
	 * Mirrors the decision nodes as SymbolicTree nodes, each labelled with code(); pre-terminal
	 * children become null slots.
	 */
	public class TreeSaveSymbolicVisitor extends TreeVisitor{
		SymbolicTree right;
		SymbolicTree left;
		SymbolicTree theNode;
		
		public TreeSaveSymbolicVisitor(){
			super();
		}
		
		public void visitNPTN(NonPreTerminalNode node){
			// A wrapped static node passes through here as its inner node, because its accept also
			// calls visitNPTN on that node.
			theNode=new SymbolicTree(node.code());
			if(node.left!=null){
				// A fresh visitor per child keeps this node's theNode from being overwritten by
				// the child's visit.
				TreeSaveSymbolicVisitor visitorLeft=new TreeSaveSymbolicVisitor();
				node.left.accept(visitorLeft);
				theNode.setLeft(visitorLeft.theNode);
			}
			if(node.right!=null){
				TreeSaveSymbolicVisitor visitorRight=new TreeSaveSymbolicVisitor();
				node.right.accept(visitorRight);
				theNode.setRight(visitorRight.theNode);
			}
		}
		
		public SymbolicTree getTheNode() {
			return theNode;
		}
	}
	
}
