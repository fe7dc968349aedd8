package de.garberel.hpi.pt;

import de.garberel.hpi.ogdf.spqr.TreeNode;
import de.hpi.PTnet.Marking;
import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.verification.PTNetInterpreter;
import de.hpi.bp.BPCreatorNetTransitionsOnly;
import de.hpi.bp.BehaviouralProfile;
import de.hpi.bp.RelationType;
import de.hpi.petrinet.Node;
import de.hpi.petrinet.Place;
import de.hpi.petrinet.Transition;
import de.hpi.petrinet.verification.PetriNetRGCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decomposes the flow graph of a net into sequences, AND blocks, XOR blocks, loops and an
 * unstructured rest. It starts with one leaf fragment per net node and reduces fragments until
 * nothing changes; more than one fragment left become the children of one U node.
 */
public class ProcessTree {

	protected PTNet net;
	protected TreeNode root;
	protected Map<Node, TreeNode> leaves = new HashMap<Node, TreeNode>();
	protected Map<TreeNode, PTNodeType> types = new HashMap<TreeNode, PTNodeType>();

	// the fragments left in the reduction, the arcs between them, and the net nodes they begin
	// and end with
	protected List<TreeNode> fragments = new ArrayList<TreeNode>();
	protected Map<TreeNode, Set<TreeNode>> predecessors = new HashMap<TreeNode, Set<TreeNode>>();
	protected Map<TreeNode, Set<TreeNode>> successors = new HashMap<TreeNode, Set<TreeNode>>();
	protected Map<TreeNode, Node> firstNodes = new HashMap<TreeNode, Node>();
	protected Map<TreeNode, Node> lastNodes = new HashMap<TreeNode, Node>();

	/**
	 * Derived from the net when first needed for a pair below a U node.
	 */
	protected BehaviouralProfile netProfile;
	protected Map<Marking, Map<Transition, Marking>> reachabilityGraph;

	public ProcessTree(PTNet net) {
		this.net = net;
		for (Node n : net.getNodes()) {
			TreeNode leaf = createFragment(PTNodeType.T, n, n);
			leaves.put(n, leaf);
			fragments.add(leaf);
		}
		for (Node n : net.getNodes()) {
			for (Node m : n.getSucceedingNodes()) {
				successors.get(leaves.get(n)).add(leaves.get(m));
				predecessors.get(leaves.get(m)).add(leaves.get(n));
			}
		}

		boolean changed = true;
		while (changed) {
			changed = reduceSequence() || reduceBond() || reduceLoop();
		}
		if (fragments.size() > 1) {
			collapse(PTNodeType.U, new ArrayList<TreeNode>(fragments), null, null);
		}
		root = fragments.get(0);
	}

	protected TreeNode createFragment(PTNodeType type, Node first, Node last) {
		TreeNode node = new TreeNode();
		types.put(node, type);
		predecessors.put(node, new LinkedHashSet<TreeNode>());
		successors.put(node, new LinkedHashSet<TreeNode>());
		firstNodes.put(node, first);
		lastNodes.put(node, last);
		return node;
	}

	/**
	 * Replaces the parts by one new node of the type, which takes their arcs to other fragments. An
	 * S part of an S node gives its children to it.
	 */
	protected void collapse(PTNodeType type, List<TreeNode> parts, Node first, Node last) {
		TreeNode node = createFragment(type, first, last);
		for (TreeNode part : parts) {
			if (type == PTNodeType.S && types.get(part) == PTNodeType.S) {
				for (TreeNode child : new ArrayList<TreeNode>(part.getChildren())) {
					node.addChild(child);
				}
			} else {
				node.addChild(part);
			}
			for (TreeNode p : predecessors.get(part)) {
				if (!parts.contains(p)) {
					predecessors.get(node).add(p);
					successors.get(p).remove(part);
					successors.get(p).add(node);
				}
			}
			for (TreeNode s : successors.get(part)) {
				if (!parts.contains(s)) {
					successors.get(node).add(s);
					predecessors.get(s).remove(part);
					predecessors.get(s).add(node);
				}
			}
		}
		fragments.set(fragments.indexOf(parts.get(0)), node);
		fragments.removeAll(parts);
	}

	/**
	 * u's only successor is v and v's only predecessor is u, with no arc from v back to u.
	 */
	protected boolean reduceSequence() {
		for (TreeNode u : fragments) {
			if (successors.get(u).size() != 1) {
				continue;
			}
			TreeNode v = successors.get(u).iterator().next();
			if (v != u && predecessors.get(v).size() == 1 && !successors.get(v).contains(u)) {
				collapse(PTNodeType.S, Arrays.asList(u, v), firstNodes.get(u), lastNodes.get(v));
				return true;
			}
		}
		return false;
	}

	/**
	 * Two or more fragments with the same single predecessor and single successor: a P node when
	 * these end and begin with transitions, an X node when they end and begin with places.
	 */
	protected boolean reduceBond() {
		Map<List<TreeNode>, List<TreeNode>> bonds = new LinkedHashMap<List<TreeNode>, List<TreeNode>>();
		for (TreeNode f : fragments) {
			if (predecessors.get(f).size() == 1 && successors.get(f).size() == 1) {
				List<TreeNode> ends = Arrays.asList(predecessors.get(f).iterator().next(), successors.get(f).iterator().next());
				if (!bonds.containsKey(ends)) {
					bonds.put(ends, new ArrayList<TreeNode>());
				}
				bonds.get(ends).add(f);
			}
		}
		for (List<TreeNode> ends : bonds.keySet()) {
			List<TreeNode> branches = bonds.get(ends);
			boolean afterTransition = lastNodes.get(ends.get(0)) instanceof Transition;
			if (branches.size() > 1 && afterTransition == firstNodes.get(ends.get(1)) instanceof Transition) {
				collapse(afterTransition ? PTNodeType.P : PTNodeType.X, branches, firstNodes.get(branches.get(0)), lastNodes.get(branches.get(0)));
				return true;
			}
		}
		return false;
	}

