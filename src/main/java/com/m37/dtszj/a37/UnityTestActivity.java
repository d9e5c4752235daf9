/*
 * Hosts the Unity player and connects the game's script layer to a platform SDK reached through
 * the BelvaZoCore singleton. Unity posts requests as Messages to the SdkHandler that onCreate
 * installs in UnityPlugin.sdkHandler. Its handleMessage splits "____"-joined payloads and calls
 * wrapper methods that forward to the SDK, and SDK callbacks go back to Unity through
 * PluginCallback's static senders. Lifecycle events are forwarded to the SDK, and onResume and
 * onPause pair the registration of receivers, the signal listener and the wake lock. Screenshots
 * use a wait/notify handshake on dataObject. When m_bIsUpdateSo is set, onCreate first copies
 * native libraries into the files directory and redirects native library loading there.
 */
package com.m37.dtszj.a37;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalderio.mgame.getui.BatteryReceiver;
import com.jalderio.mgame.getui.GsmSignalStrListener;
import com.jalderio.mgame.plugin.PluginCallback;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.util.ConnectListener;
import com.jalderio.mgame.util.Logger;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

@SuppressLint("NewApi")
public class UnityTestActivity extends UnityPlayerNativeActivity {

    /**
     * Registered in onCreate and again on every onResume, and unregistered in onPause.
     */
    BatteryReceiver batteryReceiver = new BatteryReceiver();
    /**
     * Registered only in onResume and unregistered in onPause, so it listens for connectivity
     * changes only while the activity is in the foreground.
     */
    ConnectListener wifiReceiver = new ConnectListener();
    private PowerManager powerManager = null;
    /**
     * Created in onCreate without being acquired. onResume acquires it and onPause releases it,
     * and any exception from either call is swallowed by the surrounding catch.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Shared monitor for the screenshot handshake. resultBitmap and screenshotUploaded are reset
     * and set only while this object's lock is held, in createScreenshot and UploadScreenShotData.
     */
    Object dataObject = new Object();
    Bitmap resultBitmap = null;
    boolean screenshotUploaded = false;
    /**
     * Passed unchanged as the key argument to the SDK's init call in InitSDK.
     */
    private String appkey = "YOUR_APP_KEY";
    /**
     * Listens for signal strengths from onCreate onward. onPause switches it to LISTEN_NONE and
     * onResume turns it back on.
     */
    GsmSignalStrListener MyListener;
    TelephonyManager Tel;

    /**
     * Bare file names. Callers join them to files_path or lib_path, which end in '/', so no
     * separator is added here.
     */
    private final String IL2CPPSO = "libil2cpp.so";
    private final String UNITYSO = "libunity.so";
    private final String MAINSO = "libmain.so";
    private final String GLOBALMETADATA = "global-metadata.dat";
    /**
     * Assigned only inside the update branch of onCreate. soFileIsExists, onAndroidWrite and the
     * copy helpers read them, so they are null unless that branch ran first. For a package "a.b",
     * files_path is "/data/data/a.b/files/".
     */
    String files_path;
    String lib_path;
    /**
     * Gates the whole library relocation in onCreate. When false, native libraries load from the
     * directories the class loader already has.
     */
    private boolean m_bIsUpdateSo = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the changed native library path is in place before the
        // Unity base activity initializes.
        if(m_bIsUpdateSo)
        {
            String packname = this.getPackageName();
            files_path = "/data/data/" + packname + "/files/";
            lib_path = "/data/data/" +packname + "/lib/";

            Logger.d("package name "+packname);

            // The existence check covers only the three .so files. global-metadata.dat is written
            // only on the copy branch. The path is redirected only when every copy succeeds, so
            // after a failed copy the original lib directory stays first.
            boolean b1 = soFileIsExists();
            if(!b1)
            {
                boolean bResult = onAndroidWrite();
                if(bResult)
                {
                    Logger.d("copy so file success");
                    Logger.d("xiu gai load lib path");
                    setLibraryPath(files_path);
                }
                else
                {
                    Logger.d("copy so fail. load lib so");
                }
            }
            else
            {
                Logger.d("xiu gai load lib path");
                setLibraryPath(files_path);
            }
        }



        // Must come before super.onCreate, because Android accepts window features only before the
        // content view is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Handler's no-argument constructor binds to the constructing thread's looper. onCreate
        // runs on the main thread, so every message Unity posts is handled on the UI thread.
        UnityPlugin.sdkHandler = new SdkHandler();
        // This is the first registration of the battery receiver; onResume registers it again.
        RegistBattery();
        MyListener = new GsmSignalStrListener();
        Tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        ShowNavigationBar();

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Creates the dim-screen lock without acquiring it; onResume acquires it for the first
        // time.
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");

