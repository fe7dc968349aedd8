/*
 * Times three ways of deriving behavioural profiles for every stored net and hands the
 * measurements to writeResultsToFile as rows. timeBPComputation must run first, because it fills
 * the size map and the three timing maps, all keyed by model name, that the print and save methods
 * read. saveCondensedResults groups the models by their labeled-transition count and averages each
 * approach's times within a group.
 */
package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;
import de.hpi.bp.BPCreatorNetTransitionsOnly;
import de.hpi.bp.BPCreatorTree;
import de.hpi.bp.CBPCreatorTree;
import de.hpi.petrinet.LabeledTransition;
import de.hpi.petrinet.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BPFullComputationTimerAnalysis extends AbstractBPAnalysis {


	protected Map<String, Long> timeNetComputation = new HashMap<String, Long>();
	protected Map<String, Long> timeTreeComputation = new HashMap<String, Long>();
	protected Map<String, Long> timeTreeFullComputation = new HashMap<String, Long>();
	
	protected Map<String, Integer> modelSize = new HashMap<String, Integer>(); 
	
	/**
	 * Calls each creator's getInstance before any timing, so any setup done on that first call
	 * falls outside the timed intervals.
	 */
	public BPFullComputationTimerAnalysis() {
		
		BPCreatorNetTransitionsOnly.getInstance();
		BPCreatorTree.getInstance();
		CBPCreatorTree.getInstance();
		
	}
	
	public void timeBPComputation() {		
		for(String model : nets.keySet()) {
			System.out.println("Model:" + model);
			timeBPComputation(model);
		}
	}
	
	protected void timeBPComputation(String model) {
		
		PTNet net = nets.get(model);
		long start, stop;
		
		
		// model size
		int size = 0;
		// Size counts only labeled transitions, so a net with 5 labeled and 3 unlabeled
		// transitions has size 5.
		for (Node n : net.getNodes()) {
			if (n instanceof LabeledTransition) {
				size++;
			}
		}
		modelSize.put(model, size);
				
		
		// time net approach
		net.setTransitiveClosure(null);
		start = System.nanoTime();
		BPCreatorNetTransitionsOnly.getInstance().deriveBehaviouralProfile(net);
		stop = System.nanoTime();
		// Stores the elapsed time in nanoseconds, taken as stop minus start.
		timeNetComputation.put(model, (stop - start));

		
		// time Tree approach
		net.setTransitiveClosure(null);
		start = System.nanoTime();
		BPCreatorTree.getInstance().deriveBehaviouralProfile(net);
		stop = System.nanoTime();
		timeTreeComputation.put(model, (stop - start));
		

		// time Full Tree approach
		net.setTransitiveClosure(null);
		start = System.nanoTime();
		CBPCreatorTree.getInstance().deriveCompleteBehaviouralProfile(net);
		stop = System.nanoTime();
		timeTreeFullComputation.put(model, (stop - start));		
		
	}
	
	public void printResults() {
		
		// Prints only the net and tree times; the full-tree time is not shown.
		for(String model : timeNetComputation.keySet()) {
			System.out.println(
					model + 
					": " + 
					timeNetComputation.get(model) + 
					"ns (net), " +
					timeTreeComputation.get(model) + 
					"ns (tree)"
					);
		}
		
	}
	
	public void saveResults(String fileName) {

		// create headline
		String[] captions = new String[]{
				"Model",
				"# Number of Elements", 
				"Time Net Approach",  
				"Time Tree Approach", 
				"Time Tree Approach Full"
			};

		// create content
		Set<String[]> rows = new HashSet<String[]>();

		for(String model : nets.keySet()) {

			String[] row = new String[5];

			row[0] = model;
			row[1] = String.valueOf(modelSize.get(model));
			row[2] = String.valueOf(timeNetComputation.get(model));
			row[3] = String.valueOf(timeTreeComputation.get(model));
			row[4] = String.valueOf(timeTreeFullComputation.get(model));

			rows.add(row);
		}

		super.writeResultsToFile(fileName, captions, rows);
	}
	
	
	public void saveCondensedResults(String fileName) {
				
		// group results by size
		Map<Integer, Set<String>> groupedModels = new HashMap<Integer, Set<String>>();
		int s;
		for (String model : nets.keySet()) {
			// Unboxing throws a NullPointerException for any model that timeBPComputation has not
			// measured.
			s = modelSize.get(model);
			
			if (groupedModels.containsKey(s)) {
				groupedModels.get(s).add(model);
			} else {
				Set<String> models = new HashSet<String>();
				models.add(model);
				groupedModels.put(s, models);
			}
		}
				
		// condense results for each group
		Map<Integer, Long> netTimes = new HashMap<Integer, Long>(),
						   treeTimes = new HashMap<Integer, Long>(),
						   fullTreeTimes = new HashMap<Integer, Long>();
		
		// Each group has at least one model, so average never divides by zero.
		for(Integer i : groupedModels.keySet()) {
			s = i.intValue();
			netTimes.put(s, average(groupedModels.get(s), timeNetComputation));
			treeTimes.put(s, average(groupedModels.get(s), timeTreeComputation));
			fullTreeTimes.put(s, average(groupedModels.get(s), timeTreeFullComputation));
		}
		
		// build result
		// create headline
		String[] captions = new String[]{
				"Number of Elements", 
				"Time Net Approach",  
				"Time Tree Approach", 
				"Time Tree Approach Full"
			};

		// create content
		Set<String[]> rows = new HashSet<String[]>();

		for(Integer i : groupedModels.keySet()) {
			s = i.intValue();
			String[] row = new String[4];

			row[0] = String.valueOf(s);
			row[1] = String.valueOf(netTimes.get(s));
			row[2] = String.valueOf(treeTimes.get(s));
			row[3] = String.valueOf(fullTreeTimes.get(s));

			rows.add(row);
		}

		
		super.writeResultsToFile(fileName, captions, rows);				
	}
	
	/**
	 * Returns the rounded mean of the mapped times: for 100 and 101 ns, 201/2 = 100.5, which
	 * rounds to 101.
	 */
	@Override
	protected long average(Set<String> keys, Map<String, Long> map) {
		
		long sum = 0;
		for (String s: keys) {
				sum += map.get(s);
		}
		
		return Math.round((double)sum/keys.size());
	}
	
	
	
	
}
