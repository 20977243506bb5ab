/*
 * Models a map territory: its owner, army count, continent, neighbours and per-colour drawable
 * ids, turning taps into game actions and drawing itself. onTouch dispatches on the Game
 * singleton's state to reinforcement placement, fortifying, or choosing an attack source and
 * target. An attack rolls Dice, subtracts losses and, on capture, calls defeatedBy to move
 * ownership and armies. After each change it asks the board to regenerate the country's bitmap.
 * Touch hit-testing uses width and height, which are only set once drawBitmap has run.
 */
package com.oblaren.risk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.oblaren.risk.mission.MissionLogic;
import com.oblaren.risk.rule.AttackProbability;
import com.oblaren.risk.rule.AttackRule;
import com.oblaren.risk.rule.RuleFactory;
import com.oblaren.risk.rule.reinforce.ReinforceProbability;
import com.oblaren.risk.rule.reinforce.ReinforceRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Country {
    private String name;
    private Continent continent;
    /**
     * Top-left corner of the country image in unscaled map coordinates; drawBitmap scales it and
     * containsPoint compares against it.
     */
    private final int x;
    private final int y;
    /**
     * Unscaled image size, 0 until drawBitmap first decodes the image; until then containsPoint
     * can match only the corner point itself.
     */
    private int width;
    private int height;
    /**
     * Where the army number is drawn, in unscaled map coordinates.
     */
    private int centerX;
    private int centerY;
    /**
     * Neighbours used by the attack and fortify checks; connectedRightCountries is only stored and
     * returned here.
     */
    private List<Country> connectedCountries = new ArrayList<Country>();
    private List<Country> connectedRightCountries = new ArrayList<Country>();
    private Player player;
    /**
     * Drawable resource id per colour; the SELECTED entry is the overlay image, and the others are
     * picked by the owner's colour in drawBitmap.
     */
    private Map<PlayerColor, Integer> colorDrawableIdMap = new HashMap<PlayerColor, Integer>();
    private int armyCount = 0;
    private boolean selected = false;
    /**
     * Selection overlays pre-scaled to the map's zoomed-in and zoomed-out factors, created lazily
     * by initBitmaps.
     */
    private Bitmap zoomedInSelectedBitmap;
    private Bitmap zoomedOutSelectedBitmap;
    private float zoomedX, zoomedY;
    /**
     * A touch must fall inside one of these as well as inside the image box; with none added,
     * containsPoint is always false.
     */
    private List<Rectangle> touchBoundaries = new ArrayList<Rectangle>();
    /**
     * Taken from the singleton when the country is constructed.
     */
    Game game = Game.getInstance();
    /**
     * One random source shared by all countries.
     */
    private static Dice dice = new Dice();
    private MissionLogic missionLogic = MissionLogic.getInstance();
    private CountryEnum countryEnum;
    private Resources resources;

    public Country(CountryEnum countryEnum, String name, int x, int y, Resources resources) {
        this.countryEnum = countryEnum;
        this.resources = resources;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    /**
     * Needs the SELECTED drawable id and the board's map graphic to be set. It decodes the overlay
     * once per zoom factor; for example, a 200-pixel-wide overlay at factor 1.5 becomes 300 pixels
     * wide.
     */
    private void initBitmaps() {
        double zoomFactor = game.getBoard().getMapGraphic().getZoomedInFactor();
        Bitmap unscaledBitmap = BitmapFactory.decodeResource(resources, colorDrawableIdMap.get(PlayerColor.SELECTED));
        zoomedInSelectedBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
                (int) (unscaledBitmap.getWidth() * zoomFactor),
                (int) (unscaledBitmap.getHeight() * zoomFactor), true);
        zoomFactor = game.getBoard().getMapGraphic().getZoomedOutFactor();
        unscaledBitmap = BitmapFactory.decodeResource(resources, colorDrawableIdMap.get(PlayerColor.SELECTED));
        zoomedOutSelectedBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
                (int) (unscaledBitmap.getWidth() * zoomFactor),
                (int) (unscaledBitmap.getHeight() * zoomFactor), true);

    }

    /**
     * Continent.setCountries calls this to set the back-reference; it returns this for chaining.
     */
    public Country setContinent(Continent continent) {
        this.continent = continent;
        return this;
    }

    public CountryEnum getCountryEnum() {
        return countryEnum;
    }

    public Continent getContinent() {
        return continent;
    }

    public Country addTouchBoundary(Rectangle touchBoundary) {
        this.touchBoundaries.add(touchBoundary);
        return this;
    }

    public List<Country> getConnectedCountries() {
        return connectedCountries;
    }

    public List<Country> getConnectedRightCountries() {
        return connectedRightCountries;
    }

    /**
     * Replaces rather than appends: each call first clears the previous neighbours.
     */
    public void addConnectedCountries(Country... connectedCountries) {
        this.connectedCountries.clear();
        for (Country country : connectedCountries) {
            this.connectedCountries.add(country);
        }
    }

    public void addConnectedRightCountries(Country... connectedCountries) {
        this.connectedRightCountries.clear();
        for (Country country : connectedCountries) {
            this.connectedRightCountries.add(country);
        }
    }

    public void setArmyCount(int armyCount) {
        this.armyCount = armyCount;
    }

    /**
     * A negative change subtracts; no lower bound is kept here.
     */
    public void incrementArmyCount(int armyChange) {
        this.armyCount = this.armyCount + armyChange;
    }

    public Country setArmyLocation(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        return this;
    }

    public Country setRed(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.RED, drawableId);
        return this;
    }

    public Country setBlue(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.BLUE, drawableId);
        return this;
    }

    public Country setYellow(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.YELLOW, drawableId);
        return this;
    }

    public Country setPurple(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.PURPLE, drawableId);
        return this;
    }

    public Country setGreen(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.GREEN, drawableId);
        return this;
    }

    public Country setBrown(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.BROWN, drawableId);
        return this;
    }

    public Country setSelected(int drawableId) {
        colorDrawableIdMap.put(PlayerColor.SELECTED, drawableId);
        return this;
    }

    /**
     * Requires an owner and a drawable registered for that owner's colour.
     */
    private Integer getDrawableId() {
        return colorDrawableIdMap.get(player.getColor());
    }

    /**
     * Taps are ignored while a computer player has the turn. In ATTACK, a tap on a country of the
     * current player picks the source, and a tap on another player's country picks the target, but
     * only once a source exists.
     */
    public void onTouch() {

        if (game.getCurrentPlayer().getType() == PlayerType.COMPUTER) {
            return;
        }

        if (game.getState() == GameState.PLACE_REINFORCEMENTS || game.getState() == GameState.BATTLE_MOVE_ARMIES) {
            placeReinforcements();

        } else if (game.getState() == GameState.FORTIFY) {
            fortify();

        } else if (game.getState() == GameState.ATTACK && game.getCurrentPlayer() == player) {
            selectAttackFrom();

        } else if (game.getState() == GameState.ATTACK
                && game.getCurrentPlayer().getAttackFromCountry() != null
                && game.getCurrentPlayer() != player) {

            selectAttackTo();
        }
    }

    /**
     * Builds a report with, for each neighbour held by another player, every HARD attack rule's
     * likelihood, weight and weighted total. It then adds each reinforce rule for the owner's
     * difficulty and shows everything in a dialog that only its Ok button closes.
     */
    private void showRuleStats() {
        StringBuilder sb = new StringBuilder();

        for (Country connectedCountry : getConnectedCountries()) {
            if (connectedCountry.getPlayer().equals(getPlayer())) {
                continue;
            }
            Attack attack = new Attack(this, connectedCountry);

            AttackProbability attackProbability = new AttackProbability(attack);

            sb.append(attack.getFromCountry().toString());
            sb.append(" to ");
            sb.append(attack.getToCountry().toString());
            sb.append(":\n ");
            for (AttackRule rule : RuleFactory.getAttackRules(Difficulty.HARD)) {
                Probability probability = rule.runRule(attack);
                sb.append("\t");
                sb.append(rule.getClass().getSimpleName());
                sb.append(": ");
                sb.append(probability.getLikelihood());
                sb.append(" (weight " + probability.getWeight() + ")\n");

                attackProbability.addRuleProbability(rule, probability);
            }
            sb.append("Total: " + attackProbability.getWeightedLikelihood() + "\n\n");

        }

        sb.append("Reinforce Probabilities:\n");

        ReinforceProbability reinforceProbabilities = new ReinforceProbability(this);
        for (ReinforceRule rule : RuleFactory.getReinforceRules(player.getDifficulty())) {
            Probability probability = rule.runRule(this, getArmyCount());
            sb.append("\t");
            sb.append(rule.getClass().getSimpleName());
            sb.append(": ");
            sb.append(probability.getLikelihood());
            sb.append(" (weight " + probability.getWeight() + ")\n");

            reinforceProbabilities.addRuleProbability(rule, probability);
        }
        sb.append("Total: " + reinforceProbabilities.getWeightedLikelihood() + "\n\n");


        AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
        builder.setMessage(sb.toString())
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public int getArmyCount() {
        return armyCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Only the current player's own countries respond. The first tap on a country with more than
     * one army selects it as the source. Later taps move one army per tap from the source while it
     * keeps at least one. Example: source 3, target 1; two taps give 1 and 3, and a third tap
     * moves nothing.
     */
    private void fortify() {
        if (!getPlayer().equals(game.getCurrentPlayer())) {
            return;
        }

        List<Country> selectedCountries = game.getBoard().getSelectedCountries();

        if (selectedCountries.isEmpty() && armyCount > 1) {
            selected = true;
            game.getBoard().regenerateCountryBitmap(this);
        } else if (selectedCountries.size() == 1 && selectedCountries.get(0).getConnectedCountries().contains(this)
                || (selectedCountries.size() > 1 && selectedCountries.contains(this))) {

            selected = true;
            // With two or more selected, the source is whichever of the first two entries is not
            // this country, so tapping the original source moves an army back.
            Country fromCountry = selectedCountries.get(0) != this ? selectedCountries.get(0) : selectedCountries.get(1);
            if (fromCountry.getArmyCount() > 1) {
                fromCountry.incrementArmyCount(-1);
                incrementArmyCount(1);
            }
            game.getBoard().regenerateCountryBitmap(this);
            game.getBoard().regenerateCountryBitmap(fromCountry);
        }

    }

    /**
     * Clears earlier selections so only this country is marked as the source.
     */
    private void selectAttackFrom() {
        game.getBoard().inactivateSelectedCountries();
        selected = true;
        game.getBoard().regenerateCountryBitmap(this);
    }

    /**
     * The local player shadows the owner field, so here player is the attacker and getPlayer() is
     * the defender. Targets that are not adjacent, sources with one army, and attacks the mission
     * forbids are ignored silently.
     */
    private void selectAttackTo() {
        Player player = game.getCurrentPlayer();
        Country fromCountry = player.getAttackFromCountry();
        if (!fromCountry.connectedCountries.contains(this) || fromCountry.armyCount <= 1) {
            return;
        }

        if (!missionLogic.canAttackCountry(game.getMission(), fromCountry, this, player)) {
            return;
        }

        // Both full army counts are passed; Dice caps them to at most three attacking and two
        // defending dice.
        Dice.DiceResults diceResults = dice.roll(fromCountry.armyCount, armyCount);
        fromCountry.incrementArmyCount(-diceResults.getOffenseLoss());
        this.incrementArmyCount(-diceResults.getDefenseLoss());
        
        player.getPlayerStatistics().incrementNumberOfAttacks();
        getPlayer().getPlayerStatistics().incrementNumberOfTimesBeingAttacked();

        // On capture, if defeatedBy left no armies to move the turn stays in ATTACK. Otherwise
        // BATTLE_MOVE_ARMIES lets further taps on selected countries place them.
        if (armyCount == 0) {
            defeatedBy(fromCountry);
            setSelected(true);
            game.setState(player.getReinforcements() == 0? GameState.ATTACK : GameState.BATTLE_MOVE_ARMIES);

        }
        selected = true;
        game.getBoard().regenerateCountryBitmap(fromCountry);
        game.getBoard().regenerateCountryBitmap(this);
        game.getBoard().getPlayersTurnGraphic().regenerateBitmap();

    }

    /**
     * The attacker keeps one army at home, one enters this country, and the rest become
     * reinforcements, replacing any earlier value. Example: attacking from 6 leaves 1 at home, 1
     * here and 4 to place. Expects this country to hold 0 armies on entry.
     */
    public void defeatedBy(Country country) {
        Player defeatedPlayer = this.getPlayer();
        Player conqueringPlayer = country.getPlayer();
        conqueringPlayer.setDefeatedCountriesThisTurn(conqueringPlayer.getDefeatedCountriesThisTurn() + 1);
        conqueringPlayer.assignCountry(this);
        this.incrementArmyCount(1);
        conqueringPlayer.setReinforcements(country.getArmyCount() - 2);
        country.setArmyCount(1);

        if (defeatedPlayer.getCountries().isEmpty()) {
            game.removePlayer(defeatedPlayer);
        }

        missionLogic.countryDestroyed(game.getMission(), this, conqueringPlayer);
    }

    /**
     * Adds one army per accepted tap. In PLACE_REINFORCEMENTS only the owner with reinforcements
     * left may place, and only where the mission allows. In BATTLE_MOVE_ARMIES the country must
     * also be selected. The last army switches the game to ATTACK and clears the selection.
     */
    public void placeReinforcements() {
        Player currentPlayer = game.getCurrentPlayer();

        if (game.getState() == GameState.PLACE_REINFORCEMENTS
                && (currentPlayer != player || player.getReinforcements() == 0)) {
            return;
        }

        if (game.getState() == GameState.BATTLE_MOVE_ARMIES) {
            if (currentPlayer != player || player.getReinforcements() == 0 || !isSelected()) {
                return;
            }
        }

        if (game.getState() == GameState.PLACE_REINFORCEMENTS
                && !missionLogic.canAddReinforcement(game.getMission(), this)) {
            return;
        }

        incrementArmyCount(1);
        player.incrementReinforcements(-1);

        if (player.getReinforcements() == 0) {
            game.setState(GameState.ATTACK);
            game.getBoard().inactivateSelectedCountries();
            game.getBoard().regenerateCountryBitmap(this);
            game.getBoard().getPlayersTurnGraphic().regenerateBitmap();

        } else {
            // During placement the highlight follows each tap; during a post-battle move the
            // existing selection is kept.
            if (game.getState() == GameState.PLACE_REINFORCEMENTS) {
                game.getBoard().inactivateSelectedCountries();
            }

            setSelected(true);

            game.getBoard().regenerateCountryBitmap(this);
            game.getBoard().getPlayersTurnGraphic().regenerateCurrentPlayer();

        }
    }

    /**
     * Decodes and scales the owner's colour image on every call. It then layers the selection
     * overlay at alpha 130 and the army count into an off-screen bitmap and draws that at the
     * scaled corner. It also records the unscaled width and height that containsPoint uses.
     */
    public void drawBitmap(Canvas canvas, double factor, MapGraphic.ZoomState zoomState) {
        Bitmap unscaledBitmap = BitmapFactory.decodeResource(resources, getDrawableId());
        width = unscaledBitmap.getWidth();
        height = unscaledBitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, (int) (unscaledBitmap.getWidth() * factor),
                (int) (unscaledBitmap.getHeight() * factor), true);
        Bitmap bitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);

        zoomedX = (float) (x * factor);
        zoomedY = (float) (y * factor);

        // Draw the bitmap
        tempCanvas.drawBitmap(scaledBitmap, 0, 0, null);

        if (selected) {

            if (zoomedInSelectedBitmap == null || zoomedOutSelectedBitmap == null) {
                initBitmaps();
            }

            Bitmap selectBitmap = zoomState == MapGraphic.ZoomState.ZOOMED_IN ?
                    zoomedInSelectedBitmap : zoomedOutSelectedBitmap;

            Paint paint = new Paint();
            paint.setAlpha(130);
            tempCanvas.drawBitmap(selectBitmap, 0, 0, paint);
        }

        // The text position is relative to the country's own bitmap, so the scaled corner is
        // subtracted. Example: centerX 150, x 100 and factor 2 give 100 pixels in from the left
        // edge.
        float xCord = (float) (centerX * factor) - zoomedX;
        float yCord = (float) (centerY * factor) - zoomedY;
        Paint paint = new Paint();
        // The text size is one fiftieth of the target canvas width, for example 20 on a 1000-pixel
        // canvas.
        paint.setTextSize((int) (canvas.getWidth() / 50.0));
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        tempCanvas.drawText(String.valueOf(armyCount), xCord, yCord + 5, paint);

        canvas.drawBitmap(bitmap, zoomedX, zoomedY, null);

    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Maps a screen point to unscaled map coordinates by removing the map offset and dividing by
     * the zoom. The point must then lie in the image box and in at least one touch rectangle.
     * Example: a touch at 400 with map x 100 and zoom 2 maps to 150.
     */
    public boolean containsPoint(int testX, int testY, MapGraphic mapGraphic) {
        testX = (int) ((testX - mapGraphic.getX()) / mapGraphic.getZoomFactor());
        testY = (int) ((testY - mapGraphic.getY()) / mapGraphic.getZoomFactor());
        if (testX >= x && testX <= x + width && testY >= y && testY <= y + height) {
            for (Rectangle touchBoundary : this.touchBoundaries) {
                if (testX >= touchBoundary.getMinX() && testX <= touchBoundary.getMaxX()
                        && testY >= touchBoundary.getMinY() && testY <= touchBoundary.getMaxY()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
