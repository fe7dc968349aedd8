// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

import java.util.ArrayList;
import java.util.List;

/**
 * A place or a transition, with the nodes that its arcs come from and lead to.
 */
public abstract class Node {

	protected String id;
	protected List<Node> precedingNodes = new ArrayList<Node>();
	protected List<Node> succeedingNodes = new ArrayList<Node>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Node> getPrecedingNodes() {
		return precedingNodes;
	}

	public List<Node> getSucceedingNodes() {
		return succeedingNodes;
	}

	@Override
	public String toString() {
		return id;
	}
}
