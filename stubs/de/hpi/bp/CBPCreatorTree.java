// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

import de.garberel.hpi.pt.ProcessTree;
import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.Node;

/**
 * Derives the profile of all transitions and their co-occurrence from the process tree of the net.
 */
public class CBPCreatorTree {

	private static CBPCreatorTree instance = new CBPCreatorTree();

	public static CBPCreatorTree getInstance() {
		return instance;
	}

	public CompleteBehaviouralProfile deriveCompleteBehaviouralProfile(PTNet net) {
		ProcessTree tree = new ProcessTree(net);
		CompleteBehaviouralProfile profile = new CompleteBehaviouralProfile(net.getTransitions());
		for (Node a : profile.getNodes()) {
			for (Node b : profile.getNodes()) {
				profile.setRelationForNodes(a, b, tree.getRelationForNodes(a, b));
				profile.setCooccurrence(a, b, tree.areCooccurring(a, b));
			}
		}
		return profile;
	}
}
