package de.garberel.hpi.bptree;

import de.garberel.hpi.ogdf.spqr.TreeNode;
import de.garberel.hpi.pt.PTNodeType;
import de.garberel.hpi.pt.ProcessTree;
import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.Node;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects IDs of models whose process tree has a U-type node above some labeled transition.
 */
public class BPTreeUTypeAnalysis extends AbstractBPAnalysis {

	Set<String> uTypeModels;

	public BPTreeUTypeAnalysis() {
		super();

		this.uTypeModels = new HashSet<String>();
	}

	public void determineModelsWithUType() {
		for (String m : this.nets.keySet()) {
			this.determineModelsWithUType(m);
		}
	}

	/**
	 * A model is recorded if any node on the path from the root to any labeled transition's leaf
	 * has type U. The set ignores repeated additions.
	 */
	protected void determineModelsWithUType(String model) {
		// get the net
		PTNet net = this.nets.get(model);

		// create tree
		ProcessTree pTree = new ProcessTree(net);

		// check every labeled transition
		for (Node n1 : net.getLabeledTransitions()) {
			// get leaf node corresponding to transition
			TreeNode treeNode = pTree.getTreeNode(n1);
			// check whether there is a U type in the set of ancestors
			for (TreeNode p : pTree.getPath(pTree.getRootNode(), treeNode)) {
				// search in the set of ancestors for U type OGDF node
				if (pTree.getNodeType(p).equals(PTNodeType.U)) {
					this.uTypeModels.add(model);
				}
			}
		}
	}

	public void printResults() {
		System.out.println("Models: " + this.nets.keySet().size());
		System.out.println("Models with U-type fragement:"
				+ this.uTypeModels.size());

		System.out.println(this.uTypeModels);
	}
}
