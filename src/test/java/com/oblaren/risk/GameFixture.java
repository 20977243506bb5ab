package com.oblaren.risk;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.oblaren.risk.activity.MainScreenLauncher;
import com.oblaren.risk.db.GameDao;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sets the Game singleton up as a game screen would: a 1280 x 720 board, no mission, the given
 * players with the first one to move, and a launcher that counts the ads asked for.
 */
public class GameFixture {
    public static int adsShown;
    public static GameDao gameDao;

    public static Game setUp(Player... players) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Game game = Game.getInstance();
        game.setContext(activity, FirebaseAnalytics.getInstance(activity));
        gameDao = new GameDao(activity);
        game.setGameDao(gameDao);
        game.setSettings(new Settings());
        game.setScreenWidth(1280);
        game.setScreenHeight(720);
        game.setMission(null);
        game.setBoard(new Board(activity.getResources(), 1280, 720, game.getSettings(), activity));
        game.setPlayers(new ArrayList<>(Arrays.asList(players)));
        game.setCurrentPlayerIndex(0);
        game.setState(GameState.PLACE_REINFORCEMENTS);
        if (players.length > 0) {
            game.getBoard().getPlayersTurnGraphic().regenerateBitmap();
        }
        adsShown = 0;
        game.setMainScreenLauncher(new MainScreenLauncher() {
            public void mainScreen() {
            }

            public void showGoogleAd() {
                adsShown++;
            }
        });
        return game;
    }

    public static Player player(int id, PlayerType type) {
        return new Player(id, PlayerColor.values()[id - 1], type, "P" + id, true, Difficulty.MEDIUM);
    }

    /**
     * Gives the countries (all of them when none are named) to the owner, each with the given
     * armies, and returns the last one.
     */
    public static Country give(Player owner, int armies, CountryEnum... countryEnums) {
        Country country = null;
        for (Country each : Game.getInstance().getBoard().getCountries()) {
            if (countryEnums.length == 0 || Arrays.asList(countryEnums).contains(each.getCountryEnum())) {
                owner.assignCountry(each);
                each.setArmyCount(armies);
                country = each;
            }
        }
        return country;
    }

    public static Country country(CountryEnum countryEnum) {
        for (Country country : Game.getInstance().getBoard().getCountries()) {
            if (country.getCountryEnum() == countryEnum) {
                return country;
            }
        }
        return null;
    }
}
