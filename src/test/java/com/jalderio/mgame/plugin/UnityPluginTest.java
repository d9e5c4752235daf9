/*
 * Robolectric tests for the static UnityPlugin calls that Unity scripts make. Each test first
 * starts the game through GameHost.start. They cover shared preferences, the clipboard and assets,
 * and device facts: brand, ABI, memory, and the IMEI and Android id with and without the
 * phone-state permission. They also cover network type and signal, battery and connectivity
 * broadcasts, brightness, share, install and restart intents, toasts, notifications, the
 * text-input dialog, and the role-time and colour-markup helpers. Results sent back to Unity are
 * read with GameHost.lastSent, which runs the main looper first.
 */
package com.jalderio.mgame.plugin;

import static com.m37.dtszj.a37.GameHost.idle;
import static com.m37.dtszj.a37.GameHost.lastSent;
import static com.m37.dtszj.a37.GameHost.start;
import static com.m37.dtszj.a37.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.belvazo.msdk.api.sdk.SharedPrefreceUtil;
import com.jalderio.mgame.getui.GsmSignalStrListener;
import com.jalderio.mgame.util.NotificationHelper;
import com.jalderio.mgame.util.StringUtil;
import com.m37.dtszj.a37.UnityTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    /** The app's own requested permissions count as granted, so taking one back unlists it. */
    private static void unlistPhoneState(Context context) {
        // The shadow package manager returns its live record, so editing requestedPermissions in
        // place changes what later permission checks see.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (info.requestedPermissions[i].equals("android.permission.READ_PHONE_STATE")) {
                // Renaming the entry keeps the array length unchanged while the app stops holding
                // READ_PHONE_STATE.
                info.requestedPermissions[i] = "unlisted";
            }
        }
    }

    private static NetworkInfo network(int type, int subtype) {
        // Builds a connected, available NetworkInfo of the given type and subtype for the
        // connectivity shadow.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void preferencesClipboardAndAssets() {
        start();
        UnityPlugin.SaveShareValue("level", "12");
        assertEquals("12", UnityPlugin.GetShareValue("level"));
        // A key that was never saved is expected to read as an empty string.
        assertEquals("", UnityPlugin.GetShareValue("missing"));

        UnityPlugin.CopyTextToClipboard("invite code 42");
        // The copy is expected to run on the main thread, so the looper is run before reading it
        // back.
        idle();
        assertEquals("invite code 42", UnityPlugin.GetTextFromClipboard());

        assertTrue(UnityPlugin.CheckAssetFileExit("urlConfig.txt"));
        // The lookup is by name among the app's assets. An absent file gives false rather than an
        // exception.
        assertFalse(UnityPlugin.CheckAssetFileExit("missing.txt"));
        // The test expects the urlConfig.txt asset's full text: {} followed by a newline.
        assertEquals("{}\n", UnityPlugin.GetUrlConfig());
    }

    @Test
    public void deviceFacts() throws Exception {
        UnityTestActivity activity = start();
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 8");
        // The brand and model are expected joined by one underscore.
        assertEquals("Xiaomi_MI 8", UnityPlugin.GetPhoneMsg());
        assertEquals("1.0.0", UnityPlugin.GetVersion());
        assertEquals("Game Shell", UnityPlugin.GetAppname(activity));
        assertEquals("com.m37.dtszj.a37", UnityPlugin.GetPackageName());

        // the device's order wins over the enum's
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
        assertEquals("arm64-v8a", UnityPlugin.GetCurrentAbi());
        ShadowBuild.setSupportedAbis(new String[] {"X86_64"});
        // Matching ignores case and gives the lower-case name, so X86_64 comes back as x86_64.
        assertEquals("x86_64", UnityPlugin.GetCurrentAbi());
        ShadowBuild.setSupportedAbis(new String[] {"riscv64"});
        // An ABI outside the known set gives null.
        assertNull(UnityPlugin.GetCurrentAbi());

        BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"));
        // The first line of /proc/meminfo is MemTotal in kB. Stripping every non-digit leaves that
        // number, and the expected total is that number times 1024.
        long totalKb = Long.parseLong(meminfo.readLine().replaceAll("\\D+", ""));
        meminfo.close();
        assertEquals(totalKb * 1024, UnityPlugin.GetSubMemoryLine());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1000000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Used memory is expected as the total minus the activity manager's available memory, here
        // total bytes minus 1,000,000.
        assertEquals(totalKb * 1024 - 1000000, UnityPlugin.GetCurUseMemorySize());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The telephony shadow's device id is expected to come back as the IMEI.
        assertEquals("860000000000001", UnityPlugin.GetIMEI());
        // The Android id is expected as 32 upper-case hex digits.
        assertTrue(UnityPlugin.GetAndroidID().matches("[0-9A-F]{32}"));
        unlistPhoneState(activity);
        // Once READ_PHONE_STATE is unlisted, both the IMEI and the Android id are expected to be
        // empty strings rather than null.
        assertEquals("", UnityPlugin.GetIMEI());
        assertEquals("", UnityPlugin.GetAndroidID());
    }

    @Test
    public void networkTypeSignalBatteryAndConnectivity() {
        UnityTestActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives NONE.
        assertEquals("NONE", UnityPlugin.GetCurrentNetType());
        // With no active network, the signal level is expected to be 0.
        assertEquals(0, UnityPlugin.GetSignalStr());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("WIFI", UnityPlugin.GetCurrentNetType());
        // Each pair is a mobile subtype and its expected generation, read as _3G, _2G or _4G.
        // Subtypes 12 and 13 are given as plain numbers, and NR is expected to report _4G as well.
        int[][] subtypes = {{TelephonyManager.NETWORK_TYPE_UMTS, 3}, {12, 3}, {TelephonyManager.NETWORK_TYPE_EDGE, 2},
                {TelephonyManager.NETWORK_TYPE_CDMA, 2}, {13, 4}, {TelephonyManager.NETWORK_TYPE_NR, 4}};
        for (int[] subtype : subtypes) {
            shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, subtype[0]));
            assertEquals("_" + subtype[1] + "G", UnityPlugin.GetCurrentNetType());
        }
        GsmSignalStrListener.CurSignalStr = 75;
        // A stored signal strength of 75 is expected to map to level 4.
        assertEquals(4, UnityPlugin.GetSignalStr());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        // BatteryReceiver turns 30 × 100 / 50 into 60 once the looper has delivered the broadcast.
        assertEquals(60, UnityPlugin.GetCurBattery());

        // The connectivity receiver is expected to read the Wi-Fi entry, not the active network,
        // and send its connected state to Unity.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(unity("OnReceiveNetChange", "true"), lastSent());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After Wi-Fi is set to disconnected, the next broadcast is expected to report false.
        assertEquals(unity("OnReceiveNetChange", "false"), lastSent());
    }

    @Test
    public void brightness() {
        UnityTestActivity activity = start();
        UnityPlugin.setBrightness(128);
        idle();
        // A brightness on the 0–255 scale becomes a window fraction: 128 gives 128 / 255, about
        // 0.502.
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        UnityPlugin.startAutoBrightness();
        // Turning auto mode on is expected to read back as true.
        assertTrue(UnityPlugin.isAutoBrightness());
        UnityPlugin.stopAutoBrightness();
        assertFalse(UnityPlugin.isAutoBrightness());
        UnityPlugin.saveBrightness(77);
        // A saved value reads back unchanged.
        assertEquals(77, UnityPlugin.getScreenBrightness());
    }

    @Test
    public void shareInstallAndRestartIntents() throws Exception {
        UnityTestActivity activity = start();
        // The share string splits at four underscores into chooser title, subject, text, image
        // path and link. The doubled separator leaves the path empty, which is expected to give a
        // plain-text share.
        UnityPlugin.shareMsg("Share via____Subject____Come play________https://game.example");
        // The started intent is a chooser, and the send intent itself sits in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come play", send.getStringExtra(Intent.EXTRA_TEXT));
        // The fifth field travels in a custom Kdescription extra.
        assertEquals("https://game.example", send.getStringExtra("Kdescription"));

        File image = new File(activity.getFilesDir(), "shot.png");
        image.createNewFile();
        // The path names a file that now exists, so the share is expected to switch to an image.
        UnityPlugin.shareMsg("Share via____Subject____Come play____" + image.getPath() + "____https://game.example");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The image goes in as a file URI in EXTRA_STREAM.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));

        UnityPlugin.InstallApk("/sdcard/update.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK path is expected as a file URI viewed with the package-archive MIME type.
        assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        UnityPlugin.RestartApplication();
        idle();
        // Restart is expected to finish the current activity first.
        assertTrue(activity.isFinishing());
        Intent launch = null;
        // The launcher start is expected only some time later, so the test polls up to 500 times
        // at 10 ms intervals, about five seconds in all.
        for (int i = 0; i < 500 && launch == null; i++) {
            Thread.sleep(10);
            launch = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(UnityTestActivity.class.getName(), launch.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked. Other flags may also be set.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void toastNotificationsAndTextInput() {
        UnityTestActivity activity = start();
        UnityPlugin.ShowToast("saved");
        idle();
        // The toast is expected on the main thread, so it exists only after the looper has run.
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        UnityPlugin.ShowNotification("Raid____Starts now");
        UnityPlugin.ShowNotification("Raid____Ends soon");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call is expected to take a fresh id at or above NOTIFICATION_ID. The first active
        // notification gives the base id.
        int first = shadowOf(nm).getActiveNotifications()[0].getId();
        assertTrue(first >= NotificationHelper.NOTIFICATION_ID);
        Notification n = shadowOf(nm).getNotification(first);
        assertEquals("Raid", n.extras.getString(Notification.EXTRA_TITLE));
        // The second call's id is expected to be the base id plus one, and its body carries the
        // text after the separator.
        Notification second = shadowOf(nm).getNotification(first + 1);
        assertEquals("Ends soon", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        UnityPlugin.StartInput("old name");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is expected to be an EditText preset with the passed text.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("old name", input.getText().toString());
        input.setText("new name");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK is expected to send the edited text, not the preset text, to Unity's
        // OnInputString.
        assertEquals(unity("OnInputString", "new name"), lastSent());
    }

    @Test
    public void roleTimesAndColourMarkup() {
        UnityTestActivity activity = start();
        // An unset create time or level-up time is expected to read as "-1".
        assertEquals("-1", SharedPrefreceUtil.getCreateRoleTime(activity, "r9"));
        // The level-up key is the role id with LEVEL_UP_TIME appended.
        assertEquals("-1", SharedPrefreceUtil.getRoleLevelUPTime(activity, "r9" + SharedPrefreceUtil.LEVEL_UP_TIME));
        SharedPrefreceUtil.setCreateRoleTime(activity, "r9", "1000");
        SharedPrefreceUtil.setRoleLevelUPTime(activity, "r9" + SharedPrefreceUtil.LEVEL_UP_TIME, "2000");
        assertEquals("1000", SharedPrefreceUtil.getCreateRoleTime(activity, "r9"));
        assertEquals("2000", SharedPrefreceUtil.getRoleLevelUPTime(activity, "r9" + SharedPrefreceUtil.LEVEL_UP_TIME));

        String html = "<font color=\"#ff0000\">Hi</font>";
        // [rrggbb]text[-] markup becomes an HTML font tag. Both helpers are expected to give the
        // same result.
        assertEquals(html, NotificationHelper.getDate("[ff0000]Hi[-]"));
        assertEquals(html, StringUtil.getDate("[ff0000]Hi[-]"));
    }
}
