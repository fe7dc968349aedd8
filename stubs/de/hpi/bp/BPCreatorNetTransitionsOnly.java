// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

import de.hpi.PTnet.Marking;
import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.verification.PTNetInterpreter;
import de.hpi.petrinet.Node;
import de.hpi.petrinet.Transition;
import de.hpi.petrinet.verification.PetriNetRGCalculator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Derives the profile of all transitions from the net: its flow relation and reachable markings.
 */
public class BPCreatorNetTransitionsOnly {

	private static BPCreatorNetTransitionsOnly instance = new BPCreatorNetTransitionsOnly();

	public static BPCreatorNetTransitionsOnly getInstance() {
		return instance;
	}

	/**
	 * a weakly precedes b when a path leads from a to b, or when a != b and a reachable marking
	 * puts a token on every input place of both at once. Exact for sound free-choice workflow nets.
	 */
	public BehaviouralProfile deriveBehaviouralProfile(PTNet net) {
		List<Transition> transitions = net.getTransitions();
		BehaviouralProfile profile = new BehaviouralProfile(transitions);
		Map<Node, Set<Node>> closure = net.getTransitiveClosure();

		Set<List<Node>> concurrent = new HashSet<List<Node>>();
		Map<Marking, Map<Transition, Marking>> graph = new PetriNetRGCalculator(net, new PTNetInterpreter()).calculate();
		for (Marking m : graph.keySet()) {
			for (Transition a : graph.get(m).keySet()) {
				for (Transition b : graph.get(m).keySet()) {
					if (a != b && enablesBoth(m, a, b)) {
						concurrent.add(Arrays.<Node>asList(a, b));
					}
				}
			}
		}

		for (Transition a : transitions) {
			for (Transition b : transitions) {
				boolean ab = closure.get(a).contains(b) || concurrent.contains(Arrays.<Node>asList(a, b));
				boolean ba = closure.get(b).contains(a) || concurrent.contains(Arrays.<Node>asList(b, a));
				if (ab && ba) {
					profile.setRelationForNodes(a, b, RelationType.INTERLEAVING);
				} else if (ab) {
					profile.setRelationForNodes(a, b, RelationType.STRICT_ORDER);
				} else if (ba) {
					profile.setRelationForNodes(a, b, RelationType.REVERSE_STRICT_ORDER);
				} else {
					profile.setRelationForNodes(a, b, RelationType.EXCLUSIVENESS);
				}
			}
		}
		return profile;
	}

	/**
	 * For two transitions that m enables: whether m covers their input places together, a place
	 * that both share needing two tokens.
	 */
	private boolean enablesBoth(Marking m, Transition a, Transition b) {
		for (Node p : a.getPrecedingNodes()) {
			if (b.getPrecedingNodes().contains(p) && m.getNumTokens(p) < 2) {
				return false;
			}
		}
		return true;
	}
}
