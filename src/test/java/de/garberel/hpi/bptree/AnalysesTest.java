/*
 * Runs each analysis on the two sample models read from ibm_nets/tpn, or on small nets written as
 * .tpn text, and checks the fields it fills, what it prints and the CSV files it writes under
 * target. Each CSV is read back with its data lines sorted, so the checks do not depend on the
 * order in which rows come out of a set.
 */
package de.garberel.hpi.bptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.hpi.PTnet.PTNet;
import de.hpi.petrinet.utils.WoflanUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class AnalysesTest {

	static final String STRUCTURED = "a.s00000001__s00000001";
	static final String RIGID = "a.s00000003__s00000001";

	/**
	 * The path is relative, so the tests must run from the directory that holds ibm_nets.
	 */
	static PTNet sample(String id) throws Exception {
		return WoflanUtils.parse(new File("ibm_nets/tpn/" + id + ".tpn"));
	}

	static PTNet parse(String tpn) throws Exception {
		// WoflanUtils.parse takes a File, so the text is first written to a temporary file.
		Path file = Files.createTempFile("net", ".tpn");
		Files.writeString(file, tpn);
		return WoflanUtils.parse(file.toFile());
	}

	static List<String> lines(String file) throws Exception {
		List<String> lines = Files.readAllLines(Path.of(file));
		// Sorts all lines but the caption line, so the file must have at least that line;
		// otherwise subList(1, 0) throws.
		Collections.sort(lines.subList(1, lines.size()));
		return lines;
	}

	@Test
	public void timerAnalysisTimesAllThreeProfilesPerModelAndSize() throws Exception {
		BPFullComputationTimerAnalysis analysis = new BPFullComputationTimerAnalysis();
		analysis.addPTNet(STRUCTURED, sample(STRUCTURED));
		analysis.addPTNet(RIGID, sample(RIGID));
		analysis.timeBPComputation();

		PrintStream out = System.out;
		// System.out is swapped for a buffer so that the printed results can be searched, and it
		// is put back before the assertion.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		analysis.printResults();
		System.setOut(out);
		assertTrue(buffer.toString().contains(RIGID + ": " + analysis.timeNetComputation.get(RIGID) + "ns (net), " + analysis.timeTreeComputation.get(RIGID) + "ns (tree)"));

		analysis.saveResults("target/timer.csv");
		List<String> lines = lines("target/timer.csv");
		assertEquals("Model,# Number of Elements,Time Net Approach,Time Tree Approach,Time Tree Approach Full", lines.get(0));
		// After sorting, the STRUCTURED row comes first because its ID differs at the character
		// '1' against '3'; the two models have 8 and 2 elements.
		assertTrue(lines.get(1).startsWith(STRUCTURED + ",8,"));
		assertTrue(lines.get(2).startsWith(RIGID + ",2,"));
		assertTrue(analysis.timeTreeFullComputation.get(STRUCTURED) > 0);

		analysis.saveCondensedResults("target/timer_condensed.csv");
		lines = lines("target/timer_condensed.csv");
		// One caption plus one row per size, 2 and 8; the size-2 row sorts first because "2" <
		// "8", and it holds the RIGID model's three times.
		assertEquals(3, lines.size());
		assertEquals("2," + analysis.timeNetComputation.get(RIGID) + "," + analysis.timeTreeComputation.get(RIGID) + "," + analysis.timeTreeFullComputation.get(RIGID), lines.get(1));
	}

	@Test
	public void languageAnalysisCountsExceededStatesApart() throws Exception {
		LanguageComputationTimerAnalysis analysis = new LanguageComputationTimerAnalysis();
		// One transition moves the single token from i to o, so the net stops after one step.
		analysis.addPTNet("bounded", parse("place \"i\" init 1; place \"o\"; trans \"t\"~\"A\" in \"i\" out \"o\";"));
		// t takes the token from i and puts it back, adding one to q each time, so q grows without
		// bound.
		analysis.addPTNet("unbounded", parse("place \"i\" init 1; place \"q\"; trans \"t\"~\"A\" in \"i\" out \"i\" \"q\";"));
		analysis.timeLanguageComputation();
		analysis.saveCondensedResults("target/language.csv");

		// The unbounded net gets -1 in place of a time.
		assertEquals(-1L, (long) analysis.timeLanguageComputation.get("unbounded"));
		// Both nets have one transition and share the size-1 row, whose time is the bounded net's
		// and whose States Exceeded count of 1 is the unbounded net.
		assertEquals(Arrays.asList("Number of Elements,Time Language Computation,States Exceeded", "1," + analysis.timeLanguageComputation.get("bounded") + ",1"), lines("target/language.csv"));
	}

	@Test
	public void uTypeAnalysisReportsOnlyTheCyclicMixedRigid() throws Exception {
		BPTreeUTypeAnalysis analysis = new BPTreeUTypeAnalysis();
		analysis.addPTNet(STRUCTURED, sample(STRUCTURED));
		analysis.addPTNet(RIGID, sample(RIGID));
		analysis.determineModelsWithUType();
		// Only RIGID is reported, the model that IBMModelSelektor lists as containing a cyclic
		// mixed rigid and whose ProcessTree root is a U node.
		assertEquals(Collections.singleton(RIGID), analysis.uTypeModels);
	}

	@Test
	public void equalityAnalysisFindsNetAndTreeProfilesEqualOnSoundNets() throws Exception {
		BPFullComputationEqualityAnalysis analysis = new BPFullComputationEqualityAnalysis();
		analysis.addPTNet(STRUCTURED, sample(STRUCTURED));
		analysis.addPTNet(RIGID, sample(RIGID));
		analysis.compareBPComputations();
		assertTrue(analysis.notEqualBP.isEmpty());
	}

	@Test
	public void labelAnalysisPairsModelsSharingTwoLabels() throws Exception {
		BPLabelAnalysis analysis = new BPLabelAnalysis();
		String[][] models = { { "m1", "A", "B", "C" }, { "m2", "A", "B" }, { "m3", "A", "D" } };
		for (String[] model : models) {
			// Each model is a chain p0, s, p1, t1, p2 and so on; for m2 that gives p0 -> Start
			// Event -> p1 -> A -> p2 -> B -> p3.
			String tpn = "place \"p0\" init 1; trans \"s\"~\"Start Event\" in \"p0\" out \"p1\";";
			for (int i = 1; i < model.length; i++) {
				tpn += "trans \"t" + i + "\"~\"" + model[i] + "\" in \"p" + i + "\" out \"p" + (i + 1) + "\";";
			}
			PTNet net = parse(tpn);
			analysis.addPTNet(model[0], net);
			// Every labeled transition is registered, the start event included, each under the
			// "function" kind.
			for (de.hpi.petrinet.LabeledTransition t : net.getLabeledTransitions()) {
				analysis.treatLabel(t.getLabel(), model[0], "function");
			}
		}
		analysis.deriveAnalysisPairs();

		// m3 shares only A with each of the other models, so m1||m2 is the only pair; its equal
		// labels are A and B, and "Start Event", which is on every model, is not among them.
		assertEquals(Collections.singleton("m1||m2"), analysis.pairReferences.keySet());
		assertEquals(new HashSet<String>(Arrays.asList("A", "B")), new HashSet<String>(analysis.pairReferences.get("m1||m2").getEqualLabels()));

		analysis.setRelationsForAnalysisPairs();
		analysis.saveResults("target/labels.csv");
		analysis.saveCondensedResults("target/labels_condensed.csv");
		BPLabelAnalysis.AnalysisPair pair = analysis.pairReferences.get("m1||m2");
		String times = pair.getTimeForNetComputation() + "," + pair.getTimeForTreeComputation() + "," + pair.getTimeForTreeFullComputation();
		assertTrue(pair.getTimeForNetComputation() > 0 && pair.getTimeForTreeComputation() > 0 && pair.getTimeForTreeFullComputation() > 0);
		// The row lists both model IDs, the 2 equal labels and the pair's three times, in the
		// captions' order.
		assertEquals(Arrays.asList("Model 1,Model 2,Number of Equal Elements,Time Net Approach,Time Tree Approach,Time Tree Approach Full", "m1,m2,2," + times), lines("target/labels.csv"));
		assertEquals(Arrays.asList("Number of Elements,Time Net Approach,Time Tree Approach,Time Tree Approach Full", "2," + times), lines("target/labels_condensed.csv"));
	}
}
