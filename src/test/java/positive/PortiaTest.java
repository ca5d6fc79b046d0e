/*
 * Runs three-round battles, one duel and one melee, and checks that Portia fought in each.
 */
package positive;

import org.junit.Test;

import battle.Battle;

public class PortiaTest {

    @Test
    public void fightsDuel() {
        Battle.run(3, "positive.Portia*,sample.Walls").assertFought("positive.Portia");
    }

    @Test
    public void fightsMelee() {
        Battle.run(3, "positive.Portia*,sample.SpinBot,sample.Crazy").assertFought("positive.Portia");
    }
}
