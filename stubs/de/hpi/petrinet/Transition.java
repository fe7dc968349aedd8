// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

/**
 * A transition without a label is silent.
 */
public class Transition extends Node {
}
