package de.garberel.hpi.pt;

/**
 * T: one net node (a leaf), S: sequence, P: parallel (AND), X: exclusive (XOR), L: loop,
 * U: unstructured.
 */
public enum PTNodeType {
	T, S, P, X, L, U
}
