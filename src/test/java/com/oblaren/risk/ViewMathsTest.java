/*
 * Checks the maths that places the map on a 1280 x 720 screen and maps a touch back to a country.
 * MapGraphic fits a bitmap into the screen, zooms in by 1.6 around a tapped point, and keeps the
 * offset inside the screen when the map moves. Country.containsPoint turns a screen point back
 * into a map point through the same zoom factor and offset. Board.toggleZoom and Board.onTouch are
 * then checked on the game's own board.
 */
package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewMathsTest {

    /**
     * The bitmap size is the map size. The screen is always 1280 x 720.
     */
    private static MapGraphic map(int width, int height) {
        return new MapGraphic(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 1280, 720);
    }

    private static void assertPosition(MapGraphic map, double factor, int x, int y) {
        assertEquals(factor, map.getZoomFactor(), 1e-9);
        assertEquals(Arrays.asList(x, y), Arrays.asList(map.getX(), map.getY()));
    }

    @Test
    public void zoomFitsTheMapAndKeepsItOnScreen() {
        // The fit factor is the smaller of 1280 / 1000 = 1.28 and 720 / 800 = 0.9. Zooming in
        // multiplies it by 1.6, which gives 1.44.
        MapGraphic tall = map(1000, 800);
        assertPosition(tall, 0.9, 0, 0);
        assertEquals(1.44, tall.getZoomedInFactor(), 1e-9);

        MapGraphic wide = map(1000, 500);
        // Width limits this one: 1280 / 1000 = 1.28, so the map is 640 high. It is centred
        // vertically at (720 - 640) / 2 = 40. A map that fits the screen can't be moved.
        assertPosition(wide, 1.28, 0, 40);
        wide.move(-50, -50);
        assertPosition(wide, 1.28, 0, 40);
        wide.zoomIn(640, 360);
        // The tap at (640, 360) is map point (500, 250) at 1.28. At 2.048 that point lies at
        // (1024, 512), so the offset is (640 - 1024, 360 - 512) and the same point stays under the
        // finger.
        assertPosition(wide, 2.048, -384, -152);
        wide.zoomIn(0, 0);
        assertPosition(wide, 2.048, -384, -152);
        wide.move(-1000, -1000);
        // The 2048 x 1024 map is clamped so no gap shows: the offset can go no lower than 1280 -
        // 2048 = -768 and 720 - 1024 = -304, and no higher than 0.
        assertPosition(wide, 2.048, -768, -304);
        wide.move(2000, 2000);
        assertPosition(wide, 2.048, 0, 0);
        wide.zoomOut();
        assertPosition(wide, 1.28, 0, 40);
        wide.zoomIn(1280, 0);
        // The tap at (1280, 0) is map point (1000, -31.25). That would give y = 64, which is
        // clamped to 0.
        assertPosition(wide, 2.048, -768, 0);

        Game game = GameFixture.setUp(player(1, PlayerType.HUMAN));
        Board board = game.getBoard();
        game.getSettings().setEnableZoom(false);
        // With zoom turned off in the settings, toggling has no effect. Once it is turned on, each
        // toggle flips between zoomed in and zoomed out.
        board.toggleZoom(640, 360);
        assertFalse(board.getMapGraphic().isZoomedIn());
        game.getSettings().setEnableZoom(true);
        board.toggleZoom(640, 360);
        assertTrue(board.getMapGraphic().isZoomedIn());
        board.toggleZoom(640, 360);
        assertFalse(board.getMapGraphic().isZoomedIn());
    }

    @Test
    public void aTouchFindsTheCountryUnderItsTouchRectangles() {
        Player human = player(1, PlayerType.HUMAN);
        Game game = GameFixture.setUp(human);
        give(human, 1);
        game.getBoard().regenerateMapBitmap();
        Country alaska = country(ALASKA);
        Country greenland = country(GREENLAND);

        // At zoom 1 screen points are map points; edges of a touch rectangle count.
        MapGraphic unit = new MapGraphic(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888), 1280, 720);
        assertTrue(alaska.containsPoint(21, 88, unit));
        assertTrue(alaska.containsPoint(120, 178, unit));
        assertFalse(alaska.containsPoint(20, 100, unit));
        assertFalse(alaska.containsPoint(121, 100, unit));
        assertTrue(greenland.containsPoint(480, 150, unit));
        assertTrue(greenland.containsPoint(560, 120, unit));
        assertFalse(greenland.containsPoint(590, 150, unit));
        unit.zoomIn(640, 360);
        // After zooming in at (640, 360), a screen point is the map point times 1.6 plus the
        // offset (-384, -216). So the old screen point of Greenland no longer hits it.
        assertTrue(greenland.containsPoint((int) (480 * 1.6) - 384, (int) (150 * 1.6) - 216, unit));
        assertFalse(greenland.containsPoint(480, 150, unit));

        // A tap on the game's own board reaches the country drawn under it.
        MapGraphic board = game.getBoard().getMapGraphic();
        human.setReinforcements(1);
        // The screen point is the map point (70, 130) in Alaska, scaled by the board's zoom factor
        // and shifted by the vertical offset. Placing the single reinforcement there raises Alaska
        // to 2 armies.
        game.getBoard().onTouch((int) Math.round(70 * board.getZoomFactor()), (int) Math.round(130 * board.getZoomFactor()) + board.getY());
        assertEquals(2, alaska.getArmyCount());
    }
}
