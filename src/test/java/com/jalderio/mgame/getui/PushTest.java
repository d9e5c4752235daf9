/*
 * Robolectric tests for the two push paths. The Getui tests start the game, initialise the SDK and
 * feed messages straight to DemoIntentService. They check the posted notification, the feedback
 * string the push manager records, the pending list in DemoIntentService.sDataList, and whether
 * AlertActivity is started for the keyguard state. Client ids are checked against the brand. The
 * XG test drives XGMessageReceiver through shown, clicked and register results. Each test begins
 * with GameHost.start, which empties the sent-message list and the pending list.
 */
package com.jalderio.mgame.getui;

import static com.m37.dtszj.a37.GameHost.lastSent;
import static com.m37.dtszj.a37.GameHost.start;
import static com.m37.dtszj.a37.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jalderio.mgame.myactivity.AlertActivity;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.xg.XGMessageReceiver;
import com.m37.dtszj.a37.UnityTestActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded activity start off the application's queue, or returns null. Tests
     * call it to drain earlier starts before checking for new ones.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Sets whether the keyguard shadow reports restricted input mode. In these tests that state
     * decides whether AlertActivity is expected to open.
     */
    private void lockScreen(boolean locked) {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
    }

    @Test
    public void getuiPayloadsNotifyListAndAlertUnderTheKeyguard() {
        start();
        UnityPlugin.InitGeTuiSDK();
        PushManager push = PushManager.getInstance();
        // InitGeTuiSDK is expected to hand the SDK DemoPushService as its push service and
        // DemoIntentService as its intent service.
        assertSame(DemoPushService.class, push.pushServiceClass);
        assertSame(DemoIntentService.class, push.intentServiceClass);
        DemoIntentService service = Robolectric.setupService(DemoIntentService.class);
        // Drains any start left over from startup, so the null checks below see only starts caused
        // by push handling.
        nextStarted();

        // The payload splits at four underscores into a title and a body. The title's $[GameName]
        // placeholder is expected to become the app's name, which gives "Game Shell event".
        service.onReceiveMessageData(service, new GTTransmitMessage("t1", "m1", "$[GameName] event____Boss is up".getBytes()));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Game Shell event", n.extras.getString(Notification.EXTRA_TITLE));
        // Each message is expected to report feedback as taskId|messageId|90001. The test reads
        // the latest entry.
        assertEquals("t1|m1|90001", push.feedbacks.get(push.feedbacks.size() - 1));
        assertEquals(1, DemoIntentService.sDataList.size());
        assertEquals("Boss is up", DemoIntentService.sDataList.get(0).msg);
        // With the screen unlocked, the message goes to the notification bar and the pending list
        // but starts no activity.
        assertNull(nextStarted());

        lockScreen(true);
        service.onReceiveMessageData(service, new GTTransmitMessage("t2", "m2", "News____Patch".getBytes()));
        // The same handling is now expected to open AlertActivity, because the keyguard reports
        // locked.
        assertEquals(AlertActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A payload without the separator still reports feedback, but it is not added to the list
        // (the size stays 2) and starts nothing, even though the screen is still locked.
        service.onReceiveMessageData(service, new GTTransmitMessage("t3", "m3", "no separator".getBytes()));
        assertEquals("t3|m3|90001", push.feedbacks.get(push.feedbacks.size() - 1));
        assertEquals(2, DemoIntentService.sDataList.size());
        assertNull(nextStarted());
    }

    @Test
    public void getuiClientIdReachesUnityExceptOnXiaomi() {
        start();
        DemoIntentService service = Robolectric.setupService(DemoIntentService.class);
        // The first brand is expected to forward the client id to Unity's
        // GameEnter.OnReceiveGeTuiCid.
        ShadowBuild.setBrand("HUAWEI");
        service.onReceiveClientId(service, "cid-1");
        assertEquals(unity("OnReceiveGeTuiCid", "cid-1"), lastSent());
        ShadowBuild.setBrand("Xiaomi");
        service.onReceiveClientId(service, "cid-2");
        // Under the second brand the last message is still cid-1, so cid-2 was not sent.
        assertEquals(unity("OnReceiveGeTuiCid", "cid-1"), lastSent());
    }

    @Test
    public void xgShownClickedAndRegistered() {
        start();
        // Drains startup starts before the receiver runs.
        nextStarted();
        XGMessageReceiver receiver = new XGMessageReceiver();
        receiver.onNotifactionShowedResult(app, new XGPushShowedResult("$[GameName]", "Gift"));
        // A shown notification is expected to join the pending list with the placeholder title
        // replaced by the app's name.
        assertEquals("Game Shell", DemoIntentService.sDataList.get(0).title);
        assertNull(nextStarted());
        lockScreen(true);
        receiver.onNotifactionShowedResult(app, new XGPushShowedResult("Mail", "New mail"));
        // When the screen is locked, a shown notification also opens AlertActivity.
        assertEquals(AlertActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A clicked notification whose custom content has the key field is expected to open the
        // game activity.
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Gift", "{\"key\":\"v\"}",
                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
        Intent game = nextStarted();
        assertEquals(UnityTestActivity.class.getName(), game.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK plus CLEAR_TOP. Any extra flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Gift", "{\"other\":1}",
                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult("Gift", "{\"key\":\"v\"}",
                XGPushClickedResult.NOTIFACTION_DELETED_TYPE));
        // Content without that key, or a deleted-type result, is expected to start nothing.
        assertNull(nextStarted());

        // The test expects the first two register results to add no messages. One has the first
        // brand with code 0, the other the second brand with a non-zero code.
        int sent = UnityPlayer.sentMessages.size();
        ShadowBuild.setBrand("HUAWEI");
        receiver.onRegisterResult(app, 0, new XGPushRegisterResult("tok-1"));
        ShadowBuild.setBrand("Xiaomi");
        receiver.onRegisterResult(app, 1, new XGPushRegisterResult("tok-2"));
        assertEquals(sent, UnityPlayer.sentMessages.size());
        receiver.onRegisterResult(app, 0, new XGPushRegisterResult("tok-3"));
        // Only the second brand with code 0 is expected to pass the token on. It uses the same
        // Unity method as the Getui client id.
        assertEquals(unity("OnReceiveGeTuiCid", "tok-3"), lastSent());
    }
}
