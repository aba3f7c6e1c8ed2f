/*
 * Checks three rules against the app's own classes: how a duration in milliseconds becomes clock
 * text, how the bundled database is copied and read by id, and how tapping the repeat control
 * changes the count shown on the player screen.
 */
package com.dalbeza.lakshmimantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.DatabaseHelper;
import app.res.DurationFormatter;
import app.res.ViewIds;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHost {

    @Test
    public void durationShowsHoursOnlyFromOneHourAndTwoDigitMinutesAndSeconds() {
        DurationFormatter formatter = new DurationFormatter();
        // The leftover 999 ms shows as 00:00, so partial seconds are dropped.
        assertEquals("00:00", formatter.formatDuration(999));
        assertEquals("00:59", formatter.formatDuration(59999));
        assertEquals("59:59", formatter.formatDuration(3599999));
        // 3600000 ms is exactly one hour, the first value with an hours field; hours are not
        // zero-padded.
        assertEquals("1:00:00", formatter.formatDuration(3600000));
        assertEquals("1:02:05", formatter.formatDuration(3725000));
        assertEquals("10:10:10", formatter.formatDuration(36610000));
    }

    @Test
    public void databaseIsCopiedOnFirstUseAndAnIdWithNoRowGivesThePreviousText() {
        DatabaseHelper first = new DatabaseHelper(app);
        // Before prepareDatabase the check reports no database; after it, true.
        assertFalse(first.checkDatabase());
        first.prepareDatabase();
        assertTrue(first.checkDatabase());
        first.openDatabase();
        assertEquals("Mahalakshmi Ashtakam", first.getTitleEnglish(6));
        // Id 9 gives the same English title as id 6.
        assertEquals("Mahalakshmi Ashtakam", first.getTitleEnglish(9));
        assertEquals("ॐ मंत्र-१", first.getTitleHindi(7));
        first.close();

        // A second helper prepares again with the database already there and still reads it.
        DatabaseHelper second = new DatabaseHelper(app);
        second.prepareDatabase();
        second.openDatabase();
        // Id 0 gives null.
        assertNull(second.getTextEnglish(0));
        assertTrue(second.getTextEnglish(8).startsWith("A second chant of Om"));
        second.close();
    }

    @Test
    public void raisingTheRepeatKeepsTheCountWhileFiveAndEndlessRestartIt() {
        startPlayer(0);
        idle(2 * AppHost.TRACK_MS);
        assertEquals("Count: 3 / 11", text(ViewIds.countText));
        // One tap lifts the target from 11 to 21 while the count stays at 3.
        tap(ViewIds.repeatLayout);
        assertEquals("Count: 3 / 21", text(ViewIds.countText));

        for (int i = 0; i < 4; i++) {
            // Four more taps reach endless, which restarts the count at 1 and drops the total from
            // the time text.
            tap(ViewIds.repeatLayout);
        }
        assertEquals("∞", text(ViewIds.repeatText));
        assertEquals("Count: 1", text(ViewIds.countText));
        assertFalse(text(ViewIds.timeText).contains("/"));

        // One more tap wraps to a target of 5.
        tap(ViewIds.repeatLayout);
        idle(AppHost.TRACK_MS);
        assertEquals("Count: 2 / 5", text(ViewIds.countText));
    }
}
