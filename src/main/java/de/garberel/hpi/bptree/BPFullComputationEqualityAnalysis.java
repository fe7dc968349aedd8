/*
 * Derives each stored net's behavioural profile twice, once with the net-based creator and once
 * with the tree-based creator, and records the models where the two profiles differ. For each
 * differing model it prints every node pair whose relations disagree. printResults reports the
 * totals afterwards.
 */
package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;
import de.hpi.bp.BPCreatorNetTransitionsOnly;
import de.hpi.bp.BPCreatorTree;
import de.hpi.bp.BehaviouralProfile;
import de.hpi.petrinet.Node;

import java.util.HashSet;
import java.util.Set;

public class BPFullComputationEqualityAnalysis extends AbstractBPAnalysis {


	Set<String> notEqualBP = new HashSet<String>();
	
	
	public void compareBPComputations() {
		for(String model : nets.keySet()) {
			compareBPComputations(model);
		}
	}
	
	protected void compareBPComputations(String model) {
		
		PTNet net = nets.get(model);
		BehaviouralProfile profileNet, profileTree;
		
		profileNet = BPCreatorNetTransitionsOnly.getInstance().deriveBehaviouralProfile(net);

		profileTree = BPCreatorTree.getInstance().deriveBehaviouralProfile(net);
		
		// compare
		if (!profileNet.equals(profileTree)) {
			notEqualBP.add(model);
			
			System.out.println("NOT EQUAL: " + model);
			
			profileTree = BPCreatorTree.getInstance().deriveBehaviouralProfile(net);
			
			// Visits every ordered pair of the net profile's nodes, including each node paired
			// with itself, so a disagreement in either direction is printed.
			for (Node n1 : profileNet.getNodes()) {
				for (Node n2 : profileNet.getNodes()) {
					if (!profileNet.getRelationForNodes(n1, n2).equals(profileTree.getRelationForNodes(n1, n2))) {
						System.out.println(n1 + " - " + n2);
						System.out.println(profileNet.getRelationForNodes(n1, n2));
						System.out.println(profileTree.getRelationForNodes(n1, n2));
					}
				}
			}
			
			return;
		}
	
		
	}
	
	/**
	 * Counts every stored model as checked, whether or not compareBPComputations has run.
	 */
	protected void printResults() {
		System.out.println("Checked " + nets.keySet().size() + " models.");
		System.out.println("Models with different BP: " + notEqualBP.size());
		System.out.println(notEqualBP);
	}
	
}
