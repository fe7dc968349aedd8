/*
 * Finds pairs of process models that share at least two non-trivial labels and times three ways of
 * comparing the behavioural relations of those shared labels in both models. Every label must be
 * fed through treatLabel first. deriveAnalysisPairs then builds one AnalysisPair per model pair,
 * and setRelationsForAnalysisPairs fills each pair's three timings from the nets held in the
 * inherited nets map. saveResults or saveCondensedResults finally write the timings as rows. All
 * state lives in the labelToModelID, labelTypes and pairReferences maps, so the calls must follow
 * that order.
 */
package de.garberel.hpi.bptree;

import de.garberel.hpi.pt.ProcessTree;
import de.hpi.PTnet.PTNet;
import de.hpi.bp.BPCreatorNetTransitionsOnly;
import de.hpi.bp.BPCreatorTree;
import de.hpi.bp.BehaviouralProfile;
import de.hpi.bp.CBPCreatorTree;
import de.hpi.petrinet.LabeledTransition;
import de.hpi.petrinet.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BPLabelAnalysis extends AbstractBPAnalysis {

	// label, list (ids, types)
	protected Map<String, List<String>> labelToModelID;
	/**
	 * Maps each label to the distinct type strings passed with it to treatLabel, without
	 * duplicates.
	 */
	protected Map<String, List<String>> labelTypes;
	// blacklist for meaningless labels
	protected String[] stopWordsTmp = new String[] { " ", "start function",
			"start event", "end event", "end function" };
	/**
	 * The stop words are all lower case because treatLabel compares them against the lowercased
	 * label.
	 */
	protected List<String> stopWords = Arrays.asList(stopWordsTmp);

	/**
	 * Keyed by "model1||model2" in whichever order deriveAnalysisPairs first met the two models,
	 * and the reverse key is never stored alongside it.
	 */
	protected Map<String, AnalysisPair> pairReferences;

	/**
	 * Holds the labels two models share and the nanosecond durations measured for them; the timing
	 * fields stay 0 until setRelationsForAnalysisPair runs.
	 */
	protected class AnalysisPair {
		protected String model1;
		protected String model2;

		protected List<String> equalsLabels;

		public AnalysisPair(String model1, String model2) {
			this.model1 = model1;
			this.model2 = model2;

			this.equalsLabels = new ArrayList<String>();
		}

		public List<String> getEqualLabels() {
			return equalsLabels;
		}

		/**
		 * Keeps the list free of duplicates, since deriveAnalysisPairs visits each label pair in
		 * both orders and may add the same label for many label pairs.
		 */
		public void addEqualLabel(String label) {
			if (!this.equalsLabels.contains(label)) {
				this.equalsLabels.add(label);
			}
		}

		public String getModel1() {
			return this.model1;
		}

		public String getModel2() {
			return this.model2;
		}

		long timeForTreeComputation;
		long timeForTreeFullComputation;
		long timeForNetComputation;

		public long getTimeForTreeComputation() {
			return timeForTreeComputation;
		}

		public void setTimeForTreeComputation(long t) {
			this.timeForTreeComputation = t;
		}

		public long getTimeForNetComputation() {
			return timeForNetComputation;
		}

		public void setTimeForNetComputation(long t) {
			this.timeForNetComputation = t;
		}

		public long getTimeForTreeFullComputation() {
			return timeForTreeFullComputation;
		}

		public void setTimeForTreeFullComputation(long t) {
			this.timeForTreeFullComputation = t;
		}
	}

	public BPLabelAnalysis() {
		super();
		this.labelToModelID = new HashMap<String, List<String>>();
		this.labelTypes = new HashMap<String, List<String>>();
		this.pairReferences = new HashMap<String, AnalysisPair>();

		// The creator instances are obtained here, before any timed section, so whatever work a
		// first getInstance call does is not counted in the later timings.
		BPCreatorNetTransitionsOnly.getInstance();
		BPCreatorTree.getInstance();
		CBPCreatorTree.getInstance();
	}

	/**
	 * Records that a model contains a label, ignoring case only for the stop-word test: "Start
	 * Event" is skipped, but "Approve" and "approve" stay distinct keys. Repeated calls with the
	 * same model or type add nothing.
	 */
	public void treatLabel(String label, String modelName, String type) {

		// skip label if contained in black list
		if (this.stopWords.contains(label.toLowerCase()))
			return;

		if (!(this.labelToModelID.containsKey(label)))
			this.labelToModelID.put(label, new ArrayList<String>());

		if (!(this.labelTypes.containsKey(label)))
			this.labelTypes.put(label, new ArrayList<String>());

		if (!(this.labelToModelID.get(label).contains(modelName)))
			this.labelToModelID.get(label).add(modelName);

		if (!(this.labelTypes.get(label).contains(type)))
			this.labelTypes.get(label).add(type);
	}

	public void deriveAnalysisPairs() {
		// derive analysis pairs
		for (String s1 : this.labelToModelID.keySet()) {
			// Every ordered pair of distinct labels is visited, so (A, B) and (B, A) both run; the
			// later run only re-adds labels that are already present.
			for (String s2 : this.labelToModelID.keySet()) {
				if (s1.equals(s2))
					continue;

				List<String> modelsForS1 = this.labelToModelID.get(s1);
				List<String> modelsForS2 = this.labelToModelID.get(s2);

				// A label found in fewer than two models cannot be shared by a model pair, so it
				// is skipped before the overlap count.
				if (modelsForS1.size() < 2 || modelsForS2.size() < 2)
					continue;

				int overlap = 0;
				List<String> modelsContainingBothLabels = new ArrayList<String>();
				for (String modelForS1 : modelsForS1) {
					if (modelsForS2.contains(modelForS1)) {
						overlap++;
						modelsContainingBothLabels.add(modelForS1);
					}
				}

				// Example: A in m1, m2, m3 and B in m1, m3 gives overlap 2 and common models [m1,
				// m3], so pair m1||m3 gets A and B. With three common models, each of the three
				// model pairs gets both labels.
				if (overlap > 1) {
					// found a pair of labels with frequent occurence
					for (int i = 0; i < modelsContainingBothLabels.size(); i++) {
						for (int j = i + 1; j < modelsContainingBothLabels
								.size(); j++) {
							String model1 = modelsContainingBothLabels.get(i);
							String model2 = modelsContainingBothLabels.get(j);

							// The common-model list follows the insertion order of s1's models, so
							// the same two models can arrive in either order; both key spellings
							// are checked so that one pair object serves both.
							String key1 = model1 + "||" + model2;
							String key2 = model2 + "||" + model1;

							if (!this.pairReferences.containsKey(key1)
									&& !this.pairReferences.containsKey(key2)) {
								this.pairReferences.put(key1, new AnalysisPair(
										model1, model2));
							} else if (!this.pairReferences.containsKey(key1))
								key1 = key2;

							AnalysisPair pair = this.pairReferences.get(key1);
							pair.addEqualLabel(s1);
							pair.addEqualLabel(s2);
						}
					}
				}
			}
		}

	}

	/**
	 * Scans every node and returns the last labeled transition whose label equals the given one.
	 * With no match it returns null, which the assertion catches only when assertions are enabled.
	 */
	protected Node getNodeForLabel(String label, PTNet net) {
		Node result = null;

		for (Node n : net.getNodes())
			if (n instanceof LabeledTransition
					&& ((LabeledTransition) n).getLabel().equals(label)) {
				result = n;
			}

		assert result != null;

		return result;
	}

	/**
	 * Times three measurements for one pair over every combination of its shared labels, a label
	 * with itself included because j starts at i. The measurements are behavioural profiles from
	 * the nets, relations from process trees, and tree relations plus co-occurrence. Each timed
	 * span also includes the linear node lookups and, for the tree runs, building the trees.
	 */
	protected void setRelationsForAnalysisPair(AnalysisPair pair) {

		String model1 = pair.getModel1();
		String model2 = pair.getModel2();

		PTNet net1 = this.nets.get(model1);
		PTNet net2 = this.nets.get(model2);

		Node label1_model1;
		Node label2_model1;
		Node label1_model2;
		Node label2_model2;

		BehaviouralProfile profile1;
		BehaviouralProfile profile2;

		// Clears any stored transitive closure on both nets so this phase does not start from one
		// left by an earlier computation; the same reset comes before each of the three phases.
		net1.setTransitiveClosure(null);
		net2.setTransitiveClosure(null);

		// The net timing covers deriving both profiles as well as the relation lookups.
		long start = System.nanoTime();

		profile1 = BPCreatorNetTransitionsOnly.getInstance()
				.deriveBehaviouralProfile(net1);
		profile2 = BPCreatorNetTransitionsOnly.getInstance()
				.deriveBehaviouralProfile(net2);

		for (int i = 0; i < pair.getEqualLabels().size(); i++) {
			for (int j = i; j < pair.getEqualLabels().size(); j++) {
				String label1 = pair.getEqualLabels().get(i);
				String label2 = pair.getEqualLabels().get(j);

				label1_model1 = getNodeForLabel(label1, net1);
				label2_model1 = getNodeForLabel(label2, net1);

				label1_model2 = getNodeForLabel(label1, net2);
				label2_model2 = getNodeForLabel(label2, net2);

				profile1.getRelationForNodes(label1_model1, label2_model1)
						.equals(profile2.getRelationForNodes(label1_model2,
								label2_model2));
			}
		}

		long stop = System.nanoTime();
		pair.setTimeForNetComputation(stop - start);

		net1.setTransitiveClosure(null);
		net2.setTransitiveClosure(null);

		start = System.nanoTime();

		ProcessTree pTree1 = new ProcessTree(net1);
		ProcessTree pTree2 = new ProcessTree(net2);

		for (int i = 0; i < pair.getEqualLabels().size(); i++) {
			for (int j = i; j < pair.getEqualLabels().size(); j++) {
				String label1 = pair.getEqualLabels().get(i);
				String label2 = pair.getEqualLabels().get(j);

				label1_model1 = getNodeForLabel(label1, net1);
				label2_model1 = getNodeForLabel(label2, net1);

				label1_model2 = getNodeForLabel(label1, net2);
				label2_model2 = getNodeForLabel(label2, net2);

				pTree1.getRelationForNodes(label1_model1, label2_model1)
						.equals(pTree2.getRelationForNodes(label1_model2,
								label2_model2));
			}
		}

		stop = System.nanoTime();
		pair.setTimeForTreeComputation(stop - start);

		net1.setTransitiveClosure(null);
		net2.setTransitiveClosure(null);

		start = System.nanoTime();

		// The trees are built anew, so the full run pays the construction cost just as the tree
		// run does.
		pTree1 = new ProcessTree(net1);
		pTree2 = new ProcessTree(net2);

		for (int i = 0; i < pair.getEqualLabels().size(); i++) {
			for (int j = i; j < pair.getEqualLabels().size(); j++) {
				String label1 = pair.getEqualLabels().get(i);
				String label2 = pair.getEqualLabels().get(j);

				label1_model1 = getNodeForLabel(label1, net1);
				label2_model1 = getNodeForLabel(label2, net1);

				label1_model2 = getNodeForLabel(label1, net2);
				label2_model2 = getNodeForLabel(label2, net2);

				pTree1.getRelationForNodes(label1_model1, label2_model1)
						.equals(pTree2.getRelationForNodes(label1_model2,
								label2_model2));

				// Checking co-occurrence for the label pair in both trees, on top of the relation
				// lookup, is the extra work in the full timing.
				boolean equalCooccurrence = pTree1.areCooccurring(
						label1_model1, label2_model1) == pTree2
						.areCooccurring(label1_model2, label2_model2);
			}
		}

		stop = System.nanoTime();
		pair.setTimeForTreeFullComputation(stop - start);
	}

	/**
	 * Requires deriveAnalysisPairs to have run first, and each pair's nets must be present in the
	 * nets map under its model names.
	 */
	public void setRelationsForAnalysisPairs() {
		for (String s : this.pairReferences.keySet()) {
			this.setRelationsForAnalysisPair(this.pairReferences.get(s));
		}
	}

	public void saveResults(String fileName) {
		String[] captions = new String[] { "Model 1", "Model 2",
				"Number of Equal Elements", "Time Net Approach",
				"Time Tree Approach", "Time Tree Approach Full" };

		// The set holds arrays compared by identity, so no rows merge, and the row order follows
		// HashSet iteration rather than any sort.
		Set<String[]> rows = new HashSet<String[]>();
		for (String s : this.pairReferences.keySet()) {
			AnalysisPair pair = this.pairReferences.get(s);
			String[] row = new String[6];
			row[0] = pair.getModel1();
			row[1] = pair.getModel2();
			row[2] = String.valueOf(pair.getEqualLabels().size());
			row[3] = String.valueOf(pair.getTimeForNetComputation());
			row[4] = String.valueOf(pair.getTimeForTreeComputation());
			row[5] = String.valueOf(pair.getTimeForTreeFullComputation());

			rows.add(row);
		}

		super.writeResultsToFile(fileName, captions, rows);
	}

	// mode: 1 = net, 2 = tree, 3 = treefull
	protected long average(Set<AnalysisPair> pairs, int mode) {
		// Mode 1 sums net times, 2 tree times and 3 full tree times; any other mode adds nothing
		// and yields 0. The pairs must be non-empty, which the grouping in saveCondensedResults
		// ensures.
		long sum = 0;
		for (AnalysisPair p : pairs) {
			switch (mode) {
			case 1:
				sum += p.getTimeForNetComputation();
				break;
			case 2:
				sum += p.getTimeForTreeComputation();
				break;
			case 3:
				sum += p.getTimeForTreeFullComputation();
				break;
			}
		}
		// Example: times 100 and 105 give 102.5, which rounds to 103.
		return Math.round((double) sum / pairs.size());
	}

	/**
	 * Groups the pairs by their number of shared labels and writes one row per group with the
	 * rounded mean of each of the three timings.
	 */
	public void saveCondensedResults(String fileName) {
		// grouping
		Map<Integer, Set<AnalysisPair>> groupedPairs = new HashMap<Integer, Set<AnalysisPair>>();
		for (String s : this.pairReferences.keySet()) {
			AnalysisPair pair = this.pairReferences.get(s);
			int size = pair.getEqualLabels().size();

			if (groupedPairs.containsKey(size))
				groupedPairs.get(size).add(pair);
			else {
				Set<AnalysisPair> pairs = new HashSet<AnalysisPair>();
				pairs.add(pair);
				groupedPairs.put(size, pairs);
			}
		}

		Map<Integer, Long> netTimes = new HashMap<Integer, Long>();
		Map<Integer, Long> treeTimes = new HashMap<Integer, Long>();
		Map<Integer, Long> fullTreeTimes = new HashMap<Integer, Long>();
		for (int s : groupedPairs.keySet()) {
			netTimes.put(s, this.average(groupedPairs.get(s), 1));
			treeTimes.put(s, this.average(groupedPairs.get(s), 2));
			fullTreeTimes.put(s, this.average(groupedPairs.get(s), 3));
		}

		String[] captions = new String[] { "Number of Elements",
				"Time Net Approach", "Time Tree Approach",
				"Time Tree Approach Full" };

		Set<String[]> rows = new HashSet<String[]>();
		for (int s : groupedPairs.keySet()) {
			String[] row = new String[4];
			row[0] = String.valueOf(s);
			row[1] = String.valueOf(netTimes.get(s));
			row[2] = String.valueOf(treeTimes.get(s));
			row[3] = String.valueOf(fullTreeTimes.get(s));

			rows.add(row);
		}

		super.writeResultsToFile(fileName, captions, rows);
	}
}
