/*
 * Checks the summary line FactoryBot prints each round against a six-round battle with SpinBot.
 */
package florent.XSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import battle.Battle;

/** Runs each gun and movement the factories name, one pair a round, through testrobots.FactoryBot. */
public class FactoriesTest {

    @Test
    public void everyStrategyDrivesTheRobot() {
        Battle battle = Battle.run(6, "testrobots.FactoryBot*,sample.SpinBot");
        battle.assertFought("testrobots.FactoryBot");
        // Each match is one round's summary: the gun name ending in GUN and its shot count, then
        // the movement name ending in MOVEMENT and its count.
        Matcher round = Pattern.compile("(\\w+GUN) fired (\\d+), (\\w+MOVEMENT) moved (\\d+)")
                .matcher(battle.output("testrobots.FactoryBot"));
        int rounds = 0;
        while (round.find()) {
            rounds++;
            int fired = Integer.parseInt(round.group(2));
            // NULLGUN must report zero shots; every other gun must report at least one.
            if (round.group(1).equals("NULLGUN")) {
                assertEquals(round.group(), 0, fired);
            } else {
                assertTrue(round.group(), fired > 0);
            }
            assertTrue(round.group(), Integer.parseInt(round.group(4)) > 0);
        }
        // Exactly six summaries must appear, one for each round.
        assertEquals(6, rounds);
    }
}
