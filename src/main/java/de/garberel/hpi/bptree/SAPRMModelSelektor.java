package de.garberel.hpi.bptree;

import java.util.Arrays;
import java.util.List;

/**
 * Static lookups that classify models by the ID embedded in their name.
 */
public class SAPRMModelSelektor {
	
	// IDs of models known to contain errors
	private static String[] errorModelsTmp = {"m86y","lz60","n0ge","m6rs","kjdg","lzyg","dfri","azzd","ez2f","lqhg","eh68","ga4d","g42t","gh06","gm2d","ej4e","afas","gd86","gjb3","eal7","aa4c","9vyx","dyea","5dvr","52tx","e8vj","7vev","7coq","bywg","7suf","dkfa","c3ie","e334","d1ur","c117","cjnw","btq3","ce0j","g5zr","ahnr","a4cg","cb8m","at4y","m40o","aslk","hhi9","jh6h","lv0n","m0q9","l2cf","ks6c","dxa3","6mxu","97uj","ma2i","kzoq","knwl","egln","bmwp","agyu","b19m","bb6y","b3z3","be6n","aklk","awpb","9soy","903f","b8et","apbf","lx1m","bxuo","7uuo","7c1w","lojl","c5we","h4fo","musj","9mgu","lsz3","mxed","e1oz","jqw9","max4"};
	private static List<String> errorModels = Arrays.asList(errorModelsTmp);
	
	// IDs of models that cannot be interpreted
	private static String[] notInterpretableModelsTmp = {"4dw9","d1ur","ixso","lojl"};
	/**
	 * An ID may be in both lists. modelIsOK rejects it either way.
	 */
	private static List<String> notInterpretableModels = Arrays.asList(notInterpretableModelsTmp);
	
	/**
	 * Get Model ID from model name
	 * @param modelName
	 * @return Model ID
	 */
	public static String getIDFromModelName(String modelName){
		// The ID is the second "_"-separated part: "x_ab12_y" gives "ab12". A name with no
		// underscore throws ArrayIndexOutOfBoundsException.
		return modelName.split("_")[1];
	}
	
	/**
	 * @param modelName
	 * @return true for models that cannot be interpreted
	 */
	public static boolean isNotInterpretable(String modelName){
		return notInterpretableModels.contains(getIDFromModelName(modelName));
	}
	
	/**
	 * @param modelName
	 * @return true for error models
	 */
	public static boolean isErrorModel(String modelName){
		return errorModels.contains(getIDFromModelName(modelName));
	}
	
	/**
	 * 
	 * @param modelName
	 * @return true if model is not error model and not not interpretable model
	 */
	public static boolean modelIsOK(String modelName){
		// True only when the ID is in neither list.
		return !isErrorModel(modelName) && !isNotInterpretable(modelName);
	}

}
