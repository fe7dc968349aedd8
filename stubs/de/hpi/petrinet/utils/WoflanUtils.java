// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet.utils;

import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.PTNetFactory;
import de.hpi.petrinet.LabeledTransition;
import de.hpi.petrinet.Place;
import de.hpi.petrinet.Transition;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads nets in Woflan's TPN format: 'place "p" init 1;' and
 * 'trans "t"~"label" in "p1" out "p2" "p3";', where the label and the init count are optional.
 */
public class WoflanUtils {

	private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|~|;|[^\\s\";~]+");

	public static PTNet parse(File file) throws IOException {
		PTNetFactory factory = PTNetFactory.eINSTANCE;
		PTNet net = factory.createPetriNet();
		Map<String, Place> places = new HashMap<String, Place>();
		List<String> statement = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher(Files.readString(file.toPath()));
		while (matcher.find()) {
			if (!matcher.group().equals(";")) {
				statement.add(matcher.group());
				continue;
			}
			String name = unquote(statement.get(1));
			if (statement.get(0).equals("place")) {
				Place p = getPlace(net, places, name);
				if (statement.size() > 3 && statement.get(2).equals("init")) {
					net.getInitialMarking().setNumTokens(p, Integer.parseInt(statement.get(3)));
				}
			} else if (statement.get(0).equals("trans")) {
				int i = 2;
				Transition t;
				if (statement.size() > 3 && statement.get(2).equals("~")) {
					LabeledTransition lt = factory.createLabeledTransition();
					lt.setLabel(unquote(statement.get(3)));
					t = lt;
					i = 4;
				} else {
					t = factory.createTransition();
				}
				t.setId(name);
				net.getNodes().add(t);
				boolean input = true;
				for (; i < statement.size(); i++) {
					if (statement.get(i).equals("in") || statement.get(i).equals("out")) {
						input = statement.get(i).equals("in");
					} else if (input) {
						net.addFlowRelationship(getPlace(net, places, unquote(statement.get(i))), t);
					} else {
						net.addFlowRelationship(t, getPlace(net, places, unquote(statement.get(i))));
					}
				}
			}
			statement.clear();
		}
		return net;
	}

	private static String unquote(String token) {
		return token.startsWith("\"") ? token.substring(1, token.length() - 1) : token;
	}

	/**
	 * The place of that name, added to the net when first named.
	 */
	private static Place getPlace(PTNet net, Map<String, Place> places, String name) {
		if (!places.containsKey(name)) {
			Place p = PTNetFactory.eINSTANCE.createPlace();
			p.setId(name);
			net.getNodes().add(p);
			places.put(name, p);
		}
		return places.get(name);
	}
}
