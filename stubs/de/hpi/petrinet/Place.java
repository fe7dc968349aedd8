// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet;

public class Place extends Node {
}
