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

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Walks the epc elements of an EPML document in document order: events, functions, the and, xor
 * and or connectors, and the control flows of the arcs. Other elements are passed over.
 */
public class EPMLParser {

	protected EPCFactory factory;
	protected NodeList epcs;
	protected int next;

	public EPMLParser(EPCFactory factory, Document document) {
		this.factory = factory;
		this.epcs = document.getElementsByTagName("epc");
	}

	public IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> getFirstModel() {
		next = 0;
		return getNextModel();
	}

	/**
	 * Null after the last model.
	 */
	public IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> getNextModel() {
		if (next >= epcs.getLength()) {
			return null;
		}
		Element element = (Element) epcs.item(next++);
		EPC epc = factory.createEPC();
		epc.setName(element.getAttribute("name"));

		Map<String, FlowObject> objects = new HashMap<String, FlowObject>();
		String[] tags = new String[] { "event", "function", "and", "xor", "or" };
		for (String tag : tags) {
			NodeList list = element.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				FlowObject fo;
				if (tag.equals("event")) {
					fo = factory.createEvent();
				} else if (tag.equals("function")) {
					fo = factory.createFunction();
				} else {
					fo = factory.createConnector(Connector.Type.valueOf(tag.toUpperCase()));
				}
				fo.setId(e.getAttribute("id"));
				NodeList names = e.getElementsByTagName("name");
				if (names.getLength() > 0) {
					fo.setName(names.item(0).getTextContent().trim());
				}
				objects.put(fo.getId(), fo);
				epc.addFlowObject(fo);
			}
		}

		NodeList flows = element.getElementsByTagName("flow");
		for (int i = 0; i < flows.getLength(); i++) {
			Element flow = (Element) flows.item(i);
			epc.addControlFlow(objects.get(flow.getAttribute("source")), objects.get(flow.getAttribute("target")));
		}
		return epc;
	}
}
