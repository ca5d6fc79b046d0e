package florent.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import florent.XSeries.FakeRobot;

/** The Toad gun's tree: splitting a bucket, the walks that rebuild and clean it, saved codes. */
public class SegmentationTreeTest {

    /** 25 and 50 as SpitterWave builds it; a bucket splits past 20 * 5 leaves. */
    private SegmentationTree tree = new SegmentationTree(25, 50, 20);

    /** Two thirds of the leaves are near and dodge to gf -1, the others far and dodge to gf 1. */
    private SegmentationTree.DynamicNode bucket(int leaves) {
        SegmentationTree.DynamicNode node = tree.new DynamicNode();
        node.nSeg = new NodeSegmentation();
        for (int i = 0; i < leaves; i++) {
            boolean far = i % 3 == 0;
            node.add(tree.new Leaf(0, far ? 600 : 100, 2, far ? 1 : -1, 0, 0, 0, 0, 0, 0, 0));
        }
        return node;
    }

    @Test
    public void splitKeepsEveryLeafAndEndsItsRebuild() {
        SegmentationTree.NonPreTerminalNode split = bucket(30).split();
        assertTrue(split instanceof SegmentationTree.DistanceNode);
        assertEquals(10, split.getRight().getCount());
        assertEquals(20, split.getLeft().getCount());
        assertFalse(tree.isRebuilding());
        SegmentationTree.DynamicNode same = bucket(0);
        for (int i = 0; i < 30; i++) {
            same.add(tree.new Leaf(0, 300, 2, 0, 0, 0, 0, 0, 0, 0, 0));
        }
        assertNull(same.split());
        assertFalse(tree.isRebuilding());
    }

    /** A root whose right child is a decision node and whose left child a bucket. */
    private SegmentationTree.NonPreTerminalNode rootWithDecisionOnTheRight(SegmentationTree.Node left) {
        SegmentationTree.NonPreTerminalNode root = tree.new NonPreTerminalNode();
        root.setRight(tree.new DistanceNode(300));
        root.setLeft(left);
        tree.setRoot(root);
        return root;
    }

    /** After walking the right subtree, the rebuild and the cleaner change the left child of the root. */
    @Test
    public void walksReachTheLeftChildOfTheirOwnFather() {
        tree.me = new FakeRobot();
        SegmentationTree.DynamicNode full = bucket(120);
        SegmentationTree.NonPreTerminalNode root = rootWithDecisionOnTheRight(full);
        SegmentationTree.Node rightLeft = ((SegmentationTree.NonPreTerminalNode) root.getRight()).getLeft();
        tree.new TreeRebuildVisitor().test();
        assertTrue(root.getLeft() instanceof SegmentationTree.DistanceNode);
        assertSame(rightLeft, ((SegmentationTree.NonPreTerminalNode) root.getRight()).getLeft());

        root = rootWithDecisionOnTheRight(bucket(3));
        tree.save();
        assertNull(root.getLeft());
    }

    /** A threshold that is a raw median is saved as its nearest border, and comes back a distance node. */
    @Test
    public void savedThresholdsDecodeToTheirNodes() {
        tree.setRoot(tree.new DistanceNode(333));
        SegmentationTree.NonPreTerminalNode restored = tree.getNode(tree.saveSymbolic().getCode());
        assertTrue(restored instanceof SegmentationTree.DistanceNode);
        assertEquals(350, ((SegmentationTree.DistanceNode) restored).getDistance(), 0);
    }
}
