/*
 * Runs a red-light green-light tapping game on a SurfaceView. A background thread loops in run(),
 * locking the surface canvas each frame and drawing the start screen, the playing screen, or a won
 * or lost screen, chosen by gameStarted, level and lost. onTouch runs on the UI thread and changes
 * those same fields, so both threads share the game state without locking. endGame and initialize
 * move between screens by resetting the fields. Points and a one-minute clock advance with frames
 * and touches, and the best score is kept in SharedPreferences.
 */
package com.brivofen.redlightgreenlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import buttons.Go;
import buttons.Stop;

import brilaVan.RandomInteger;
import brilaVan.Time;

public class StartGame extends SurfaceView implements Runnable, View.OnTouchListener{

	SurfaceHolder ourHolder;
	/**
	 * Drawing thread running run(); resume() replaces it and pause() clears it.
	 */
	Thread ourThread = null;
	/**
	 * Sound IDs returned by soundPool.load in the constructor and passed to play when the matching
	 * event happens.
	 */
	private int wrongClick = 0;
	private int rightClick = 0;
	private int carCrash = 0;
	private int tada = 0;
	private int cheer = 0;

	//points
	private int points;
	private int changeColorTime;
	/**
	 * Current light: 0 is red, 2 is yellow, and -1 follows endGame; any other value is drawn as
	 * green and scored as green in onTouch.
	 */
	private int lightColor;
	private int moveX;
	/**
	 * Vertical offset added to the first gray button rectangle; initialize sets it to 0 and
	 * nothing else in this class changes it.
	 */
	private int moveY;
	/**
	 * Frame counter for the game clock; every 70 frames take one second off.
	 */
	private int timer;
	/**
	 * Frames spent on the start screen; once it reaches 250, a touch or a pending loading bar
	 * starts the round.
	 */
	private int getReadyTimer;
	
	protected Canvas canvas;
	
	//time image
	private String minutes = "";
	/**
	 * The clock is kept as text, with secondss zero-padded to two digits, so 1:00 shows until the
	 * first tick.
	 */
	private String secondss = "";
	
	SharedPreferences settings;
	/**
	 * Preferences file and key under which the high score is stored.
	 */
	static String FILENAME = "saveScore";
	static String SCORES = "scores";
	/**
	 * High score as read in initialize; it stays unchanged while a higher score is saved on the
	 * won screen.
	 */
	int savedPoints;
	
	//level control
	private int level;
	
	//defaults
	volatile boolean isRunning = false;
	/**
	 * False shows the start screen; endGame sets it from its gameOn argument.
	 */
	boolean gameStarted = false;
	boolean levelStart = false;
	/**
	 * Selects the lost screen; only endGame sets it.
	 */
	boolean lost = false;
	boolean gotRandom100 = false;
	boolean soundOn = true;
	/**
	 * Set once the first round starts, so later rounds start on the first touch without waiting
	 * for getReadyTimer.
	 */
	boolean firstTime = false;
	/**
	 * Set by a touch on the start, won or lost screen; it shows LOADING and lets run() leave that
	 * screen once its frame count is reached.
	 */
	boolean loadingBar = false;
	/**
	 * Makes the won sound play once per round; initialize clears it.
	 */
	private boolean winningSoundPlayed = false;
	
	//game timer
	private int minute = 1;
	private int seconds = 0;
	
	//pause
	private int pause;
	
	/**
	 * Frame counter for the LOADING dots, cycled through 0 to 39.
	 */
	private int count = 0;
	
	/**
	 * ri chooses the next light color and t times how long the current color lasts.
	 */
	protected RandomInteger ri = new RandomInteger();
	protected Time t = new Time();
	protected Time boxT = new Time();
	protected RandomInteger boxI = new RandomInteger();
	
	/**
	 * Bounds of the tap button; run() rebuilds it from the canvas size at each round start.
	 */
	private Go g = new Go();
	private Stop sp = new Stop();
	
