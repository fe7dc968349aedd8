// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet.verification;

import de.hpi.PTnet.Marking;
import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.verification.PTNetInterpreter;
import de.hpi.petrinet.Transition;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class PetriNetRGCalculator {

	/**
	 * More reachable markings than this end the calculation with MaxNumOfStatesReachedException.
	 */
	public static final int MAX_NUM_OF_STATES = 100000;

	protected PTNet net;
	protected PTNetInterpreter interpreter;

	public PetriNetRGCalculator(PTNet net, PTNetInterpreter interpreter) {
		this.net = net;
		this.interpreter = interpreter;
	}

	/**
	 * The reachability graph: every marking reachable from the initial one, each with the
	 * transitions that it enables and the marking each of them leads to.
	 */
	public Map<Marking, Map<Transition, Marking>> calculate() {
		Map<Marking, Map<Transition, Marking>> graph = new LinkedHashMap<Marking, Map<Transition, Marking>>();
		LinkedList<Marking> queue = new LinkedList<Marking>();
		graph.put(net.getInitialMarking(), new LinkedHashMap<Transition, Marking>());
		queue.add(net.getInitialMarking());
		while (!queue.isEmpty()) {
			Marking marking = queue.poll();
			for (Transition t : interpreter.getEnabledTransitions(net, marking)) {
				Marking next = interpreter.fireTransition(marking, t);
				graph.get(marking).put(t, next);
				if (!graph.containsKey(next)) {
					if (graph.size() >= MAX_NUM_OF_STATES) {
						throw new MaxNumOfStatesReachedException();
					}
					graph.put(next, new LinkedHashMap<Transition, Marking>());
					queue.add(next);
				}
			}
		}
		return graph;
	}
}
