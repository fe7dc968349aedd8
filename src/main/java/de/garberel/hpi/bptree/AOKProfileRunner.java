package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.PTNetFactory;
import de.hpi.bpt.process.epc.Connection;
import de.hpi.bpt.process.epc.Connector;
import de.hpi.bpt.process.epc.ControlFlow;
import de.hpi.bpt.process.epc.EPCFactory;
import de.hpi.bpt.process.epc.Event;
import de.hpi.bpt.process.epc.FlowObject;
import de.hpi.bpt.process.epc.Function;
import de.hpi.bpt.process.epc.IEPC;
import de.hpi.bpt.process.epc.IFlowObject;
import de.hpi.bpt.process.epc.Node;
import de.hpi.bpt.process.epc.NonFlowObject;
import de.hpi.bpt.process.epc.ProcessInterface;
import de.hpi.bpt.process.epc.util.EPCNormalizer;
import de.hpi.bpt.process.epc.util.EPCSplitter;
import de.hpi.bpt.process.epc.util.EPMLParser;
import de.hpi.epc2pn.PTNetConverterAllLabels;
import de.hpi.petrinet.PetriNetFactory;
import de.hpi.petrinet.serialization.XMLFileLoaderSaver;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Reads every EPC from the EPML file, drops models that fail the filters in processEPC, normalizes
 * the rest, converts them to PT nets and hands them to the analyses.
 */
public class AOKProfileRunner {

	private static PetriNetFactory pnFactory = PTNetFactory.eINSTANCE;
	private static String epmlPath = "aok_epc.epml";
	private static BPFullComputationTimerAnalysis timerAnalysis = new BPFullComputationTimerAnalysis();
	private static LanguageComputationTimerAnalysis languageTimerAnalysis = new LanguageComputationTimerAnalysis();
	private static BPTreeUTypeAnalysis uTypeAnalysis = new BPTreeUTypeAnalysis();

	// models statistics
	private static int counter = 0;
	private static int counterSound = 0;
	private static int counterSoundNormalized = 0;

