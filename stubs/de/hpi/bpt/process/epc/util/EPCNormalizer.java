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

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives several start events that lead to one join, or end events that come from one split, a
 * single new start or end event. Start and end events are read from the EPC as it is at each call.
 */
public class EPCNormalizer {

	protected IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc;
	protected EPCFactory factory;

	public EPCNormalizer(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc, EPCFactory factory) {
		this.epc = epc;
		this.factory = factory;
	}

	/**
	 * The flow objects with no predecessor.
	 */
	public Collection<FlowObject> getStartEvents() {
		return withoutNeighbours(false);
	}

	/**
	 * The flow objects with no successor.
	 */
	public Collection<FlowObject> getEndEvents() {
		return withoutNeighbours(true);
	}

	/**
	 * Start events that reach the same join through single successors get START EVENT, START
	 * FUNCTION and a split of the join's type before them.
	 */
	public void handleStartJoin() {
		close(getStartEvents(), true);
	}

	/**
	 * End events that a split reaches through single predecessors get a join of the split's type,
	 * END FUNCTION and END EVENT after them.
	 */
	public void handleEndSplit() {
		close(getEndEvents(), false);
	}

	protected void close(Collection<FlowObject> events, boolean start) {
		// each event under the first connector that it reaches with more than one arc on the far side
		Map<Connector, List<FlowObject>> groups = new LinkedHashMap<Connector, List<FlowObject>>();
		for (FlowObject event : events) {
			FlowObject fo = event;
			while (fo != null && !(fo instanceof Connector && neighbours(fo, !start).size() > 1)) {
				Collection<FlowObject> next = neighbours(fo, start);
				fo = next.size() == 1 ? next.iterator().next() : null;
			}
			if (fo != null) {
				if (!groups.containsKey(fo)) {
					groups.put((Connector) fo, new ArrayList<FlowObject>());
				}
				groups.get(fo).add(event);
			}
		}

		for (Connector connector : groups.keySet()) {
			if (groups.get(connector).size() < 2) {
				continue;
			}
			Event e = factory.createEvent();
			e.setName(start ? "START EVENT" : "END EVENT");
			epc.addFlowObject(e);
			Function f = factory.createFunction();
			f.setName(start ? "START FUNCTION" : "END FUNCTION");
			epc.addFlowObject(f);
			Connector c = factory.createConnector(connector.getType());
			epc.addFlowObject(c);
			for (FlowObject event : groups.get(connector)) {
				if (start) {
					epc.addControlFlow(c, event);
				} else {
					epc.addControlFlow(event, c);
				}
			}
			if (start) {
				epc.addControlFlow(e, f);
				epc.addControlFlow(f, c);
			} else {
				epc.addControlFlow(c, f);
				epc.addControlFlow(f, e);
			}
		}
	}

	private Collection<FlowObject> withoutNeighbours(boolean forward) {
		List<FlowObject> result = new ArrayList<FlowObject>();
		for (FlowObject fo : epc.getFlowObjects()) {
			if (neighbours(fo, forward).isEmpty()) {
				result.add(fo);
			}
		}
		return result;
	}

	private Collection<FlowObject> neighbours(FlowObject fo, boolean forward) {
		return forward ? epc.getSuccessors(fo) : epc.getPredecessors(fo);
	}
}
