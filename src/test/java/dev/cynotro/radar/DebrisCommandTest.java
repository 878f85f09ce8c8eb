/*
 * Creates storms through the host, runs the debris command, and checks the text report, which
 * tornado the report picks, and the lines added to the debris log. Log lines are counted by a
 * marker string relative to a baseline, since the log file can already hold lines from earlier
 * runs. The second test covers the case with no tornado, where live supercells are listed instead.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import examplehost.Host;
import examplehost.TestHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class DebrisCommandTest {
    private static final Path LOG = Path.of("logs", "pmwu-re-debris.log");

    private static long logLines(String marker) throws IOException {
        // A missing log counts as zero lines, so the baseline also works on a first run.
        return Files.exists(LOG) ? Files.readAllLines(LOG).stream().filter(l -> l.contains(marker)).count() : 0;
    }

    @Test
    void theReportNamesTheNearestTornadoAndAutoLoggingFollowsIt() throws IOException {
        Host host = TestHost.host();
        host.run("storm supercell 3 90 150 50 0 300 minecraft:oak_planks");
        host.run("storm supercell 3 70 150 -200 0 40 minecraft:dirt");
        long before = logLines("300 debris");
        String report = host.run("/pmwure debris");
        assertTrue(report.contains("=== Tornado Debris Report ===") && report.contains("Stage: 3 | Energy: 90")
            && report.contains("Debris Particles: 300") && report.contains("Distance: 50 blocks"), report);
        // A one-off report appends exactly one log line, for the nearer tornado.
        assertEquals(before + 1, logLines("300 debris"));
        assertTrue(host.run("/pmwure debris auto").contains("ENABLED"));
        host.run("tick 59");
        // Auto-logging waits 60 ticks: nothing is written after 59, and one pass is written on the
        // 60th.
        assertEquals(before + 1, logLines("300 debris"));
        host.run("tick 1");
        assertEquals(before + 2, logLines("300 debris"));
        // Auto-logging writes a line for every grounded tornado, the farther one too.
        List<String> lines = Files.readAllLines(LOG);
        // The last two lines come from the same 60-tick pass, one for each tornado.
        String last = lines.get(lines.size() - 2) + "\n" + lines.getLast();
        assertTrue(last.contains("| 60 ticks | 300 debris") && last.contains("| 60 ticks | 40 debris"), last);
        assertTrue(host.run("/pmwure debris stop").contains("DISABLED"));
        host.run("tick 60");
        // After stop, a further 60 ticks add no lines.
        assertEquals(before + 2, logLines("300 debris"));
        assertTrue(host.run("/pmwure debris stop").contains("Auto-logging was not active"));
    }

    @Test
    void withoutATornadoTheLiveSupercellsAreListed() {
        Host host = TestHost.host();
        assertTrue(host.run("/pmwure debris").contains("(error) No active storms"));
        host.run("storm supercell 2 60 80 100 0");
        host.run("storm squall 3 90 80 0 100");
        host.run("storm supercell 3 90 150 0 0");
        // Marking the third storm dead must drop it from the list, and the squall is not listed
        // either, so no "Stage 3" entry remains.
        host.serverWeather.getStorms().get(2).dead = true;
        String list = host.run("/pmwure debris");
        assertTrue(list.contains("No active tornadoes found. Active supercells:") && list.contains("Stage 2, Energy 60, Wind 80 mph, 100 blocks away"), list);
        assertFalse(list.contains("Stage 3"), list);
    }
}
