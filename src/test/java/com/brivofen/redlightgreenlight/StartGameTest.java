/*
 * Drives the launcher activity end to end under Robolectric. launch and frames alternate resume
 * and pause on the game's drawing thread, counting posts through ShadowScreen. touch sends
 * ACTION_DOWN events, and assertions read the shared screen bitmap, private fields by reflection,
 * SoundPool playback counts and the saveScore preferences. The light's phase is read as the colour
 * at the screen centre, so helpers such as lightTurns step single frames until a colour arrives.
 */
package com.brivofen.redlightgreenlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import device.ShadowScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game as the launcher activity shows it, drawn by its own thread on the screen stand-in.
 * State is read and touches are made only between frames, with the drawing thread paused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	/**
	 * W and H match the 1080x1920 bitmap that ShadowScreen draws into; every touch and pixel probe
	 * is derived from them.
	 */
	private static final int W = 1080;
	private static final int H = 1920;

	private ActivityController<MainActivity> controller;
	private StartGame game;
	private ShadowScreen screen;

	/**
	 * Skipped when no launch happened or pause has already dropped the thread, so no drawing
	 * thread outlives a test.
	 */
	@After
	public void stopDrawing() {
		if (game != null && game.ourThread != null) {
			game.pause();
		}
	}

	/** Launches the activity and pauses its drawing thread after the first frame. */
	private void launch() {
		// setup runs create, start and resume; the StartGame view's own constructor starts the
		// drawing thread.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get().game;
		screen = Shadow.extract(game);
		// Waiting for one posted frame ensures the start screen is in the bitmap before pausing.
		screen.awaitFrames(1);
		game.pause();
	}

	/** Lets the drawing thread draw at least n frames, then pauses it again. */
	private void frames(int n) {
		game.resume();
		// awaitFrames waits for at least n more posts; a few extra frames may be drawn before
		// pause takes effect.
		screen.awaitFrames(n);
		game.pause();
	}

	/** Once the start screen has been up 250 frames, a touch starts play at once. */
	private void startPlay() {
		launch();
		frames(250);
		assertFalse(game.gameStarted);
		// y = 100 is near the top, well away from the Go band at the bottom.
		touch(W / 2, 100);
		assertTrue(game.gameStarted);
	}

	private void touch(int x, int y) {
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void pressGo() {
		// H - 100 = 1820 lies inside the grey Go band that runs from row H - 250 = 1670 to the
		// bottom.
		touch(W / 2, H - 100);
	}

	private int pixel(int x, int y) {
		return screen.getScreen().getPixel(x, y);
	}

	private int light() {
		// Centre (540, 960) falls on the lit light during play and on the all-black results
		// screen.
		return pixel(W / 2, H / 2);
	}

	private void lightTurns(int color) {
		// This never ends if the colour does not appear; it relies on the light cycling through
		// its phases.
		while (light() != color) {
			frames(1);
		}
	}

	private int points() {
		return ReflectionHelpers.getField(game, "points");
	}

	private int plays(int sound) {
		SoundPool pool = ReflectionHelpers.getField(game, "soundPool");
		// The SoundPool shadow records each play by resource id, so this counts plays of one
		// sound.
		return shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	private static SharedPreferences scores() {
		// Same preferences file and "scores" key the game reads; tests seed a highscore here
		// before launch.
		return RuntimeEnvironment.getApplication().getSharedPreferences("saveScore", Context.MODE_PRIVATE);
	}

	/** Whether every pixel that the text fully covers, drawn as the game draws it, has its colour. */
	private boolean shows(String text, int x, int y, int size, int color) {
		// The paint matches the game's text size and anti-aliasing so glyph pixels land where the
		// game's do.
		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		Bitmap glyphs = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		new Canvas(glyphs).drawText(text, x, y, paint);
		Rect box = new Rect();
		paint.getTextBounds(text, 0, text.length(), box);
		// getTextBounds is relative to the baseline origin (top is negative), so it is shifted by
		// (x, y) into screen coordinates.
		box.offset(x, y);
		int covered = 0;
		for (int i = Math.max(box.left, 0); i < Math.min(box.right, W); i++) {
			for (int j = Math.max(box.top, 0); j < Math.min(box.bottom, H); j++) {
				// Only fully opaque glyph pixels are compared; anti-aliased edges blend with the
				// background and would not match exactly.
				if (Color.alpha(glyphs.getPixel(i, j)) == 255) {
					covered++;
					if (pixel(i, j) != color) {
						return false;
					}
				}
			}
		}
		// Text that covers no pixel, for example off screen, counts as not shown.
		return covered > 0;
	}

	@Test
	public void launchDrawsStartScreenWithStoredHighscore() {
		scores().edit().putInt("scores", 7).commit();
		launch();
		assertTrue(shows("TOUCH TO PLAY", 0, 100, 75, Color.RED));
		assertTrue(shows("Highscore: 7", 0, 200, 75, Color.RED));
		// Row H - 10 = 1910 probes the bottom strip of the start screen.
		assertEquals(0xFFC8A46E, pixel(W / 2, H - 10));
	}

	@Test
	public void firstTouchShowsLoadingAndPlayStartsAfter250Frames() {
		launch();
		// The drawing thread has run since the view was made: count the 250 frames from here.
		ReflectionHelpers.setField(game, "getReadyTimer", 0);
		// The timer was just zeroed, so this touch starts a fresh 250-frame count.
		touch(W / 2, 100);
		frames(1);
		assertTrue(shows("LOADING.", W / 2 - 150, H / 2, 75, Color.WHITE));
		// 151 frames fall short of 250; after 261 frames play must have started.
		frames(150);
		assertFalse(game.gameStarted);
		frames(110);
		assertTrue(game.gameStarted);
	}

	@Test
	public void playDrawsLightInHousingScoreClockAndGoBand() {
		startPlay();
		frames(1);
		int light = light();
		assertTrue(light == Color.RED || light == Color.GREEN || light == Color.YELLOW);
		// (295, 715) lies outside the light but inside its black housing.
		assertEquals(Color.BLACK, pixel(W / 2 - 245, H / 2 - 245));
		assertEquals(Color.BLACK, pixel(W - 1, H / 2));
		assertTrue(shows("Points: 0", 0, 75, 50, Color.BLACK));
		assertTrue(shows("Time: 1:00", W - 300, 75, 50, Color.BLACK));
		assertEquals(Color.GRAY, pixel(0, H - 250));
		assertEquals(Color.GRAY, pixel(W - 1, H - 1));
		// Row 1669 is one above the band, so the band's top edge is exactly row 1670.
		assertNotEquals(Color.GRAY, pixel(W / 2, H - 251));
		lightTurns(Color.GREEN);
		while (light() == Color.GREEN) {
			frames(1);
		}
		// Green is followed directly by yellow, never by red.
		assertEquals(Color.YELLOW, light());
	}

	@Test
	public void goOnGreenScoresAndOnYellowCostsTenOrCrashes() {
		startPlay();
		lightTurns(Color.GREEN);
		// A touch one row above the band must score nothing.
		touch(W / 2, H - 251);
		assertEquals(0, points());
		for (int i = 0; i < 10; i++) {
			pressGo();
		}
		assertEquals(10, points());
		assertEquals(10, plays(R.raw.ding));
		lightTurns(Color.YELLOW);
		// Ten points minus ten gives 0 and plays wronghit; the next yellow press, with 0 points,
		// crashes instead.
		pressGo();
		assertEquals(0, points());
		assertEquals(1, plays(R.raw.wronghit));
		assertFalse(game.lost);
		pressGo();
		assertTrue(game.lost);
		assertEquals(1, plays(R.raw.carcrash));
	}

	@Test
	public void goOnRedCrashesToTheLostScreenAndWipesPoints() {
		startPlay();
		lightTurns(Color.GREEN);
		pressGo();
		lightTurns(Color.RED);
		// A single red press crashes, wiping the 1 point earned on green.
		pressGo();
		assertEquals(0, points());
		assertEquals(1, plays(R.raw.carcrash));
		frames(1);
		assertTrue(shows("YOU RAN THE LIGHT!!!!!", 0, 200, 50, Color.WHITE));
		assertTrue(shows("Click anywere to continue", 0, 300, 50, Color.WHITE));
	}

	/** Plays until the clock has run out and the results screen, black all over, is up. */
	private void runClockOut() {
		while (light() != Color.BLACK) {
			frames(10);
		}
	}

	@Test
	public void clockRunsOutToANewHighscoreWhichIsSavedAndReloaded() {
		startPlay();
		frames(70);
		assertTrue(shows("Time: 0:59", W - 300, 75, 50, Color.BLACK));
		lightTurns(Color.GREEN);
		pressGo();
		pressGo();
		runClockOut();
		// Thirty frames let the results screen draw and its sound play.
		frames(30);
		assertTrue(shows("New HighScore!!!", 0, 75, 75, Color.RED));
		assertTrue(shows("Highscore: 2", 0, 150, 75, Color.RED));
		assertEquals(2, scores().getInt("scores", 0));
		assertEquals(1, plays(R.raw.tada));
		assertEquals(0, plays(R.raw.cheer));
		// Leaving the results screen shows loading; after 100 frames the start screen returns with
		// points reset and the saved highscore.
		touch(0, 0);
		frames(1);
		assertTrue(shows("LOADING.", W / 2 - 150, H / 2, 75, Color.WHITE));
		frames(100);
		assertFalse(game.gameStarted);
		assertEquals(0, points());
		assertTrue(shows("Highscore: 2", 0, 200, 75, Color.RED));
	}

	@Test
	public void clockRunsOutBelowTheHighscoreWithCheer() {
		// Seeding 50 makes the run's 0 points fall below the highscore.
		scores().edit().putInt("scores", 50).commit();
		startPlay();
		runClockOut();
		frames(30);
		assertTrue(shows("You got 0 points", 0, 75, 75, Color.RED));
		assertTrue(shows("Highscore: 50", 0, 150, 75, Color.RED));
		assertEquals(50, scores().getInt("scores", 0));
		assertEquals(1, plays(R.raw.cheer));
		assertEquals(0, plays(R.raw.tada));
	}

	@Test
	public void continueFromTheLostScreenAfter100PauseFramesThenTouchStartsPlay() {
		startPlay();
		lightTurns(Color.RED);
		pressGo();
		// Touching before 100 pause frames have passed shows loading and keeps lost true until
		// they have.
		touch(0, 0);
		frames(1);
		assertTrue(shows("LOADING.", W / 2 - 150, H / 2, 75, Color.WHITE));
		assertTrue(game.lost);
		frames(100);
		assertFalse(game.lost);
		assertFalse(game.gameStarted);
		assertTrue(shows("TOUCH TO PLAY", 0, 100, 75, Color.RED));
		// This time a touch starts play at once, with the clock reset to 1:00.
		touch(W / 2, 100);
		assertTrue(game.gameStarted);
		frames(1);
		assertTrue(shows("Time: 1:00", W - 300, 75, 50, Color.BLACK));
	}

	@Test
	public void lostScreenTouchedAfter100PauseFramesReturnsAtOnce() {
		startPlay();
		lightTurns(Color.RED);
		pressGo();
		frames(100);
		assertTrue(game.lost);
		// Once 100 frames have passed on the lost screen, a touch returns to the start screen
		// immediately.
		touch(0, 0);
		assertFalse(game.lost);
		assertFalse(game.gameStarted);
	}

	@Test
	public void soundPlaysOnlyInNormalRingerMode() {
		startPlay();
		lightTurns(Color.GREEN);
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		pressGo();
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		pressGo();
		// Silent and vibrate modes both suppress the sound; only normal mode plays it.
		assertEquals(0, plays(R.raw.ding));
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		pressGo();
		assertEquals(1, plays(R.raw.ding));
	}

	private static int drawingThreads() {
		int count = 0;
		// Counts threads with StartGame.run on their stack, that is, live drawing threads.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(StartGame.class.getName()) && frame.getMethodName().equals("run")) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void leavingStopsTheDrawingThreadAndComingBackStartsOne() {
		// Launched by hand because launch would pause the game, and this test needs the thread
		// running.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get().game;
		screen = Shadow.extract(game);
		screen.awaitFrames(1);
		assertEquals(1, drawingThreads());
		controller.pause();
		// Zero right after onPause shows the thread has left run before pause returns.
		assertEquals(0, drawingThreads());
		controller.resume();
		screen.awaitFrames(1);
		// onResume saw no thread and started exactly one new one.
		assertEquals(1, drawingThreads());
	}
}
