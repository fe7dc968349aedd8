// Stand-in for an outside library that no registry serves (de.hpi.PTnet).
package de.hpi.PTnet.verification;

import de.hpi.PTnet.Marking;
import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.Node;
import de.hpi.petrinet.Transition;

import java.util.ArrayList;
import java.util.List;

public class PTNetInterpreter {

	/**
	 * The transitions that have a token on each of their input places.
	 */
	public List<Transition> getEnabledTransitions(PTNet net, Marking marking) {
		List<Transition> result = new ArrayList<Transition>();
		for (Transition t : net.getTransitions()) {
			boolean enabled = true;
			for (Node p : t.getPrecedingNodes()) {
				if (marking.getNumTokens(p) == 0) {
					enabled = false;
				}
			}
			if (enabled) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * The marking after t fires; the given one is left as it is.
	 */
	public Marking fireTransition(Marking marking, Transition t) {
		Marking result = new Marking();
		result.putAll(marking);
		for (Node p : t.getPrecedingNodes()) {
			result.setNumTokens(p, result.getNumTokens(p) - 1);
		}
		for (Node p : t.getSucceedingNodes()) {
			result.setNumTokens(p, result.getNumTokens(p) + 1);
		}
		return result;
	}
}
