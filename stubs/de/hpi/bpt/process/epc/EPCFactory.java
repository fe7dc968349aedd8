// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc;

public class EPCFactory {

	public EPC createEPC() {
		return new EPC();
	}

	public Event createEvent() {
		return new Event();
	}

	public Function createFunction() {
		return new Function();
	}

	public Connector createConnector(Connector.Type type) {
		return new Connector(type);
	}

	public Connector createAndConnector() {
		return createConnector(Connector.Type.AND);
	}

	public Connector createXorConnector() {
		return createConnector(Connector.Type.XOR);
	}
}
