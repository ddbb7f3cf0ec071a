/*
 * Empty class with a no-argument constructor and no state.
 */
package buttons;

public class Stop {
	
	public Stop() {
		
	}
	
}
