/*
 * Answers two static yes/no questions about a model ID by looking it up in fixed lists: isSound
 * holds unless the ID is listed as unsound, and containsCyclicMixedRigid holds only for a listed
 * ID.
 */
package de.garberel.hpi.bptree;

import java.util.Arrays;
import java.util.List;

public class IBMModelSelektor {

	/**
	 * Any ID not in this list counts as sound.
	 */
	private static String[] unsoundModelsTmp = {"a.s00000002__s00000001"};
	private static List<String> unsoundModels = Arrays.asList(unsoundModelsTmp);

	private static String[] cyclicMixedRigidModelsTmp = {"a.s00000003__s00000001"};
	private static List<String> cyclicMixedRigidModels = Arrays.asList(cyclicMixedRigidModelsTmp);

	public static boolean isSound(String id) {
		return !unsoundModels.contains(id);
	}

	public static boolean containsCyclicMixedRigid(String id) {
		return cyclicMixedRigidModels.contains(id);
	}

}
