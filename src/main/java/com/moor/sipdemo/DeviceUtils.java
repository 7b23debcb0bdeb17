/*
 * Static Android helpers for device queries: a permission check that depends on the OS version, a
 * JSON device identifier, screen metrics, external storage state and path, and hiding the soft
 * keyboard. getDeviceInfo calls checkPermission before it reads the phone ID. It then falls back
 * to the MAC and then to ANDROID_ID. The other methods stand alone, and no method keeps state
 * between calls.
 */
package com.moor.sipdemo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 runtime permissions apply, so Context.checkSelfPermission is called through
        // reflection. Any failure to look up or invoke the method yields false.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23 permissions are granted at install, so asking PackageManager whether
            // this package holds the permission is enough.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 获取本机设备的唯一标识
     *
     * @param context 上下文[类型] Context
     * @return null/唯一标识[类型] String
     **/
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // The phone ID is read only when READ_PHONE_STATE is granted. A SecurityException
            // still leaves it null, so the fallbacks below apply.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    device_id = null;
                }
            }
            String mac = null;
            FileReader fstream = null;
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                // If wlan0 has no address file, eth0 is tried. If that file is missing too, no
                // MAC is read.
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    fstream = null;
                }
            }
            BufferedReader in = null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the address file is kept as the MAC.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // With org.json, put with a null value removes the key, so when no MAC was read the
            // output has no "mac" field.
            json.put("mac", mac);
            // The fallback order is phone ID, then MAC, then ANDROID_ID. For example, without
            // READ_PHONE_STATE and with a readable wlan0 file, device_id ends up equal to the mac
            // value.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取屏幕分辨率
     */
    public static DisplayMetrics getDisplay(Activity context) {
        WindowManager wm = context.getWindowManager();
        // A fresh DisplayMetrics is filled from the default display on each call, so callers can
        // keep or change the result.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 判断是否有sdcard
     */
    public static boolean isExitsSdcard() {
        // Only MEDIA_MOUNTED counts. A read-only mount reports a different state and yields false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * 获取SDcard路徑
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            return sdDir.getPath();
        }
        // Returns null when external storage is not mounted, so callers must check before building
        // paths on it.
        return null;
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN
        // exactly.
        if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // The window token comes from the focused view, so with no focused view the call is
            // skipped.
            if (context.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(context.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
