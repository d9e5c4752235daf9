/*
 * Handles push-service callbacks for the game. A shown notification has its title placeholder
 * filled with the app name and is recorded in the shared push list, and AlertActivity is brought
 * up when the screen is locked. A clicked notification whose JSON carries a key opens
 * UnityTestActivity, and a successful registration passes the token to Unity only on one device
 * brand. Text messages are parsed only for logging, and unregister and tag results are ignored.
 */
package com.jalderio.mgame.xg;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.jalderio.mgame.getui.DemoIntentService;
import com.jalderio.mgame.getui.PushData;
import com.jalderio.mgame.myactivity.AlertActivity;
import com.jalderio.mgame.plugin.PluginCallback;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.util.Logger;
import com.m37.dtszj.a37.UnityTestActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver
{
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
	{
		Logger.d("================== onNotifactionShowedResult notifiShowedRlt " + notifiShowedRlt
				 + " context " + context);
		// A null context or result ends handling before anything is stored or launched.
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		Logger.d("================== onNotifactionShowedResult "
				 + notifiShowedRlt.getContent());
		// Literal replace of the $[GameName] placeholder: "$[GameName] event" with app name Foo
		// becomes "Foo event".
		String title = notifiShowedRlt.getTitle().replace("$[GameName]", UnityPlugin.GetAppname(context));
		String content = notifiShowedRlt.getContent();

		Logger.d("================== title " + title + " content "
				 + content);

		// 保存推送数据
		// Every shown notification is appended to this shared list, which grows with each push.
		DemoIntentService.sDataList.add(new PushData(content, title, System.currentTimeMillis()));

		// 判断锁屏状态
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the lock screen is up; only then is the alert activity shown, so an unlocked
		// device only gets the system notification.
		if (km.inKeyguardRestrictedInputMode()) {
			Intent alarmIntent = new Intent(context, AlertActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity.
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(alarmIntent);
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode)
	{

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName)
	{

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName)
	{

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message)
	{
		Logger.d("================== onNotifactionClickedResult message " + message
				 + " context " + context);
		if (context == null || message == null) {
			return;
		}
		Logger.d("================== onNotifactionClickedResult content "
				 + message.getContent());

		// A dismissed notification stops here; only a click goes on below.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
		}
		else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			return;
		}

		String customContent = message.getCustomContent();
		Logger.d("================== onNotifactionClickedResult customContent "
				 + message.getCustomContent());
		// Null or empty custom content means nothing is launched.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true for a missing key or a JSON null, so either one leaves the app
				// closed; the value itself is only logged, not passed to the activity.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Logger.d("================== get custom value: " + value);
					Intent intent =
							new Intent(context, UnityTestActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				// Malformed JSON is printed and swallowed, so the click opens nothing.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
	{
		Logger.d("================== onRegisterResult errorCode " + errorCode + " message " + message
				 + " context " + context);
		if (context == null || message == null) {
			return;
		}
		// Zero is success; any other code is only logged and no token reaches Unity.
		if (errorCode == 0) {
			String token = message.getToken();
			Logger.d("================== onRegisterResult token " + token);
			String deviceInfo = UnityPlugin.GetPhoneMsg();
			// Lowercasing makes the brand check case-insensitive on the GetPhoneMsg string.
			String deviceBrand = deviceInfo.toLowerCase(Locale.getDefault());

			// Only matching devices forward the token through the Cid callback; others register
			// without telling Unity.
			if (deviceBrand.contains("xiaomi")) {
				PluginCallback.Sendunity3dCid(token);
			}
		}
		else {
			Logger.d("================== onRegisterResult message " + message
					 + " errorCode " + errorCode);
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message)
	{
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		Logger.d("================== onTextMessage content "
				 + message.getContent());

		// Same key lookup as the click handler, but here the value is only logged; nothing is
		// launched or sent to Unity.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Logger.d("================== onTextMessage value "
							 + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
