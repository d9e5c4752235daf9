/*
 * Stand-in for the game SDK (sign-in, billing, voice chat and its dialogs), which no registry
 * serves. It signs nobody in and takes no payment: pay answers unpaid at once, and no other call
 * answers by itself. Each call keeps what it was handed in a public field, so that whoever plays
 * the SDK's user can read it and answer through the kept listener.
 */
package com.belvazo.msdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.tool.IScreenshotListener;

import java.util.HashMap;

public class BelvaZoCore {
	public static final int PAY_NOT_PAID = -1;

	private static final BelvaZoCore instance = new BelvaZoCore();

	public String appKey;
	public SQResultListener initListener;
	public SQResultListener loginListener;
	public SQResultListener changeAccountListener;
	public SQResultListener exitListener;
	public SQResultListener joinRoomListener;
	public SQResultListener quitRoomListener;
	public SQResultListener speechListener;
	public SQResultListener switchAccountListener;
	public SQResultListener backToGameLoginListener;
	public IScreenshotListener screenshotListener;
	public HashMap<String, String> createdRoleInfo;
	public HashMap<String, String> submittedRoleInfo;
	public HashMap<String, String> upgradedRoleInfo;
	/** The order's fields as handed to pay, in the order of its parameters. */
	public Object[] payOrder;
	public String webDialogUrl;
	public Context userAgreementContext;
	public Context personalDialogContext;
	public boolean bbsShown;
	public String quitRoomName;
	public int quitRoomTimeout;
	public Boolean speakerOpen;
	public int speakerVolume;
	/** The last intent handed over by startActivity, startActivityForResult, onNewIntent or onActivityResult. */
	public Intent lastIntent;
	public int lastRequestCode;
	public int lastResultCode;
	public String[] requestedPermissions;
	public int[] grantResults;
	public boolean hasWindowFocus;
	public Configuration configuration;

	public static BelvaZoCore getInstance() {
		return instance;
	}

	public void init(Context context, String appKey, SQResultListener listener) {
		this.appKey = appKey;
		initListener = listener;
	}

	public void login(Context context, SQResultListener listener) {
		loginListener = listener;
	}

	public void changeAccount(Context context, SQResultListener listener) {
		changeAccountListener = listener;
	}

	public void pay(Context context, String orderId, String productName, String moneyName,
			String serverId, String serverName, String payId, String uid, String roleName,
			int level, int price, int rate, SQResultListener listener) {
		payOrder = new Object[] { orderId, productName, moneyName, serverId, serverName, payId,
				uid, roleName, level, price, rate };
		listener.onFailture(PAY_NOT_PAID, "not paid");
	}

	public void creatRoleInfo(HashMap<String, String> infos) {
		createdRoleInfo = infos;
	}

	public void submitRoleInfo(HashMap<String, String> infos) {
		submittedRoleInfo = infos;
	}

	public void upgradeRoleInfo(HashMap<String, String> infos) {
		upgradedRoleInfo = infos;
	}

	public void showExitDailog(Context context, SQResultListener listener) {
		exitListener = listener;
	}

	public void showUAgreement(Context context) {
		userAgreementContext = context;
	}

	public void showSQWebDialog(String url) {
		webDialogUrl = url;
	}

	public void showSQPersonalDialog(Context context) {
		personalDialogContext = context;
	}

	public void performFeatureBBS() {
		bbsShown = true;
	}

	public void onJoinRoomListener(Context context, SQResultListener listener) {
		joinRoomListener = listener;
	}

	public void onQuitRoomListener(Context context, SQResultListener listener) {
		quitRoomListener = listener;
	}

	public void speechInit(Context context, SQResultListener listener) {
		speechListener = listener;
	}

	public void quitRoom(String roomName, int msTimeout) {
		quitRoomName = roomName;
		quitRoomTimeout = msTimeout;
	}

	public void openSpeaker() {
		speakerOpen = true;
	}

	public void closeSpeaker() {
		speakerOpen = false;
	}

	public void setSpeakerVolume(int volume) {
		speakerVolume = volume;
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
	}

	public void setScreenshotListener(IScreenshotListener listener) {
		screenshotListener = listener;
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
		lastResultCode = resultCode;
		lastIntent = data;
	}

	public void onNewIntent(Intent intent) {
		lastIntent = intent;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		hasWindowFocus = hasFocus;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		configuration = newConfig;
	}

	public void startActivity(Intent intent) {
		lastIntent = intent;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		lastIntent = intent;
		lastRequestCode = requestCode;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		lastRequestCode = requestCode;
		requestedPermissions = permissions;
		this.grantResults = grantResults;
	}

	public Resources getResources(Resources resources) {
		return resources;
	}

	public ClassLoader getClassLoader(ClassLoader classLoader) {
		return classLoader;
	}
}
