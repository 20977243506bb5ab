/*
 * Draws a flag icon only while a mission is set, and on a tap inside the flag shows a dialog with
 * the mission's name and description. When the map is zoomed in the flag moves to the top edge,
 * and draw and onTouch apply the same rule so the hit area follows the icon.
 */
package com.oblaren.risk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.oblaren.risk.mission.Mission;

public class MissionFlagGraphic {

    private int x;
    private int y;
    private Bitmap bitmap;

    /**
     * The bitmap is decoded once here and reused for each draw and hit test.
     */
    public MissionFlagGraphic(Resources res, int x, int y) {
        this.x = x;
        this.y = y;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.flag);
    }

    public void draw(Canvas canvas) {
        Mission mission = Game.getInstance().getMission();
        if (mission == null) {
            // Do nothing
        } else {
            int tempY = y;
            Board board = Game.getInstance().getBoard();
            MapGraphic mapGraphic = board.getMapGraphic();
            // Zoomed in, the flag is pinned to y 0 instead of its given y.
            if (mapGraphic.isZoomedIn()) {
                tempY = 0;
            }
            canvas.drawBitmap(bitmap, x, tempY, null);
        }
    }

    public boolean onTouch(int touchX, int touchY) {
        Mission mission = Game.getInstance().getMission();
        if (mission == null) {
            return false;
        }
        int tempY = y;
        Board board = Game.getInstance().getBoard();
        MapGraphic mapGraphic = board.getMapGraphic();
        if (mapGraphic.isZoomedIn()) {
            tempY = 0;
        }
        // Bounds are inclusive on all four edges.
        if (touchX >= x && touchX <= x + bitmap.getWidth() && touchY >= tempY && touchY <= tempY + bitmap.getHeight()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
            builder.setTitle(mission.getName())
                    .setMessage(mission.getDescription())
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Just close the dialog box
                        }
                    });

            AlertDialog alert = builder.create();
            // Shown directly rather than through runOnUiThread, so onTouch must be called on the
            // UI thread.
            alert.show();
            // True means the tap was used by the flag; taps outside it, or with no mission, return
            // false.
            return true;
        }
        return false;
    }
}
