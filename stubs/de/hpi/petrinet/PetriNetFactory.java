// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

public class PetriNetFactory {

	public PetriNet createPetriNet() {
		return new PetriNet();
	}

	public Place createPlace() {
		return new Place();
	}

	public Transition createTransition() {
		return new Transition();
	}

	public LabeledTransition createLabeledTransition() {
		return new LabeledTransition();
	}
}
