/*
 * Checks FormatUtil at its edges: durations truncate to whole units, a zero time reads as unknown,
 * names become lowercase file names, and days count from one, one more per 24,000 ticks.
 */
package com.calverex.personalchronicles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calverex.personalchronicles.util.FormatUtil;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class FormatUtilTest {
    @Test
    void durationsAndTimesAtTheirEdges() {
        // 3,725,000 ms is 1h 2m 5s; once hours show, the seconds are dropped.
        assertEquals("1h 2m", FormatUtil.formatDuration(3_725_000L));
        assertEquals("1m 1s", FormatUtil.formatDuration(61_999L));
        assertEquals("unknown", FormatUtil.formatMillis(0L));
    }

    @Test
    void oddNamesBecomeSafeFileNames() {
        assertEquals("a_b_c", FormatUtil.safeFileName("a.b c"));
        assertEquals("иван_-_1", FormatUtil.safeFileName("Иван/-_1"));
        assertEquals("player", FormatUtil.safeFileName(""));
    }

    @Test
    void daysCountFromOneEvery24000Ticks() {
        MinecraftServer server = new MinecraftServer();
        for (int tick = 0; tick < 47_999; tick++) {
            server.overworld().tick();
        }
        // 47,999 ticks is one short of 48,000, so it is still day 2; tick 48,000 starts day 3.
        assertEquals(2L, FormatUtil.day(server));
        server.overworld().tick();
        assertEquals(3L, FormatUtil.day(server));
    }
}
