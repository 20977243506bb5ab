/*
 * Draws the turn sidebar at the right edge of the screen and turns touches on it into game
 * actions. regenerateBitmap rebuilds the whole image: the background, the current player's action
 * label and marker, a name bar, the other players' markers in turn order, and at most one action
 * button. regenerateCurrentPlayer repaints only the top block onto the existing image. Drawing
 * records hit rectangles for the button and for each marker, and onTouch reads them to change the
 * game state through the Game singleton. draw only copies the cached image to the screen.
 */
package com.oblaren.risk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.oblaren.risk.mission.MissionLogic;

import java.util.ArrayList;
import java.util.List;

public class PlayersTurnGraphic {
    private Resources resources;
    private Bitmap bitmap;
    /**
     * Hit area of the single action button. drawButtons resets it to null and drawButton sets it,
     * so it matches the button currently on the image.
     */
    private Rectangle buttonRectangle;
    /**
     * Hit area of the current player's large marker, replaced on every drawCurrentMarker call.
     */
    private PlayerRectangle currentPlayerRectangle;
    /**
     * Hit areas of the other players' small markers, cleared and refilled by regenerateBitmap.
     */
    private List<PlayerRectangle> playerRectangles = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    /**
     * Background scale, equal to screen height divided by the image height. It stays 0 until
     * regenerateBitmap sets it, and drawActionText and drawButton size their images with it.
     */
    private double scale;
    /**
     * Screen x of the sidebar's left edge. regenerateBitmap sets it so the image sits flush
     * against the right edge, and it is used both to draw and to map touches.
     */
    private int bitmapPositionX = 0;
    private MissionLogic missionLogic = MissionLogic.getInstance();

