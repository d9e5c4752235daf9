package com.m37.dtszj.a37;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalderio.mgame.getui.DemoIntentService;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

/** Starts the app as Android does and plays Unity's part for the tests. */
public class GameHost {

    /** Starts the launcher activity (the Application from the manifest is already up). */
    public static UnityTestActivity start() {
        // Static lists outlive a test, so they are cleared here to keep one test's leftovers out
        // of the next.
        UnityPlayer.sentMessages.clear();
        DemoIntentService.sDataList.clear();
        return Robolectric.buildActivity(UnityTestActivity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message sent to Unity, or null. */
    public static String lastSent() {
        // Idles first so messages posted to the main looper are counted.
        idle();
        int n = UnityPlayer.sentMessages.size();
        return n == 0 ? null : UnityPlayer.sentMessages.get(n - 1);
    }

    public static String unity(String method, String message) {
        // Always addresses GameEnter, in the same form as the sent-message list.
        return "GameEnter." + method + "(" + message + ")";
    }
}
