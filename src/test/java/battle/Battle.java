package battle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs a real Robocode battle in this JVM, in a temporary Robocode home that holds the sample
 * robots and the project's compiled robot classes, and hands back the results table and what
 * each robot printed (Robocode prints there any exception a robot throws).
 */
public final class Battle extends BattleAdaptor {

    private static final Pattern THROWN = Pattern.compile("\\w(Exception|Error)\\b");
    private static RobocodeEngine engine;

    /** The results, best first. */
    public BattleResults[] results;
    private final Map<String, StringBuilder> output = new HashMap<>();

    /** Runs a battle on an 800x600 field; robots as Robocode names them, e.g. "cb.Femto*,sample.SittingDuck". */
    public static synchronized Battle run(int rounds, String robots) {
        RobocodeEngine engine = engine();
        RobotSpecification[] selected = engine.getLocalRepository(robots);
        // a team's members come one by one, all with the team's id
        Set<String> teams = new HashSet<>();
        int found = 0;
        for (RobotSpecification robot : selected) {
            if (robot.getName().equals(robot.getTeamId()) || teams.add(robot.getTeamId())) {
                found++;
            }
        }
        if (found != robots.split(",").length) {
            throw new AssertionError("Robocode did not find all of " + robots);
        }
        Battle battle = new Battle();
        engine.addBattleListener(battle);
        try {
            engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), selected), true);
        } finally {
            engine.removeBattleListener(battle);
        }
        return battle;
    }

    /** The results row of the robot or team whose name starts with the given name. */
    public BattleResults result(String name) {
        for (BattleResults r : results) {
            if (r.getTeamLeaderName().startsWith(name)) {
                return r;
            }
        }
        throw new AssertionError(name + " is not in the results");
    }

    /** All that the robots whose names start with the given name printed. */
    public String output(String name) {
        StringBuilder all = new StringBuilder();
        output.forEach((robot, text) -> {
            if (robot.startsWith(name)) {
                all.append(text);
            }
        });
        return all.toString();
    }

    /**
     * Fails unless the robot or team whose name starts with the given name is in the results, printed
     * no exception, was never stopped for taking too long, and dealt bullet damage.
     */
    public void assertFought(String name) {
        String printed = output(name);
        if (THROWN.matcher(printed).find() || printed.contains("reasonable amount of time")) {
            throw new AssertionError(name + " failed in battle:\n" + printed);
        }
        if (result(name).getBulletDamage() <= 0) {
            throw new AssertionError(name + " dealt no bullet damage:\n" + printed);
        }
    }

    @Override
    public void onTurnEnded(TurnEndedEvent event) {
        for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
            String text = robot.getOutputStreamSnapshot();
            if (text != null && !text.isEmpty()) {
                output.computeIfAbsent(robot.getName(), k -> new StringBuilder()).append(text);
            }
        }
    }

    @Override
    public void onBattleCompleted(BattleCompletedEvent event) {
        results = event.getSortedResults();
    }

    private static RobocodeEngine engine() {
        if (engine == null) {
            try {
                Path home = Files.createTempDirectory("robocode");
                copy(Paths.get("/usr/share/games/robocode/robots"), home.resolve("robots"));
                copy(Paths.get("target/classes"), home.resolve("robots"));
                // robots that only tests use, in the test package testrobots
                if (Files.isDirectory(Paths.get("target/test-classes/testrobots"))) {
                    copy(Paths.get("target/test-classes/testrobots"), home.resolve("robots/testrobots"));
                }
                engine = new RobocodeEngine(home.toFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return engine;
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
