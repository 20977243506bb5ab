/*
 * Holds the country list and the game's screen graphics, drawing the map with its overlays and
 * routing touches to them. Each country is painted into both the zoomed-out and zoomed-in map
 * bitmaps, so a changed country needs regenerateCountryBitmap to keep both current. Touches go
 * first to the mission flag, then to the in-game settings, then to the player panel on the right,
 * and only then to the countries.
 */
package com.oblaren.risk;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Board {
    private List<Country> countries = new ArrayList<>();
    private MapGraphic mapGraphic;
    private PlayersTurnGraphic playersTurnGraphic;
    private MissionFlagGraphic missionFlagGraphic;
    private SettingsInGameGraphic settingsInGameGraphic;
    private Settings settings;

    public Board(Resources resources, int width, int height, Settings settings, Activity activity) {
        this.settings = settings;
        // The map graphic is built first because the mission flag and settings overlays take their
        // vertical position from its anchor.
        mapGraphic = new MapGraphic(
            BitmapFactory.decodeResource(resources, R.drawable.risk_map), width, height);
        playersTurnGraphic = new PlayersTurnGraphic(resources, width, height);
        missionFlagGraphic = new MissionFlagGraphic(resources, 130, mapGraphic.getAnchorY());
        settingsInGameGraphic = new SettingsInGameGraphic(resources, activity, 0, mapGraphic.getAnchorY());
        countries = CountryFactory.createCountries(resources);
    }

    /**
     * Zooming out is always allowed; zooming in, centred on the touched point, happens only when
     * the settings enable it.
     */
    public void toggleZoom(int touchedX, int touchedY) {
        if (mapGraphic.isZoomedIn()) {
            mapGraphic.zoomOut();
        } else {
            // TODO: find a better way of dealing with settings / top level objects
            if (settings.isEnableZoom()) {
                mapGraphic.zoomIn(touchedX, touchedY);
            }
        }
    }

    public PlayersTurnGraphic getPlayersTurnGraphic() {
        return playersTurnGraphic;
    }

    public void draw(Canvas canvas) {
        // Order matters: the black fill clears the previous frame, the map comes next, and the
        // overlays are drawn last so they stay on top.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(mapGraphic.getBitmap(), mapGraphic.getX(), mapGraphic.getY(), null);
        playersTurnGraphic.draw(canvas);
        missionFlagGraphic.draw(canvas);
        settingsInGameGraphic.draw(canvas);
    }

    public MapGraphic getMapGraphic() { return mapGraphic; }

    public void regenerateMapBitmap() {
        // Repaints every country at both zoom levels with the matching scale factor, so switching
        // zoom shows up-to-date bitmaps.
        for (Country country : countries) {
            Canvas canvas = new Canvas(mapGraphic.getZoomedOutBitmap());
            country.drawBitmap(canvas, mapGraphic.getZoomedOutFactor(), MapGraphic.ZoomState.ZOOMED_OUT);
            canvas = new Canvas(mapGraphic.getZoomedInBitmap());
            country.drawBitmap(canvas, mapGraphic.getZoomedInFactor(), MapGraphic.ZoomState.ZOOMED_IN);
        }
    }

    public void regenerateCountryBitmap(Country country) {
        Canvas canvas = new Canvas(mapGraphic.getZoomedOutBitmap());
        country.drawBitmap(canvas, mapGraphic.getZoomedOutFactor(), MapGraphic.ZoomState.ZOOMED_OUT);
        canvas = new Canvas(mapGraphic.getZoomedInBitmap());
        country.drawBitmap(canvas, mapGraphic.getZoomedInFactor(), MapGraphic.ZoomState.ZOOMED_IN);
    }

    public boolean touchesCountry(int x, int y) {
        for (Country country : countries) {
            if (country.containsPoint(x, y, mapGraphic)) {
                return true;
            }
        }
        return false;
    }

    public void onTouch(int x, int y) {
        boolean handled = missionFlagGraphic.onTouch(x, y);
        if (handled) { return; }

        handled = settingsInGameGraphic.onTouch(x, y);
        if (handled) { return; }

        // Any touch to the right of the players-turn bitmap goes to that panel, even if a country
        // lies underneath.
        if (x > playersTurnGraphic.getBitmapPositionX()) {
            playersTurnGraphic.onTouch(x, y);
            return;
        }

        // If countries overlap at the point, the first one in list order gets the touch.
        for (Country country : countries) {
            if (country.containsPoint(x, y, mapGraphic)) {
                country.onTouch();
                break;
            }
        }

    }

    /**
     * Each deselected country is repainted so its highlight disappears from both bitmaps.
     */
    public void inactivateSelectedCountries() {
        for (Country country : countries) {
            if (country.isSelected()) {
                country.setSelected(false);
                Game.getInstance().getBoard().regenerateCountryBitmap(country);
            }
        }
    }

    public List<Country> getSelectedCountries() {
        // Builds a new list in board order; it is empty when nothing is selected.
        List<Country> selectedCountries = new ArrayList<>();
        for (Country country : countries) {
            if (country.isSelected()) {
                selectedCountries.add(country);
            }
        }
        return selectedCountries;
    }

    /**
     * Returns the field itself, not a copy, so callers that remove entries must copy it first, as
     * BoardPlacer does.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public void onMove(int distanceX, int distanceY) {
        mapGraphic.move(distanceX, distanceY);
    }





}
