/*
 * Holds a private audio flag that starts out switched on.
 */
package util;

public class AudioCheck {
	private boolean audioOn = true;
	public AudioCheck() {
	}
	
}
