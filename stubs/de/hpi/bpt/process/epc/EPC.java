// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Flow objects are told apart by identity, not by id.
 */
public class EPC implements IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> {

	protected String name = "";
	protected List<FlowObject> flowObjects = new ArrayList<FlowObject>();
	protected List<ControlFlow> controlFlows = new ArrayList<ControlFlow>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Collection<Node> getVertices() {
		return new ArrayList<Node>(flowObjects);
	}

	public Collection<FlowObject> getFlowObjects() {
		return flowObjects;
	}

	public Collection<ControlFlow> getControlFlows() {
		return controlFlows;
	}

	public Collection<FlowObject> getPredecessors(FlowObject fo) {
		List<FlowObject> result = new ArrayList<FlowObject>();
		for (ControlFlow cf : controlFlows) {
			if (cf.getTarget() == fo) {
				result.add(cf.getSource());
			}
		}
		return result;
	}

	public Collection<FlowObject> getSuccessors(FlowObject fo) {
		List<FlowObject> result = new ArrayList<FlowObject>();
		for (ControlFlow cf : controlFlows) {
			if (cf.getSource() == fo) {
				result.add(cf.getTarget());
			}
		}
		return result;
	}

	public FlowObject addFlowObject(FlowObject fo) {
		flowObjects.add(fo);
		return fo;
	}

	public ControlFlow addControlFlow(FlowObject from, FlowObject to) {
		ControlFlow cf = new ControlFlow(from, to);
		controlFlows.add(cf);
		return cf;
	}
}
