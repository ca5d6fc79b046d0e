/*
 * Stores a binary tree of byte codes and rebuilds a SegmentationTree from it. The inner visitor
 * walks the codes depth-first: for each code it takes the node fullTree.getNode returns, links the
 * children built by fresh visitors, and puts a StaticNode wherever a child is missing. run starts
 * the walk at the stored tree and installs the result as the root.
 */
package florent.refactor;

import java.io.Serializable;

/**
 * Compact tree of byte codes from which a SegmentationTree can be restored.
 */
class SymbolicTree implements Serializable 
{
	private static final long serialVersionUID = -7361823116265138539L;
	private byte code;
	private SymbolicTree left;
	private SymbolicTree right;
	
	public SymbolicTree(int code)
	{
		// Narrowed to a byte, so codes above 127 wrap negative, and getCode returns the
		// sign-extended value.
		this.code = (byte) code;
	}
	
	public SymbolicTree getLeft() {
		return left;
	}

	public void setLeft(SymbolicTree left) {
		this.left = left;
	}

	public SymbolicTree getRight() {
		return right;
	}

	public void setRight(SymbolicTree right) {
		this.right = right;
	}

	public int getCode() {
		return code;
	}

	public void accept(TreeRestoreSymbolicVisitor v){
		v.visit(this);
	}
	
	public class TreeRestoreSymbolicVisitor implements Runnable{
		
		private SegmentationTree.Node root;
		private SegmentationTree.NonPreTerminalNode newNode;
		private SegmentationTree fullTree;
		private SymbolicTree tree;
		
		public TreeRestoreSymbolicVisitor(SymbolicTree tree, SegmentationTree.Node root, SegmentationTree fullTree)
		{
			this.tree = tree;
			this.root = root;
			this.fullTree = fullTree;
		}

		public void visit(SymbolicTree node) 
		{
			// A node is obtained and printed for every code visited.
			this.newNode = fullTree.getNode(node.code);
			System.out.println(newNode.toString() + "|" + "symbolic code:" + node.code);
			
			if (node.left != null){
				// A new visitor per child keeps each subtree's result in its own newNode field,
				// which is then linked to this node.
				TreeRestoreSymbolicVisitor v =  new TreeRestoreSymbolicVisitor(null, null, fullTree);
				node.left.accept(v);
				newNode.left = v.newNode;
			}
			else
				newNode.left = fullTree.new StaticNode();

			if (node.right != null){
				TreeRestoreSymbolicVisitor v =  new TreeRestoreSymbolicVisitor(null, null, fullTree);
				node.right.accept(v);
				newNode.right = v.newNode;
			}
			else
				newNode.right = fullTree.new StaticNode();			
		}

		public void run() 
		{
			// Needs a non-null tree from the constructor. The root is set only after the whole
			// recursive build has finished.
			tree.accept(this);
			this.fullTree.setRoot(newNode);
		}
	}
}
