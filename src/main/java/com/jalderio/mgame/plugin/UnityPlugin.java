/*
 * Gives the Unity side static entry points into Android services: preferences, clipboard, assets,
 * camera and permissions, sharing, restarting, push registration, device and network details,
 * memory, screen shape and brightness. Most methods read the activity from
 * UnityPlayer.currentActivity, so Unity's activity has to exist when they are called. The SDK,
 * radio and agreement methods do no work themselves. Each builds a Message whose what is one of
 * the codes declared below, puts an optional string or boxed argument in obj, and posts it to
 * sdkHandler. Dialogs and clipboard writes move to the UI thread through runOnUiThread. The
 * package name and total memory are cached in static fields after their first lookup.
 */
package com.jalderio.mgame.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.jalderio.mgame.getui.BatteryReceiver;
import com.jalderio.mgame.getui.DemoIntentService;
import com.jalderio.mgame.getui.DemoPushService;
import com.jalderio.mgame.getui.GsmSignalStrListener;
import com.jalderio.mgame.util.ChangeBrightness;
import com.jalderio.mgame.util.Logger;
import com.jalderio.mgame.util.NotificationHelper;
import com.jalderio.mgame.util.ToastUtil;
import com.jalderio.mgame.util.WifiSignalStrUtil;
import com.m37.dtszj.a37.UnityTestActivity;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UnityPlugin {
	/**
	 * Request codes carried in Message.what to sdkHandler, one per SDK method; the numbers skip
	 * from 20004 to 20006, and 20006 is placed after 20007 in the source order.
	 */
	public static final int SDK_37_LOGIN = 20000;
	public static final int SDK_37_LOGOUT = 20001;
	public static final int SDK_37_CHANGEACCOUND = 20002;
	public static final int SDK_37_CREATEROLE = 20003;
	public static final int SDK_37_SUBMITDATA = 20004;
	public static final int SDK_37_UPGRADEROLEINFO=20007;
	public static final int SDK_37_INIT = 20006;
	public static final int SDK_37_Charge=20008;
	public static final int SDK_37_SHARETOWX=20009;
	public static final int SDK_37_QQVIP=20010;
	public static final int SDK_37_PERSONAL=20011;
	public static final int SDK_37_OPPOBBS=20012;


	/**
	 * Codes for radio playback, radio volume and the user agreement, posted by PlayRadio,
	 * StopRadio, OpenRadioVolume, SetRadioVolume and ShowUserAgreement.
	 */
	public static final int SDK_37_RADIO_OPEN=20020;
	public static final int SDK_37_RADIO_STOP=20021;
	public static final int SDK_37_RADIO_VOLUME_OPEN=20022;
	public static final int SDK_37_RADIO_VOLUME=20023;
	public static final int SDK_37_ShowUserAgreement=20024;

	/**
	 * Receives every request posted by the SDK and radio methods. It is null until assigned from
	 * outside this class, and those methods call sendMessage on it directly, so it has to be set
	 * before any of them runs.
	 */
	public static Handler sdkHandler = null;
	/**
	 * Package name cache, filled by GetPackageName on its first successful lookup.
	 */
	public static String PackageName = null;
	/**
	 * Clipboard service, set on the UI thread by CopyTextToClipboard or lazily by
	 * GetTextFromClipboard.
	 */
	public static ClipboardManager clipboard=null;

	/**
	 * Stores the string under key in the private "mgame" preferences file. commit writes
	 * synchronously, and any exception, for example when there is no current activity, is
	 * swallowed, so the value is silently not saved.
	 */
	public static void SaveShareValue(String key, String value)
	{
		try {
			SharedPreferences share = UnityPlayer.currentActivity.getSharedPreferences("mgame", Context.MODE_PRIVATE);
			share.edit().putString(key, value).commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Reads from the same "mgame" file that SaveShareValue writes. A missing key or any failure
	 * yields the empty string rather than null, so callers can't tell an unset key from one saved
	 * as empty.
	 */
	public static String GetShareValue(String key)
	{
		String s="";
		try {
			SharedPreferences share = UnityPlayer.currentActivity.getSharedPreferences("mgame", Context.MODE_PRIVATE);
			s=share.getString(key,"");
		} catch (Exception e) {


		}

		return s;
	}

	/**
	 * Posts the copy to the UI thread and returns at once, so the clip may not be set yet when
	 * this method returns.
	 */
	public static void CopyTextToClipboard(final  String str){

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clipboard=(ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData textCd = ClipData.newPlainText("data", str);
				clipboard.setPrimaryClip(textCd);
			}
		});

	}
	public static String GetTextFromClipboard(){
		try
		{
			// The clipboard service is looked up here too when CopyTextToClipboard has not run yet.
			if(clipboard == null)
				clipboard=(ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only a plain-text clip is read, and only its first item. For any other clip type, an
			// empty clipboard or an exception, the method returns null.
			if(clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			{
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				return item.getText().toString();
			}
		}catch(Exception e)
		{

		}

		return null;
	}

	/**
	 * Reports whether an asset at path can be opened. The stream is closed right away because only
	 * the success of open matters here.
	 */
	public static boolean CheckAssetFileExit(String path)
	{
		boolean ret=false;
		try {
			AssetManager am=UnityPlayer.currentActivity.getAssets();
			InputStream is =am.open(path);
			is.close();
			ret=true;
		} catch (IOException e) {
			ret=false;
		}

		return ret;
	}

	/**
	 * Returns the urlConfig.txt asset as a string decoded with the platform default charset, or
	 * null if the asset can't be opened or read.
	 */
	public static String GetUrlConfig(){
		String json=null;
		try {
			InputStream is = UnityPlayer.currentActivity.getAssets().open("urlConfig.txt");
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer);

		} catch (IOException ex) {

			return null;
		}

		return json;
	}

	/**
	 * Asks UnityTestActivity for its detected ABI and returns its name. The result is null when no
	 * ABI is reported or the lookup throws, and it is logged in every case.
	 */
	public static String GetCurrentAbi() {
		String s=null;
		try{
			UnityTestActivity.AbiType abi = UnityTestActivity.getCurrentAbi();
			if(abi != null){
				s=abi.getAbiName();
			}
		}catch(Exception e){
			Logger.d("GetCurrentAbi error");
		}

		Logger.d("GetCurrentAbi "+s);
		return s;
	}

	/**
	 * Counts cameras through the legacy Camera API; this needs no permission and no activity.
	 */
	public static int GetCameraNum()
	{
		return Camera.getNumberOfCameras();
	}

	/**
	 * A camera counts as usable only when the CAMERA permission is granted and the default camera
	 * can be opened and its parameters read and written back. Any failure in that probe gives
	 * false.
	 */
	public static boolean IsCameraCanUse()
	{
		boolean canUse = true;
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();

		if (pm.checkPermission(Manifest.permission.CAMERA, GetPackageName()) == PackageManager.PERMISSION_GRANTED)
		{
			Camera mCamera = null;
			try
			{
				mCamera = Camera.open();
				Camera.Parameters mParameters = mCamera.getParameters();
				mCamera.setParameters(mParameters);
			}
			catch (Exception e)
			{
				canUse = false;
			}
			// The camera is released whenever it was opened, even after the parameter calls fail,
			// so the probe doesn't leave the device held open.
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
		}
		else
		{
			canUse = false;
		}

		return canUse;
	}

	/**
	 * Checks one permission name, such as Manifest.permission.CAMERA, against this app's package.
	 */
	public static boolean IsHasSomePermission(String type){
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		return pm.checkPermission(type, GetPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Requests the permission only when it isn't held yet. The user's answer arrives
	 * asynchronously through the activity's permission result callback with request code 100, so
	 * this method returns before the user decides.
	 */
	public static void GetSomePermission(String type){
		Logger.d("GetSomePermission1 : "+type);
		Activity activity = UnityPlayer.currentActivity;
		boolean permission = IsHasSomePermission(type);
		if (!permission)
		{
			Logger.d("GetSomePermission2 : "+type);
			//申请权限
			ActivityCompat.requestPermissions(activity, new String[]{type}, 100);
		}
	}

	/**
	 * data must hold at least five fields joined by "____": chooser title, subject, text, image
	 * path and link. For example "Share____Hi____Play now____/x/a.png____link" attaches a.png when
	 * that file exists. An empty image path shares plain text.
	 */
	public static void shareMsg(String data) {
		String[] arr = data.split("____");
		String activityTitle = arr[0];
		String msgTitle = arr[1];
		String msgText = arr[2];
		String imgPath = arr[3];
		String shareUrl = arr[4];

		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			// If the path is not an existing file, no image is attached and the text is shared alone.
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				intent.setType("text/plain");
			}
		}

     	intent.putExtra(Intent.EXTRA_SUBJECT,  msgTitle);
		// The link goes in a custom extra named "Kdescription", which only receivers that read
		// that key will see.
		intent.putExtra("Kdescription", shareUrl);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// NEW_TASK is set on the inner send intent; the chooser wrapping it is started from the
		// current activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, activityTitle));
	}
	/**
	 * Finishes the current activity on the UI thread while a background thread starts this
	 * package's launch intent and then kills the process. The app therefore comes back in a fresh
	 * process.
	 */
	public static void RestartApplication() {
            Logger.d("RestartApplication");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Thread(){
					public void run() {
						String packagename = GetPackageName();
                        Intent launch = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(packagename);
						// CLEAR_TOP asks the system to drop any activities above the launched one
						// if it already sits in a task.
						launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						UnityPlayer.currentActivity.startActivity(launch);
						// After the kill, the relaunch runs in a new process, so static state such
						// as sdkHandler, PackageName and totalMemory starts over.
						android.os.Process.killProcess(android.os.Process.myPid());
					};
				}.start();
				UnityPlayer.currentActivity.finish();

			}
		});
	}

	/**
	 * Finds the class by name and calls getInstance, then performFeature("bbs"), by reflection, so
	 * this code compiles without that library. If the class or a method is absent, the exception
	 * is only printed.
	 */
	public static void SDKOpenYingyongbaoBBS(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try {
					Class<?> clazz = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
					Object instance = clazz.getMethod("getInstance").invoke(null);
					instance.getClass().getMethod("performFeature", String.class).invoke(instance, "bbs");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Registers the push SDK with the application context, naming DemoPushService as its service
	 * and DemoIntentService as the service that receives its pushed intents.
	 */
	public static void InitGeTuiSDK() {
         Logger.d("android  InitGeTuiSDK");
		PushManager.getInstance().initialize(UnityPlayer.currentActivity.getApplicationContext(),DemoPushService.class);
		PushManager.getInstance().registerPushIntentService(UnityPlayer.currentActivity.getApplicationContext(), DemoIntentService.class);
    }

	/**
	 * Registers with the second push library, also through the application context.
	 */
	public static void registerXGPush(){
		Logger.d("---------------------registerXGPush----------------------------");
		XGPushManager.registerPush(UnityPlayer.currentActivity.getApplicationContext());
	}

	public static String GetTransmission() {
		return "";
	}

	/**
	 * Joins brand and model with an underscore; a brand "B" and model "M" give "B_M".
	 */
	public static String GetPhoneMsg() {
		return Build.BRAND + "_"
				+ Build.MODEL;
	}

	public static void ShowToast(String msg) {
		ToastUtil.ShowToast(msg);
	}

	/**
	 * Hands the APK at path to whatever handles the package-archive MIME type, through a VIEW
	 * intent on a file URI.
	 */
	public static void InstallApk(String path) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		UnityPlayer.currentActivity.startActivity(intent);
	}

	/**
	 * Returns the versionName of this package, or null when there is no activity or the package
	 * isn't found.
	 */
	public static String GetVersion() {
		String version = null;
		if (UnityPlayer.currentActivity == null) {
			return null;
		}

		// 包管理器
		PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			// 版本号
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	/**
	 * 获取当前网络类型
	 * @return
	 */
	public static String GetCurrentNetType(){
		if(UnityPlayer.currentActivity==null)return null;

		// The default is _4G. A mobile subtype not listed in the switch, or a connection that is
		// neither Wi-Fi nor mobile, reports _4G; no active network gives NONE.
		String type="_4G";
		final ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo aActiveInfo = cm.getActiveNetworkInfo(); // 获取活动网络连接信息

		if(aActiveInfo == null)
		{
			type = "NONE";
		}
		else if(aActiveInfo.getType() == ConnectivityManager.TYPE_WIFI){
			type = "WIFI";
		}else if (aActiveInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			final int aSubType = aActiveInfo.getSubtype();
			// Sorts the mobile subtype into buckets; for example NETWORK_TYPE_UMTS gives _3G and
			// NETWORK_TYPE_EDGE gives _2G.
			switch (aSubType) {
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
					type="_3G";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2g
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					type="_2G";
					break;

				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
					type="_4G";
					break;
			}
		}
		return type;
	}

	/**
	 * 获取当前电池电量
	 * @return
	 */
	public static int GetCurBattery(){
		// Returns whatever BatteryReceiver last stored in its static field; no reading of the
		// battery happens here.
		return BatteryReceiver.curBattery;
	}
	/**
	 * 获取当前信号强度
	 */
	public static int GetSignalStr(){
		// Mobile networks use the GSM listener's value and Wi-Fi uses WifiSignalStrUtil. NONE
		// leaves the result at 0.
		int result=0;
		String curNetType = GetCurrentNetType();
		if(curNetType.equals("_2G") || curNetType.equals("_3G") || curNetType.equals("_4G")){
			// CurSignalStr is scaled from 0..100 to 0..6 and truncated; for example 75 / 100 * 6 =
			// 4.5, which becomes 4.
			result = (int) (GsmSignalStrListener.CurSignalStr/100f*6);
		}else  if(curNetType.equals("WIFI")){
			result = WifiSignalStrUtil.GetWifiSignalStr();
		}
		return result;
	}

	/* 获取当前应用名称
	 * @param context
	 * @return
	 */
	public static String GetAppname(Context context) {
		// Returns the application label, or the empty string when the package isn't found.
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		String name = "";
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			name = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
	/**
	 * Returns immediately and builds the dialog on the UI thread. The field is prefilled with
	 * pContent, and the dialog has only a positive button.
	 */
	public static void StartInput(final String pContent) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The typed text goes to Unity only when the input is confirmed.
				final EditText input = new EditText(UnityPlayer.currentActivity);
				input.setText(pContent);
				new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setView(input)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PluginCallback.Sendunity3dInputString(input.getText().toString());
							}
						})
						.show();
			}
		});
	}

	/**
	 * pMsg must hold two fields joined by "____", which are passed in order to
	 * NotificationHelper.SendNotification; "Title____Body" gives "Title" and "Body".
	 */
	public static void ShowNotification(String pMsg) {
		String[] parr = pMsg.split("____");
		NotificationHelper.SendNotification(UnityPlayer.currentActivity, parr[0], parr[1]);
	}
	/**
	 * Returns the TelephonyManager device ID only when READ_PHONE_STATE is granted. Without it, or
	 * if the call throws, the result is the empty string.
	 */
	public static String GetIMEI() {
		try {
			if(IsHasSomePermission(Manifest.permission.READ_PHONE_STATE)){
				Logger.d("HasSomePermission2 : "+Manifest.permission.READ_PHONE_STATE);
				TelephonyManager TelephonyMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				return TelephonyMgr.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the package name from the activity once and caches it in PackageName; later calls
	 * return the cache. If the lookup throws, the empty string is returned and nothing is cached.
	 */
	public static String GetPackageName() {
		String pkName = "";
		try {
			if (PackageName == null || PackageName == "") {
				pkName = UnityPlayer.currentActivity.getPackageName();
				Logger.d("pkName:" + pkName);
				PackageName = pkName;
			}
			pkName = PackageName;
		} catch (Exception e) {}
		return pkName;
	}

	/**
	 * Total RAM in bytes, filled on first use by GetCurUseMemorySize. 0 means it has not been read
	 * yet or the read failed, in which case the next call tries again.
	 */
	static long totalMemory = 0;
	/**
	 * Reads the first line of /proc/meminfo and keeps the part from "MemTotal:" on. It strips
	 * every non-digit, then converts kilobytes to bytes, so "MemTotal:  3881240 kB" gives 3881240
	 * * 1024 = 3974389760.
	 */
	public static long GetSubMemoryLine(){
		long result = 0;

		String memoryLine = "";
		String subMemoryLine = "";
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			memoryLine = br.readLine();
			subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
			br.close();

			// The 1024L makes the product a long, so totals above 2 GiB don't overflow int.
			result = Integer.parseInt(subMemoryLine.replaceAll("\\D+","")) * 1024L;						// 返回的为KB,因此乘1024
			Logger.d("---GetSubMemoryLine:" + result);
		} catch (IOException e) {
			result = 0;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Used memory is the cached total minus the available memory ActivityManager reports, both in
	 * bytes; 3974389760 total with 1500000000 available gives 2474389760.
	 */
	public static long GetCurUseMemorySize(){

		if(totalMemory == 0){
			totalMemory = GetSubMemoryLine();
		}

		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryinfo);
		Logger.d("手机总内存："+totalMemory+"  当前可用内存："+memoryinfo.availMem);
		return totalMemory - memoryinfo.availMem;
	}

	/***
	 * 获取设备标识 Function: getUniqueID<br>
	 * Description: 这个函数是结果是一个32位长的ID，保证对于每一个设备都是唯一获取的,从理论上(算法的碰撞性)来说，是不一定唯一的，
	 * 有较小的可能会重复,取决于运算的算法
	 *
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String GetAndroidID(){
		// Builds an ID only when READ_PHONE_STATE is granted. Otherwise, or after any exception,
		// the empty string is returned.
		String m_szUniqueID =  new String();
		try {

			if(IsHasSomePermission(Manifest.permission.READ_PHONE_STATE)){
				Logger.d("HasSomePermission : "+Manifest.permission.READ_PHONE_STATE);
				TelephonyManager TelephonyMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				String szImei = TelephonyMgr.getDeviceId();
				// 说明：通过固定长度10位数，不足10位时，根据固定长度取模后的值做补充。这样，以确保组装后的DevIDShort，在位数上的统一。
				String m_szDevIDShort = "35"
						+ (Build.BOARD.length() % 10)
						+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
						+ (Build.DEVICE.length() % 10)
						+ (Build.DISPLAY.length() % 10)
						+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
						+ (Build.MANUFACTURER.length() % 10)
						+ (Build.MODEL.length() % 10)
						+ (Build.PRODUCT.length() % 10)
						+ (Build.TAGS.length() % 10)
						+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13
				// 位
				String m_szAndroidID = Settings.Secure.getString(
						UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID); // 获取Android ID
				// Concatenates the device ID, the 15-character build string and the Android ID.
				// The build string is "35" plus 13 digits, each a Build field's length mod 10, so
				// a 7-letter MODEL contributes 7. A null part is appended as the text "null".
				String m_szLongID = szImei + m_szDevIDShort + m_szAndroidID;

				MessageDigest m = null;
				try {
					m = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				// The MD5 digest is 16 bytes, which the loop below turns into 32 hex digits.
				m.update(m_szLongID.getBytes(), 0, m_szLongID.length());

				byte p_md5Data[] = m.digest();
				for (int i = 0; i < p_md5Data.length; i++) {
					int b = (0xFF & p_md5Data[i]);
					// Bytes below 0x10 get a leading zero so each byte takes exactly two digits;
					// 0x0A becomes "0a", later upper-cased to "0A".
					if (b <= 0xF)
						m_szUniqueID += "0";
					m_szUniqueID += Integer.toHexString(b);
				}
				m_szUniqueID = m_szUniqueID.toUpperCase();
				return m_szUniqueID;
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		return m_szUniqueID;
	}

	/**
	 * 判断当前是否使用了 折叠机、刘海屏
	 * @return true：使用了,false：没使用
	 */
	public static boolean isBigScreen() {
		// Checks three sources in turn and keeps true once any gives it: a system feature flag,
		// hasNotchInScreen, and FtFeature.isFeatureSupport called by reflection. Any exception is
		// logged, and the value found so far is returned.
		boolean isBigScreen = false;
		try {
			Activity activity = UnityPlayer.currentActivity;
			if (activity != null) {
				PackageManager pm = activity.getPackageManager();
				if (pm != null) {
					//判断是否加载OPPO（点名版） API。
					isBigScreen = isBigScreen || pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
				}

				//判断是不是华为的刘海屏
				isBigScreen = isBigScreen || hasNotchInScreen(activity);
			}

			//通过 android.util.FtFeature 判断
			Class ftFeatureClazz = Class.forName("android.util.FtFeature");
			// This reflective check runs even when there is no activity, because it doesn't depend
			// on one.
			if (ftFeatureClazz != null) {
				Method method = ftFeatureClazz.getDeclaredMethod("isFeatureSupport", int.class);
				if (method != null) {
					method.setAccessible(true);
					int FT_FE = 0x00000020;
					Object result = method.invoke(null, FT_FE);

					if (result != null && result instanceof Boolean) {
						isBigScreen = isBigScreen || ((Boolean) result).booleanValue();
						if (isBigScreen) {
							return isBigScreen;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.d(e.getMessage());
		}

		return isBigScreen;
	}

	/**
	 * 华为判断是否使用了刘海屏
	 * @param context
	 * @return
	 */
	public static boolean hasNotchInScreen(Context context) {
		// Calls the static hasNotchInScreen on a vendor class loaded through the context's class
		// loader. A missing class or method quietly gives false; other errors are logged and also
		// give false.
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			if (cl != null) {
				Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				if (HwNotchSizeUtil != null) {
					Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					if (get != null) {
						get.setAccessible(true);
						Object result = get.invoke(HwNotchSizeUtil);
						if (result != null && result instanceof Boolean) {
							ret = ((Boolean)result).booleanValue();
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {

		} catch (NoSuchMethodException e) {

		} catch (Exception e) {
			Logger.d(e.getMessage());
		}

		return ret;
	}

	/**
	 * 判断是否开启了自动亮度调节
	 * @return
	 */
	public static boolean isAutoBrightness()
	{
		// True only when SCREEN_BRIGHTNESS_MODE equals the automatic mode. If the setting is
		// absent, the trace is printed and false is returned.
		Activity activity = UnityPlayer.currentActivity;
		ContentResolver aContentResolver = activity.getContentResolver();
		boolean automicBrightness = false;
		try {
			if (Settings.System.getInt(aContentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				automicBrightness = true;
			} else {
				automicBrightness = false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/**
	 * Reads the system brightness setting, whose range is 0 to 255, and returns 0 if it can't be
	 * read.
	 */
	public static int getScreenBrightness()
	{
		Activity activity = UnityPlayer.currentActivity;
		int nowBrightnessValue = 0;
		ContentResolver contentResolver = activity.getContentResolver();
		try {
			nowBrightnessValue = Settings.System.getInt(
					contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/**
	 * Passes the value to a ChangeBrightness runnable run on the UI thread; this method itself
	 * writes no system setting.
	 */
	public static void setBrightness(int brightness)
	{
		Logger.d("设置亮度"+brightness);
		Activity activity = UnityPlayer.currentActivity;
		ChangeBrightness changeBrightness=new ChangeBrightness();
		changeBrightness.brightness=brightness;
		activity.runOnUiThread(changeBrightness);
	}

	/**
	 * Switches the system brightness mode to manual. Writing Settings.System needs the app to be
	 * allowed to modify system settings, otherwise putInt throws.
	 */
	public static void stopAutoBrightness()
	{
		Activity activity = UnityPlayer.currentActivity;
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Switches the system brightness mode back to automatic, with the same settings-write
	 * requirement as stopAutoBrightness.
	 */
	public static void startAutoBrightness()
	{
		Activity activity = UnityPlayer.currentActivity;
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * Writes the system brightness value, then notifies observers of that setting's URI so
	 * listeners see the change.
	 */
	public static void saveBrightness(int brightness)
	{
		Activity activity = UnityPlayer.currentActivity;
		ContentResolver resolver =  activity.getContentResolver();
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		resolver.notifyChange(uri, null);
	}

	/**
	 * SDKLogin and SDKInit post their message from the UI thread, while the other SDK methods post
	 * from the calling thread. The handler's own looper decides where the work runs.
	 */
	public static void SDKLogin() {
		Logger.d("-------------------------SDKLogin-------------------------");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_37_LOGIN;
				UnityPlugin.sdkHandler.sendMessage(msg);
			}
		});
	}

	public static void SDKLogout() {
		Logger.d("-------------------------SDKLogout-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_LOGOUT;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	public static void SDKChagneAccound() {
		Logger.d("-------------------------SDKChagneAccound-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_CHANGEACCOUND;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	/**
	 * data travels unchanged in msg.obj; its format is whatever the handler of SDK_37_CREATEROLE
	 * expects.
	 */
	public static void SDKCreateRole(String data) {
		Logger.d("-------------------------SDKChagneAccound-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_CREATEROLE;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}


	/**
	 * Same single-string pattern as SDKCreateRole, under SDK_37_SUBMITDATA.
	 */
	public static void SDKSubmitData(String data) {
		Logger.d("-------------------------SDKSubmitData-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_SUBMITDATA;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}


	public static void SDKUpgradeRoleinfo(String data) {
		Logger.d("-------------------------SDKSubmitData-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_UPGRADEROLEINFO;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}


	public static void SDKInit() {
		Logger.d("-------------------------SDKInit-------------------------");

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_37_INIT;
				UnityPlugin.sdkHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * The charge payload goes in msg.obj as given, with no parsing here.
	 */
	public static void SDKCharge(String data) {
		Logger.d("-------------------------SDKCharge-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_Charge;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	public static void SDKOpenQQVip(String data) {
		Logger.d("-------------------------SDKOpenQQVip-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_QQVIP;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	public static void SDKOpenPersonal() {
		Logger.d("-------------------------SDKOpenPersonal-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_PERSONAL;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}
	public static void SDKOppoBBS() {
		Logger.d("-------------------------SDKOppoBBS-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_OPPOBBS;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	public static void SDKShareToWX(String data) {
		Logger.d("-------------------------SDKShareToWX-------------------------");
		Message msg = new Message();
		msg.what = SDK_37_SHARETOWX;
		msg.obj = data;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}


	public static void PlayRadio()
	{
		Logger.d("PlayRadio");
		Message msg = new Message();
		msg.what = SDK_37_RADIO_OPEN;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	public static void StopRadio()
	{
		Logger.d("StopRadio");
		Message msg = new Message();
		msg.what = SDK_37_RADIO_STOP;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	/**
	 * The boolean is autoboxed into msg.obj, so the handler receives a Boolean.
	 */
	public static void OpenRadioVolume(boolean open)
	{
		Logger.d("OpenRadioVolume");
		Message msg = new Message();
		msg.what = SDK_37_RADIO_VOLUME_OPEN;
		msg.obj=open;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	/**
	 * v is autoboxed, so msg.obj holds an Integer.
	 */
	public static void SetRadioVolume(int v)
	{
		Logger.d("SetRadioVolume");
		Message msg = new Message();
		msg.what = SDK_37_RADIO_VOLUME;
		msg.obj=v;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}

	/**
	 * Posts the agreement request with no payload.
	 */
	public static void ShowUserAgreement()
	{
		Logger.d("showUAgreement");
		Message msg = new Message();
		msg.what = SDK_37_ShowUserAgreement;
		UnityPlugin.sdkHandler.sendMessage(msg);
	}
}
