/*
 * Runs three rounds of pac.ABC against SittingDuck and checks that it fought.
 */
package pac;

import org.junit.Test;

import battle.Battle;

public class ABCTest {

    @Test
    public void fightsSittingDuck() {
        Battle.run(3, "pac.ABC*,sample.SittingDuck").assertFought("pac.ABC");
    }
}
