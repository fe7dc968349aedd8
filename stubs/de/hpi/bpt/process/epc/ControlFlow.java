// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc;

/**
 * An arc from one flow object to another.
 */
public class ControlFlow {

	protected FlowObject source;
	protected FlowObject target;

	public ControlFlow(FlowObject source, FlowObject target) {
		this.source = source;
		this.target = target;
	}

	public FlowObject getSource() {
		return source;
	}

	public FlowObject getTarget() {
		return target;
	}
}
