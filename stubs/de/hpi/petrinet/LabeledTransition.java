// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

public class LabeledTransition extends Transition {

	protected String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
