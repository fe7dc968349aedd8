package de.garberel.hpi.bptree;

import de.hpi.PTnet.PTNet;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the nets of an analysis, keyed by model name, and writes its results as CSV files.
 */
public abstract class AbstractBPAnalysis {

	protected Map<String, PTNet> nets;

	public AbstractBPAnalysis() {
		this.nets = new HashMap<String, PTNet>();
	}

	public void addPTNet(String id, PTNet net) {
		this.nets.put(id, net);
	}

	/**
	 * Writes the captions as the first line, then one line per row, values separated by commas.
	 * An I/O error is printed, not thrown.
	 */
	protected void writeResultsToFile(String fileName, String[] captions, Set<String[]> rows) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(fileName));
			writer.println(String.join(",", captions));
			for (String[] row : rows) {
				writer.println(String.join(",", row));
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected long average(Set<String> keys, Map<String, Long> map) {
		long sum = 0;
		for (String s : keys) {
			sum += map.get(s);
		}

		return sum / keys.size();
	}
}
