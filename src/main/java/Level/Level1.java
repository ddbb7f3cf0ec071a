/*
 * Draws a dark green rectangle across the full width, from half to three quarters of the height,
 * on the canvas that StartGame's run() locks; for example, a height of 800 gives 400 to 600.
 */
package Level;

import android.content.Context;
import android.graphics.Paint;

import buttons.Go;

import com.brivofen.redlightgreenlight.StartGame;

public class Level1 extends StartGame{

	public Level1(Context context) {
		super(context);
		
	}
	
	public void level1(){
		Go g = new Go(0,canvas.getHeight()/2,canvas.getWidth(),(canvas.getHeight()/4)+canvas.getHeight()/2);
		//draw the go button
		Paint green = new Paint();
		green.setColor(getContext().getColor(android.R.color.holo_green_dark));
		canvas.drawRect(g.getX(), g.getY(), g.getSizeX(), g.getSizeY(), green);
	}

}
