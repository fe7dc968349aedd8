// Stand-in for an outside library that no registry serves (de.hpi.bpt.process.epc).
package de.hpi.bpt.process.epc;

import java.util.Collection;

public interface IEPC<CF, FO, E, F, C, PI, CN, N, NFO> {

	String getName();

	Collection<N> getVertices();

	Collection<FO> getFlowObjects();

	Collection<CF> getControlFlows();

	Collection<FO> getPredecessors(FO fo);

	Collection<FO> getSuccessors(FO fo);

	FO addFlowObject(FO fo);

	CF addControlFlow(FO from, FO to);
}
