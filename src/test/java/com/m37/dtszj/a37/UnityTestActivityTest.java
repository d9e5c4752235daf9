/*
 * Robolectric tests for UnityTestActivity and CustomApplication, run against BelvaZoCore. Its
 * public fields record the listeners, role maps, pay orders and page requests the game hands it.
 * Each test starts the game with GameHost.start and makes a UnityPlugin call. It then plays the
 * SDK's side by invoking the recorded listener and checks the GameEnter message that reaches
 * Unity. The core is one shared instance, so tests that assert on one of its fields clear it
 * first.
 */
package com.m37.dtszj.a37;

import static com.m37.dtszj.a37.GameHost.idle;
import static com.m37.dtszj.a37.GameHost.lastSent;
import static com.m37.dtszj.a37.GameHost.start;
import static com.m37.dtszj.a37.GameHost.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.jalderio.mgame.getui.BatteryReceiver;
import com.jalderio.mgame.myactivity.CustomApplication;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.util.ConnectListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityTestActivityTest {

    /**
     * getInstance returns the same object in every test of the run, so fields it records carry
     * over unless reset.
     */
    private final BelvaZoCore core = BelvaZoCore.getInstance();

    /**
     * Pairs arguments as key, value, key, value into string extras. An odd count throws at the
     * last key.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    private static String read(File f) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void startCopiesAssemblyAndRegistersWithSdkAndReceivers() throws Exception {
        // Clearing these first lets the non-null checks below show that startup set them again.
        core.initListener = null;
        core.screenshotListener = null;
        UnityTestActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        File dll = new File(app.getFilesDir(), "Assembly-CSharp.dll");
        // Startup is expected to copy the script assembly from assets into the files folder.
        assertTrue(read(dll).startsWith("Placeholder for the Unity build's script assembly"));
        // Startup records the copied version under lastversion in the mgame preferences.
        assertEquals("1.0.0", app.getSharedPreferences("mgame", Context.MODE_PRIVATE).getString("lastversion", ""));

        assertSame(activity, UnityPlayer.currentActivity);
        // UnityPlugin is expected to route SDK calls through the activity's handler.
        assertTrue(UnityPlugin.sdkHandler instanceof UnityTestActivity.SdkHandler);
        assertEquals("YOUR_APP_KEY", core.appKey);
        assertNotNull(core.initListener);
        assertNotNull(core.screenshotListener);
        Set<Class<?>> receivers = new HashSet<Class<?>>();
        // Collects the class of every receiver registered on the application, to find the battery
        // and connectivity receivers.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass());
        }
        assertTrue(receivers.contains(BatteryReceiver.class));
        assertTrue(receivers.contains(ConnectListener.class));
    }

    @Test
    public void storedAssemblyIsReplacedOnlyWhenTheVersionChanges() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        File dll = new File(app.getFilesDir(), "Assembly-CSharp.dll");
        Files.write(dll.toPath(), "patched".getBytes("UTF-8"));
        app.onCreate();
        // The stored version still matches, so onCreate is expected to keep the changed file.
        assertEquals("patched", read(dll));

        // An older recorded version is expected to make onCreate copy the assembly from assets
        // again.
        app.getSharedPreferences("mgame", Context.MODE_PRIVATE).edit().putString("lastversion", "0.9").commit();
        app.onCreate();
        assertTrue(read(dll).startsWith("Placeholder"));
    }

    @Test
    public void loginAnswersReachUnity() {
        start();
        // Running the looper lets the login call reach the core, which records loginListener.
        UnityPlugin.SDKLogin();
        idle();
        // The fields are expected joined by two underscores in token, gid, pid order, with
        // tencentType appended only when it is present.
        core.loginListener.onSuccess(bundle("token", "t", "gid", "g", "pid", "41", "tencentType", "2"));
        assertEquals(unity("OnReceiveLoginData", "t__g__41__2"), lastSent());
        core.loginListener.onSuccess(bundle("token", "t", "gid", "g", "pid", "7"));
        // Without tencentType, the message has three fields.
        assertEquals(unity("OnReceiveLoginData", "t__g__7"), lastSent());
        core.loginListener.onFailture(204, "cancel");
        // Failure code 204 is expected to send an empty login message.
        assertEquals(unity("OnReceiveLoginData", ""), lastSent());
        int sent = UnityPlayer.sentMessages.size();
        core.loginListener.onFailture(500, "error");
        core.loginListener.onSuccess(bundle("token", "t", "pid", "x"));
        idle();
        // Any other failure code, or a success missing gid, is expected to send nothing.
        assertEquals(sent, UnityPlayer.sentMessages.size());
    }

    @Test
    public void accountChangesReachUnity() {
        start();
        UnityPlugin.SDKChagneAccound();
        idle();
        core.changeAccountListener.onSuccess(bundle("token", "t", "gid", "g", "pid", "41", "tencentType", "1"));
        // Account changes use the same field joining as login, but a different Unity method.
        assertEquals(unity("OnReceiveChangeAccount", "t__g__41__1"), lastSent());
        core.changeAccountListener.onSuccess(bundle("token", "t", "gid", "g", "pid", "3"));
        assertEquals(unity("OnReceiveChangeAccount", "t__g__3"), lastSent());
        core.switchAccountListener.onSuccess(bundle("token", "s", "gid", "g", "pid", "3"));
        // Switching the account reports to its own Unity method.
        assertEquals(unity("OnReceiveSwitchAccount", "s__g__3"), lastSent());
        core.backToGameLoginListener.onSuccess(new Bundle());
        // Going back to the game's login is expected to send an empty message.
        assertEquals(unity("OnReceiveCancelLogin", ""), lastSent());
    }

    @Test
    public void roleReportsHandTheSdkTenNamedFields() {
        start();
        // Ten fields joined by four underscores, matched by position to the keys below.
        String fields = "s1____North____r9____Hero____12____300____Guild____4____1000____2000";
        HashMap<String, String> expected = new HashMap<String, String>();
        String[] keys = {"serverId", "serverName", "roleId", "roleName", "roleLevel", "balance",
                "partyName", "vipLevel", "roleCTime", "roleLevelMTime"};
        String[] values = fields.split("____");
        for (int i = 0; i < keys.length; i++) {
            expected.put(keys[i], values[i]);
        }
        UnityPlugin.SDKCreateRole(fields);
        UnityPlugin.SDKSubmitData(fields);
        UnityPlugin.SDKUpgradeRoleinfo(fields);
        idle();
        // Create, submit and upgrade are each expected to hand the SDK the same named map.
        assertEquals(expected, core.createdRoleInfo);
        assertEquals(expected, core.submittedRoleInfo);
        assertEquals(expected, core.upgradedRoleInfo);

        core.createdRoleInfo = null;
        // Fewer than ten fields are expected to leave the SDK uncalled, so the cleared field stays
        // null.
        UnityPlugin.SDKCreateRole("s1____North____r9");
        idle();
        assertNull(core.createdRoleInfo);
    }

    @Test
    public void chargeReachesPayWithNumbersAndNeedsNumericFields() {
        start();
        core.payOrder = null;
        UnityPlugin.SDKCharge("o1____Gems____coin____s1____North____p1____u1____Hero____30____600____10");
        idle();
        // The last three fields are expected as ints: 30, 600 and 10. The first eight stay
        // strings.
        assertArrayEquals(new Object[] {"o1", "Gems", "coin", "s1", "North", "p1", "u1", "Hero", 30, 600, 10},
                core.payOrder);

        core.payOrder = null;
        UnityPlugin.SDKCharge("o1____Gems____coin____s1____North____p1____u1____Hero____30____six____10");
        idle();
        // A numeric field that does not parse is expected to stop the charge before pay is called.
        assertNull(core.payOrder);
    }

    @Test
    public void sdkPagesOpen() {
        UnityTestActivity activity = start();
        // Reset first, so these checks show the calls below set them.
        core.bbsShown = false;
        core.exitListener = null;
        UnityPlugin.SDKOpenQQVip("https://vip.example/page");
        UnityPlugin.SDKOpenPersonal();
        UnityPlugin.SDKOppoBBS();
        UnityPlugin.ShowUserAgreement();
        UnityPlugin.SDKLogout();
        idle();
        // The VIP page is expected to open the given URL unchanged.
        assertEquals("https://vip.example/page", core.webDialogUrl);
        assertSame(activity, core.personalDialogContext);
        assertTrue(core.bbsShown);
        assertSame(activity, core.userAgreementContext);
        // Logout is expected to register an exit listener with the SDK.
        assertNotNull(core.exitListener);
    }

    @Test
    public void voiceRoomJoinQuitAndSpeaker() {
        start();
        UnityPlugin.StopRadio();
        // With no room joined, stopping is expected to report a fixed failure text at once.
        assertEquals(unity("OnReceiveStopRadioFail", "电台房间名为空"), lastSent());

        UnityPlugin.PlayRadio();
        idle();
        core.joinRoomListener.onFailture(3, "busy");
        // Join failures are expected to reach Unity as code|message.
        assertEquals(unity("OnReceivePlayRadioFail", "3|busy"), lastSent());
        core.joinRoomListener.onSuccess(bundle("roomname", "r|1", "memberid", "m|2", "timeout", "350"));
        // Any | inside the room name or the member id is expected to become a dot, so r|1 and m|2
        // arrive as r.1|m.2. That keeps the single | between the two fields unambiguous.
        assertEquals(unity("OnReceivePlayRadioSuccess", "r.1|m.2"), lastSent());

        UnityPlugin.StopRadio();
        idle();
        // The quit call is expected to use the raw room name and the join's timeout, 350, parsed
        // as an int.
        assertEquals("r|1", core.quitRoomName);
        assertEquals(350, core.quitRoomTimeout);
        core.quitRoomListener.onFailture(9, "late");
        // Quit failures use the same code|message form.
        assertEquals(unity("OnReceiveStopRadioFail", "9|late"), lastSent());
        UnityPlugin.StopRadio();
        // The first stop forgot the room even though its quit failed, so this stop fails locally.
        assertEquals(unity("OnReceiveStopRadioFail", "电台房间名为空"), lastSent());

        UnityPlugin.OpenRadioVolume(true);
        idle();
        // Speaker on is expected to reach the SDK as true.
        assertEquals(Boolean.TRUE, core.speakerOpen);
        UnityPlugin.OpenRadioVolume(false);
        UnityPlugin.SetRadioVolume(70);
        idle();
        assertEquals(Boolean.FALSE, core.speakerOpen);
        // The volume is expected to pass through unchanged.
        assertEquals(70, core.speakerVolume);
    }

    @Test
    public void screenshotIsAskedOfUnityAndReturnedToTheSdk() throws Exception {
        UnityTestActivity activity = start();
        final Bitmap[] result = new Bitmap[1];
        // Plays the SDK thread that calls createScreenshot. It is expected to ask Unity through
        // OnCreateScreenShot and then block until data arrives.
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                result[0] = core.screenshotListener.createScreenshot();
            }
        };
        Thread sdk = new Thread(ask);
        sdk.start();
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds until the thread is blocked and the request has reached Unity,
        // so the upload below cannot arrive before the wait.
        while ((sdk.getState() != Thread.State.WAITING || !UnityPlayer.sentMessages.contains(unity("OnCreateScreenShot", "")))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(unity("OnCreateScreenShot", ""), UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Uploading base64 PNG data is expected to wake the waiting thread with the decoded 4×3
        // bitmap.
        assertEquals("success", activity.UploadScreenShotData(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        sdk.join(10000);
        assertEquals(4, result[0].getWidth());
        assertEquals(3, result[0].getHeight());

        // Cut-off data that can't be decoded still wakes the SDK thread, with no bitmap.
        sdk = new Thread(ask);
        // A daemon thread cannot keep the JVM alive if it is left waiting.
        sdk.setDaemon(true);
        sdk.start();
        deadline = System.currentTimeMillis() + 10000;
        while (sdk.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("success", activity.UploadScreenShotData("iVBORw0KG"));
        sdk.join(10000);
        assertFalse(sdk.isAlive());
        // The slot holds null, so the second wait returned with no bitmap.
        assertNull(result[0]);
    }

    @Test
    public void permissionRequestsAndResults() {
        UnityTestActivity activity = start();
        UnityPlugin.GetSomePermission("android.permission.CAMERA");
        // CAMERA is expected not to be requested at runtime.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        UnityPlugin.GetSomePermission("android.permission.RECORD_AUDIO");
        // RECORD_AUDIO is expected to be requested with code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        String[] asked = {"android.permission.RECORD_AUDIO"};
        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // Results for code 100 are expected to reach Unity as permission;1 when granted.
        assertEquals(unity("Sendunity3dPermission", "android.permission.RECORD_AUDIO;1"), lastSent());
        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result is expected to reach Unity as permission;0.
        assertEquals(unity("Sendunity3dPermission", "android.permission.RECORD_AUDIO;0"), lastSent());
        int sent = UnityPlayer.sentMessages.size();
        activity.onRequestPermissionsResult(7, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // A result with any other request code is expected to send nothing.
        assertEquals(sent, UnityPlayer.sentMessages.size());
    }

    @Test
    public void orientationSplitsAt180() {
        UnityTestActivity activity = start();
        activity.orientationListener.onOrientationChanged(0);
        // Angles up to 180 report 1.
        assertEquals(unity("OnReceiveOrientChange", "1"), lastSent());
        activity.orientationListener.onOrientationChanged(181);
        // Angles above 180 report 2.
        assertEquals(unity("OnReceiveOrientChange", "2"), lastSent());
        activity.orientationListener.onOrientationChanged(180);
        // 180 itself is expected to report 1, so 180 falls on the first side of the split.
        assertEquals(unity("OnReceiveOrientChange", "1"), lastSent());
    }
}
