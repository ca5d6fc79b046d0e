/*
 * Runs Femto for three rounds against SittingDuck and asserts it fought.
 */
package cb;

import org.junit.Test;

import battle.Battle;

public class FemtoTest {

    @Test
    public void fightsSittingDuck() {
        Battle.run(3, "cb.Femto*,sample.SittingDuck").assertFought("cb.Femto");
    }
}
