/*
 * Forwards native events to Unity by calling a named method on the GameEnter object with one
 * string payload. These include the push client id, pass-through messages, login and account
 * changes, network state, sharing, radio, orientation, screenshot and permission results. Each
 * public method logs, picks a fixed Unity method name and hands off to Sendunitydata, which holds
 * the single UnitySendMessage call and its error handling. Events without data send an empty
 * string.
 */
package com.jalderio.mgame.plugin;

import com.jalderio.mgame.util.Logger;
import com.unity3d.player.UnityPlayer;

public class PluginCallback
{

	public static void Sendunity3dCid(String data)
	{
		Logger.d("send message to Unity3D, message data=" + data);
		// Only this method and Sendunity3dTransmis skip the send when no Unity activity exists;
		// the other senders call through regardless.
		if (UnityPlayer.currentActivity != null)
			Sendunitydata("OnReceiveGeTuiCid", data);
	}

	public static void Sendunity3dTransmis(String data)
	{
		Logger.d("send message to Unity3D, message data=" + data);
		if (UnityPlayer.currentActivity != null)
			Sendunitydata("OnReceiveTransmis", data);
	}

	public static void Sendunity3dInputString(String pInput)
	{
		Logger.d("send message to Unity3D, message data=" + pInput);
		Sendunitydata("OnInputString", pInput);
	}

	public static void Sendunity3dLoginData(String data)
	{
		Logger.d("send message to Unity3D, message data=" + data);
		Sendunitydata("OnReceiveLoginData", data);
	}

	public static void Sendunity3dChangeAccount(String data)
	{
		Logger.d("send message to Unity3D, OnReceiveChangeAccountdata" + data);
		Sendunitydata("OnReceiveChangeAccount", data);
	}

	public static void Sendunity3dSwithAccount(String data)
	{
		Logger.d("send message to Unity3D, OnReceiveChangeAccount");
		Sendunitydata("OnReceiveSwitchAccount", data);
	}

	public static void Sendunity3dCancelLogin()
	{
		Logger.d("send message to Unity3D, OnReceiveCancelLogin");
		Sendunitydata("OnReceiveCancelLogin", "");
	}

	public static void Sendunity3dNetChange(String data)
	{
		Logger.d("send message to Unity3D, OnReceiveNetChange");
		Sendunitydata("OnReceiveNetChange", data);
	}

	public static void Sendunity3dShareToWX(String data)
	{
		Logger.d("send message to Unity3D, OnReceiveShareToWXCallBack, data=" + data);
		Sendunitydata("OnReceiveShareToWXCallBack", data);
	}

	public static void Sendunity3dPlayRadioSuccess(String data)
	{
		Logger.d("进入电台房间成功:" + data);
		Sendunitydata("OnReceivePlayRadioSuccess", data);
	}

	public static void Sendunity3dPlayRadioFail(String data)
	{
		Logger.d("进入电台失败:\n msg=" + data);
		Sendunitydata("OnReceivePlayRadioFail", data);
	}

	public static void Sendunity3dStopRadioSuccess(String data)
	{
		Logger.d("退出电台成功:" + data);
		Sendunitydata("OnReceiveStopRadioSuccess", data);
	}

	public static void Sendunity3dStopRadioFail(String data)
	{
		Logger.d("退出电台失败:" + data);
		Sendunitydata("OnReceiveStopRadioFail", data);
	}

	public static void Sendunity3dOrientChange(String data)
	{
		Logger.d("屏幕旋转了:" + data);
		Sendunitydata("OnReceiveOrientChange", data);
	}

	public static void Sendunity3dScreenShot()
	{
		Logger.d("send message to Unity3D, OnCreateScreenShot");
		Sendunitydata("OnCreateScreenShot", "");
	}

	public static void Sendunity3dPermission(String permission)
	{
		Logger.d("申请权限 : " + permission);
		// The Unity method name here is this Java method's own name rather than an On... name as
		// elsewhere, so the C# handler must be called Sendunity3dPermission.
		Sendunitydata("Sendunity3dPermission", permission);
	}

	/**
	 * Every sender funnels through here and always targets GameEnter, so renaming that GameObject
	 * in the Unity scene stops every callback.
	 */
	static void Sendunitydata(String method, String data)
	{
		try {
			UnityPlayer.UnitySendMessage("GameEnter", method, data);
		} catch (UnsatisfiedLinkError e) {
			// UnsatisfiedLinkError is an Error, not an Exception, and would escape the next catch;
			// it is thrown when the native method cannot be linked, and is only logged here.
			Logger.d("xxxxxxxxxxxxxx Sendunitydata UnsatisfiedLinkError:" + e.toString());
		} catch (Exception e) {
			// Any other failure is logged with the method name only; the data and the exception
			// are dropped.
			Logger.d("send message to Unity3D error:" + method);
		}
	}

}
