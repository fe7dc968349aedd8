/*
 * Loads the Petri nets from the ibm_nets/tpn folder under the working directory, keeps only those
 * that pass the soundness and cyclic-mixed-rigid checks, and hands each of them to three analyses.
 * After loading, main runs the U-type analysis and prints its results. It then runs the profile
 * timer and the language timer, and each writes a condensed CSV file. Counters report how many
 * files reached each filter stage.
 */
package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.utils.WoflanUtils;

import java.io.File;

public class IBMProfileRunner {

	/**
	 * Relative path with slash separators, resolved against the working directory.
	 */
	private static String modelsPath = "ibm_nets/tpn/";

	/**
	 * The three analyses are static and, through processNet, receive the same net object for every
	 * model.
	 */
	private static BPFullComputationTimerAnalysis timerAnalysis = new BPFullComputationTimerAnalysis();
	private static LanguageComputationTimerAnalysis languageTimerAnalysis = new LanguageComputationTimerAnalysis();
	private static BPTreeUTypeAnalysis uTypeAnalysis = new BPTreeUTypeAnalysis();

	private static int counter = 0;
	private static int counterSound = 0;
	private static int counterNoCyclicMixedRigids = 0;

	public static void main(String[] args) {
		try {
			// load all sound models without cyclic mixed rigids
			int i = 0;

			File file = new File(modelsPath);

			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int k = 0; k < files.length; k++) {
					File test = new File(files[k].getPath());

					if (!(test.isDirectory())) {

						String id = test.getName();

						// Any file whose name contains ".tpn" anywhere counts, and its id is the
						// name with that text removed.
						if (!(id.indexOf(".tpn") != -1))
							continue;

						if (id.indexOf("a.s00000104__s00002804") != -1) {
							System.out.println("FOUND");
						}
						counter++;

						id = id.replace(".tpn", "");

						// Each filter increments its counter only for files that pass, so the
						// printed counts shrink stage by stage.
						if (!IBMModelSelektor.isSound(id))
							continue;
						counterSound++;

						if (IBMModelSelektor.containsCyclicMixedRigid(id))
							continue;
						counterNoCyclicMixedRigids++;

						// Rebuilds the path from the stripped id, which names the same file only
						// if ".tpn" occurred once in the file name.
						PTNet net = WoflanUtils.parse(new File(modelsPath + id
								+ ".tpn"));

						net.setId(id);

						processNet(id, net);

						i++;

						if (i % 50 == 0) {
							System.out.println(i + " models processed");
						}
					}
				}
			}

			System.out.println("Models: " + counter);
			System.out.println("that are sound: " + counterSound);
			System.out.println("that do not contain cyclic mixed rigids: "
					+ counterNoCyclicMixedRigids);

			// determine and print interesting results
			uTypeAnalysis.determineModelsWithUType();
			uTypeAnalysis.printResults();

			// time profile computations and save condensed times
			timerAnalysis.timeBPComputation();
			timerAnalysis.saveCondensedResults("ibm_timer_analysis_condensed.csv");

			languageTimerAnalysis.timeLanguageComputation();
			languageTimerAnalysis
					.saveCondensedResults("ibm_language_timer_analysis_condensed.csv");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void processNet(String id, PTNet net) {
		timerAnalysis.addPTNet(id, net);
		uTypeAnalysis.addPTNet(id, net);
		languageTimerAnalysis.addPTNet(id, net);
	}
}