	public static void main(String[] args) {


		try {
			Document doc = new XMLFileLoaderSaver().loadDocumentFromFile(epmlPath);

			EPCFactory factory = new EPCFactory();
			EPMLParser parser = new EPMLParser(factory, doc);
			// The loop ends when the parser returns null, so an empty file yields zero counts but
			// the analyses still run.
			IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc = parser.getFirstModel();

			int i = 0;
			while (epc != null) {
				// split
				EPCSplitter splitter = new EPCSplitter(factory, epc);
				// When a model is split, each part is filtered and counted on its own.
				if (splitter.needsSplitting()) {
					List<IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject>> models = splitter.splitModel();
					for(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> model : models) {
						processEPC(model, factory);
					}
				} else {
					processEPC(epc, factory);
				}

				// next model
				epc = parser.getNextModel();

				// i counts models read from the file, not split parts, so the progress line
				// appears every 50 file models.
				i++;
				if (i % 50 == 0) {
					System.out.println(i + " models processed");
				}
			}

			System.out.println("Models: " + counter);
			System.out.println("that are sound: " + counterSound);
			System.out.println("that are sound and normalized: " + counterSoundNormalized);
			
			// determine and print interesting results
			uTypeAnalysis.determineModelsWithUType();
			uTypeAnalysis.printResults();
			
			// time profile computations and save condensed times
			timerAnalysis.timeBPComputation();
			timerAnalysis.saveCondensedResults("timer_analysis_condensed.csv");

			// time language computation and save condensed times
			languageTimerAnalysis.timeLanguageComputation();
			languageTimerAnalysis.saveCondensedResults("language_timer_analysis_condensed.csv");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters run in this order: size, branching of functions and events, soundness,
	 * structuredness. counter counts models passing the first two, counterSound those not listed
	 * as unsound, and counterSoundNormalized those that reach conversion.
	 */
	private static void processEPC(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc, EPCFactory factory) {
		// note: epc is not considered if ...
		//       ... it is only a single function
		//       ... one element has two prede- or successors
		//       ... its name indicates unsoundness or unstructuredness

		if (epc.getVertices().size() == 1) {
			// 1. single function model
			return;
		}

		for (FlowObject fo : epc.getFlowObjects()) {
			if ((fo instanceof Function || fo instanceof Event) &&
					(epc.getPredecessors(fo).size() > 1 || epc.getSuccessors(fo).size() > 1)) {
				// 2. multiple successors or predecessors of function or event
				return;
			}
		}

		counter++;

		// The selector matches the whole name exactly, while the exclusions and manual cases below
		// match substrings.
		if (!AOKModelSelektor.isSound(epc.getName())){
			// 3. is unsound
			return;
		}
		counterSound++;

		if (AOKModelSelektor.isUnstructured(epc.getName())) {
			// 4. is unstructured
			return;
		}		

		
		// -- at this point we have a sound and structured epc

		// check for AND connectors
		boolean containsAND = false;
		// The loop does not stop early; one AND connector anywhere is enough.
		for (IFlowObject fo : epc.getFlowObjects()) {
			if (fo instanceof Connector && ((Connector) fo).isAND()) {
				containsAND = true;
			}
		}

		// The three excluded names skip AND normalization and take the XOR closure path in the
		// else branch instead.
		EPCNormalizer normalizer = new EPCNormalizer(epc, factory);

		// apply normalization rules
		if (containsAND &&
				(!epc.getName().contains("7pff")) && // exclude from all normalization attempts
				(!epc.getName().contains("6v1f")) &&
				(!epc.getName().contains("5c2w"))) { // exclude from all normalization attempts
			// 5. has AND connectors -> normalize
			if (epc.getName().contains("8njw") || epc.getName().contains("8nk2") || epc.getName().contains("21iz") || epc.getName().contains("3ym7") || epc.getName().contains("aa4n"))  {
				// 5a. ...needs manual normalization
				if (epc.getName().contains("21iz")) {
					// add new splitting AND connectors

					Connector c1 = factory.createAndConnector();
					// Each connector is added to the model before any control flow references it.
					epc.addFlowObject(c1);
					Connector c2 = factory.createAndConnector();
					epc.addFlowObject(c2);

					// getObjectForName returns null when no flow object has exactly that name.
					epc.addControlFlow(getObjectForName(epc, "2n26"), c1);
					epc.addControlFlow(getObjectForName(epc, "2n1u"), c1);
					epc.addControlFlow(getObjectForName(epc, "2mbp"), c2);
					epc.addControlFlow(getObjectForName(epc, "2mbs"), c2);

					// Each new AND join gets its own end event, so this model keeps two end events
					// with distinct ids.
					Event e1 = factory.createEvent();
					e1.setId("end c1");
					e1.setName("END EVENT");
					epc.addFlowObject(e1);

					Event e2 = factory.createEvent();
					e2.setId("end c2");
					e2.setName("END EVENT");
					epc.addFlowObject(e2);

					epc.addControlFlow(c1, e1);
					epc.addControlFlow(c2, e2);
				} else {
					if (epc.getName().contains("8njw")) {
						Connector c = factory.createAndConnector();
						epc.addFlowObject(c);
						epc.addControlFlow(getObjectForName(epc, "8tbb"), c);
						epc.addControlFlow(getObjectForName(epc, "8tba"), c);

						// The other manual cases add one end event each, so the id "end c" occurs
						// once per model.
						Event e = factory.createEvent();
						e.setId("end c");
						e.setName("END EVENT");
						epc.addFlowObject(e);

						epc.addControlFlow(c, e);
					} else if (epc.getName().contains("8nk2")) {
						Connector c = factory.createAndConnector();
						epc.addFlowObject(c);
						epc.addControlFlow(getObjectForName(epc, "90vy"), c);
						epc.addControlFlow(getObjectForName(epc, "90x6"), c);

						Event e = factory.createEvent();
						e.setId("end c");
						e.setName("END EVENT");
						epc.addFlowObject(e);

						epc.addControlFlow(c, e);
					} else if (epc.getName().contains("3ym7")) {
						Connector c = factory.createAndConnector();
						epc.addFlowObject(c);
						epc.addControlFlow(getObjectForName(epc, "43gb"), c);
						epc.addControlFlow(getObjectForName(epc, "43g6"), c);

						Event e = factory.createEvent();
						e.setId("end c");
						e.setName("END EVENT");
						epc.addFlowObject(e);

						epc.addControlFlow(c, e);
					} else if (epc.getName().contains("aa4n")) {
						Connector c = factory.createAndConnector();
						epc.addFlowObject(c);
						epc.addControlFlow(getObjectForName(epc, "adrx"), c);
						epc.addControlFlow(getObjectForName(epc, "agig"), c);

						Event e = factory.createEvent();
						e.setId("end c");
						e.setName("END EVENT");
						epc.addFlowObject(e);

						epc.addControlFlow(c, e);
					} 
				}

				// apply closure for XOR connectors
				closureForXORStartEndEvents(epc, factory, normalizer);
			} else { // default normalization
				/*
				 * note: it may be the case that several end or start functions are also connected to start joins or end splits
				 * technically, in this case our tool would create several start events / join functions
				 */

				// 5b. ... can be normalized automatically
				// -> start events
				if (normalizer.getStartEvents().size() > 1) {
					// Each handler runs only when there is more than one start or end event.
					normalizer.handleStartJoin();
				}
				// -> end events
				if (normalizer.getEndEvents().size() > 1) {
					normalizer.handleEndSplit();
				}
			}
		} else {
			// 6. does not have AND connectors/or we do not need to normalize

			// apply closure to ensure only a single start event
			closureForXORStartEndEvents(epc, factory, normalizer);
		}

		// Reached by every model that passes the filters, whether or not it was changed.
		counterSoundNormalized++;

		// -- at this point the model is sound and normalized (if needed)

		// cast to PT Net
		PTNetConverterAllLabels converter = new PTNetConverterAllLabels(epc, pnFactory);
		PTNet net = converter.convert();
		// The net takes the EPC name so that all three analyses key it by the same string.
		net.setId(epc.getName());
		// These checks run only with assertions enabled; each net should have one initial place
		// and be free-choice.
		assert(net.getInitialPlaces().size() == 1);
		assert(net.isFreeChoiceNet());

		// add for analysis
		timerAnalysis.addPTNet(epc.getName(), net);
		uTypeAnalysis.addPTNet(epc.getName(), net);

		languageTimerAnalysis.addPTNet(epc.getName(), net);

	}


	/**
	 * Linear search by exact name. The first match wins, and null is returned if nothing matches.
	 */
	private static FlowObject getObjectForName(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc, String name) {
		for (FlowObject fo: epc.getFlowObjects()) {
			if (fo.getName().equals(name)) {
				return fo;
			}
		}

		return null;
	}

	/**
	 * With several start events, this prepends START EVENT, START FUNCTION and an XOR split that
	 * leads to each of them. With several end events, it mirrors this at the end. Ids continue
	 * from one counter: if both run they are start0, start1, end2, end3; if only the end block
	 * runs they are end0, end1.
	 */
	private static void closureForXORStartEndEvents(IEPC<ControlFlow, FlowObject, Event, Function, Connector, ProcessInterface, Connection, Node, NonFlowObject> epc, EPCFactory factory, EPCNormalizer normalizer) {
		int id = 0;
		// create a new start event since there are multiple start functions
		Collection<FlowObject> startEvents = normalizer.getStartEvents();
		if (startEvents.size() > 1) {
			Event e = factory.createEvent();
			e.setId("start" + id);
			id++;
			e.setName("START EVENT");
			epc.addFlowObject(e);
			Function f = factory.createFunction();
			f.setId("start" + id);
			id++;
			f.setName("START FUNCTION");
			epc.addFlowObject(f);
			Connector c = factory.createXorConnector();
			epc.addFlowObject(c);

			// Event, then function, then connector keeps the event–function alternation.
			epc.addControlFlow(e, f);
			epc.addControlFlow(f, c);
			for (FlowObject fo: startEvents) {
				epc.addControlFlow(c, fo);
			}
		}
		// create a new end event since there are multiple end functions
		Collection<FlowObject> endEvents = normalizer.getEndEvents();
		if (endEvents.size() > 1) {
			Event e = factory.createEvent();
			e.setId("end" + id);
			id++;
			e.setName("END EVENT");
			epc.addFlowObject(e);
			Function f = factory.createFunction();
			f.setId("end" + id);
			id++;
			f.setName("END FUNCTION");
			epc.addFlowObject(f);
			Connector c = factory.createXorConnector();
			epc.addFlowObject(c);

			// Every former end event feeds the single XOR join.
			for (FlowObject fo: endEvents) {
				epc.addControlFlow(fo, c);
			}
			epc.addControlFlow(c, f);
			epc.addControlFlow(f, e);

		}
	}


}
