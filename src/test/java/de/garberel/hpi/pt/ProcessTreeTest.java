/*
 * Builds a ProcessTree for the sample nets and checks the block types it finds, the relation it
 * gives each pair of transitions and whether one transition's firing forces the other's.
 */
package de.garberel.hpi.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garberel.hpi.ogdf.spqr.TreeNode;
import de.hpi.PTnet.PTNet;
import de.hpi.bp.RelationType;
import de.hpi.petrinet.Node;
import de.hpi.petrinet.utils.WoflanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProcessTreeTest {

	private PTNet net;
	private ProcessTree tree;

	/**
	 * Replaces both the net and its tree; node() searches the current net, so load must come
	 * first.
	 */
	private void load(String id) throws Exception {
		net = WoflanUtils.parse(new File("ibm_nets/tpn/" + id + ".tpn"));
		tree = new ProcessTree(net);
	}

	/**
	 * A transition by its label, or by its id when it has none.
	 */
	private Node node(String name) {
		// Returns the first node whose toString matches, or null if there is none.
		for (Node n : net.getNodes()) {
			if (n.toString().equals(name)) {
				return n;
			}
		}
		return null;
	}

	private List<PTNodeType> childTypes(TreeNode n) {
		List<PTNodeType> result = new ArrayList<PTNodeType>();
		for (TreeNode c : n.getChildren()) {
			result.add(tree.getNodeType(c));
		}
		return result;
	}

	@Test
	public void reducesSequenceAndXorLoopBlocks() throws Exception {
		load("a.s00000001__s00000001");
		PTNodeType T = PTNodeType.T;
		TreeNode root = tree.getRootNode();
		assertEquals(PTNodeType.S, tree.getNodeType(root));
		// collapse merges an S part into its S parent, so the whole top-level sequence is one flat
		// list of 11 children: the P block at index 4, the X block at 7 and the L block at 8.
		assertEquals(Arrays.asList(T, T, T, T, PTNodeType.P, T, T, PTNodeType.X, PTNodeType.L, T, T), childTypes(root));
		assertEquals(Arrays.asList(PTNodeType.S, PTNodeType.S), childTypes(root.getChildren().get(4)));
		TreeNode loop = root.getChildren().get(8);
		// The loop keeps its parts in the order collapse got them: first the S part that always
		// runs, then the repeated leaf.
		assertEquals(Arrays.asList(PTNodeType.S, T), childTypes(loop));
		// Remind is the loop's repeated leaf, directly below the L node.
		assertEquals(Arrays.asList(root, loop, tree.getTreeNode(node("Remind"))), tree.getPath(root, tree.getTreeNode(node("Remind"))));

		load("a.s00000003__s00000001");
		assertEquals(PTNodeType.U, tree.getNodeType(tree.getRootNode()));
	}

	@Test
	public void relationsAndCooccurrenceFollowTheBlocks() throws Exception {
		load("a.s00000001__s00000001");
		// sequence: order, but an XOR branch after need not run
		assertEquals(RelationType.STRICT_ORDER, tree.getRelationForNodes(node("Register"), node("Approve")));
		// Both are below the root S node, and Register's child comes before Approve's branch, so
		// swapping the arguments gives the reverse order.
		assertEquals(RelationType.REVERSE_STRICT_ORDER, tree.getRelationForNodes(node("Approve"), node("Register")));
		// Approve's path from the root passes the X node, so it need not run; Register's path is
		// just root then leaf, so it always does.
		assertFalse(tree.areCooccurring(node("Register"), node("Approve")));
		assertTrue(tree.areCooccurring(node("Approve"), node("Register")));
		// XOR branches
		assertEquals(RelationType.EXCLUSIVENESS, tree.getRelationForNodes(node("Approve"), node("Reject")));
		// For equal nodes the common ancestor is the leaf itself, a T node, which falls to the
		// default case.
		assertEquals(RelationType.EXCLUSIVENESS, tree.getRelationForNodes(node("Approve"), node("Approve")));
		assertFalse(tree.areCooccurring(node("Approve"), node("Reject")));
		// AND branches
		assertEquals(RelationType.INTERLEAVING, tree.getRelationForNodes(node("Check"), node("Pay")));
		assertTrue(tree.areCooccurring(node("Check"), node("Pay")));
		// a loop's repeated part need not run, its first part always does
		assertEquals(RelationType.INTERLEAVING, tree.getRelationForNodes(node("Archive"), node("Remind")));
		// An L node lies on the path at or above the common ancestor, so the answer is
		// INTERLEAVING before the switch is reached.
		assertEquals(RelationType.INTERLEAVING, tree.getRelationForNodes(node("Archive"), node("Archive")));
		// From the loop down, Remind's path takes the repeated child rather than children.get(0),
		// so it is rejected; Archive's path takes the first child and has no X below it.
		assertFalse(tree.areCooccurring(node("Archive"), node("Remind")));
		assertTrue(tree.areCooccurring(node("Remind"), node("Archive")));
		assertTrue(tree.areCooccurring(node("Remind"), node("Ship")));
	}

	@Test
	public void unstructuredPartIsDecidedOnTheNet() throws Exception {
		load("a.s00000003__s00000001");
		// The root is a U node, so these answers come from the net's profile and reachability
		// graph, not from the tree.
		assertEquals(RelationType.INTERLEAVING, tree.getRelationForNodes(node("Check"), node("Pay")));
		assertEquals(RelationType.STRICT_ORDER, tree.getRelationForNodes(node("Check"), node("tx")));
		assertTrue(tree.areCooccurring(node("Check"), node("Pay")));
		// Some run fires Check and reaches a marking that enables nothing without ever firing tb.
		assertFalse(tree.areCooccurring(node("Check"), node("tb")));
		assertTrue(tree.areCooccurring(node("tb"), node("Check")));
	}
}
