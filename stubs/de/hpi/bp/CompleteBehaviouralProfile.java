// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

import de.hpi.petrinet.Node;

import java.util.List;

/**
 * A behavioural profile that also holds, for each two nodes, whether they co-occur.
 */
public class CompleteBehaviouralProfile extends BehaviouralProfile {

	protected boolean[][] cooccurrences;

	public CompleteBehaviouralProfile(List<? extends Node> nodes) {
		super(nodes);
		this.cooccurrences = new boolean[nodes.size()][nodes.size()];
	}

	public void setCooccurrence(Node n1, Node n2, boolean cooccurring) {
		cooccurrences[indices.get(n1)][indices.get(n2)] = cooccurring;
	}
}
