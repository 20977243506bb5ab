/*
 * Makes two scaled copies of a map bitmap, one fitted to the screen and one 1.6 times larger, and
 * tracks the offset x, y at which the current copy is drawn. Zoomed out, the map sits at x 0 and
 * is centered vertically at anchorY and cannot move. Zoomed in, it can be panned, with the offset
 * clamped after each change.
 */
package com.oblaren.risk;

import android.graphics.Bitmap;

public class MapGraphic {

    public enum ZoomState {
        ZOOMED_OUT,
        ZOOMED_IN
    }

    private int anchorY;
    private double zoomedOutFactor;
    private double zoomedInFactor;
    private Bitmap zoomedInBitmap;
    private Bitmap zoomedOutBitmap;
    private int screenWidth;
    private ZoomState zoomState = ZoomState.ZOOMED_OUT;
    private int screenHeight;
    private int x;
    private int y;

    public MapGraphic(Bitmap originalBitmap, int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Fits the limiting side: on a 1920x1080 screen a 2000x1000 image is wider in aspect, so
        // the factor is 1920/2000 = 0.96, giving 1920x960 and anchorY = (1080 - 960) / 2 = 60.
        if (screenWidth / (double) screenHeight > (double) originalBitmap.getWidth() / originalBitmap.getHeight()) {
            zoomedOutFactor = (double)screenHeight / (double)originalBitmap.getHeight();
        } else {
            zoomedOutFactor = (double)screenWidth / (double)originalBitmap.getWidth();
        }
        zoomedOutBitmap = Bitmap.createScaledBitmap(originalBitmap, (int)(originalBitmap.getWidth()*zoomedOutFactor), (int)(originalBitmap.getHeight()*zoomedOutFactor), true);
        zoomedInFactor = zoomedOutFactor * 1.6;
        zoomedInBitmap = Bitmap.createScaledBitmap(originalBitmap, (int)(originalBitmap.getWidth()*zoomedInFactor), (int)(originalBitmap.getHeight()*zoomedInFactor), true);
        anchorY = (screenHeight - zoomedOutBitmap.getHeight()) / 2;
        y = anchorY;
    }

    public int getAnchorY() {
        return anchorY;
    }

    public Bitmap getBitmap() {
        switch (zoomState) {
            case ZOOMED_IN:
                return zoomedInBitmap;
        }
        return zoomedOutBitmap;
    }

    public Bitmap getZoomedInBitmap() {
        return zoomedInBitmap;
    }

    public Bitmap getZoomedOutBitmap() {
        return zoomedOutBitmap;
    }

    /**
     * Clamps x to [screenWidth - width, 0] and y likewise for the current bitmap, so a larger
     * bitmap always covers the screen. If the bitmap is smaller than the screen on an axis, the
     * second check runs last and wins.
     */
    private void adjustBounds() {
        if (x > 0) {
            x = 0;
        }
        if (x < screenWidth - getBitmap().getWidth()) {
            x = screenWidth - getBitmap().getWidth();
        }
        if (y > 0) {
            y = 0;
        }
        if (y < screenHeight - getBitmap().getHeight()) {
            y = screenHeight - getBitmap().getHeight();
        }
    }

    /**
     * Panning is ignored while zoomed out.
     */
    public void move(int deltaX, int deltaY) {
        if (zoomState == ZoomState.ZOOMED_OUT) {
            return;
        }
        x += deltaX;
        y += deltaY;
        adjustBounds();
    }

    public double getZoomFactor() {
        double factor;
        if (zoomState == ZoomState.ZOOMED_IN) {
            factor = zoomedInFactor;
        } else {
            factor = zoomedOutFactor;
        }
        return factor;
    }

    public double getZoomedOutFactor() {
        return zoomedOutFactor;
    }

    public double getZoomedInFactor() {
        return zoomedInFactor;
    }

    /**
     * Starts from the centered zoomed offset and shifts it against the tap's distance from screen
     * center. On a 1000-wide screen with a 1600-wide zoomed map, xOffset is -300, and a tap at x
     * 700 gives -300 - 200 = -500. A second call while zoomed in does nothing.
     */
    public void zoomIn(int x, int y) {
        if (zoomState == ZoomState.ZOOMED_IN) return;
        zoomState = ZoomState.ZOOMED_IN;
        int xOffset = (int) (-.5 * (zoomedInBitmap.getWidth() - screenWidth));
        this.x = xOffset - (x - screenWidth/2);
        int yOffset = (int) (-.5 * (zoomedInBitmap.getHeight() - screenHeight));
        this.y = yOffset - (y - screenHeight/2);
        adjustBounds();
    }

    /**
     * Resets to x 0 and the vertical anchor; calling it while zoomed out changes nothing.
     */
    public void zoomOut() {
        if (zoomState == ZoomState.ZOOMED_IN) {
            x = 0;
            y = anchorY;
            zoomState = ZoomState.ZOOMED_OUT;
        }
    }

    public boolean isZoomedIn() {
        return zoomState == ZoomState.ZOOMED_IN;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
