/*
 * Decides which models to skip, by exact membership of the model name in two fixed identifier
 * lists. A name in the first list counts as unsound, and a name in the second counts as
 * unstructured.
 */
package de.garberel.hpi.bptree;

import java.util.Arrays;
import java.util.List;

public class AOKModelSelektor {

	private static String[] unsoundModelsTmp = {"2yro", "lyt-", "3ebo", "8nk1", "8njl"};
	private static List<String> unsoundModels = Arrays.asList(unsoundModelsTmp);
	
	private static String[] unstructuredModelsTmp = {"7g5s", "7g54", "aa3t", "21hy", "4py7", "3ymj"};
	private static List<String> unstructuredModels = Arrays.asList(unstructuredModelsTmp);
	
	
	/**
	 * Returns the name unchanged, so both checks below match whole names only, never substrings.
	 */
	public static String getIDFromModelName(String name) {
		return name;
	}
	
	public static boolean isSound(String name) {
		return !unsoundModels.contains(getIDFromModelName(name));
	}
	
	public static boolean isUnstructured(String name) {
		return unstructuredModels.contains(getIDFromModelName(name));
	}
	
}
