package florent.XSeries;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import battle.Battle;

public class X2Test {

    @Test
    public void fightsDuel() {
        Battle.run(3, "florent.XSeries.X2*,sample.SpinBot").assertFought("florent.XSeries.X2");
    }

    /** From the second round on, the pattern matching gun trims the stores it keeps for melees. */
    @Test
    public void fightsMeleeWithMeleeStores() {
        Battle battle = Battle.run(3, "florent.XSeries.X2*,sample.Fire,sample.SpinBot,sample.Walls");
        battle.assertFought("florent.XSeries.X2");
        assertTrue(battle.output("florent.XSeries.X2").contains("Trim melee sample.Walls"));
    }

    @Test
    public void fightsAsTeam() {
        Battle.run(3, "florent.XSeries.X2Team*,sample.Fire,sample.SpinBot").assertFought("florent.XSeries.X2");
    }
}
