/*
 * Tests AlertActivity against a pending list seeded before each test with two pushes an hour
 * apart, the newer one carrying a 70-character message. The tests check the title, the row order
 * and the row text. They also check that OK, a row click and the home key each finish the
 * activity. Of these, OK is the only one that clears the list.
 */
package com.jalderio.mgame.myactivity;

import static com.m37.dtszj.a37.GameHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderio.mgame.getui.DemoIntentService;
import com.jalderio.mgame.getui.PushData;
import com.m37.dtszj.a37.R;
import com.m37.dtszj.a37.UnityTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    private static final long OLDER = 1700000000000L;
    /**
     * One hour later than OLDER, in milliseconds, so the two rows sort in a known order.
     */
    private static final long NEWER = OLDER + 3600000L;
    /**
     * Seventy characters, long enough that the list row is expected to cut it.
     */
    private static final String LONG_MSG = "0123456789012345678901234567890123456789012345678901234567890123456789";

    private AlertActivity alert;

    @Before
    public void showPendingPushes() {
        // The list is static and outlives each test, so it is emptied before seeding.
        DemoIntentService.sDataList.clear();
        DemoIntentService.sDataList.add(new PushData("short", "First", OLDER));
        DemoIntentService.sDataList.add(new PushData(LONG_MSG, "Second", NEWER));
        // setup runs create, start and resume, so the list is built before any test reads it.
        alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
    }

    private void assertOpensGame() {
        // isFinishing turns true once finish has been called, even though Robolectric does not
        // destroy the activity here.
        assertTrue(alert.isFinishing());
        Intent game = shadowOf(alert).getNextStartedActivity();
        assertEquals(UnityTestActivity.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void listsPendingPushesNewestFirst() {
        assertEquals("Game Shell", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        ListView list = (ListView) alert.findViewById(R.id.lv);
        // Both seeded pushes are expected as rows.
        assertEquals(2, list.getAdapter().getCount());
        Map<?, ?> newest = (Map<?, ?>) list.getAdapter().getItem(0);
        // Item 0 is the newer push, so rows run newest first even though it was added second.
        assertEquals("Second", newest.get("title"));
        // Messages over the limit are expected to show their first 55 characters followed by
        // "...". The 5-character message stays whole.
        assertEquals(LONG_MSG.substring(0, 55) + "...", newest.get("msg"));
        // The time is formatted as HH:mm in the default time zone, so the test formats the same
        // instant itself instead of comparing a fixed string.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(NEWER)), newest.get("time"));
        Map<?, ?> oldest = (Map<?, ?>) list.getAdapter().getItem(1);
        assertEquals("short", oldest.get("msg"));
    }

    @Test
    public void okClearsTheListAndOpensTheGame() {
        ((Button) alert.findViewById(R.id.alert_ok_btn)).performClick();
        // OK is expected to empty the pending list before it opens the game.
        assertTrue(DemoIntentService.sDataList.isEmpty());
        assertOpensGame();
    }

    @Test
    public void rowClickOpensTheGame() {
        ListView list = (ListView) alert.findViewById(R.id.lv);
        // Position 1 is the older row. Any row is expected to open the game.
        list.performItemClick(null, 1, 0);
        assertOpensGame();
        // A row click leaves the pending pushes in place.
        assertFalse(DemoIntentService.sDataList.isEmpty());
    }

    @Test
    public void homeKeyFinishes() {
        // A reason other than homekey is expected to be ignored.
        alert.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "dream"));
        // Running the main looper delivers the broadcast to the activity's registered receiver
        // before the check.
        idle();
        assertFalse(alert.isFinishing());
        alert.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // The homekey reason finishes the alert.
        assertTrue(alert.isFinishing());
    }
}
