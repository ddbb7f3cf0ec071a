// Stand-in for a device: the host that the README's start command runs.
package device;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.brivofen.redlightgreenlight.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The game's host here, in place of a device: launches the launcher activity under Robolectric,
 * lets the game's own thread draw on the screen stand-in, and writes the screen it shows to
 * target/screen.png. The README's start command runs it; the tests do not.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		ShadowScreen screen = Shadow.extract(content.getChildAt(0));
		screen.awaitFrames(30);
		controller.pause();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.getScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
