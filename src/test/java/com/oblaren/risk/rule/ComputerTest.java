/*
 * Tests the computer player's rule engine and rule tables on a two-player board: choosing attacks,
 * reinforcement countries, armies moved after a conquest and fortification, which rules each
 * difficulty gets, and the likelihood and weight each rule returns around its thresholds. setUp
 * builds the board and swaps Probability's static random field for a Random whose nextDouble is
 * always 0.5, so results do not vary. restore puts the saved source back and clears the mission.
 * Probabilities are compared within 1e-9.
 */
package com.oblaren.risk.rule;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Country;
import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameFixture;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.Probability;
import com.oblaren.risk.mission.Mission;
import com.oblaren.risk.rule.reinforce.ArmyDifferentialReinforceRule;
import com.oblaren.risk.rule.reinforce.ContinentBorderReinforceRule;
import com.oblaren.risk.rule.reinforce.RandomReinforceRule;
import com.oblaren.risk.rule.reinforce.ReinforceOverpowerContinent;
import com.oblaren.risk.rule.reinforce.ReinforceRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ComputerTest {
    private final Player human = player(1, PlayerType.HUMAN);
    private final Player computer = player(2, PlayerType.COMPUTER);
    private final RuleEngine engine = new RuleEngine();
    /**
     * Holds Probability's previous random source so restore can put it back after each test.
     */
    private Object jitter;

    /** Sets the random source behind Probability.jitterLikelihood, which 0.5 turns into no jitter. */
    private static Object setJitter(Object random) throws Exception {
        // The field is static, so get and set take null for the instance; the value it held before
        // is returned so the caller can restore it.
        Field field = Probability.class.getDeclaredField("random");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, random);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        GameFixture.setUp(human, computer);
        give(computer, 1);
        // Only nextDouble is overridden, and it always returns 0.5.
        jitter = setJitter(new Random() {
            @Override
            public double nextDouble() {
                return 0.5;
            }
        });
    }

    @After
    public void restore() throws Exception {
        setJitter(jitter);
        Game.getInstance().setMission(null);
    }

    private static void assertProbability(double likelihood, double weight, Probability probability) {
        assertEquals(likelihood, probability.getLikelihood(), 1e-9);
        assertEquals(weight, probability.getWeight(), 1e-9);
    }

    /**
     * Maps rules to their runtime classes so rule lists can be compared by type and order.
     */
    private static List<Class<?>> classes(List<?> rules) {
        List<Class<?>> classes = new ArrayList<>();
        for (Object rule : rules) {
            classes.add(rule.getClass());
        }
        return classes;
    }

    @Test
    public void attacksStartAtHalfAndContinueAbove042() {
        // Equal stacks of 5 on Peru and Argentina start no attack, yet an attack already under way
        // between them is continued.
        Country argentina = give(human, 5, ARGENTINA);
        Country peru = give(computer, 5, PERU);
        Country brazil = give(computer, 1, BRAZIL);
        assertNull(engine.chooseAttack(computer));
        assertTrue(engine.continueAttack(new Attack(peru, argentina)));
        // With Argentina down to 4, Peru's attack is chosen; once Brazil holds 7 it becomes the
        // source against Argentina.
        argentina.setArmyCount(4);
        assertSame(peru, engine.chooseAttack(computer).getFromCountry());
        brazil.setArmyCount(7);
        Attack attack = engine.chooseAttack(computer);
        assertSame(brazil, attack.getFromCountry());
        assertSame(argentina, attack.getToCountry());

        // At 2 against 2 the attack goes on, and once Argentina has 3 it stops.
        peru.setArmyCount(2);
        argentina.setArmyCount(2);
        assertTrue(engine.continueAttack(new Attack(peru, argentina)));
        argentina.setArmyCount(3);
        assertFalse(engine.continueAttack(new Attack(peru, argentina)));
    }

    @Test
    public void reinforcementsGoToTheWeakestBorderAndConquestsSplitArmiesByScore() {
        give(human, 2, ARGENTINA);
        give(computer, 8, PERU);
        // Brazil is expected as the reinforcement country rather than Peru, which already holds 8.
        assertSame(country(BRAZIL), engine.chooseReinforcementCountry(computer));

        give(human, 6, BRAZIL, WESTERN_EUROPE);
        give(human, 1, SOUTHERN_EUROPE, MIDDLE_EAST);
        Country northAfrica = country(NORTH_AFRICA);
        Country congo = country(CONGO);
        // For the pair (Congo, North Africa) all 5 armies are returned, for the reversed pair
        // none, and for (Egypt, North Africa) 3.
        assertEquals(5, engine.destroyMoveArmies(congo, northAfrica, 5));
        assertEquals(0, engine.destroyMoveArmies(northAfrica, congo, 5));
        assertEquals(3, engine.destroyMoveArmies(country(EGYPT), northAfrica, 5));
    }

    /** Fortifies from Egypt with 11 armies towards North Africa, which faces a stack of 5 or 6. */
    private Fortify fortify(int egyptsEnemies, int northAfricasEnemy) {
        // Each call gives the same countries again, so counts from an earlier call are replaced.
        give(human, northAfricasEnemy, BRAZIL, WESTERN_EUROPE);
        give(human, egyptsEnemies, SOUTHERN_EUROPE, MIDDLE_EAST);
        give(computer, 11, EGYPT);
        Fortify fortify = engine.chooseFortify(computer);
        // A null result means no fortification; when one is chosen it must go to North Africa.
        if (fortify != null) {
            assertSame(country(NORTH_AFRICA), fortify.getToCountry());
        }
        return fortify;
    }

    @Test
    public void fortifyMovesAShareByHowMuchBetterTheTargetIs() {
        // Egypt's 11 stay when its own enemies are nearly as strong as North Africa's, 5 against
        // 6; with enemies of 3, 2 and 1 against 5 it moves 2, 5 and 7.
        assertNull(fortify(5, 6));
        assertEquals(2, fortify(3, 5).getArmies());
        assertEquals(5, fortify(2, 5).getArmies());
        assertEquals(7, fortify(1, 5).getArmies());
        // With Egypt at 1 and Congo at 11, Congo becomes the source and moves 10, leaving 1
        // behind.
        give(computer, 1, EGYPT);
        give(computer, 11, CONGO);
        give(human, 6, BRAZIL);
        Fortify fortify = engine.chooseFortify(computer);
        assertSame(country(CONGO), fortify.getFromCountry());
        assertEquals(10, fortify.getArmies());
    }

    @Test
    public void fortifyLooksPastAnEnemyNeighbour() {
        // North Africa's first neighbour, Brazil, is an enemy; Egypt behind it faces a stack of 6.
        give(human, 1, BRAZIL);
        give(human, 6, MIDDLE_EAST);
        Country northAfrica = give(computer, 11, NORTH_AFRICA);
        Fortify fortify = engine.chooseFortify(computer);
        assertNotNull(fortify);
        assertSame(northAfrica, fortify.getFromCountry());
    }

    @Test
    public void ruleSetsByDifficultyAndGangingUpMissions() {
        // MEDIUM takes the first two HARD attack rules, while EASY pairs the differential rule
        // with a random one.
        List<Class<?>> hard = Arrays.asList(ArmyDifferentialAttackRule.class, ArmiesLeftAttackRule.class,
                ContinentAttackRule.class, OpponentAlmostDeadRule.class, ContinentBorderAttackRule.class);
        assertEquals(Arrays.asList(ArmyDifferentialAttackRule.class, RandomAttackRule.class), classes(RuleFactory.getAttackRules(Difficulty.EASY)));
        assertEquals(hard.subList(0, 2), classes(RuleFactory.getAttackRules(Difficulty.MEDIUM)));
        assertEquals(hard, classes(RuleFactory.getAttackRules(Difficulty.HARD)));
        // With HARD difficulty, the last attack rule is an AttackHumansRule only under the three
        // ganging-up missions.
        for (Mission mission : Mission.values()) {
            Game.getInstance().setMission(mission);
            List<AttackRule> rules = RuleFactory.getAttackRules(Difficulty.HARD);
            boolean gangingUp = mission == Mission.GANGING_UP || mission == Mission.CONTINENT_ASIA_GANGING_UP || mission == Mission.IMPOSSIBLE;
            assertEquals(mission.name(), gangingUp, rules.get(rules.size() - 1) instanceof AttackHumansRule);
        }
        // EASY gets only random reinforcement, and MEDIUM the first two of HARD's three reinforce
        // rules.
        assertEquals(Arrays.asList(RandomReinforceRule.class), classes(RuleFactory.getReinforceRules(Difficulty.EASY)));
        List<Class<?>> reinforce = Arrays.asList(ArmyDifferentialReinforceRule.class, ReinforceOverpowerContinent.class, ContinentBorderReinforceRule.class);
        assertEquals(reinforce.subList(0, 2), classes(RuleFactory.getReinforceRules(Difficulty.MEDIUM)));
        assertEquals(reinforce, classes(RuleFactory.getReinforceRules(Difficulty.HARD)));
    }

    @Test
    public void attackRuleTablesAtTheirBoundaries() {
        Country argentina = give(human, 6, ARGENTINA);
        Country peru = give(computer, 1, PERU);
        Attack attack = new Attack(peru, argentina);
        AttackRule differential = new ArmyDifferentialAttackRule();
        AttackRule almostDead = new OpponentAlmostDeadRule();
        AttackRule armiesLeft = new ArmiesLeftAttackRule();
        // Argentina holds 6 while Peru grows: ArmiesLeftAttackRule gives weight 100 at likelihood
        // 0 with 1 army, then 0.4 at 2, 0.45 at 3 and weight 0 at 4.
        assertProbability(0, 100, armiesLeft.runRule(attack));
        peru.setArmyCount(2);
        assertProbability(0.4, 1, armiesLeft.runRule(attack));
        // The differential rule goes from (0, 10) at 2 through (0.1, 6), (0.45, 1), (0.52, 0.5)
        // and (0.65, 0.5) to (0.7, 0.5) at 12.
        assertProbability(0, 10, differential.runRule(attack));
        assertProbability(0.5, 0, almostDead.runRule(attack));
        peru.setArmyCount(3);
        assertProbability(0.45, 0.5, armiesLeft.runRule(attack));
        assertProbability(0.1, 6, differential.runRule(attack));
        peru.setArmyCount(4);
        assertProbability(0.5, 0, armiesLeft.runRule(attack));
        peru.setArmyCount(5);
        // The almost-dead rule gives weight 0 at 2, then 0.55, 0.7, 0.8 and 1 at 5, 6, 7 and 12
        // armies.
        assertProbability(0.55, 1, almostDead.runRule(attack));
        peru.setArmyCount(6);
        assertProbability(0.45, 1, differential.runRule(attack));
        assertProbability(0.7, 2, almostDead.runRule(attack));
        peru.setArmyCount(7);
        assertProbability(0.52, 0.5, differential.runRule(attack));
        assertProbability(0.8, 2, almostDead.runRule(attack));
        peru.setArmyCount(11);
        assertProbability(0.65, 0.5, differential.runRule(attack));
        peru.setArmyCount(12);
        assertProbability(0.7, 0.5, differential.runRule(attack));
        assertProbability(1, 4, almostDead.runRule(attack));

        AttackRule continent = new ContinentAttackRule();
        assertProbability(0.8, 2, continent.runRule(attack));
        // Once the human also holds Brazil with 9, the continent rule drops to (0.7, 1.5) and the
        // almost-dead rule at 12 drops to (0.8, 2).
        Country brazil = give(human, 9, BRAZIL);
        assertProbability(0.7, 1.5, continent.runRule(attack));
        assertProbability(0.8, 2, almostDead.runRule(attack));
        peru.setArmyCount(6);
        assertProbability(0.55, 1, almostDead.runRule(attack));
        peru.setArmyCount(5);
        assertProbability(0.5, 0, almostDead.runRule(attack));
        // Adding Venezuela as a third human country brings the almost-dead rule to weight 0 even
        // at 12.
        give(human, 1, VENEZUELA);
        peru.setArmyCount(12);
        assertProbability(0.5, 0, almostDead.runRule(attack));
        // The human holds nine Asian countries; attacking Ural from Ukraine gives (0.35, 0.25),
        // and 0.3 once India is added as well.
        Country ural = give(human, 1, URAL, SIBERIA, YAKUTSK, KAMCHATKA, IRKUTSK, MONGOLIA, JAPAN, AFGHANISTAN, CHINA);
        Attack intoAsia = new Attack(country(UKRAINE), ural);
        assertProbability(0.35, 0.25, continent.runRule(intoAsia));
        give(human, 1, INDIA);
        assertProbability(0.3, 0.25, continent.runRule(intoAsia));

        // Only a source whose continent is held weighs its border: here its strongest enemy is Brazil.
        AttackRule border = new ContinentBorderAttackRule();
        assertProbability(0, 0, border.runRule(attack));
        // Against Brazil's 9, North Africa at 8, 12 and 13 armies gives (0.1, 3), (0.45, 0.25) and
        // then (0, 0).
        Country northAfrica = give(computer, 8, NORTH_AFRICA);
        Attack fromAfrica = new Attack(northAfrica, brazil);
        assertProbability(0.1, 3, border.runRule(fromAfrica));
        northAfrica.setArmyCount(12);
        assertProbability(0.45, 0.25, border.runRule(fromAfrica));
        northAfrica.setArmyCount(13);
        assertProbability(0, 0, border.runRule(fromAfrica));
    }

    @Test
    public void reinforceRuleTablesAtTheirBoundaries() {
        Country argentina = give(human, 2, ARGENTINA);
        Country peru = country(PERU);
        ReinforceRule differential = new ArmyDifferentialReinforceRule();
        // For Peru next to Argentina's 2, a second argument of 7 gives (0.3, 0.3) and 2 gives
        // (0.5, 0.1); Venezuela with 1 gives (0, 0.5), and Argentina at 7 turns Peru with 1 into
        // (0.7, 0.3).
        assertProbability(0.3, 0.3, differential.runRule(peru, 7));
        assertProbability(0.5, 0.1, differential.runRule(peru, 2));
        assertProbability(0, 0.5, differential.runRule(country(VENEZUELA), 1));
        argentina.setArmyCount(7);
        assertProbability(0.7, 0.3, differential.runRule(peru, 1));

        // South America has two border countries, which takes 0.01 off.
        ReinforceRule overpower = new ReinforceOverpowerContinent();
        // Venezuela gives (0, 0); Peru against Argentina's 1, 35 and 36 gives (0.99, 5), (0.51,
        // 0.25) and then weight 0.
        assertProbability(0, 0, overpower.runRule(country(VENEZUELA), 1));
        argentina.setArmyCount(1);
        assertProbability(0.99, 5, overpower.runRule(peru, 1));
        argentina.setArmyCount(35);
        assertProbability(0.51, 0.25, overpower.runRule(peru, 1));
        argentina.setArmyCount(36);
        assertEquals(0, overpower.runRule(peru, 1).getWeight(), 0);

        ReinforceRule border = new ContinentBorderReinforceRule();
        Country northAfrica = country(NORTH_AFRICA);
        // Peru and Congo get nothing from the border rule, while North Africa gives (1, 5) with 1
        // and (0.7, 2) with 4.
        assertProbability(0, 0, border.runRule(peru, 1));
        assertProbability(0, 0, border.runRule(country(CONGO), 1));
        assertProbability(1, 5, border.runRule(northAfrica, 1));
        assertProbability(0.7, 2, border.runRule(northAfrica, 4));
        Country brazil = give(human, 7, BRAZIL);
        // With the human's Brazil at 7, 3 and 2, North Africa with 5 gives (1, 10), (0.55, 0.5)
        // and then (0, 0).
        assertProbability(1, 10, border.runRule(northAfrica, 5));
        brazil.setArmyCount(3);
        assertProbability(0.55, 0.5, border.runRule(northAfrica, 5));
        brazil.setArmyCount(2);
        assertProbability(0, 0, border.runRule(northAfrica, 5));
    }
}
