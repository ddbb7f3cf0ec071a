/*
 * Checks Time and RandomInteger by sampling. generateTime(max, least) yields values from least up
 * to max minus one. deductTime counts down by one and returns false once time is zero.
 * generateRandomNumber(max) yields 0 to max-1.
 */
package brilaVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules that the light's colours and their lengths rest on. */
public class RulesTest {

	@Test
	public void generateTimePicksEveryWholeNumberFromLeastToBelowMax() {
		Time t = new Time();
		Set<Integer> seen = new HashSet<>();
		// With 1000 draws over five values, the chance a given value never appears is (4/5)^1000,
		// which is negligible.
		for (int i = 0; i < 1000; i++) {
			t.generateTime(5, 0);
			seen.add(t.getTime());
			t.generateTime(50, 25);
			assertTrue(t.getTime() >= 25 && t.getTime() < 50);
		}
		// Set equality proves every value 0 to 4 appeared and no other did.
		assertEquals(Set.of(0, 1, 2, 3, 4), seen);
	}

	@Test
	public void deductTimeCountsDownAndStopsAtZero() {
		Time t = new Time();
		t.setTime(2);
		assertTrue(t.deductTime());
		assertTrue(t.deductTime());
		// At zero, deductTime returns false and leaves the time at 0, as the last assertion
		// checks.
		assertFalse(t.deductTime());
		assertFalse(t.deductTime());
		assertEquals(0, t.getTime());
	}

	@Test
	public void generateRandomNumberGivesZeroToMaxMinusOne() {
		RandomInteger ri = new RandomInteger();
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 1000; i++) {
			seen.add(ri.generateRandomNumber(3));
		}
		assertEquals(Set.of(0, 1, 2), seen);
	}
}
