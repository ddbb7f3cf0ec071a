package buttons;

/**
 * The touch band of the Go button: x and y are its left and top edges, sizeX and sizeY its right
 * and bottom edges.
 */
public class Go {
	private int x;
	private int y;
	private int sizeX;
	private int sizeY;

	public Go() {
		
	}

	public Go(int x, int y, int sizeX, int sizeY) {
		this.x = x;
		this.y = y;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}
}
