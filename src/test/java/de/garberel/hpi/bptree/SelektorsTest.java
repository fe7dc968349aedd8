/*
 * Checks the static lookups of the three model selectors on listed and unlisted IDs.
 */
package de.garberel.hpi.bptree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelektorsTest {

	@Test
	public void aokModelSelektorMatchesWholeNames() {
		// A listed ID matches only as a whole, so adding a suffix such as "_1" gives an ID that
		// counts as sound.
		assertFalse(AOKModelSelektor.isSound("2yro"));
		assertTrue(AOKModelSelektor.isSound("2yro_1"));
		assertTrue(AOKModelSelektor.isUnstructured("7g5s"));
		assertFalse(AOKModelSelektor.isUnstructured("xor"));
	}

	@Test
	public void saprmModelSelektorRejectsListedIDs() {
		// Both IDs are rejected, with and without a trailing "_1".
		assertFalse(SAPRMModelSelektor.modelIsOK("model_m86y_1"));
		assertFalse(SAPRMModelSelektor.modelIsOK("model_4dw9"));
		assertTrue(SAPRMModelSelektor.modelIsOK("model_ab12"));
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void saprmModelSelektorNeedsAnUnderscore() {
		SAPRMModelSelektor.modelIsOK("m86y");
	}

	@Test
	public void ibmModelSelektorListsTheSampleModels() {
		assertFalse(IBMModelSelektor.isSound("a.s00000002__s00000001"));
		assertTrue(IBMModelSelektor.isSound("a.s00000003__s00000001"));
		assertTrue(IBMModelSelektor.containsCyclicMixedRigid("a.s00000003__s00000001"));
		assertFalse(IBMModelSelektor.containsCyclicMixedRigid("a.s00000001__s00000001"));
	}
}
