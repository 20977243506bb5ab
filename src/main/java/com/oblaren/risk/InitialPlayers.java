/*
 * Builds player lists for a new game. getPlayers fills six fixed seats, BLUE to RED, with the
 * player stored for each color, or with a default whose active flag depends on whether anything
 * was stored. The createPlayers overloads build fresh lists of 2, 4, 5 or 6 players from the same
 * seat order, with the human in seat 1 and computers after.
 */
package com.oblaren.risk;

import com.oblaren.risk.db.GameDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitialPlayers {

    public InitialPlayers() {
    }

    /**
     * Always returns six players in seat order; a stored player of a given color replaces that
     * seat's default.
     */
    public List<Player> getPlayers(GameDao gameDao) {
        List<Player> players = new ArrayList<>();

        List<Player> initialPlayers = gameDao.getInitialPlayers();
        // Keyed by color, so if two stored players share a color the later one wins.
        Map<PlayerColor, Player> map = new HashMap<>();
        for (Player player : initialPlayers) {
            map.put(player.getColor(), player);
        }
        players.add(getPlayer(map, new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, "Alex", true, Difficulty.EASY)));
        players.add(getPlayer(map, new Player(2, PlayerColor.YELLOW, PlayerType.COMPUTER, "Beth", true, Difficulty.EASY)));
        players.add(getPlayer(map, new Player(3, PlayerColor.GREEN, PlayerType.COMPUTER, "Chloe", true, Difficulty.EASY)));
        players.add(getPlayer(map, new Player(4, PlayerColor.PURPLE, PlayerType.COMPUTER, "Dana", true, Difficulty.MEDIUM)));
        players.add(getPlayer(map, new Player(5, PlayerColor.BROWN, PlayerType.COMPUTER, "Evan", true, Difficulty.MEDIUM)));
        players.add(getPlayer(map, new Player(6, PlayerColor.RED, PlayerType.COMPUTER, "Fiona", true, Difficulty.HARD)));

        return players;

    }

    /**
     * A stored player is returned unchanged. A default stays active only when nothing at all was
     * stored: if only BLUE and YELLOW were stored, the other four defaults come back inactive.
     */
    private Player getPlayer(Map<PlayerColor, Player> map, Player player) {
        if (map.containsKey(player.getColor())) {
            return map.get(player.getColor());
        }
        if (!map.isEmpty()) {
            player.setActive(false);
        }
        return player;
    }

    /**
     * The human always gets EASY, since the difficulty only drives computer players; only seat 2's
     * difficulty is chosen here.
     */
    public List<Player> createPlayers(String humanName, Difficulty player2Difficulty) {
        List<Player> players = new ArrayList<>();
        players.add(new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, humanName, true, Difficulty.EASY));
        players.add(new Player(2, PlayerColor.YELLOW, PlayerType.COMPUTER, "Beth", true, player2Difficulty));
        return players;
    }

    /**
     * Seats 1 to 4; seat 5 is added in the next overload and seat 6 in the last.
     */
    public List<Player> createPlayers(String humanName, Difficulty player2Difficulty, Difficulty player3Difficulty, Difficulty player4Difficulty) {
        List<Player> players = new ArrayList<>();
        players.add(new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, humanName, true, Difficulty.EASY));
        players.add(new Player(2, PlayerColor.YELLOW, PlayerType.COMPUTER, "Beth", true, player2Difficulty));
        players.add(new Player(3, PlayerColor.GREEN, PlayerType.COMPUTER, "Chloe", true, player3Difficulty));
        players.add(new Player(4, PlayerColor.PURPLE, PlayerType.COMPUTER, "Dana", true, player4Difficulty));
        return players;
    }

    public List<Player> createPlayers(String humanName, Difficulty player2Difficulty, Difficulty player3Difficulty, Difficulty player4Difficulty, Difficulty player5Difficulty) {
        List<Player> players = new ArrayList<>();
        players.add(new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, humanName, true, Difficulty.EASY));
        players.add(new Player(2, PlayerColor.YELLOW, PlayerType.COMPUTER, "Beth", true, player2Difficulty));
        players.add(new Player(3, PlayerColor.GREEN, PlayerType.COMPUTER, "Chloe", true, player3Difficulty));
        players.add(new Player(4, PlayerColor.PURPLE, PlayerType.COMPUTER, "Dana", true, player4Difficulty));
        players.add(new Player(5, PlayerColor.BROWN, PlayerType.COMPUTER, "Evan", true, player5Difficulty));
        return players;
    }

    public List<Player> createPlayers(String humanName, Difficulty player2Difficulty, Difficulty player3Difficulty, Difficulty player4Difficulty, Difficulty player5Difficulty, Difficulty player6Difficulty) {
        List<Player> players = new ArrayList<>();
        players.add(new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, humanName, true, Difficulty.EASY));
        players.add(new Player(2, PlayerColor.YELLOW, PlayerType.COMPUTER, "Beth", true, player2Difficulty));
        players.add(new Player(3, PlayerColor.GREEN, PlayerType.COMPUTER, "Chloe", true, player3Difficulty));
        players.add(new Player(4, PlayerColor.PURPLE, PlayerType.COMPUTER, "Dana", true, player4Difficulty));
        players.add(new Player(5, PlayerColor.BROWN, PlayerType.COMPUTER, "Evan", true, player5Difficulty));
        players.add(new Player(6, PlayerColor.RED, PlayerType.COMPUTER, "Fiona", true, player6Difficulty));
        return players;
    }
}
