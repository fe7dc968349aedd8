/*
 * Runs the two profile runners' main methods on the sample input in the working directory,
 * captures what they print, and checks the model counts at each filtering step and the number of
 * rows in the condensed CSV files they write.
 */
package de.garberel.hpi.bptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

public class RunnersTest {

	/**
	 * Runs the runner on the sample input in the working directory and returns what it printed.
	 */
	private String run(Runnable runner, String... csvFiles) {
		for (String f : csvFiles) {
			// Deletes earlier output first, so that a file left by a previous run cannot pass the
			// checks below.
			new File(f).delete();
		}
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			runner.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * rows does not count the caption line, so the file must have rows + 1 lines.
	 */
	private void assertRows(String file, String captions, int rows) throws Exception {
		List<String> lines = Files.readAllLines(Path.of(file));
		assertEquals(captions, lines.get(0));
		assertEquals(rows + 1, lines.size());
	}

	@Test
	public void aokRunnerFiltersNormalizesAndSavesTimes() throws Exception {
		String out = run(new Runnable() {
			public void run() {
				AOKProfileRunner.main(new String[0]);
			}
		}, "timer_analysis_condensed.csv", "language_timer_analysis_condensed.csv");

		// Each step prints its count on its own line: 7 models, of which 6 are sound and 5 are
		// sound and normalized.
		assertTrue(out, out.contains("Models: 7\nthat are sound: 6\nthat are sound and normalized: 5\n"));
		assertTrue(out, out.contains("Models: 5\nModels with U-type fragement:0\n[]\n"));
		// sizes 3 (the two split parts), 5 (8njw) and 6 (xor, and)
		assertRows("timer_analysis_condensed.csv", "Number of Elements,Time Net Approach,Time Tree Approach,Time Tree Approach Full", 3);
		assertRows("language_timer_analysis_condensed.csv", "Number of Elements,Time Language Computation,States Exceeded", 3);
	}

	@Test
	public void ibmRunnerSelectsSoundStructuredNets() throws Exception {
		String out = run(new Runnable() {
			public void run() {
				IBMProfileRunner.main(new String[0]);
			}
		}, "ibm_timer_analysis_condensed.csv", "ibm_language_timer_analysis_condensed.csv");

		// 3 models, of which 2 are sound and 1 is left once cyclic mixed rigids are dropped,
		// matching the single ID in each of IBMModelSelektor's two lists.
		assertTrue(out, out.contains("Models: 3\nthat are sound: 2\nthat do not contain cyclic mixed rigids: 1\n"));
		assertTrue(out, out.contains("Models: 1\nModels with U-type fragement:0\n[]\n"));
		// The one remaining model has 8 elements, the size AnalysesTest finds for the structured
		// sample.
		assertEquals("8", Files.readAllLines(Path.of("ibm_timer_analysis_condensed.csv")).get(1).split(",")[0]);
		assertRows("ibm_timer_analysis_condensed.csv", "Number of Elements,Time Net Approach,Time Tree Approach,Time Tree Approach Full", 1);
		assertRows("ibm_language_timer_analysis_condensed.csv", "Number of Elements,Time Language Computation,States Exceeded", 1);
	}
}
