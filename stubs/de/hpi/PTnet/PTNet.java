// Stand-in for an outside library that no registry serves (de.hpi.PTnet).
package de.hpi.PTnet;

import de.hpi.petrinet.Node;
import de.hpi.petrinet.PetriNet;
import de.hpi.petrinet.Place;

import java.util.ArrayList;
import java.util.List;

public class PTNet extends PetriNet {

	protected Marking initialMarking = new Marking();

	public Marking getInitialMarking() {
		return initialMarking;
	}

	/**
	 * The places that hold tokens initially, in the net's order.
	 */
	public List<Place> getInitialPlaces() {
		List<Place> result = new ArrayList<Place>();
		for (Node n : nodes) {
			if (initialMarking.getNumTokens(n) > 0) {
				result.add((Place) n);
			}
		}
		return result;
	}
}
