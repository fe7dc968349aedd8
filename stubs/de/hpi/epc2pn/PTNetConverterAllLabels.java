// Stand-in for an outside library that no registry serves (de.hpi.epc2pn).
package de.hpi.epc2pn;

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
import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.LabeledTransition;
import de.hpi.petrinet.PetriNetFactory;
import de.hpi.petrinet.Place;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event and function becomes a transition labeled with its name, an AND or OR connector a
 * silent transition and an XOR connector a place.
 */
public class PTNetConverterAllLabels {

	protected IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc;
	protected PetriNetFactory factory;

	public PTNetConverterAllLabels(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc, PetriNetFactory factory) {
		this.epc = epc;
		this.factory = factory;
	}

	/**
	 * Arcs between two transitions or two places get a place or a silent transition between them. A
	 * flow object without predecessor gets a marked input place (a place is marked itself), a
	 * transition without successor an output place.
	 */
	public PTNet convert() {
		PTNet net = (PTNet) factory.createPetriNet();
		Map<FlowObject, de.hpi.petrinet.Node> nodes = new HashMap<FlowObject, de.hpi.petrinet.Node>();
		for (FlowObject fo : epc.getFlowObjects()) {
			de.hpi.petrinet.Node n;
			if (fo instanceof Connector && ((Connector) fo).getType() == Connector.Type.XOR) {
				n = factory.createPlace();
			} else if (fo instanceof Connector) {
				n = factory.createTransition();
			} else {
				LabeledTransition t = factory.createLabeledTransition();
				t.setLabel(fo.getName());
				n = t;
			}
			nodes.put(fo, add(net, n, fo.getId()));
		}

		for (ControlFlow cf : epc.getControlFlows()) {
			connect(net, nodes.get(cf.getSource()), nodes.get(cf.getTarget()));
		}

		for (FlowObject fo : epc.getFlowObjects()) {
			de.hpi.petrinet.Node n = nodes.get(fo);
			if (epc.getPredecessors(fo).isEmpty()) {
				de.hpi.petrinet.Node marked = n;
				if (!(n instanceof Place)) {
					marked = add(net, factory.createPlace(), "in " + n.getId());
					net.addFlowRelationship(marked, n);
				}
				net.getInitialMarking().setNumTokens(marked, 1);
			}
			if (epc.getSuccessors(fo).isEmpty() && !(n instanceof Place)) {
				net.addFlowRelationship(n, add(net, factory.createPlace(), "out " + n.getId()));
			}
		}
		return net;
	}

	protected de.hpi.petrinet.Node add(PTNet net, de.hpi.petrinet.Node n, String id) {
		n.setId(id);
		net.getNodes().add(n);
		return n;
	}

	protected void connect(PTNet net, de.hpi.petrinet.Node source, de.hpi.petrinet.Node target) {
		if ((source instanceof Place) == (target instanceof Place)) {
			de.hpi.petrinet.Node between = source instanceof Place ? factory.createTransition() : factory.createPlace();
			add(net, between, source.getId() + " " + target.getId());
			net.addFlowRelationship(source, between);
			source = between;
		}
		net.addFlowRelationship(source, target);
	}
}
