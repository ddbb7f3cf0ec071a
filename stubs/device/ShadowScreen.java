// Stand-in for the device's screen, which the host (Robolectric) lacks; the README names it.
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's screen: a Robolectric shadow of SurfaceView, whose own holder has no
 * surface. Each SurfaceView's holder draws into one 1080x1920 bitmap, a phone's screen: its
 * surface is valid, lockCanvas gives a canvas on the bitmap and unlockCanvasAndPost counts the
 * frames. robolectric.properties registers it for every run.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {

	private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
	private volatile int frames;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = new Surface(new SurfaceTexture(0)) {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Bitmap getScreen() {
		return screen;
	}

	/** Waits until the drawing thread has posted n more frames. */
	public void awaitFrames(int n) {
		int target = frames + n;
		while (frames < target) {
			Thread.yield();
		}
	}
}
