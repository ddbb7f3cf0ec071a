package brilaVan;

public class Time {
int time = 0;
	
	public Time() {
		
	}
	
	/**
	 * 
	 * @param maxTime max time allowed
	 * @param leastTime minimum time to generate
	 */
	public void generateTime(int maxTime,int leastTime) {
		int time = 0;
		// Redraws until the value reaches leastTime, so it ends only when leastTime is below
		// maxTime.
		do {
			time = (int)(Math.random() * maxTime);
		} while(time < leastTime);
		this.time = time;
	}
	
	/**
	 * 
	 * @return true if the time was decremented, false if it had already run out
	 */
	public boolean deductTime() {
		
		// Stops at zero, so time never goes negative.
		if(time <= 0) {
			return false;
		}else {
			time -= 1;
			return true;
		}
	}
	
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
