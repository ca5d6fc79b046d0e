package positive;

/** An 800 by 600 field with Robocode's default gun cooling, as BattleField.initialize sets it. */
final class Field {

    static void set() {
        BattleField.fieldWidth = 800.0;
        BattleField.fieldHeight = 600.0;
        BattleField.minX = 18.0;
        BattleField.minY = 18.0;
        BattleField.maxX = 782.0;
        BattleField.maxY = 582.0;
        BattleField.gunCoolingRate = 0.1;
        BattleField.ticksBase = 30L;
    }
}
