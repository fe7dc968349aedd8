// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc.util;

import de.hpi.bpt.process.epc.Connection;
import de.hpi.bpt.process.epc.Connector;
import de.hpi.bpt.process.epc.ControlFlow;
import de.hpi.bpt.process.epc.EPCFactory;
import de.hpi.bpt.process.epc.Event;
import de.hpi.bpt.process.epc.FlowObject;
import de.hpi.bpt.process.epc.Function;
import de.hpi.bpt.process.epc.IEPC;
import de.hpi.bpt.process.epc.Node;
import de.hpi.bpt.process.epc.NonFlowObject;
import de.hpi.bpt.process.epc.ProcessInterface;
import de.hpi.bpt.process.epc.EPC;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Splits an EPC into its connected parts, arcs taken either way.
 */
public class EPCSplitter {

	protected EPCFactory factory;
	protected IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc;
	protected List<List<FlowObject>> parts = new ArrayList<List<FlowObject>>();

	public EPCSplitter(EPCFactory factory, IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc) {
		this.factory = factory;
		this.epc = epc;

		List<FlowObject> left = new ArrayList<FlowObject>(epc.getFlowObjects());
		while (!left.isEmpty()) {
			List<FlowObject> part = new ArrayList<FlowObject>();
			LinkedList<FlowObject> queue = new LinkedList<FlowObject>();
			queue.add(left.remove(0));
			while (!queue.isEmpty()) {
				FlowObject fo = queue.poll();
				part.add(fo);
				List<FlowObject> neighbours = new ArrayList<FlowObject>(epc.getPredecessors(fo));
				neighbours.addAll(epc.getSuccessors(fo));
				for (FlowObject n : neighbours) {
					if (left.remove(n)) {
						queue.add(n);
					}
				}
			}
			parts.add(part);
		}
	}

	public boolean needsSplitting() {
		return parts.size() > 1;
	}

	/**
	 * One EPC per part, named <name>_1, <name>_2, ...
	 */
	public List<IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject>> splitModel() {
		List<IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject>> models = new ArrayList<IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject>>();
		for (int i = 0; i < parts.size(); i++) {
			EPC model = factory.createEPC();
			model.setName(epc.getName() + "_" + (i + 1));
			for (FlowObject fo : parts.get(i)) {
				model.addFlowObject(fo);
			}
			for (ControlFlow cf : epc.getControlFlows()) {
				if (parts.get(i).contains(cf.getSource())) {
					model.addControlFlow(cf.getSource(), cf.getTarget());
				}
			}
			models.add(model);
		}
		return models;
	}
}
