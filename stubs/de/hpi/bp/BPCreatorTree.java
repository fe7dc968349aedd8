// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

import de.garberel.hpi.pt.ProcessTree;
import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.Node;

/**
 * Derives the profile of all transitions from the process tree of the net.
 */
public class BPCreatorTree {

	private static BPCreatorTree instance = new BPCreatorTree();

	public static BPCreatorTree getInstance() {
		return instance;
	}

	public BehaviouralProfile deriveBehaviouralProfile(PTNet net) {
		ProcessTree tree = new ProcessTree(net);
		BehaviouralProfile profile = new BehaviouralProfile(net.getTransitions());
		for (Node a : profile.getNodes()) {
			for (Node b : profile.getNodes()) {
				profile.setRelationForNodes(a, b, tree.getRelationForNodes(a, b));
			}
		}
		return profile;
	}
}
