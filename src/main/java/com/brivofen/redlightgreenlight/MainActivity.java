package com.brivofen.redlightgreenlight;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher activity showing the StartGame view. Its constructor already starts the drawing thread,
 * so onResume only starts one after pause() has ended the last.
 */
public class MainActivity extends Activity {

	StartGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new StartGame(this);
		setContentView(game);
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(game.ourThread == null){
			game.resume();
		}
	}
}
