package com.oblaren.risk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblaren.risk.Board;
import com.oblaren.risk.Game;
import com.oblaren.risk.db.GameDao;
import com.oblaren.risk.mission.Mission;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The board screen. Launched with an optional MISSION extra; without a saved game it deals a new
 * one, otherwise it resumes the saved one.
 */
public class GameActivity extends Activity implements MainScreenLauncher {

	/**
	 * The computer and the board placer change the board on their own threads, so the board is
	 * redrawn at this interval.
	 */
	private static final int REDRAW_DELAY = 50;

	private GameDao gameDao;
	private FirebaseAnalytics firebaseAnalytics;
	private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameDao = new GameDao(this);

		// Everything that reads the Game singleton needs it set up first.
		Game game = Game.getInstance();
		game.setContext(this, firebaseAnalytics);
		game.setMainScreenLauncher(this);
		game.setGameDao(gameDao);
		game.setSettings(gameDao.loadSettings());
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		game.setScreenWidth(width);
		game.setScreenHeight(height);
		game.setBoard(new Board(getResources(), width, height, game.getSettings(), this));
		// The mission must be set before the players, so a restart can reuse the human's name.
		game.setMission((Mission) getIntent().getSerializableExtra("MISSION"));
		game.setPlayers(gameDao.loadPlayers());

		if (gameDao.hasSavedGame()) {
			gameDao.loadGame(game);
			game.getBoard().regenerateMapBitmap();
			game.getBoard().getPlayersTurnGraphic().regenerateBitmap();
		} else {
			// The turn pointer may still point past the end of a previous, larger game.
			game.setCurrentPlayerIndex(0);
			game.assignCountriesRandom();
		}

		setContentView(new BoardView(this));

		adManager = new AdManager(this, firebaseAnalytics);
		adManager.loadNextGoogleAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Game.getInstance().getComputer().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Game.getInstance().getComputer().pause();
	}

	@Override
	public void mainScreen() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The game may be won or lost on the computer's thread, so the ad is shown on the UI thread.
	 */
	@Override
	public void showGoogleAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				adManager.showGoogleAd();
			}
		});
	}

	/**
	 * Draws the board and passes taps, double taps and drags on to it.
	 */
	private static class BoardView extends View {

		private final GestureDetector gestureDetector;

		BoardView(Context context) {
			super(context);
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent event) {
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent event) {
					Game.getInstance().getBoard().onTouch((int) event.getX(), (int) event.getY());
					invalidate();
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent event) {
					Game.getInstance().getBoard().toggleZoom((int) event.getX(), (int) event.getY());
					invalidate();
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
					// The distances run against the finger, while the map follows it.
					Game.getInstance().getBoard().onMove((int) -distanceX, (int) -distanceY);
					invalidate();
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Board board = Game.getInstance().getBoard();
			board.draw(canvas);
			postInvalidateDelayed(REDRAW_DELAY);
		}
	}
}
