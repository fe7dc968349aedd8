// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc;

public class Connector extends FlowObject {

	public enum Type {
		AND, XOR, OR
	}

	protected Type type;

	public Connector(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isAND() {
		return type == Type.AND;
	}
}
