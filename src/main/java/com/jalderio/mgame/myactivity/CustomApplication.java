/*
 * Before the base application starts, makes sure the app's private files directory holds a copy of
 * Assembly-CSharp. When the installed version name differs from the one stored in preferences, any
 * existing copy is deleted first. Then, if the copy is missing, it is copied from the asset
 * Assembly-CSharp.bytes. As a result one fresh copy is taken after each version change and reused
 * on later launches.
 */
package com.jalderio.mgame.myactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalderio.mgame.util.Logger;
import com.belvazo.msdk.SQApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomApplication extends SQApplication {

	private SharedPreferences share;

	@Override
	public void onCreate() {
		// The order matters: the old copy must be gone before the existence check in
		// copyDllFromAssets, and both steps finish before super.onCreate runs.
		DeleteDllByUpgradeApk();
		copyDllFromAssets();
		super.onCreate();
	}

	/**
	 * 从assets目录中复制dll资源
	 */
	void copyDllFromAssets() {
		String assetsDllPath = "Assembly-CSharp.bytes";
		String sdcardDllPath = CustomApplication.this.getFilesDir()
				+ "/Assembly-CSharp.dll";
		// An existing file is kept as it is, and copying happens only when it is absent.
		if (!fileIsExists(sdcardDllPath)) {
			Logger.d(sdcardDllPath);
			Logger.d("test:" + assetsDllPath);
			try (InputStream is = getAssets().open(assetsDllPath);
				 FileOutputStream fos = new FileOutputStream(new File(
						sdcardDllPath))) {
				// Streams the asset in 1 KB chunks, writing only the bytes each read returns.
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
				Logger.d("拷贝dll到sdcard成功。。。");
			} catch (IOException e) {
				Logger.d("拷贝dll到sdcard失败。。。");
				// A partly written assembly would be kept by the check above, so it goes.
				DeleteFile(sdcardDllPath);
			}
		}
		if (fileIsExists(sdcardDllPath)) {
			Logger.d("exist");
		} else {
			Logger.d(sdcardDllPath + " not exist");
		}
	}

	/**
	 * 根据升级包版本删除dll
	 */
	void DeleteDllByUpgradeApk() {
		share = getSharedPreferences("mgame", Context.MODE_PRIVATE);

		String lastversion = share.getString("lastversion", "");
		String curversion = GetAppVersion();
		Logger.d("----lastversion:" + lastversion);
		Logger.d("----curversion:" + curversion);
		Logger.d("----sdcardDllPath:" + getFilesDir()
				+ "/Assembly-CSharp.dll");
		// When the versions differ, for example stored 1.2 and installed 1.3, the copy is deleted
		// and the new name stored. commit writes synchronously, so the next launch sees it.
		if (!curversion.equals(lastversion)) {
			String sdcardDllPath = getFilesDir() + "/Assembly-CSharp.dll";
			DeleteFile(sdcardDllPath);
			share.edit().putString("lastversion", curversion).commit();
		}
	}

	/**
	 * Deletes the file if present; exceptions are swallowed and a failed delete goes unreported.
	 */
	public void DeleteFile(String filePath) {
		try {
			File f = new File(filePath);
			if (f.exists())
				f.delete();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns false both when the file is absent and when the check throws.
	 */
	public boolean fileIsExists(String filePath) {
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the installed package's version name, or an empty string if the lookup throws.
	 */
	public String GetAppVersion() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pkgMgr = this.getPackageManager();
			PackageInfo pkginfo = pkgMgr.getPackageInfo(this.getPackageName(),
					0);
			versionName = pkginfo.versionName;
		} catch (Exception ex) {

		}
		return versionName;
	}
}
