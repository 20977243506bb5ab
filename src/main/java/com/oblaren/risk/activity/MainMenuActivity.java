/*
 * Presents a full-screen menu picture and works out which option was touched by reading the pixel
 * colour at the touch point from the mask image view and matching it against five section colours.
 * On ACTION_DOWN, onTouch calls getHotspotColor, then isImageSectionPressed for each colour, and
 * the matching launch method starts the next activity. Resuming first asks GameDao whether a saved
 * game exists, and shows a dialog instead when there is none.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblaren.risk.R;
import com.oblaren.risk.db.GameDao;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Main screen which lets player select what to do.
 */
public class MainMenuActivity extends Activity implements View.OnTouchListener{

	private GameDao gameDao;
	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * Largest allowed difference per colour channel, on the 0 to 255 scale, between a touched mask
	 * pixel and a section colour.
	 */
	private static final int MASK_TOLERANCE = 15;

	/**
	 * Every pair of these colours differs by 255 in at least one channel, far above the tolerance,
	 * so a touch matches at most one section.
	 */
	private static final int MASK_COLOR_MISSIONS = 0xFF0000FF;
    private static final int MASK_COLOR_HELP = 0xFF00FFFF;
    private static final int MASK_COLOR_RESUME = 0xFFFF0000;
	private static final int MASK_COLOR_FREE_PLAY = 0xFFFFFF00;
	private static final int MASK_COLOR_SETTINGS = 0xFFFF00FF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameDao = new GameDao(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainmenu);
		FrameLayout frame =  findViewById(R.id.my_frame);
		frame.setOnTouchListener(this);
	}

	/**
	 * Handles image view button clicks and determines which button was pressed.
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    final int action = event.getAction();
	    // Coordinates are relative to the touched frame and are used unchanged as pixel positions
	    // in the mask's drawing cache.
	    final int evX = (int) event.getX();
	    final int evY = (int) event.getY();
	    
	    switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        	int hotspotColor = getHotspotColor(R.id.main_menu_mask, evX, evY);

	        	// This check is a separate if, yet with the distinct section colours only one
	        	// launch can fire per touch.
	        	if (isImageSectionPressed(MASK_COLOR_RESUME, hotspotColor)) {
                    launchResumeGame();
                }
                if (isImageSectionPressed(MASK_COLOR_FREE_PLAY, hotspotColor)) {
                    launchChoosePlayers();
                } else if (isImageSectionPressed(MASK_COLOR_MISSIONS, hotspotColor)) {
                    launchMissions();
                } else if (isImageSectionPressed(MASK_COLOR_SETTINGS, hotspotColor)) {
                    launchSettings();
                } else if (isImageSectionPressed(MASK_COLOR_HELP, hotspotColor)) {
					launchHelp();
				}
	            break;  
	        case MotionEvent.ACTION_MOVE:
	            break;  
	        case MotionEvent.ACTION_UP:
	            break;  
	    }  
	    // Returning true consumes the event, so later events of the same gesture keep coming to
	    // this listener.
	    return true;  
	}

	private void launchResumeGame() {
		// GameDao reports a saved game only when both the game row and at least one country row
		// exist.
		if(gameDao.hasSavedGame()) {
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent("resumeGameOrMission", bundle);
			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this)
					.setMessage("You don't have a saved game.")
					.setCancelable(true)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	private void launchChoosePlayers() {
		Intent intent = new Intent(this, ChoosePlayersActivity.class);
		startActivity(intent);
	}

	private void launchHelp() {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	private void launchMissions() {
		Intent intent = new Intent(this, ChooseMissionActivity.class);
		// The mission chooser always opens at stage 1 with a fixed human player name.
		intent.putExtra("STAGE", 1);
		intent.putExtra("HUMAN_NAME", "Sam");
		startActivity(intent);
	}

	private void launchSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
     * retrieves the pixel color from the original image
     * */
    public int getHotspotColor (int hotspotId, int x, int y) {
        ImageView img = findViewById (hotspotId);
        img.setDrawingCacheEnabled(true);
        // The cache is copied before caching is disabled, because disabling it discards the cached
        // bitmap.
        Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
        img.setDrawingCacheEnabled(false);
        // getPixel throws IllegalArgumentException if the touch lies outside the bitmap's bounds.
        return hotspots.getPixel(x, y);
    }
	
    /**
     * determines the mask color and compares it against the tolerance
     * */
    public boolean isImageSectionPressed(int sectionColor, int touchColor) {
    	// Example: 0xFF0000FF against 0xFF0A05F5 differs by 10, 5 and 10, so it matches; a blue of
    	// 0xEE would differ by 17 and fail.
    	//red
        int r1 = Color.red(sectionColor);
        int r2 = Color.red(touchColor); 
        // Only red, green and blue are compared; the alpha channel is ignored.
        int rTol = Math.abs(r1 - r2);
        if (rTol > MASK_TOLERANCE) { 
        	return false; 
        }
    	
        //green
    	int g1 = Color.green(sectionColor);
        int g2 = Color.green(touchColor); 
        int gTol = Math.abs(g1 - g2);
        if (gTol > MASK_TOLERANCE) { 
        	return false; 
        }
    	
        //blue
    	int b1 = Color.blue(sectionColor);
        int b2 = Color.blue(touchColor); 
        int bTol = Math.abs(b1 - b2);
        if (bTol > MASK_TOLERANCE) { 
        	return false; 
        }
        return true;
    }
    
}
