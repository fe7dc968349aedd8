// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PetriNet {

	protected String id;
	protected List<Node> nodes = new ArrayList<Node>();
	/**
	 * For each node, the nodes that a path of one or more arcs leads to; null until computed.
	 */
	protected Map<Node, Set<Node>> transitiveClosure;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public List<Transition> getTransitions() {
		List<Transition> result = new ArrayList<Transition>();
		for (Node n : nodes) {
			if (n instanceof Transition) {
				result.add((Transition) n);
			}
		}
		return result;
	}

	public List<LabeledTransition> getLabeledTransitions() {
		List<LabeledTransition> result = new ArrayList<LabeledTransition>();
		for (Node n : nodes) {
			if (n instanceof LabeledTransition) {
				result.add((LabeledTransition) n);
			}
		}
		return result;
	}

	public void addFlowRelationship(Node source, Node target) {
		source.succeedingNodes.add(target);
		target.precedingNodes.add(source);
	}

	/**
	 * True when any two transitions that share an input place have the same input places.
	 */
	public boolean isFreeChoiceNet() {
		List<Transition> transitions = getTransitions();
		for (Transition t1 : transitions) {
			for (Transition t2 : transitions) {
				Set<Node> inputs1 = new HashSet<Node>(t1.getPrecedingNodes());
				Set<Node> inputs2 = new HashSet<Node>(t2.getPrecedingNodes());
				if (!Collections.disjoint(inputs1, inputs2) && !inputs1.equals(inputs2)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Computed once and kept until setTransitiveClosure(null) drops it.
	 */
	public Map<Node, Set<Node>> getTransitiveClosure() {
		if (transitiveClosure == null) {
			transitiveClosure = new HashMap<Node, Set<Node>>();
			for (Node n : nodes) {
				Set<Node> reached = new HashSet<Node>();
				LinkedList<Node> queue = new LinkedList<Node>(n.getSucceedingNodes());
				while (!queue.isEmpty()) {
					Node m = queue.poll();
					if (reached.add(m)) {
						queue.addAll(m.getSucceedingNodes());
					}
				}
				transitiveClosure.put(n, reached);
			}
		}
		return transitiveClosure;
	}

	public void setTransitiveClosure(Map<Node, Set<Node>> transitiveClosure) {
		this.transitiveClosure = transitiveClosure;
	}
}
