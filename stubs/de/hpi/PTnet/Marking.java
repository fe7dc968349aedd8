// Stand-in for an outside library that no registry serves (de.hpi.PTnet).
package de.hpi.PTnet;

import de.hpi.petrinet.Node;

import java.util.HashMap;

/**
 * Tokens per place. A place without tokens has no entry, so equal markings are equal maps.
 */
public class Marking extends HashMap<Node, Integer> {

	public int getNumTokens(Node place) {
		Integer tokens = get(place);
		return tokens == null ? 0 : tokens;
	}

	public void setNumTokens(Node place, int tokens) {
		if (tokens == 0) {
			remove(place);
		} else {
			put(place, tokens);
		}
	}
}