        View decorView = getWindow().getDecorView();
        // Each time the visibility flags change and the fullscreen bit is clear, the decor view is
        // reset to LAYOUT_STABLE only, which brings the bars back.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                     @Override
                     public void onSystemUiVisibilityChange(int visibility) {
                         Logger.d("----visibility&View.SYSTEM_UI_FLAG_FULLSCREEN:"+(visibility & View.SYSTEM_UI_FLAG_FULLSCREEN));
                         // the status bar is visible again: restore the navigation bar
                         if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                             ShowNavigationBar();
                         }
                     }
                 });




        // Maps the sensor's degree reading to the codes Unity receives: "1" for unknown or 0 to
        // 180, and "2" otherwise.
        orientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is sent when the device lies flat; it reports "1".
                if(orientation==OrientationEventListener.ORIENTATION_UNKNOWN)
                {
                    PluginCallback.Sendunity3dOrientChange("1");
                }

                else if((orientation>=0 && orientation<=180))
                {
                    PluginCallback.Sendunity3dOrientChange("1");
                }
                else
                {
                    PluginCallback.Sendunity3dOrientChange("2");
                }

            }
        };
        // On devices without a usable sensor the listener is never enabled. onDestroy disables it
        // again either way.
        if (orientationListener.canDetectOrientation())
            orientationListener.enable();
        else
            orientationListener.disable();

        // These four registrations are repeated by SDKInit when Unity sends SDK_37_INIT.
        InitSDK();
        ListenSwitchAccount();
        ListenerBackToGameLogin();
        ListenScreenshot();
    }

    /**
     * On API 21 and later, SUPPORTED_ABIS is already in preference order. Older releases try
     * CPU_ABI and then CPU_ABI2. The result is null when no reported name matches a known
     * constant.
     */
    public static AbiType getCurrentAbi() {
        AbiType result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = AbiType.getAbi(Build.SUPPORTED_ABIS);
        } else {
            result = AbiType.getAbi(new String[]{Build.CPU_ABI});
            if (result == null)
                result = AbiType.getAbi(new String[]{Build.CPU_ABI2});
        }
        return result;
    }


    /**
     * Maps each constant to the lowercase ABI string Android reports, so getAbi can turn device
     * strings into constants.
     */
    public enum AbiType {
        /**
         * Arm 32位
         */
        ARMEABI("armeabi"),
        /**
         * Arm 32位
         */
        ARMEABI_V7A("armeabi-v7a"),
        /**
         * Arm 64位
         */
        ARM64_V8A("arm64-v8a"),
        /**
         * x86 32位
         */
        X86("x86"),
        /**
         * x86 64位
         */
        X86_64("x86_64"),

        /**
         * mips 32位
         */
        MIPS("mips"),
        /**
         * mips 64位
         */
        MIPS64("mips64");

        private String abiName;

        /**
         * 根据Abi名称获取
         */
        public static AbiType getAbi(String[] abis) {
            if (abis == null)
                return null;
            // The outer loop walks the device order, so the device's most preferred known ABI
            // wins; a device reporting arm64-v8a and armeabi-v7a gets ARM64_V8A.
            for (String abi : abis) {
                for (AbiType abiType : AbiType.values()) {
                    // Only the device string is lowercased, so "ARM64-V8A" still matches
                    // arm64-v8a; the stored names must stay lowercase for matching to work.
                    if (abiType.getAbiName().equals(abi.toLowerCase())) {
                        return abiType;
                    }
                }
            }
            return null;
        }

        AbiType(String abiName) {
            this.abiName = abiName;
        }

        public String getAbiName() {
            return abiName;
        }

        /**
         * Changes the name on a process-wide enum constant, which alters matching for every later
         * getAbi call.
         */
        public void setAbiName(String abiName) {
            this.abiName = abiName;
        }
    }



    /**
     * Puts the given directory in place of the first entry of the class loader's native library
     * directory list and leaves the remaining entries as later lookups. Any failure, such as the
     * fields being absent on a given Android release or an empty array, is caught and only logged.
     * The path must end in a separator, since callers append file names to it.
     */
    public void setLibraryPath(String path) {
        try {
            Class baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
            Class dexPathListClass = Class.forName("dalvik.system.DexPathList");
            Field pathListField = baseDexClassLoaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Field nativeLibraryDirectoriesField = dexPathListClass.getDeclaredField("nativeLibraryDirectories");
            nativeLibraryDirectoriesField.setAccessible(true);
            // Reflection reads the live nativeLibraryDirectories array of the DexPathList held by
            // this activity's class loader; it goes through getClassLoader(), which this class
            // overrides to return whatever BelvaZoCore.getClassLoader wraps, so the cast to
            // BaseDexClassLoader fields assumes that loader is still a BaseDexClassLoader.
            File[] files = (File[]) nativeLibraryDirectoriesField.get(pathListField.get(getClassLoader()));
            for (int i = 0; i < files.length; i++) {
                System.out.println("修改前lib路径：" + i + "  path:  " + files[i].getAbsolutePath() + " name: " + files[i].getName());
            }

            // Overwrites element 0 of the array read from the field. The following set then stores
            // that same array object back.
            files[0] = new File(path);
            nativeLibraryDirectoriesField.set(pathListField.get(getClassLoader()), files);

            File[] changedFiles = (File[]) nativeLibraryDirectoriesField.get(pathListField.get(getClassLoader()));
            // The loop bound uses files.length but indexes changedFiles; both refer to the array
            // just set, so the lengths match unless another thread replaces the field in between.
            for (int i = 0; i < files.length; i++) {
                System.out.println("修改后lib路径：" + i + "  path:  " + changedFiles[i].getAbsolutePath() + " name: " + changedFiles[i].getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(path);
        }
    }

    /**
     * Returns true only when all three .so files exist under files_path. It checks only existence,
     * not size or content.
     */
    public boolean soFileIsExists()
    {
        String il2cppsoPath = files_path + IL2CPPSO;
        String unitysoPath = files_path + UNITYSO;
        String mainsoPath = files_path + MAINSO;

        File il2cppsoFile = new File(il2cppsoPath);
        boolean bIl2cppso = il2cppsoFile.exists();

        File unitysoFile = new File(unitysoPath);
        boolean bUnityso = unitysoFile.exists();

        File mainsoFile = new File(mainsoPath);
        boolean bMainso = mainsoFile.exists();

        return bIl2cppso&&bUnityso&&bMainso;
    }

    /**
     * Each copy is stored in its own variable before the && chain, so all four copies are
     * attempted even when an earlier one fails. The result is true only if all four succeed.
     */
    public boolean onAndroidWrite()
    {
        Logger.d("onAndroidWrite");
        boolean bIl2cpp = copyFile(lib_path, files_path, IL2CPPSO);
        boolean bmain = copyFile(lib_path, files_path, MAINSO);
        boolean bUnity = copyFile(lib_path, files_path, UNITYSO);
        boolean bMetadata = AssetToFiles(GLOBALMETADATA, files_path);

        return bIl2cpp&&bmain&&bUnity&&bMetadata;
    }

    /**
     * Copies oldPath+name to newPath+name in 1024-byte chunks. A source that is missing, not a
     * regular file or unreadable returns false before anything is opened. Both paths must end in a
     * separator because they are joined by plain concatenation.
     */
    public boolean copyFile(String oldPath, String newPath, String name) {
        try {
            Logger.d("start copyFile");
            String oldPath_name = oldPath + name;
            File oldFile = new File(oldPath_name);
            if (!oldFile.exists()) {
                Logger.d("copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Logger.d("copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.canRead()) {
                Logger.d("copyFile:  oldFile cannot read.");
                return false;
            } else {

                String newPath_name = newPath + name;
                File newFile = new File(newPath);
                Logger.d(newPath_name);
                if (!newFile.exists()) {
                    Logger.d("create dir " + newPath);
                    // The mkdirs result is ignored. If the directory still does not exist, opening
                    // the output stream throws, and the outer catch returns false.
                    newFile.mkdirs();
                }

                // An existing destination file is truncated and overwritten; both streams are
                // closed on every path.
                try (FileInputStream fileInputStream = new FileInputStream(oldPath_name);
                     FileOutputStream fileOutputStream = new FileOutputStream(newPath_name)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    // read returns -1 only at end of stream, so every partial chunk is written
                    // with its exact length byteRead.
                    while ((byteRead = fileInputStream.read(buffer)) > -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Logger.d("copyFile success");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("copyFile fail");
            return false;
        }
    }

    /**
     * Reads the entire asset into memory, then writes it to outPath+fromName, replacing any
     * existing file. A missing asset raises an IOException and returns false. An asset too large
     * for the heap is caught as OutOfMemoryError and also returns false.
     */
    public boolean AssetToFiles(String fromName, String outPath) {
        AssetManager assetManager = this.getAssets();
        try {
            Logger.d("start update " + fromName);
            File newFile = new File(outPath);
            if (!newFile.exists()) {
                Logger.d("create dir " + outPath);
                newFile.mkdirs();
            }

            byte[] rBytes;
            try (InputStream is = assetManager.open(fromName)) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] bufferByte = new byte[1024];
                int iReadSize;
                while ((iReadSize = is.read(bufferByte)) > -1) {
                    bout.write(bufferByte, 0, iReadSize);
                }
                rBytes = bout.toByteArray();
                bout.close();
                is.close();
            }

            String newPath_name = outPath + fromName;
            try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(newPath_name))) {
                dos.write(rBytes);
                dos.flush();
                dos.close();
            }
            Logger.d("AssetToFiles success");
            return true;
        } catch (IOException e) {
            Logger.d("AssetToFiles io fail");
            e.printStackTrace();
            return false;
        }catch (OutOfMemoryError e) {
            Logger.d("AssetToFiles memory fail");
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Receives Unity's requests by message code. Payload conventions differ by case: most use a
     * String of fields joined by "____", while the speaker cases use a Boolean or an Integer
     * object.
     */
    @SuppressLint("HandlerLeak")
    public class SdkHandler extends Handler {
        /**
         * An empty room name marks that no voice room is joined; SDK_37_RADIO_STOP refuses to quit
         * in that state.
         */
        String m_radioRoomName = "";
        /**
         * Holds 200 until a room join succeeds and replaces it with the parsed "timeout" value. It
         * is passed to quitRoom when the room is left.
         */
        int m_radioMsTimeout = 200;

        public SdkHandler() {
            getMainLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String[] pptString;
            String serverId;
            String serverName;
            String roleId;
            String roleName;
            String roleLevel;
            String balance;
            String partyName;
            String vipLevel;
            switch (msg.what) {

                case UnityPlugin.SDK_37_LOGIN: {
                    SDKLogin();
                }
                break;

                case UnityPlugin.SDK_37_LOGOUT: {
                    SdkLogout();
                }
                break;

                case UnityPlugin.SDK_37_CHANGEACCOUND: {
                    ChangeAccound();
                }
                break;

                case UnityPlugin.SDK_37_CREATEROLE: {
                    try {
                        // Expects ten fields in a fixed order, serverId through uptime. Fewer
                        // pieces throw ArrayIndexOutOfBoundsException, which is caught and logged,
                        // and extra pieces are ignored. String.split drops trailing empty strings,
                        // so an empty uptime, such as a payload ending in "____", leaves nine
                        // pieces and fails.
                        pptString = msg.obj.toString().split("____");
                        serverId = pptString[0];
                        serverName = pptString[1];
                        roleId = pptString[2];
                        roleName = pptString[3];
                        roleLevel = pptString[4];//玩家等级
                        balance = pptString[5];
                        partyName = pptString[6];
                        vipLevel = pptString[7];//vip等级
                        String createtime = pptString[8];//创建时间
                        String uptime = pptString[9];//升级时间

                        CreatRoleInfo(serverId, serverName, roleId,
                                roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
                    } catch (Exception e) {
                        Logger.d("SDK_37_CREATEROLE 失败:" + msg.obj.toString());
                    }
                }

                break;

                case UnityPlugin.SDK_37_SUBMITDATA: {
                    try {
                        // Same ten-field layout and failure behaviour as SDK_37_CREATEROLE; the
                        // fields go to submitRoleInfo.
                        pptString = msg.obj.toString().split("____");
                        serverId = pptString[0];
                        serverName = pptString[1];
                        roleId = pptString[2];
                        roleName = pptString[3];
                        roleLevel = pptString[4];//玩家等级
                        balance = pptString[5];
                        partyName = pptString[6];
                        vipLevel = pptString[7];//vip等级
                        String createtime = pptString[8];//创建时间
                        String uptime = pptString[9];//升级时间

                        submitRoleInfo(serverId, serverName, roleId,
                                roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
                    } catch (Exception e) {
                        Logger.d("SDK_37_SUBMITDATA 失败:" + msg.obj.toString());
                    }

                }

                break;

                case UnityPlugin.SDK_37_INIT: {
                    SDKInit();
                }
                break;

                case UnityPlugin.SDK_37_UPGRADEROLEINFO: {
                    try {
                        // Same ten-field layout again; the fields go to upgradeRoleInfo.
                        pptString = msg.obj.toString().split("____");
                        serverId = pptString[0];
                        serverName = pptString[1];
                        roleId = pptString[2];
                        roleName = pptString[3];
                        roleLevel = pptString[4];//玩家等级
                        balance = pptString[5];
                        partyName = pptString[6];
                        vipLevel = pptString[7];//vip等级
                        String createtime = pptString[8];//创建时间
                        String uptime = pptString[9];//升级时间

                        upgradeRoleInfo(serverId, serverName, roleId,
                                roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
                    } catch (Exception e) {
                        Logger.d("SDK_37_UPGRADEROLEINFO 失败:" + msg.obj.toString());
                    }
                }

                break;

                case UnityPlugin.SDK_37_Charge: {
                    try {
                        Logger.d("SDK_37_Charge:" + msg.obj.toString());
                        // Expects eleven fields, and the last three must parse as int. For
                        // example,
                        // "o1____Gem____Coin____3____S3____p____u____Ann____12____600____10" gives
                        // level 12, pPrice 600 and rate 10. A non-numeric value throws
                        // NumberFormatException, which is caught, and no payment is started.
                        pptString = msg.obj.toString().split("____");
                        String orderId = pptString[0];
                        String pProductName = pptString[1];
                        String moneyName = pptString[2];
                        String pServerId = pptString[3];
                        String pServerName = pptString[4];
                        String payId = pptString[5];
                        String uid = pptString[6];
                        String roleName1 = pptString[7];
                        int level = Integer.parseInt(pptString[8]);
                        int pPrice = Integer.parseInt(pptString[9]);
                        int rate = Integer.parseInt(pptString[10]);
                        charge(orderId, pProductName, moneyName, pServerId, pServerName, payId, uid, roleName1, level, pPrice,rate);
                    } catch (Exception e) {
                        Logger.d("SDK_37_Charge 失败:" + msg.obj.toString());
                    }
                }

                break;

                case UnityPlugin.SDK_37_SHARETOWX: {
                    try {
                        pptString = msg.obj.toString().split("____");
                        String b1 = pptString[0];
                        String b2 = pptString[1];
                        String b3 = pptString[2];
                        String b4 = pptString[3];
                        int b5 = Integer.parseInt(pptString[4]);
                    } catch (Exception e) {
                        Logger.d("SDK_37_SHARETOWX 失败:" + msg.obj.toString());
                    }
                }

                break;

                case UnityPlugin.SDK_37_QQVIP: {
                    try {
                        // The whole payload string is passed unchanged as the URL.
                        String URL = msg.obj.toString();
                        BelvaZoCore.getInstance().showSQWebDialog(URL);
                    } catch (Exception e) {
                        Logger.d("SDK_37_QQVIP 失败:" + msg.obj.toString());
                    }
                }

                break;

                case UnityPlugin.SDK_37_PERSONAL: {
                    try {
                        // Takes no payload. The activity itself is the context for the dialog.
                        BelvaZoCore.getInstance().showSQPersonalDialog(UnityTestActivity.this);
                    } catch (Exception e) {
                        Logger.d("SDK_37_PERSONAL 失败:");
                    }
                }

                break;

                case UnityPlugin.SDK_37_OPPOBBS: {
                    try {
                        BelvaZoCore.getInstance().performFeatureBBS();
                    } catch (Exception e) {
                        Logger.d("SDK_37_OPPOBBS 失败:");
                    }

                }

                break;

                case UnityPlugin.SDK_37_RADIO_OPEN: {
                    //语音初始化
                    try {
                        Logger.d("SDK_37_RADIO_OPEN");
                        // The join listener is registered before speechInit runs, so a join
                        // triggered after initialization is reported. The room name is stored
                        // before the timeout is parsed. A missing or non-numeric "timeout" throws
                        // inside this callback, which the surrounding try does not cover because
                        // the callback runs later.
                        BelvaZoCore.getInstance().onJoinRoomListener(UnityTestActivity.this, new SQResultListener() {
                            @Override
                            public void onSuccess(Bundle bundle) {

                                m_radioRoomName = bundle.getString("roomname");
                                m_radioMsTimeout = Integer.parseInt(bundle.getString("timeout"));

                                // Any '|' inside a value is replaced with '.', so Unity can split
                                // on the single separator. For example, roomname "a|b" with
                                // memberid "7" is sent as "a.b|7".
                                String res = bundle.getString("roomname").replace('|', '.') + "|";
                                res += bundle.getString("memberid").replace('|', '.');
                                PluginCallback.Sendunity3dPlayRadioSuccess(res);

                            }

                            @Override
                            public void onFailture(int i, String s) {
                                // Failures are reported to Unity as "code|message".
                                PluginCallback.Sendunity3dPlayRadioFail(i + "|" + s);
                            }
                        });
                        BelvaZoCore.getInstance().speechInit(UnityTestActivity.this, new SQResultListener() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                Logger.d("语音初始化完成");
                            }

                            @Override
                            public void onFailture(int i, String s) {
                                Logger.d("语音初始化失败\n msg =" + s);
                                PluginCallback.Sendunity3dPlayRadioFail(i + "|" + s);
                            }
                        });
                    } catch (Exception e) {
                        Logger.d("SDK_37_RADIO_OPEN 失败:");
                    }
                }

                break;

                case UnityPlugin.SDK_37_RADIO_STOP: {
                    // 语音关闭
                    if (m_radioRoomName.equals("")) {
                        Logger.d("SDK_37_RADIO_STOP 电台房间名为空:");
                        PluginCallback.Sendunity3dStopRadioFail("电台房间名为空");
                        return;
                    }
                    Logger.d("SDK_37_RADIO_STOP");
                    // Both outcomes clear the room name, so a second stop fails fast until the
                    // next successful join.
                    BelvaZoCore.getInstance().onQuitRoomListener(UnityTestActivity.this, new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            m_radioRoomName = "";
                            PluginCallback.Sendunity3dStopRadioSuccess("");
                        }

                        @Override
                        public void onFailture(int i, String s) {
                            m_radioRoomName = "";
                            PluginCallback.Sendunity3dStopRadioFail(i + "|" + s);
                        }
                    });
                    // Uses the room name and timeout stored by the last successful join, or 200 if
                    // none set the timeout.
                    BelvaZoCore.getInstance().quitRoom(m_radioRoomName, m_radioMsTimeout);
                }

                break;

                case UnityPlugin.SDK_37_RADIO_VOLUME_OPEN: {
                    // 语音开启
                    Logger.d("SDK_37_RADIO_VOLUME_OPEN");
                    // msg.obj must be a Boolean. This case has no try block, so a null or
                    // differently typed payload throws out of handleMessage.
                    if ((boolean) msg.obj) {
                        BelvaZoCore.getInstance().openSpeaker();
                    } else {
                        BelvaZoCore.getInstance().closeSpeaker();
                    }
                }

                break;

                case UnityPlugin.SDK_37_RADIO_VOLUME: {
                    // 语音音量
                    Logger.d("SDK_37_RADIO_VOLUME");
                    // msg.obj must be an Integer, which is unboxed directly. As in the case above,
                    // a wrong type or null throws out of handleMessage.
                    int v = (int) msg.obj;
                    BelvaZoCore.getInstance().setSpeakerVolume(v);
                }

                break;


                case UnityPlugin.SDK_37_ShowUserAgreement:
                {
                    Logger.d("SDK_37_ShowUserAgreement");
                    ShowUserAgreement();
                }
                break;

                default:
                    break;
            }
        }


    }

    OrientationEventListener orientationListener;

    /**
     * Each lifecycle override calls the superclass first and then forwards the same event to the
     * SDK singleton.
     */
    protected void onStart() {
        super.onStart();
        BelvaZoCore.getInstance().onStart();
    }

    protected void onRestart() {
        super.onRestart();
        BelvaZoCore.getInstance().onRestart();
    }

    /**
     * All steps share one try, so an exception in an early step, such as unregistering a receiver
     * that was not registered, skips the later steps, including the wake-lock release.
     */
    protected void onPause() {
        super.onPause();
        try {
            this.unregisterReceiver(batteryReceiver);
            this.unregisterReceiver(wifiReceiver);
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            BelvaZoCore.getInstance().onPause();
            this.wakeLock.release();
        }catch (Exception e)
        {

        }
    }

    /**
     * Mirrors onPause. Because everything is in one try, an early failure skips acquiring the wake
     * lock.
     */
    protected void onResume() {
        super.onResume();
        try
        {
            RegistBattery();
            RegisterWifi();
            Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            BelvaZoCore.getInstance().onResume();
            this.wakeLock.acquire();
        }catch (Exception e)
        {

        }

    }

    protected void onStop() {
        super.onStop();
        BelvaZoCore.getInstance().onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        BelvaZoCore.getInstance().onDestroy();
        // Stops sensor callbacks so they no longer send orientation codes after the activity is
        // destroyed.
        orientationListener.disable();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BelvaZoCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BelvaZoCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("vivo_configonConfigurationChanged  isLandScape-->> " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        BelvaZoCore.getInstance().onConfigurationChanged(newConfig);
    }

    void hideSystemUI() {
        Logger.d("--------hideSystemUI---------");

        int flagvalue = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A mask of -1 covers every bit, so the window flags become exactly FULLSCREEN and
        // KEEP_SCREEN_ON, and any other window flag is cleared.
        getWindow().setFlags(flagvalue, -1);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Sticky immersive mode needs API 19. Older releases get LOW_PROFILE instead, which only
        // dims the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    void ShowNavigationBar() {
        Logger.d("--------ShowNavigationBar---------");
        // Replaces all visibility flags with LAYOUT_STABLE alone, which clears the hide-navigation
        // and fullscreen bits set by hideSystemUI.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void startActivity(Intent intent) {
        // The SDK sees the intent before the real launch; startActivityForResult follows the same
        // order.
        BelvaZoCore.getInstance().startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results go first to the superclass, then to the Unity-facing permission handler, then to
        // the SDK.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onMgameRequestPermissionsResult(requestCode, permissions, grantResults);
        BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        BelvaZoCore.getInstance().startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }


    public Resources getResources() {
        // Every resource lookup on this activity goes through the SDK, which receives the default
        // Resources and returns the object actually used.
        return BelvaZoCore.getInstance().getResources(super.getResources());
    }

    @Override
    public ClassLoader getClassLoader() {
        // Also read by setLibraryPath, so the library redirection acts on whatever loader the SDK
        // returns here.
        return BelvaZoCore.getInstance().getClassLoader(super.getClassLoader());
    }

    void RegistBattery() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(batteryReceiver, filter);
    }

    void RegisterWifi() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(wifiReceiver, filter);
    }

    void InitSDK() {
        // A successful init is ignored. Only a failure is visible, as a short toast.
        BelvaZoCore.getInstance().init(this, appkey, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailture(int i, String s) {
                Toast.makeText(UnityTestActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void ListenSwitchAccount() {
        BelvaZoCore.getInstance().setSwitchAccountListener(new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Logger.d("主动切换账号成功:" + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"));
                // The outbound format is "token__gid__pid", using two underscores, unlike the
                // four-underscore separator of inbound payloads.
                PluginCallback.Sendunity3dSwithAccount(bundle.getString("token") + "__" + bundle.getString("gid") + "__" + bundle.getString("pid"));
            }

            @Override
            public void onFailture(int i, String s) {
                System.out.println(s);
            }
        });
    }

    /**
     * Called from Unity with base64 image data; it stores the bitmap and wakes the thread blocked
     * in createScreenshot. It always returns "success", even when decoding fails; the waiting
     * thread is woken either way.
     */
    public String UploadScreenShotData(String data)
    {
        // Base64.DEFAULT decoding of malformed text throws, and the catch of Throwable absorbs it.
        // resultBitmap then keeps the null that createScreenshot set before the request.
        try
        {
            Logger.d("UploadScreenShotData");
            byte[] bitmapArray = Base64.decode(data, Base64.DEFAULT);
            InputStream bitmapStream = new ByteArrayInputStream(bitmapArray);
            resultBitmap = BackwardSupportUtil.BitmapFactory.decodeStream(bitmapStream);
        }catch(Throwable ex)
        {
            ex.printStackTrace();
        }finally
        {
            // Holding the monitor is required before notify; the flag keeps the wake-up for a
            // thread that has not started waiting yet.
            synchronized(dataObject)
            {
                screenshotUploaded = true;
                dataObject.notify();
            }
        }
        return "success";
    }


    void ListenScreenshot()
    {
        // The listener method is synchronized on the listener, so concurrent screenshot requests
        // run one at a time. Each request resets the state, asks Unity for image data and blocks
        // until UploadScreenShotData signals.
        BelvaZoCore.getInstance().setScreenshotListener(new IScreenshotListener() {
            @Override
            public synchronized Bitmap createScreenshot()
            {
                synchronized(dataObject)
                {
                    resultBitmap = null;
                    // The reset happens before the request is sent, so a flag left from an earlier
                    // round cannot end this wait early.
                    screenshotUploaded = false;
                }
                PluginCallback.Sendunity3dScreenShot();
                synchronized(dataObject)
                {
                    try
                    {
                        // The loop re-checks the flag after each wake-up. There is no timeout, so
                        // the caller blocks until UploadScreenShotData runs. An interrupt is
                        // caught and ends the wait with whatever resultBitmap holds.
                        while (!screenshotUploaded)
                            dataObject.wait();//wait for unity upload screen shot data success
                    }catch(Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
                // A failed decode returns null.
                return resultBitmap;
            }
        });
    }

    void ListenerBackToGameLogin() {
        BelvaZoCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
            @Override
            public void onFailture(int code, String msg) {
                Logger.d("ListenerBackToGameLogin " + msg);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                Logger.d("ListenerBackToGameLogin onSuccess");
                // A success from the SDK's back-to-login path is reported to Unity as a cancelled
                // login.
                PluginCallback.Sendunity3dCancelLogin();

            }
        });
    }

    void SDKInit() {
        // After the log call, this reruns the same four SDK registrations that onCreate performs.
        Logger.d("登SDKInit失败");
        InitSDK();
        ListenSwitchAccount();
        ListenerBackToGameLogin();
        ListenScreenshot();
    }

    void SDKLogin() {
        Logger.d("SDKLogin 请求登陆消息：");
        BelvaZoCore.getInstance().login(UnityTestActivity.this, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                String pid = bundle.getString("pid");
                try {
                    // pid must parse as an int. When it equals 41, a fourth "__"-separated field
                    // from the bundle is appended. A null or non-numeric pid throws
                    // NumberFormatException, which is caught, so Unity receives nothing for that
                    // login.
                    if (Integer.parseInt(pid) == 41) {
                        Logger.d("登陆成功:" + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid") + "\n tencentType:" + bundle.getString("tencentType"));
                        PluginCallback.Sendunity3dLoginData(bundle.getString("token") + "__" + bundle.getString("gid") + "__" + bundle.getString("pid") + "__" + bundle.getString("tencentType"));
                        //透传腾讯Type
                    } else {
                        Logger.d("登陆成功:" + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"));
                        PluginCallback.Sendunity3dLoginData(bundle.getString("token") + "__" + bundle.getString("gid") + "__" + bundle.getString("pid"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailture(int i, String s) {
                Logger.d("登陆失败：" + s);
                Logger.d("登陆失败 code：" + i);
                // Only failure code 204 is reported to Unity, as an empty login string sent from
                // the UI thread; all other codes are only logged.
                if (i == 204) {
                    UnityTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PluginCallback.Sendunity3dLoginData("");
                            Logger.d("PluginCallback.Sendunity3dLoginData");
                        }
                    });
                }
            }
        });
    }

    void ChangeAccound() {
        BelvaZoCore.getInstance().changeAccount(this, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                String pid = bundle.getString("pid");
                try {
                    // Same pid rule and message format as SDKLogin, but sent through the
                    // change-account callback.
                    if (Integer.parseInt(pid) == 41) {
                        Logger.d("登陆成功:" + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid") + "\n tencentType:" + bundle.getString("tencentType"));
                        PluginCallback.Sendunity3dChangeAccount(bundle.getString("token") + "__" + bundle.getString("gid") + "__" + bundle.getString("pid") + "__" + bundle.getString("tencentType"));
                        //透传腾讯Type
                    } else {
                        Logger.d("登陆成功:" + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"));
                        PluginCallback.Sendunity3dChangeAccount(bundle.getString("token") + "__" + bundle.getString("gid") + "__" + bundle.getString("pid"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailture(int i, String s) {
                System.out.println(s);
            }
        });
    }

    /**
     * ppProportion receives the eleventh payload field, called rate in the handler. The SDK's
     * success and failure results are not passed on to Unity; a failure is only logged.
     */
    void charge(String orderId, String pProductName, String moneyName, String pServerId, String pServerName,
                String payId, String uid, String roleName, int level, int pPrice,int ppProportion) {
        BelvaZoCore.getInstance().pay(this, orderId, pProductName, moneyName, pServerId, pServerName, payId, uid, roleName, level, pPrice, ppProportion,new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailture(int i, String s) {
                Logger.d(s);
            }
        });
    }

    void CreatRoleInfo(String serverId, String serverName, String roleId, String roleName,
                       String roleLevel, String balance, String partyName, String vipLevel, String time, String upTime) {

        // The ten values are stored under the SDK's key names. The handler's createtime and uptime
        // become roleCTime and roleLevelMTime.
        HashMap<String, String> infos2 = new HashMap<String, String>();
        infos2.put("serverId", serverId);     //游戏服务器ID
        infos2.put("serverName", serverName);    //游戏服务器名称
        infos2.put("roleId", roleId);       //角色ID
        infos2.put("roleName", roleName);     //角色名称
        infos2.put("roleLevel", roleLevel);     //角色等级
        infos2.put("balance", balance);      //用户游戏币余额
        infos2.put("partyName", partyName);     //角色工会名
        infos2.put("vipLevel", vipLevel);      //VIP等级
        infos2.put("roleCTime", time);       //角色创建时间
        infos2.put("roleLevelMTime", upTime); //角色等级变化时间
        BelvaZoCore.getInstance().creatRoleInfo(infos2);


    }

    void submitRoleInfo(String serverId, String serverName, String roleId, String roleName,
                        String roleLevel, String balance, String partyName, String vipLevel, String roleCTime,String roleLevelMTime) {

        // Uses the same key set as CreatRoleInfo, sent through the SDK's submit call instead.
        HashMap<String, String> infos3 = new HashMap<String, String>();
        infos3.put("serverId", serverId);     //游戏服务器ID
        infos3.put("serverName", serverName);    //游戏服务器名称
        infos3.put("roleId", roleId);       //角色ID
        infos3.put("roleName", roleName);     //角色名称
        infos3.put("roleLevel", roleLevel);     //角色等级
        infos3.put("balance", balance);      //用户游戏币余额
        infos3.put("partyName", partyName);     //角色工会名
        infos3.put("vipLevel", vipLevel);      //VIP等级
        infos3.put("roleCTime", roleCTime);       //角色创建时间
        infos3.put("roleLevelMTime", roleLevelMTime); //角色等级变化时间
        BelvaZoCore.getInstance().submitRoleInfo(infos3);
    }

    void upgradeRoleInfo(String serverId, String serverName, String roleId, String roleName,
                        String roleLevel, String balance, String partyName, String vipLevel, String time, String upTime) {

        // Uses the same key set again, sent through the SDK's upgrade call.
        HashMap<String, String> infos4 = new HashMap<String, String>();
        infos4.put("serverId", serverId);     //游戏服务器ID
        infos4.put("serverName", serverName);    //游戏服务器名称
        infos4.put("roleId", roleId);       //角色ID
        infos4.put("roleName", roleName);     //角色名称
        infos4.put("roleLevel", roleLevel);     //角色等级
        infos4.put("balance", balance);      //用户游戏币余额
        infos4.put("partyName", partyName);     //角色工会名
        infos4.put("vipLevel", vipLevel);      //VIP等级
        infos4.put("roleCTime", time);       //角色创建时间
        infos4.put("roleLevelMTime", upTime); //角色等级变化时间
        BelvaZoCore.getInstance().upgradeRoleInfo(infos4);
    }

    void SdkLogout() {
        // The exit dialog belongs to the SDK. A confirmed exit ends the process with
        // System.exit(0) without going through the remaining activity callbacks, and a failure
        // does nothing.
        BelvaZoCore.getInstance().showExitDailog(this, new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                System.exit(0);
            }

            @Override
            public void onFailture(int i, String s) {

            }
        });
    }


    public void ShowUserAgreement()
    {
        BelvaZoCore.getInstance().showUAgreement(this);
    }


    void onMgameRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("onMgameRequestPermissionsResult1 : " + requestCode);
        // Only request code 100 is reported to Unity; all other codes are only logged.
        if (requestCode == 100) {
            Logger.d("onMgameRequestPermissionsResult2 : ");
            int iResult = 0;
            // Only the first result decides the outcome. It reports 1 only when that result is
            // PERMISSION_GRANTED, and 0 otherwise.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //到这里你就已经被授权了

                Logger.d("onMgameRequestPermissionsResult3 : ");
                iResult = 1;
            }

            // Sends "name;flag" to Unity, for example "android.permission.CAMERA;1" when the first
            // requested permission was granted.
            String sResult = permissions[0] + ";" + iResult;
            Logger.d("onMgameRequestPermissionsResult4 : " + sResult);

            PluginCallback.Sendunity3dPermission(sResult);
        }
    }

}
