// Stand-in for an outside library that no registry serves (de.hpi.PTnet).
package de.hpi.PTnet;

import de.hpi.petrinet.PetriNetFactory;

public class PTNetFactory extends PetriNetFactory {

	public static final PTNetFactory eINSTANCE = new PTNetFactory();

	@Override
	public PTNet createPetriNet() {
		return new PTNet();
	}
}
