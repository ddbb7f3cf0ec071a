package brilaVan;

public class RandomInteger {
	
	public RandomInteger() {
		
	}
	
	/**
	 * 
	 * @param max the max integer range
	 * @return The random generated integer
	 */
	public int generateRandomNumber(int max) {
		// Math.random() is below 1, so the result runs from 0 to max minus 1; max 10 gives 0 to 9.
		return (int)(Math.random() * max +0);
	}
	
}
