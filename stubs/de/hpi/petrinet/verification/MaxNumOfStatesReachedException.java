// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet.verification;

public class MaxNumOfStatesReachedException extends RuntimeException {
}