	/**
	 * A fragment r whose only predecessor and successor is u, which begins and ends with a place: u
	 * always runs, r repeats.
	 */
	protected boolean reduceLoop() {
		for (TreeNode r : fragments) {
			if (predecessors.get(r).size() != 1 || !successors.get(r).equals(predecessors.get(r))) {
				continue;
			}
			TreeNode u = predecessors.get(r).iterator().next();
			if (u != r && firstNodes.get(u) instanceof Place && lastNodes.get(u) instanceof Place) {
				collapse(PTNodeType.L, Arrays.asList(u, r), firstNodes.get(u), lastNodes.get(u));
				return true;
			}
		}
		return false;
	}

	public TreeNode getTreeNode(Node node) {
		return leaves.get(node);
	}

	public TreeNode getRootNode() {
		return root;
	}

	public PTNodeType getNodeType(TreeNode node) {
		return types.get(node);
	}

	/**
	 * The nodes from the ancestor from down to to, both included.
	 */
	public List<TreeNode> getPath(TreeNode from, TreeNode to) {
		LinkedList<TreeNode> path = new LinkedList<TreeNode>();
		for (TreeNode n = to; n != from; n = n.getParent()) {
			path.addFirst(n);
		}
		path.addFirst(from);
		return path;
	}

	/**
	 * Below a U node the relation is the one derived from the net. Else, below an L node the two
	 * interleave; else the type of their lowest common ancestor gives it.
	 */
	public RelationType getRelationForNodes(Node a, Node b) {
		List<TreeNode> pathA = getPath(root, leaves.get(a));
		List<TreeNode> pathB = getPath(root, leaves.get(b));
		if (containsU(pathA) || containsU(pathB)) {
			if (netProfile == null) {
				netProfile = BPCreatorNetTransitionsOnly.getInstance().deriveBehaviouralProfile(net);
			}
			return netProfile.getRelationForNodes(a, b);
		}
		int lca = lowestCommonAncestor(pathA, pathB);
		for (int i = 0; i <= lca; i++) {
			if (types.get(pathA.get(i)) == PTNodeType.L) {
				return RelationType.INTERLEAVING;
			}
		}
		switch (types.get(pathA.get(lca))) {
		case S:
			List<TreeNode> children = pathA.get(lca).getChildren();
			if (children.indexOf(pathA.get(lca + 1)) < children.indexOf(pathB.get(lca + 1))) {
				return RelationType.STRICT_ORDER;
			}
			return RelationType.REVERSE_STRICT_ORDER;
		case P:
			return RelationType.INTERLEAVING;
		default:
			// X, or a == b
			return RelationType.EXCLUSIVENESS;
		}
	}

	/**
	 * Whether every complete run in which a fires also fires b. Below a U node this is decided on
	 * the reachability graph; else b's branch must leave no XOR choice and no loop repetition
	 * from the lowest common ancestor down.
	 */
	public boolean areCooccurring(Node a, Node b) {
		List<TreeNode> pathA = getPath(root, leaves.get(a));
		List<TreeNode> pathB = getPath(root, leaves.get(b));
		if (containsU(pathA) || containsU(pathB)) {
			return !runFiresWithout(a, b);
		}
		for (int i = lowestCommonAncestor(pathA, pathB); i < pathB.size(); i++) {
			TreeNode n = pathB.get(i);
			if (types.get(n) == PTNodeType.X || (types.get(n) == PTNodeType.L && i + 1 < pathB.size() && pathB.get(i + 1) != n.getChildren().get(0))) {
				return false;
			}
		}
		return true;
	}

	protected boolean containsU(List<TreeNode> path) {
		for (TreeNode n : path) {
			if (types.get(n) == PTNodeType.U) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The index, in both paths from the root, of their last common node.
	 */
	protected int lowestCommonAncestor(List<TreeNode> pathA, List<TreeNode> pathB) {
		int i = 0;
		while (i + 1 < pathA.size() && i + 1 < pathB.size() && pathA.get(i + 1) == pathB.get(i + 1)) {
			i++;
		}
		return i;
	}

	/**
	 * Whether some run from the initial marking to one that enables nothing fires a and never b.
	 */
	protected boolean runFiresWithout(Node a, Node b) {
		if (reachabilityGraph == null) {
			reachabilityGraph = new PetriNetRGCalculator(net, new PTNetInterpreter()).calculate();
		}
		// the markings reached without b, before (0) and after (1) a has fired
		List<Set<Marking>> reached = Arrays.<Set<Marking>>asList(new HashSet<Marking>(), new HashSet<Marking>());
		LinkedList<Marking> markings = new LinkedList<Marking>();
		LinkedList<Integer> fired = new LinkedList<Integer>();
		markings.add(net.getInitialMarking());
		fired.add(0);
		while (!markings.isEmpty()) {
			Marking m = markings.poll();
			int f = fired.poll();
			if (!reached.get(f).add(m)) {
				continue;
			}
			Map<Transition, Marking> next = reachabilityGraph.get(m);
			if (f == 1 && next.isEmpty()) {
				return true;
			}
			for (Transition t : next.keySet()) {
				if (t != b) {
					markings.add(next.get(t));
					fired.add(t == a ? 1 : f);
				}
			}
		}
		return false;
	}
}
