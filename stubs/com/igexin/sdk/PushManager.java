/*
 * Stand-in for the Getui push SDK's manager (not served by any registry). It keeps what it is
 * handed; no client id or message arrives by itself: whoever plays the push cloud calls the
 * registered intent service.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public Context context;
	public Class<?> pushServiceClass;
	public Class<?> intentServiceClass;
	/** Each feedback sent, as "taskId|messageId|actionId". */
	public final List<String> feedbacks = new ArrayList<String>();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<?> pushService) {
		this.context = context;
		pushServiceClass = pushService;
	}

	public void registerPushIntentService(Context context, Class<?> intentService) {
		this.context = context;
		intentServiceClass = intentService;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		feedbacks.add(taskId + "|" + messageId + "|" + actionId);
		return true;
	}
}
