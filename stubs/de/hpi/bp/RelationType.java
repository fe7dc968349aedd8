// Stand-in for an outside library that no registry serves (de.hpi.bp).
package de.hpi.bp;

/**
 * The relations of a behavioural profile.
 */
public enum RelationType {
	STRICT_ORDER, REVERSE_STRICT_ORDER, EXCLUSIVENESS, INTERLEAVING
}