	//save file
	SharedPreferences data = getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
	
	/**
	 * Created in the constructor with room for five streams at once, and released in
	 * onDetachedFromWindow.
	 */
	private SoundPool soundPool;
	
	//bitmap
	private Bitmap bit;

	/**
	 * Loads the sounds and background, registers the touch listener, then starts the drawing
	 * thread at once, with isRunning already true.
	 */
	public StartGame(Context context) {
		super(context);
		initialize();
		this.isRunning = true;
		//sound
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		wrongClick = soundPool.load(context, R.raw.wronghit, 1);
		rightClick = soundPool.load(context, R.raw.ding, 1);
		carCrash = soundPool.load(context, R.raw.carcrash, 1);
		tada = soundPool.load(context, R.raw.tada, 1);
		cheer = soundPool.load(context, R.raw.cheer, 1);
		
		// Background bitmap, drawn scaled to the whole canvas every frame.
		bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.desserroad);
		setOnTouchListener(this);
		//drawing part
		ourHolder = getHolder();
		//main thread
		ourThread = new Thread(this);
		ourThread.start();
	}

	/**
	 * Resets the clock to 1:00, the counters and pause, and reloads the saved high score, so a
	 * score saved on the won screen becomes the shown highscore; it does not reset points.
	 */
	private void initialize(){
		points = 0;
		changeColorTime = 0;
		moveX = 0;
		moveY = 0;
		timer = 0;
		getReadyTimer = 0;
		minutes = "1";
		secondss = "00";
		t.setTime(0);
		pause = 0;
		
		savedPoints = 0;
		savedPoints = data.getInt(SCORES,0);
		winningSoundPlayed = false;
	}

	/**
	 * Stops the loop after its current frame and waits for the drawing thread to end; it must be
	 * called from another thread, because a thread joining itself waits forever.
	 */
	public void pause() {
		isRunning = false;
		try {
			ourThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ourThread = null;
	}

	/**
	 * Starts a fresh drawing thread, because a finished Thread cannot be started again.
	 */
	public void resume() {
		isRunning = true;
		ourThread = new Thread(this);
		ourThread.start();
	}

	/** The activity is gone and pause() has ended the drawing thread, so the sounds go too. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		soundPool.release();
	}

	@Override
	public void run() {
		// Nothing in this loop throttles frames, so every frame-based count here runs at whatever
		// rate frames are drawn.
		while(isRunning){
			// Skips drawing until the surface exists; the loop keeps spinning meanwhile.
			if(ourHolder.getSurface().isValid()){
				canvas = ourHolder.lockCanvas();
				//set background
				Rect dst = new Rect();    
		        dst.set(0, 0, canvas.getWidth(), canvas.getHeight());
		        canvas.drawBitmap(bit,null,dst,null);
				if(gameStarted == false){
					//paint
					Paint textPaint = new Paint();
					textPaint.setTextSize(75);
					textPaint.setAntiAlias(true);
					textPaint.setColor(Color.RED);
					//start game prompt
					canvas.drawText("TOUCH TO PLAY", 0, 100, textPaint);
					canvas.drawText("Highscore: "+savedPoints, 0, 200, textPaint);
					if(loadingBar == true){
						//display loading
						//paint
						Paint textPaintw = new Paint();
						textPaintw.setTextSize(75);
						textPaintw.setAntiAlias(true);
						textPaintw.setColor(Color.WHITE);
						// count cycles through 0-39: below 20 shows one dot, 20-29 shows two and
						// 30-39 shows three.
						if(count >= 40){
							count = 0;
						}
						if(count >= 30){
							canvas.drawText("LOADING...", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
						}else if(count >= 20){
							canvas.drawText("LOADING..", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
						}else if(count < 20){
							canvas.drawText("LOADING.", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
						}
						count++;
					}
					
					// Counts every start-screen frame even without a touch, so waiting 250 frames
					// and then touching starts the round at once in onTouch.
					getReadyTimer += 1;
					if(loadingBar == true){
						// A touch before 250 frames sets loadingBar, and the round then starts
						// here once the count is reached.
						if(getReadyTimer >= 250){
							//start game automatically
							gameStarted = true;
							level = 1;
							levelStart = true;
							getReadyTimer = 0;
							loadingBar = false;
							firstTime = true;
						}
					}
					
				}else{
					//draw the color picker
					if(t.deductTime() == false){
						if(lightColor != 0 && lightColor != 2){
							//generate yellow
							lightColor = 2;
							t.generateTime(50,25);
						}else{
							//generate random
							this.lightColor = ri.generateRandomNumber(2);
							t.generateTime(250,100);
						}
					}
					
					//paint the corners
					Paint black = new Paint();
					black.setColor(Color.BLACK);
					// A black square behind the light, and a black bar from the center to the
					// right edge.
					canvas.drawRect(((canvas.getWidth()/2)-250), ((canvas.getHeight()/2)-250), ((canvas.getWidth()/2)+250),((canvas.getHeight()/2)+250), black);
					canvas.drawRect(((canvas.getWidth()/2)-50), ((canvas.getHeight()/2)-50), ((canvas.getWidth())),((canvas.getHeight()/2)+50), black);

					//paint red circle
					if(lightColor == 0){
						//paint
						Paint red = new Paint();
						red.setColor(Color.RED);
						canvas.drawCircle((canvas.getWidth()/2)+(0), canvas.getHeight()/2, 250, red);
					}else if(lightColor == 2){
						//paint
						Paint yellow = new Paint();
						yellow.setColor(Color.YELLOW);
						canvas.drawCircle((canvas.getWidth()/2)+(0), canvas.getHeight()/2, 250, yellow);
					}else{
						//paint
						Paint green = new Paint();
						green.setColor(Color.GREEN);
						canvas.drawCircle((canvas.getWidth()/2)+(0), canvas.getHeight()/2, 250, green);
					}

					//paint points
					Paint pointColor = new Paint();
					pointColor.setTextSize(50);
					pointColor.setAntiAlias(true);
					pointColor.setARGB(255, 0, 0, 0);
					canvas.drawText("Points: "+points, 0, 75, pointColor);
					canvas.drawText("Time: "+minutes+":"+secondss, (canvas.getWidth()-300), 75, pointColor);

					//travel level sections
					//drawing buttons
					Paint gray = new Paint();
					gray.setColor(Color.GRAY);

					// level 1 with lost false is play, level 0 with lost false is the won screen,
					// and lost true is the lost screen.
					if(level == 1 && lost == false){
						//level 1
						//set up the go button
						if(levelStart == true){
							// The Go button spans the full width and the bottom 250 pixels; it is
							// built here because the canvas size is known only while drawing.
							g = new Go(0, canvas.getHeight()-250, canvas.getWidth(), canvas.getHeight());
							levelStart = false;
						}
						if(points >= 0){
							if(level == 1){
								canvas.drawRect(g.getX(), g.getY()+moveY, g.getSizeX(), g.getSizeY()+moveY, gray);
								//draw the go button
								canvas.drawRect(g.getX(), g.getY(), g.getSizeX(), g.getSizeY(), gray);
							}
							
						}

						//timer
						timer++;
						// Example ticks: 1:00 becomes 0:59, 0:10 becomes 0:09 padded below 10, and
						// 0:01 becomes 0:00.
						if(timer == 70){
							if(secondss.equalsIgnoreCase("00") == true){
								try{
									int temp = Integer.parseInt(minutes);
									temp -= 1;
									minutes = ""+temp;
									temp = Integer.parseInt(secondss);
									temp = 59;
									secondss = temp+"";
								}catch(Exception e){
									secondss = "-1";
								}
								
							}else{
								try{
									int temp = Integer.parseInt(secondss);
									temp -= 1;
									if(temp < 10){
										secondss = "0"+temp;	
									}else{
										secondss = ""+temp;
									}
								}catch(Exception e){
									secondss = "-2";
								}
								
							}
							timer -= 70;
						}
						if(secondss.equalsIgnoreCase("0") == true){
							secondss = "00";
						}
						// At 0:00 the round ends without a loss: endGame keeps gameStarted and
						// points, and level 0 must be set after it because endGame sets level to
						// 1; the next frame then shows the won screen.
						if(minutes.equalsIgnoreCase("0") == true){
							if(secondss.equalsIgnoreCase("00") == true){
								endGame(false, true, false, false);
								level = 0;
							}
						}
					}else if(lost == false){
						//won
						canvas.drawColor(Color.BLACK);
						//paint
						Paint textPaint = new Paint();
						textPaint.setTextSize(75);
						textPaint.setAntiAlias(true);
						textPaint.setColor(Color.RED);
						// Counts frames on the won screen; without a new high score it is also
						// incremented below, so it grows by two per frame there.
						pause++;
						// savedPoints is not updated until initialize, so this path, including the
						// commit, runs on every won-screen frame.
						if(points > savedPoints){
							//new high score
							canvas.drawText("New HighScore!!!", 0, 75, textPaint);
							canvas.drawText("Highscore: "+points, 0, 150, textPaint);
							if(points != savedPoints){
								//save
								SharedPreferences.Editor editor = data.edit();
								editor.putInt(SCORES, points);
								editor.commit();
							}
							if(winningSoundPlayed == false){
								if(checkAudio(getContext()) == true){
									soundPool.play(tada, 1f, 1f, 0, 0, 1f);
								}
								winningSoundPlayed = true;
							}
						}else{
							canvas.drawText("You got "+points+" points", 0, 75, textPaint);
							canvas.drawText("Highscore: "+savedPoints, 0, 150, textPaint);
							pause++;
							if(winningSoundPlayed == false){
								if(checkAudio(getContext()) == true){
									soundPool.play(cheer, 1f, 1f, 0, 0, 1f);
								}
								winningSoundPlayed = true;
							}
						}
						if(loadingBar == true){
							//display loading
							//paint
							Paint textPaintw = new Paint();
							textPaintw.setTextSize(75);
							textPaintw.setAntiAlias(true);
							textPaintw.setColor(Color.WHITE);
							if(count >= 40){
								count = 0;
							}
							if(count >= 30){
								canvas.drawText("LOADING...", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}else if(count >= 20){
								canvas.drawText("LOADING..", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}else if(count < 20){
								canvas.drawText("LOADING.", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}
							count++;
						}
						if(loadingBar == true){
							// Once a touch has set loadingBar, 100 counted frames return to the
							// start screen with points zeroed and the clock reset.
							if(pause >= 100){
								//level 1
								endGame(false, false, true, true);
								loadingBar = false;
							}
						}
					}else{
						//lost
						canvas.drawColor(Color.BLACK);
						// Frames on the lost screen; endGame set pause back to 0 when the round
						// was lost.
						pause++;
						//paint
						Paint textPaint = new Paint();
						textPaint.setTextSize(50);
						textPaint.setAntiAlias(true);
						textPaint.setColor(Color.WHITE);
						canvas.drawText("YOU RAN THE LIGHT!!!!!", 0, 200, textPaint);
						canvas.drawText("Click anywere to continue", 0, 300, textPaint);
						if(loadingBar == true){
							//display loading
							//paint
							Paint textPaintw = new Paint();
							textPaintw.setTextSize(75);
							textPaintw.setAntiAlias(true);
							textPaintw.setColor(Color.WHITE);
							if(count >= 40){
								count = 0;
							}
							if(count >= 30){
								canvas.drawText("LOADING...", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}else if(count >= 20){
								canvas.drawText("LOADING..", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}else if(count < 20){
								canvas.drawText("LOADING.", (canvas.getWidth()/2-150), canvas.getHeight()/2, textPaintw);
							}
							count++;
						}
						if(loadingBar == true){
							if(pause >= 100){
								//level 1
								endGame(false, false, true, true);
								loadingBar = false;
							}
						}
					}
				}
				ourHolder.unlockCanvasAndPost(canvas); 
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
				int userClickX = (int)e.getX();
				int userClickY = (int)e.getY();
				//START GAME

				if(gameStarted == false){
					if(firstTime == true){
						//start game automatically
						gameStarted = true;
						level = 1;
						levelStart = true;
						getReadyTimer = 0;
						loadingBar = false;
					}else{
						if(getReadyTimer >= 250){
							//start game automatically
							gameStarted = true;
							level = 1;
							levelStart = true;
							getReadyTimer = 0;
							firstTime = true;
							loadingBar = false;
						}else{
							loadingBar = true;
						}
					}
				}
				// Before the first round level is still 0, and the won and lost screens fail this
				// test, so those touches go to the else branch that ends the screen.
				if(lost == false && level != 0){
					//start generate level logic
					if(level == 1){
						//if user hits color wrongly player should be terminated
						if(lightColor >= 0){
							//level 1 click is within button Go
							if(userClickX >= g.getX() && userClickX <= g.getSizeX()){
								if(userClickY >= g.getY() && userClickY <= g.getSizeY()){
									//if yellow
									if(lightColor == 2){
										// Yellow costs 10 points, or the round if fewer are held:
										// 15 becomes 5, while 7 loses.
										if(points >= 10){
											points -= 10;
											if(checkAudio(getContext()) == true){
												soundPool.play(wrongClick, 1f, 1f, 0, 0, 1f);
											}
										}else{
											endGame(true, true, true, true);
											if(checkAudio(getContext()) == true){
												soundPool.play(carCrash, 1f, 1f, 0, 0, 1f);
											}
										}
									}else if(lightColor != 0){
										//good
										points++;
										if(checkAudio(getContext()) == true){
											soundPool.play(rightClick, 1f, 1f, 0, 0, 1f);
										}
									}else{
										//red clicked
										if(checkAudio(getContext()) == true){
											soundPool.play(carCrash, 1f, 1f, 0, 0, 1f);
										}
										// Shows the lost screen, zeroes points and resets the
										// clock; gameStarted stays true.
										endGame(true, true, true, true);
									}
								}
							}
						}
					}
				}else{
					// Needs 100 counted end-screen frames; an earlier touch sets loadingBar so
					// that run() leaves the screen itself once they are reached.
					if(pause >= 100){
						endGame(false, false, true, true);
						loadingBar = false;
					}else{
						loadingBar = true;
					}
				}
		// The event is not reported as consumed.
		return false;
	}
	
	/**
	 * True only in normal ringer mode; silent, vibrate or any other mode returns false, so the
	 * effects stay quiet.
	 */
	private boolean checkAudio(Context context){
		boolean result = false;
		AudioManager myAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		switch (myAudioManager.getRingerMode()){
		case AudioManager.RINGER_MODE_SILENT:
			result = false;
		    break;
		case AudioManager.RINGER_MODE_VIBRATE:
			result = false;
		    break;
		case AudioManager.RINGER_MODE_NORMAL:
		    result = true;
		    break;
		}
		return result;
	}
	
	/**
	 * lost selects the lost screen, gameOn keeps play running, wipeoutPoints zeroes the score, and
	 * initialize resets the clock, timers and pause. lightColor -1 makes the next color change yellow.
	 */
	private void endGame(boolean lost, boolean gameOn, boolean wipeoutPoints, boolean initialize){
		//reset the round state
		gameStarted = gameOn;
		levelStart = false;
		level = 1;
		lightColor = -1;
		this.lost = lost;
		if(wipeoutPoints == true){
			points = 0;
		}
		if(initialize == true){
			// Runs after points are zeroed, because initialize does not reset points itself.
			initialize();
		}
	}
}