    public PlayersTurnGraphic(Resources resources, int screenWidth, int screenHeight) {
        this.resources = resources;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.sidebar_background);
        // Scales the background to the full screen height while keeping its aspect ratio: a 150 x
        // 400 image on a 1200 px tall screen gives scale 3 and a 450 px wide bitmap. This local
        // variable does not set the scale field.
        double scale = (double)screenHeight/bitmap.getHeight();
        bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), screenHeight, true);
    }

    public int getBitmapPositionX() {
        return bitmapPositionX;
    }

    /**
     * Only x is offset, because the sidebar is drawn at y 0. buttonRectangle is null while no
     * button is drawn, and every branch also checks the game state.
     */
    public void onTouch(int x, int y) {
        int adjX = x - bitmapPositionX;
        Game game = Game.getInstance();
        // End Attack works only when the mission rules allow leaving the attack phase. The mission
        // is then checked, the phase becomes FORTIFY, selections are cleared, and the sidebar is
        // rebuilt so drawButtons can offer End Fortify instead.
        if (game.getState() == GameState.ATTACK && buttonRectangle != null && buttonRectangle.contains(adjX, y)) {
            if (missionLogic.canProceedToFortify()) {
                missionLogic.checkDestroyedAllOpponents(game.getMission());
                game.setState(GameState.FORTIFY);
                game.getBoard().inactivateSelectedCountries();
                this.regenerateBitmap();
            }
        } else if (game.getState() == GameState.FORTIFY && buttonRectangle != null && buttonRectangle.contains(adjX, y)) {
            // End Fortify hands the turn to the next player; this branch does not redraw the
            // sidebar itself.
            game.nextPlayer();
        } else if (game.getState() == GameState.PLACE_REINFORCEMENTS && buttonRectangle != null
                && buttonRectangle.contains(adjX, y) && game.getSelectedCountries().size() == 1) {
            // Place All puts the whole pending count on the one selected country: 5 pending armies
            // add 5 to that country, leave the player with 0 and switch the phase to ATTACK.
            Player player = game.getCurrentPlayer();
            int reinforcements = player.getReinforcements();
            player.setReinforcements(0);
            List<Country> countries = game.getBoard().getSelectedCountries();
            if (!countries.isEmpty()) {
                Country country = countries.get(0);
                country.incrementArmyCount(reinforcements);
                game.getBoard().inactivateSelectedCountries();
                game.getBoard().regenerateCountryBitmap(country);
                game.setState(GameState.ATTACK);
                this.regenerateBitmap();
            }
        } else if (game.getState() == GameState.BATTLE_MOVE_ARMIES) {
            if (buttonRectangle != null && buttonRectangle.contains(adjX, y)) {
                // Move All sends the remaining pending armies to the last country in the player's
                // list. That is the most recently assigned country, because assignCountry appends
                // to the end.
                Player player = game.getCurrentPlayer();
                int reinforcements = player.getReinforcements();
                player.setReinforcements(0);
                Country country = player.getCountries().get(player.getCountries().size() - 1);
                country.incrementArmyCount(reinforcements);
                game.setState(GameState.ATTACK);
                game.getBoard().inactivateSelectedCountries();
                this.regenerateBitmap();
            }
        }

        // The marker checks run after any button action and independently of it, so every marker
        // under the touch opens its own statistics dialog.
        if (currentPlayerRectangle.contains(adjX, y)) {
            Player player = currentPlayerRectangle.getPlayer();
            showPlayerStats(player);
        }
        for (PlayerRectangle rectangle : playerRectangles) {
            if (rectangle.contains(adjX, y)) {
                Player player = rectangle.getPlayer();
                showPlayerStats(player);
            }
        }
    }

    /**
     * Shows the name, the type (with difficulty only for computer players), the country and army
     * totals, and the three statistics counters. The dialog can only be closed with Ok, whose
     * empty handler relies on the button dismissing the dialog by default.
     */
    private void showPlayerStats(Player player) {
        StringBuilder statsBuilder = new StringBuilder();
        statsBuilder.append("Player: ").append(player.getName()).append("\n")
            .append("Player Type: ").append(player.getType().getName());

        if (player.getType() == PlayerType.COMPUTER) {
            statsBuilder.append(" - ").append(player.getDifficulty().getName());
        }

        statsBuilder.append("\n")
            .append("Total Countries: ").append(player.getCountries().size()).append("\n")
            .append("Total Armies: ").append(player.getTotalArmies()).append("\n")
            .append("Total Turns: ").append(player.getPlayerStatistics().getNumberOfTurns()).append("\n")
            .append("Total Attacks (offense): ").append(player.getPlayerStatistics().getNumberOfAttacks()).append("\n")
            .append("Total Times Attacked (defense): ").append(player.getPlayerStatistics().getNumberOfTimesBeingAttacked())
        ;


        AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
        builder.setMessage(statsBuilder)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Repaints onto the current image without clearing it first, so bitmapPositionX and the other
     * players' markers stay as the last full rebuild left them.
     */
    public void regenerateCurrentPlayer() {
        regenerateCurrentPlayer(bitmap);
    }

    /**
     * Finds the center of the area right of a left padding of 14 px, scaled by the map zoom
     * factor. With a factor of 1 and a 150 px wide bitmap this gives 14 + (150 - 14) / 2 = 82.
     */
    private int getCenterX(Game game) {
        int leftPadding = (int)(14*game.getBoard().getMapGraphic().getZoomedOutFactor());
        return leftPadding + (bitmap.getWidth()-leftPadding)/2;
    }

    /**
     * Draws the top block in order: the action label, then the current marker at the y the label
     * returns, then the button. Returns the y just below the marker, where the name bar goes.
     */
    private int regenerateCurrentPlayer(Bitmap bitmap) {
        Game game = Game.getInstance();
        Canvas canvas = new Canvas(bitmap);
        int positionX = getCenterX(game);
        int positionY = drawActionText(game, canvas, positionX);
        positionY = drawCurrentMarker(game, canvas, positionX, positionY);
        drawButtons(game, canvas, bitmap);
        return positionY;
    }

    /**
     * Scales the current player's sidebar marker by the map zoom factor, centers it on positionX
     * and stores its hit area. While reinforcements are pending, it overlays the selected-marker
     * image and writes the pending count near the marker's vertical middle. Returns the y 2 px
     * below the marker.
     */
    private int drawCurrentMarker(Game game, Canvas canvas, int positionX, int positionY) {
        Player player = game.getCurrentPlayer();
        double scale = Game.getInstance().getBoard().getMapGraphic().getZoomedOutFactor();
        Bitmap currentMarkerBitmap = BitmapFactory.decodeResource(resources, player.getColor().getSidebarDrawableId());
        Bitmap marker = Bitmap.createScaledBitmap(currentMarkerBitmap, (int)(currentMarkerBitmap.getWidth()*scale), (int)(currentMarkerBitmap.getHeight()*scale), true);

        Bitmap selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.marker_selected);
        Bitmap selected = Bitmap.createScaledBitmap(selectedBitmap, (int)(selectedBitmap.getWidth()*scale), (int)(selectedBitmap.getHeight()*scale), true);

        int startX = positionX - marker.getWidth()/2;
        int startY = positionY;
        canvas.drawBitmap(marker, startX, startY, null);
        currentPlayerRectangle = new PlayerRectangle(player, startX, startY, startX + marker.getWidth(), startY + marker.getHeight());
        if (player.getReinforcements() > 0) {
            canvas.drawBitmap(selected, startX, startY, null);
        }

        Paint text = new Paint();
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        text.setTextSize(screenWidth/40);
        int textY = startY + marker.getHeight()/2 + 2;

        if (player.getReinforcements() > 0) {
            canvas.drawText(String.valueOf(player.getReinforcements()), positionX, textY, text);
        }
        return startY + marker.getHeight() + 2;
    }

    /**
     * Draws the name bar flush with the bitmap's right edge, then draws the name twice: first in
     * dark gray, 2 px left and 3 scaled px lower, as a shadow, then in white on top. The returned
     * y always advances by 50 scaled px, whatever the height of the bar.
     */
    private int drawPlayerName(Game game, Canvas canvas, int positionX, int positionY) {
        Bitmap nameBackground = BitmapFactory.decodeResource(resources, R.drawable.sidebar_name_background);
        double scale = Game.getInstance().getBoard().getMapGraphic().getZoomedOutFactor();
        Bitmap nameBar = Bitmap.createScaledBitmap(nameBackground,
                (int)(nameBackground.getWidth() * scale),
                (int)(nameBackground.getHeight() * scale),
                true);
        canvas.drawBitmap(nameBar, bitmap.getWidth() - nameBar.getWidth(), positionY, null);
        Player player = game.getCurrentPlayer();
        String name = player.getName();

        Paint text = new Paint();
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(screenWidth/60);
        text.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawText(name, positionX -2, positionY + nameBar.getHeight() - (int)(26*scale), text);
        text.setColor(Color.WHITE);
        canvas.drawText(name, positionX, positionY + nameBar.getHeight() - (int)(29*scale), text);
        return positionY + (int)(50*scale);
    }

    /**
     * Rebuilds everything into a new bitmap as wide as the scaled background and as tall as the
     * game's screen height. It is also the only place that sets the scale field, which
     * drawActionText and drawButton need.
     */
    public void regenerateBitmap() {
        Game game = Game.getInstance();
        Bitmap sidebarBitmap = BitmapFactory.decodeResource(resources, R.drawable.sidebar_background);
        scale = (double)screenHeight/sidebarBitmap.getHeight();
        sidebarBitmap = Bitmap.createScaledBitmap(sidebarBitmap, (int)(sidebarBitmap.getWidth() * scale), screenHeight, true);

        Bitmap bitmap = Bitmap.createBitmap(sidebarBitmap.getWidth(), game.getScreenHeight(), Bitmap.Config.ARGB_8888);
        bitmapPositionX = game.getScreenWidth() - bitmap.getWidth();

        int positionX = getCenterX(game);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sidebarBitmap, 0, 0, null);

        int index = game.getCurrentPlayerIndex();
        playerRectangles.clear();

        // draw current player first, then the remaining players in turn order
        int positionY = 20;

        // Visits each player once, starting at the current index and wrapping around: with 4
        // players and current index 2 the order is 2, 3, 0, 1. Only the first pass draws the large
        // block; the others get small markers with hit areas.
        for (int i = 0; i < game.getPlayers().size(); i++) {
            if (i == 0) {
                positionY = regenerateCurrentPlayer(bitmap);
                positionY = drawPlayerName(game, canvas, positionX, positionY);
                // This step uses the background scale field, whereas the markers below are scaled
                // by the map zoom factor held in a local of the same name.
                positionY += (int) (30 * scale);
            } else {
                Player player = game.getPlayers().get(index);
                double scale = Game.getInstance().getBoard().getMapGraphic().getZoomedOutFactor();
                Bitmap currentMarkerBitmap = BitmapFactory.decodeResource(resources, player.getColor().getSidebarDrawableId());
                Bitmap marker = Bitmap.createScaledBitmap(currentMarkerBitmap, (int) (currentMarkerBitmap.getWidth() * scale), (int) (currentMarkerBitmap.getHeight() * scale), true);
                int startX = positionX - marker.getWidth()/2;
                int startY = positionY;
                playerRectangles.add(new PlayerRectangle(player, startX, startY, startX + marker.getWidth(), startY + marker.getHeight()));
                canvas.drawBitmap(marker, positionX - marker.getWidth()/2, positionY, null);
                positionY += marker.getHeight();
            }
            index++;
            if (index >= game.getPlayers().size()) {
                index = 0;
            }
        }
        drawButtons(game, canvas, bitmap);
        // From here on, draw and the no-argument regenerateCurrentPlayer work on this new image.
        this.bitmap = bitmap;
    }

    /**
     * BATTLE_MOVE_ARMIES reuses the fortify label, and states without a case draw no label. The
     * returned y is 70 scaled px in every case, so the marker keeps its place even when no label
     * is shown.
     */
    private int drawActionText(Game game, Canvas canvas, int positionX) {
        Integer actionDrawableId = null;
        GameState gameState = game.getState();
        switch(gameState) {
            case ATTACK:
                actionDrawableId = R.drawable.sidebar_attack;
                break;
            case PLACE_REINFORCEMENTS:
                actionDrawableId = R.drawable.sidebar_reinforce;
                break;
            case FORTIFY:
                actionDrawableId = R.drawable.sidebar_fortify;
                break;
            case BATTLE_MOVE_ARMIES:
                actionDrawableId = R.drawable.sidebar_fortify;
                break;
            case INITIALIZING:
                actionDrawableId = R.drawable.sidebar_please_wait;
                break;
        }
        if (actionDrawableId != null) {
            Bitmap actionBitmap = BitmapFactory.decodeResource(resources, actionDrawableId);
            actionBitmap = Bitmap.createScaledBitmap(actionBitmap, (int) (actionBitmap.getWidth() * scale), (int) (actionBitmap.getHeight() * scale), true);
            canvas.drawBitmap(actionBitmap, (int)(18*scale), 0, null);
        }

        return (int)(70*scale);
    }

    private void drawButtons(Game game, Canvas canvas, Bitmap bitmap) {
        // Cleared first, so a button that is no longer drawn can no longer be pressed.
        buttonRectangle = null;
        // Computer players never get a button, and buttonRectangle stays null, so none of the
        // button branches in onTouch can fire during their turns.
        if (!game.getCurrentPlayer().getType().isHuman()) return;
        if (game.getState().equals(GameState.ATTACK)) {
            Bitmap endAttackBitmap = BitmapFactory.decodeResource(resources, R.drawable.end_attack);
            drawButton(endAttackBitmap, bitmap, canvas);
        } else if (game.getState().equals(GameState.FORTIFY) && game.getCurrentPlayer().getReinforcements() == 0) {
            Bitmap endFortifyBitmap = BitmapFactory.decodeResource(resources, R.drawable.end_fortify);
            drawButton(endFortifyBitmap, bitmap, canvas);
        } else if (game.getState().equals(GameState.BATTLE_MOVE_ARMIES) && game.getCurrentPlayer().getReinforcements() > 0) {
            Bitmap moveArmiesBitmap = BitmapFactory.decodeResource(resources, R.drawable.move_all);
            drawButton(moveArmiesBitmap, bitmap, canvas);
        } else if (game.getState().equals(GameState.PLACE_REINFORCEMENTS) && game.getCurrentPlayer().getReinforcements() > 0) {
            // Place All also needs exactly one selected country, which is the same test onTouch
            // repeats before placing.
            if (game.getSelectedCountries().size() != 1) {
                return;
            }
            Bitmap placeAllBitmap = BitmapFactory.decodeResource(resources, R.drawable.place_all);
            drawButton(placeAllBitmap, bitmap, canvas);
        }
    }

    /**
     * Scales the button by the background scale, places it against the right edge 35 scaled px
     * above the bottom, and makes its hit area 2 px larger on every side. A button that is 150 x
     * 60 after scaling, on a 450 x 1200 bitmap with scale 3, lands at (300, 1035) and is hit
     * within x 298 to 452 and y 1033 to 1097.
     */
    private void drawButton(Bitmap buttonBitmap, Bitmap bitmap, Canvas canvas) {
        buttonBitmap = Bitmap.createScaledBitmap(buttonBitmap, (int)(buttonBitmap.getWidth() * scale), (int)(buttonBitmap.getHeight() * scale), true);
        int positionX = bitmap.getWidth() - buttonBitmap.getWidth();
        int positionY = bitmap.getHeight() - buttonBitmap.getHeight() - (int)(35 * scale);
        buttonRectangle = new Rectangle(positionX - 2, positionY - 2, positionX + buttonBitmap.getWidth() + 2, positionY + buttonBitmap.getHeight() + 2);
        canvas.drawBitmap(buttonBitmap, positionX, positionY, null);
    }

    /**
     * Copies the cached image at the sidebar's screen x and y 0. Before the first
     * regenerateBitmap, that is the scaled background drawn at x 0.
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, bitmapPositionX, 0, null);
    }
}
