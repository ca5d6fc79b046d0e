/*
 * Runs Sabertooth three rounds against SittingDuck, failing on exceptions, timeouts or no damage.
 */
package cb;

import org.junit.Test;

import battle.Battle;

public class SabertoothTest {

    @Test
    public void fightsSittingDuck() {
        Battle.run(3, "cb.Sabertooth*,sample.SittingDuck").assertFought("cb.Sabertooth");
    }
}
