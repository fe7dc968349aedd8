/*
 * Times how long computing the full reachability graph takes for each stored net and reports the
 * mean time per net size, where size is the count of labeled transitions. timeLanguageComputation
 * must run before saveCondensedResults. saveCondensedResults reads modelSize and
 * timeLanguageComputation for every net and fails when unboxing an entry that is missing. A run
 * that stops at the state limit is stored as -1; it is left out of the means and counted as a
 * fault instead.
 */
package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;
import de.hpi.PTnet.verification.PTNetInterpreter;
import de.hpi.petrinet.LabeledTransition;
import de.hpi.petrinet.Node;
import de.hpi.petrinet.verification.MaxNumOfStatesReachedException;
import de.hpi.petrinet.verification.PetriNetRGCalculator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LanguageComputationTimerAnalysis extends AbstractBPAnalysis {
	protected Map<String, Long> timeLanguageComputation;
	protected Map<String, Integer> modelSize;

	public LanguageComputationTimerAnalysis() {
		super();
		this.timeLanguageComputation = new HashMap<String, Long>();
		this.modelSize = new HashMap<String, Integer>();
	}

	public void timeLanguageComputation() {
		int i = 0;
		for (String m : this.nets.keySet()) {
			System.out.println("time " + i + " : " + m);

			this.timeLanguageComputation(m);
			i += 1;
		}
	}

	protected void timeLanguageComputation(String model) {
		PTNet net = this.nets.get(model);

		int size = 0;
		for (Node n : net.getNodes()) {
			if (n instanceof LabeledTransition)
				size += 1;
		}
		this.modelSize.put(model, size);

		long start = System.nanoTime();
		boolean result = exploreAllMarkings(net);
		long stop = System.nanoTime();

		// -1 marks a net whose state space exceeded the limit, and the measured duration for such
		// a run is dropped.
		if (result)
			this.timeLanguageComputation.put(model, stop - start);
		else
			this.timeLanguageComputation.put(model, -1L);
	}

	/**
	 * Returns true when the reachability graph is finished and false when the calculator reports
	 * too many states; any other exception propagates to the caller.
	 */
	protected boolean exploreAllMarkings(PTNet net) {
		try {
			PetriNetRGCalculator rgCalc = new PetriNetRGCalculator(net,
					new PTNetInterpreter());
			rgCalc.calculate();

			return true;
		} catch (MaxNumOfStatesReachedException e) {

			System.out.println("States exceeded: " + net.getId());
			return false;
		}
	}

	public void saveCondensedResults(String fileName) {
		// grouping
		Map<Integer, Set<String>> groupedModels = new HashMap<Integer, Set<String>>();
		for (String m : this.nets.keySet()) {
			int size = this.modelSize.get(m);

			if (groupedModels.containsKey(size))
				groupedModels.get(size).add(m);
			else {
				Set<String> models = new HashSet<String>();
				models.add(m);

				groupedModels.put(size, models);
			}
		}

		// Example: a size group with times 10, -1 and 20 gets mean 15 and one fault.
		Map<Integer, Long> langTimes = new HashMap<Integer, Long>();
		Map<Integer, Integer> langFaults = new HashMap<Integer, Integer>();
		for (int s : groupedModels.keySet()) {
			langTimes.put(s,
					this.averageFiltered(groupedModels.get(s),
							this.timeLanguageComputation));
			langFaults.put(s, this.countFaults(groupedModels.get(s),
					this.timeLanguageComputation));
		}

		String[] captions = new String[] { "Number of Elements",
				"Time Language Computation", "States Exceeded" };

		Set<String[]> rows = new HashSet<String[]>();
		for (int s : groupedModels.keySet()) {
			String[] row = new String[3];
			row[0] = String.valueOf(s);
			row[1] = String.valueOf(langTimes.get(s));
			row[2] = String.valueOf(langFaults.get(s));

			rows.add(row);
		}

		super.writeResultsToFile(fileName, captions, rows);
	}

	protected int countFaults(Set<String> keys, Map<String, Long> map) {
		int result = 0;
		for (String s : keys) {
			// Unboxes the stored Long, so a model that was never timed throws a
			// NullPointerException.
			if (map.get(s) == -1L)
				result += 1;
		}

		return result;
	}

	protected long averageFiltered(Set<String> keys, Map<String, Long> map) {
		long sum = 0;
		long count = 0;
		for (String s : keys) {
			if (map.get(s) == -1L)
				continue;
			sum += map.get(s);
			count += 1;
		}

		// A group in which every net hit the state limit reports 0 as its mean, so the fault
		// column must be read alongside it.
		if (count == 0)
			return 0;

		return Math.round((double) sum / count);
	}
}
