/*
 * Draws the settings icon on the game canvas and opens SettingsActivity when a touch lands on it.
 * draw and onTouch work out the same top edge from the zoom state, so the hit area matches where
 * the icon is drawn.
 */
package com.oblaren.risk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.oblaren.risk.activity.SettingsActivity;

public class SettingsInGameGraphic {

    private Context context;
    private int x;
    private int y;
    private Bitmap bitmap;

    public SettingsInGameGraphic(final Resources r, final Activity context, final int x, final int y) {
        this.context = context;
        this.x = x;
        this.y = y;
        bitmap = BitmapFactory.decodeResource(r, R.drawable.settings_icon);
    }

    public void draw(final Canvas canvas) {
        // While the map is zoomed in the icon moves to the top edge, y = 0; otherwise it sits at
        // the given y.
        int newY = Game.getInstance().getBoard().getMapGraphic().isZoomedIn()? 0 : y;
        canvas.drawBitmap(bitmap, x, newY, null);
    }

    public boolean onTouch(final int xTouch, final int yTouch) {
        int newY = Game.getInstance().getBoard().getMapGraphic().isZoomedIn()? 0 : y;
        // The bounds are inclusive on all four sides; a touch that misses returns false so the
        // caller can handle it.
        if (xTouch >= x && xTouch <= x+bitmap.getWidth() && yTouch >= newY && yTouch <= newY+bitmap.getHeight()) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
