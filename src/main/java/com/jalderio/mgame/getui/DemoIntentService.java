/*
 * Receives push callbacks. Each pass-through payload is split into a title and content, shown as a
 * notification and appended to the shared list, and while the screen is locked AlertActivity is
 * started to show that list. A new client id is passed to the Unity side unless the phone
 * description names a certain vendor. The remaining callbacks only log.
 */
package com.jalderio.mgame.getui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jalderio.mgame.myactivity.AlertActivity;
import com.jalderio.mgame.plugin.PluginCallback;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = DemoIntentService.class.getName();

    /**
     * Shared with AlertActivity, which lists it newest first and clears it on either button;
     * entries are appended on the push callback thread, so each access is synchronised.
     */
    public static List<PushData> sDataList = Collections.synchronizedList(new ArrayList<PushData>());

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        // The receipt is acknowledged with the task and message ids before the payload is checked,
        // so feedback goes out even for a null or badly formed payload.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload != null) {
            // Decoded with the platform default charset.
            String pdata = new String(payload);

            Log.d(TAG, "---getui shuju--" + pdata);
            // The expected form is title____content; for example "Hi $[GameName]____Come back"
            // gives two parts. Parts after the second are ignored, and a payload without the
            // separator (or "Hi____", whose trailing empty part split drops) yields one element
            // and is skipped.
            String[] parr = pdata.split("____");

            if (parr.length > 1) {
                // Every $[GameName] placeholder is replaced with the app name, but only in the
                // title; the content is used as sent.
                String title = parr[0].replace("$[GameName]", UnityPlugin.GetAppname(context));
                String content = parr[1];
                NotificationHelper.SendNotification(context, title, content);
                // The arrival time in milliseconds is stored, and AlertActivity later formats it
                // as HH:mm.
                DemoIntentService.sDataList.add(new PushData(content, title, System.currentTimeMillis()));

                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // The alert screen is started only while the keyguard is up; with the device
                // unlocked the notification alone is shown.
                if (km.inKeyguardRestrictedInputMode()) {
                    Intent alarmIntent = new Intent(context, AlertActivity.class);
                    // NEW_TASK is required to start an activity from a service context; CLEAR_TOP
                    // closes anything above an existing AlertActivity in that task instead of
                    // stacking another copy.
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(alarmIntent);
                }
            }

        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        String phone = UnityPlugin.GetPhoneMsg();

        // The description is lower-cased with the default locale, so the vendor match ignores
        // case; on a match the client id is not forwarded.
        if (!phone.toLowerCase(Locale.getDefault()).contains("xiaomi")) {
            PluginCallback.Sendunity3dCid(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

}
