/*
 * Checks the band that Level1.level1 paints. The level's thread draws one frame and is paused, so
 * the test can draw alone. A canvas from the screen shadow is then put into the level's canvas
 * field, and level1 draws on it. The dark holo green must cover rows 960 to 1439 across the full
 * 1080 width, and stop at rows 959 and 1440.
 */
package Level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import device.ShadowScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Level1Test {

	@Test
	public void level1DrawsGreenGoBandFromHalfToThreeQuartersOfTheFrame() {
		Level1 level = new Level1(RuntimeEnvironment.getApplication());
		ShadowScreen screen = Shadow.extract(level);
		screen.awaitFrames(1);
		// Pausing stops the drawing thread from writing the same bitmap while the test draws.
		level.pause();
		SurfaceHolder holder = level.getHolder();
		Canvas canvas = holder.lockCanvas();
		// level1 takes no canvas argument and draws on this field.
		ReflectionHelpers.setField(level, "canvas", canvas);
		level.level1();
		holder.unlockCanvasAndPost(canvas);

		Bitmap frame = screen.getScreen();
		int green = level.getContext().getColor(android.R.color.holo_green_dark);
		assertEquals(green, frame.getPixel(0, 960));
		assertEquals(green, frame.getPixel(1079, 1439));
		// On a 1920-row frame, 960 is half and 1440 is three quarters.
		assertNotEquals(green, frame.getPixel(540, 959));
		assertNotEquals(green, frame.getPixel(540, 1440));
	}
}
