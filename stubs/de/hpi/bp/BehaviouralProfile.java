// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

import de.hpi.petrinet.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The relation of each two of its nodes.
 */
public class BehaviouralProfile {

	protected List<Node> nodes;
	protected Map<Node, Integer> indices = new HashMap<Node, Integer>();
	protected RelationType[][] relations;

	public BehaviouralProfile(List<? extends Node> nodes) {
		this.nodes = new ArrayList<Node>(nodes);
		for (int i = 0; i < nodes.size(); i++) {
			indices.put(nodes.get(i), i);
		}
		this.relations = new RelationType[nodes.size()][nodes.size()];
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public RelationType getRelationForNodes(Node n1, Node n2) {
		return relations[indices.get(n1)][indices.get(n2)];
	}

	public void setRelationForNodes(Node n1, Node n2, RelationType relation) {
		relations[indices.get(n1)][indices.get(n2)] = relation;
	}

	/**
	 * Equal when both have the same nodes and the same relation for every pair.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof BehaviouralProfile && nodes.equals(((BehaviouralProfile) o).nodes) && Arrays.deepEquals(relations, ((BehaviouralProfile) o).relations);
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(relations);
	}
}
