/*
 * Reads device, process, screen, network and telephony properties through static helpers, many of
 * which reach hidden platform methods by reflection and fall back to a default such as "", -1, 0,
 * null or "Unknown_Operator" when a lookup throws. The telephony helpers chain together: a default
 * data SIM slot from getDefaultDataSlotId or getSimSlotIndex is turned into a subscription id by
 * one of the getSubId overloads, and that id then selects the IMSI or a per-subscription network
 * type. getNetworkType reports 1 for Wi-Fi and otherwise defers to getNetwork, which tries a
 * subscription query, then per-slot system properties, then the plain TelephonyManager type, and
 * keeps the first nonzero code. Operator labels come from getMNC's numeric code, which
 * shanYanGetOperatorType maps through a fixed switch. The only shared state is the TAG and
 * sdk_int, a value read once when the class loads.
 */
package com.renbevo.module_base_component.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * @function 获取系统相关属性
 */
public class AppSysMgr {
    public static final String TAG = "AppSysMgr";

    /**
     * Asks the package manager about this app's own package rather than the calling process, so
     * the result reflects the permissions granted to the installed package.
     */
    public static boolean checkPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * sdk int
     */
    public static final int sdk_int = Build.VERSION.SDK_INT;

    /**
     * 判断wifi是否有效
     *
     * @param context
     * @return
     */
    public static boolean checkWifiIsEnable(Context context) {
        // Stays false when the WifiManager service is unavailable, so callers cannot tell "no
        // service" apart from "Wi-Fi off".
        boolean result = false;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            result = wifiMgr.isWifiEnabled();
        }
        return result;
    }

    /**
     * 禁止非主进程调用
     */
    public static synchronized boolean checkProcess(Context context) {
        // Returns false only when both names are known, the current name is not the "1" sentinel
        // from getCurProcessName, and the two differ. An unknown process name or any exception
        // lets the call through as true.
        try {
            String mainThreadID = context.getPackageName();
            String currentThreadID = getCurProcessName(context);
            if (mainThreadID != null && currentThreadID != null && !"1".equals(currentThreadID)) {
                if (!mainThreadID.equals(currentThreadID)) {
                    LogUtil.w(TAG, "Not called by the main process");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "checkProcess Exception" + e);
            return true;
        }
        return true;
    }

    public static String getCurProcessName(Context context) {
        // "1" is a sentinel returned when this pid is not in the running list or the list is null
        // or empty; checkProcess treats it as unknown. The loop does not break, so if the pid
        // appears more than once, the last match wins.
        String processName = "1";
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null && l.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo i : l) {
                if (pid == i.pid) {
                    processName = i.processName;
                }
            }
        }
        return processName;
    }

    /*
     * 获取APP 名字
     */
    public static synchronized String getAppName(Context context) {
        // Uses the label's resource id. A label that is not given as a resource has labelRes 0,
        // that lookup throws, and the method returns null like any other failure.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "getAppName  Exception_e=" + e);
            return null;
        }
    }

    /**
     * 获取手机IMSI
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static String getIMSI(Context context) {
        // The default data slot (or -1) is passed as the slot. On API 24 and above,
        // getImsiBySystemApi ignores it and uses the default data subscription id directly.
        int simState = getDefaultDataSlotId(context);
        return getImsiBySystemApi(context, simState);
    }

    /**
     * 获取手机IMEI
     *
     * @param context
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Below API O, the IMEI is read by reflection on getImei(int) with no permission check.
        // From O onward, it is read only when READ_PHONE_STATE is granted, and otherwise stays "".
        // Any empty result or exception yields "".
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int simState = getDefaultDataSlotId(context);
                    imei = getImeiBySystemApi(context, simState);
                } else if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    int simState = getDefaultDataSlotId(context);
                    imei = tm.getImei(simState);
                }
            }
            if (StringUtls.isEmpty(imei)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * 获取手机IP地址
     *
     * @param context
     * @return
     */
    public static String getIP(Context context) {
        // Returns "" when there is no WifiManager or the lookup throws. The Wi-Fi address is used
        // only while Wi-Fi is switched on and has an address.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // 当前WiFi是否打开
                if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null
                        && wifiManager.getConnectionInfo().getIpAddress() != 0) {
                    return getWifiIP(wifiManager);
                } else {
                    // Used when Wi-Fi is off or has no address; it scans every network interface
                    // for an IPv4 address instead.
                    return getLocalIpAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取 IMEI
     *
     * @param context
     * @param simState
     * @return
     */
    public static String getImeiBySystemApi(Context context, int simState) {
        // Calls getImei(int) by reflection so the code also loads where that overload is not
        // public API. Any failure, including a missing method or a denied permission, yields "".
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> clazz = telephonyManager.getClass();
            Method method = clazz.getMethod("getImei", int.class);
            deviceId = (String) method.invoke(telephonyManager, simState);
        } catch (Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取 IMSI
     *
     * @param context
     * @param simState
     * @return
     */
    @SuppressLint("NewApi")
    public static String getImsiBySystemApi(Context context, int simState) {
        // Returns "" unless READ_PHONE_STATE is granted and the reflective call returns a non-null
        // value.
        String subscriberId = "";
        try {
            int defaultDataSubscriptionId;
            // Before API 24, the slot is turned into a subscription id by the single-argument
            // getSubId, which returns the slot itself unchanged if that lookup fails.
            if (Build.VERSION.SDK_INT >= 24) {
                defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
            } else {
                defaultDataSubscriptionId = getSubId(simState);
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method;
            Class<?> clazz = telephonyManager.getClass();
            // On API 21, the subscription-id overload of getSubscriberId takes a long; later
            // levels take an int, so the lookup must match or getMethod throws.
            if (Build.VERSION.SDK_INT == 21) {
                method = clazz.getMethod("getSubscriberId", long.class);
            } else {
                method = clazz.getMethod("getSubscriberId", int.class);
            }
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                Object res = method.invoke(telephonyManager, defaultDataSubscriptionId);
                if (res != null) {
                    subscriberId = res.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    /**
     * Converts a SIM slot into its first subscription id through the hidden static
     * SubscriptionManager.getSubId. The result is a long[] on API 21 and an int[] otherwise. If
     * reflection fails, subId stays null and the input slot number is returned unchanged.
     */
    @SuppressLint("NewApi")
    public static int getSubId(int simId) {
        Object subId = null;
        try {
            Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method getSlotId = subscriptionManager.getDeclaredMethod("getSubId", int.class);
            subId = getSlotId.invoke(null, simId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subId != null) {
            if (sdk_int == 21) {
                long[] ints = ((long[]) subId);
                simId = (int) ints[0];
            } else {
                int[] ints = ((int[]) subId);
                simId = ints[0];
            }
        }
        return simId;
    }

    /**
     * Returns "" when there is no connection info or the conversion throws.
     */
    private static String getWifiIP(WifiManager wifiManager) {
        String ipAddress = "";
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                int i = wifiInfo.getIpAddress();
                String intToIp = intToIp(i);
                if (intToIp != null) {
                    ipAddress = intToIp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Walks every interface and keeps overwriting ipAddress, so the last non-loopback IPv4 address
     * found is returned. IPv6 addresses are skipped. If none is found or a SocketException is
     * thrown, the result is "".
     */
    private static String getLocalIpAddress() {
        String hostIp = "";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            String ipAddress = "";
            NetworkInterface ni;
            while (nis.hasMoreElements()) {
                ni = nis.nextElement();
                List<InetAddress> ias = Collections.list(ni.getInetAddresses());
                for (InetAddress ia : ias) {
                    // The instanceof check keeps only IPv4, so the returned text is always in
                    // dotted-quad form.
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        ipAddress = ia.getHostAddress();
                    }
                }
            }
            hostIp = ipAddress;
        } catch (SocketException e) {
        }
        return hostIp;
    }

    /**
     * 获取设备名
     *
     * @return
     */
    public static String getDevice() {
        // Returns the Build.DEVICE value directly.
        String phoneMode = "";
        phoneMode = android.os.Build.DEVICE;
        return phoneMode;
    }


    /**
     * 获取手机制造商
     *
     * @return
     */
    public static String getManufacturer() {
        // Returns the Build.MANUFACTURER value directly.
        String manufacturer = "";
        manufacturer = android.os.Build.MANUFACTURER;
        return manufacturer;
    }


    /**
     * 获取手机系统版本
     *
     * @return
     */
    public static String getOsVersion() {
        // Returns the user-visible release string from Build.VERSION.RELEASE, not the SDK level.
        String osVersion = "";
        osVersion = android.os.Build.VERSION.RELEASE;
        return osVersion;
    }

    /**
     * 判断当前App是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppRunningForeground(Context context) {
        // Any exception, such as an empty task list on the older path, leaves the result false.
        boolean isAppRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above API 20, any process marked IMPORTANCE_FOREGROUND whose pkgList contains this
            // package counts. At API 20 and below, only the package of the single top task is
            // compared.
            if (Build.VERSION.SDK_INT > 20) {
                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                if (list != null && list.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo process : list) {
                        if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String d : process.pkgList) {
                                if (d.equals(context.getPackageName())) {
                                    isAppRunning = true;
                                }
                            }

                        }
                    }
                }
            } else {
                ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                String currentPackageName = cn.getPackageName();//获取当前运行的app包名
                if (currentPackageName.equals(context.getPackageName())) {
                    isAppRunning = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "getRunningAppProcesses  Exception_e=" + e);
        }
        return isAppRunning;
    }

    /**
     * 是否安装目标应用
     *
     * @param context
     * @param packageName
     * @return true 已安装    false 未安装
     */
    public static boolean isInstalledPackage(Context context, String packageName) {
        // Scans the full installed-package list and returns on the first name match. Compare
        // isApkInstalled, which asks for one package directly.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动App
     *
     * @param context     activity
     * @param packageName packageName
     */
    public static void startAppWithPackageName(Context context, String packageName) {
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mainIntent != null) {
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires it. A package with no launch intent is
            // silently ignored.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    /**
     * 获取手机屏幕宽度
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        // From API 17, getRealMetrics includes system decoration areas; below that, getMetrics
        // reports only the area available to apps.
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        width = dm.widthPixels;
        if (!isDp) {
            return width;
        }
        // The pixel count is divided by the float density and rounded up. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 393 dp.
        return (int) Math.ceil(width / dm.density);
    }

    /**
     * 获取手机屏幕高度
     */
    public static int getScreenHeight(Context context, boolean isDp) {
        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        height = dm.heightPixels;
        if (!isDp) {
            return height;
        }
        // Rounded up in the same way as the width. For example, 2340 px at density 2.75 gives
        // 850.9, which becomes 851 dp.
        return (int) Math.ceil(height / dm.density);
    }

    /**
     * On the main thread, r runs synchronously before this method returns. From any other thread,
     * it is posted and runs later, so callers must not assume it has finished on return.
     */
    public static void toMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }


    /**
     * 获取当前系统的语言环境
     *
     * @return
     */
    public static String getSystemLanguage() {
        // Returns only the language code of the default locale, without the country part.
        Locale ll = Locale.getDefault();
        return ll.getLanguage();
    }

    /**
     * 获取手机显示设备ID
     *
     * @return
     */
    public static String getDisplayVersion() {
        // Returns "" when Build.DISPLAY is empty, otherwise the Build.DISPLAY value.
        String osVersion = "";
        try {
            if (StringUtls.isNotEmpty(Build.DISPLAY)) {
                osVersion = android.os.Build.DISPLAY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "getDisplayVersion  Exception_e=" + e);
        }
        return osVersion;
    }

    /**
     * 获取当前手机运营商
     *
     * @param context
     * @return
     */
    public static String getOperatorType(Context context) {
        // Guards the operator lookup so that any exception still yields "Unknown_Operator".
        try {
            return shanYanGetOperatorType(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "getOperatorType  Exception_e=" + e);
        }
        return "Unknown_Operator";
    }

    /**
     * 判断指定应用是否已安装
     *
     * @return
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws when the package is not installed, so reaching the return means it
        // exists. An empty or null name returns false before any lookup.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取默认数据卡的卡槽位置
     */
    private static Integer getSimSlotIndex(Context context, boolean perssion) {
        // Returns -1 below API 22. With permission, it first takes the slot of the default data
        // SubscriptionInfo, and it falls back to the hidden getDefaultDataPhoneId whenever the
        // slot is still negative.
        int simState = -1;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager manager = SubscriptionManager.from(context.getApplicationContext());
                Method method;
                if (perssion) {
                    try {
                        method = manager.getClass().getMethod("getDefaultDataSubscriptionInfo");
                        SubscriptionInfo obj = (SubscriptionInfo) method.invoke(manager);
                        if (obj != null) {
                            simState = obj.getSimSlotIndex();
                        }
                    } catch (Throwable e) {
                        LogUtil.w(TAG, "getSimSlotIndex Exception_e" + e);
                    }
                }

                // Also runs without permission, because getDefaultDataPhoneId is tried regardless
                // of the permission flag.
                if (simState < 0) {
                    method = manager.getClass().getMethod("getDefaultDataPhoneId");
                    if (method != null) {
                        simState = (Integer) method.invoke(manager);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.w(TAG, "getSimSlotIndex Exception_e" + e);
        }
        LogUtil.d(TAG, "getSimSlotIndex simSlotIndex" + simState);
        return simState;

    }


    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // Returns 1 when the active network is Wi-Fi, before any cellular lookup is made.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null && connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return getNetwork(context);
    }

    /**
     * 获取NetWork类型
     *
     * @param context
     * @return
     */
    public static int getNetwork(Context context) {
        // The permission is read once and passed down, so the slot lookup and the subscription
        // query agree on whether privileged calls are tried.
        boolean perssion = checkPermission(context, Manifest.permission.READ_PHONE_STATE);
        int networkType = 0;
        int simState = getSimSlotIndex(context, perssion);
        try {
            if (perssion) {
                int subId = getSubId(context, simState);
                int defaultNetworkType = getNetworkType(context, subId);
                networkType = toNetworkCode(defaultNetworkType);
            }
            // The system-property fallback runs only for a known slot, because it indexes a
            // comma-separated list by slot.
            if (networkType == 0 && simState >= 0) {
                networkType = getGSMNetwork(context, simState);
            }
            // The last resort reads the generic TelephonyManager type with no subscription. Its -1
            // failure value maps to 0 through toNetworkCode.
            if (networkType == 0) {
                int defaultNetworkType = getTelephonyNetworkType(context);
                networkType = toNetworkCode(defaultNetworkType);
                LogUtil.d(TAG, "getSubscriberId networkType" + defaultNetworkType + "network" + networkType);
            }
            LogUtil.d(TAG, "getSubscriberId network" + networkType);
        } catch (Throwable e) {
            LogUtil.w(TAG, "getNetworkType Exception_e" + e);
            networkType = 0;
        }
        return networkType;
    }

    /**
     * Maps a TelephonyManager network type to a generation code: 2, 3, 4, 5, or 0 for anything
     * else. This includes -1, which is returned when the lookups fail.
     */
    private static int toNetworkCode(int network) {
        LogUtil.d(TAG, "toNetworkCode networkType" + network);
        int networkType;
        switch (network) {
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                networkType = 3;
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                networkType = 2;
                break;
            }
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: {
                networkType = 4;
                break;
            }
            case 20: {
                networkType = 5;
                break;
            }
            // The numbers 16, 17 and 18 are checked here rather than as cases, mapping to 2, 3 and
            // 4 respectively. Any other unmatched value gives 0.
            default: {
                if (network == 16) {
                    networkType = 2;
                } else if (network == 17) {
                    networkType = 3;
                } else if (network == 18) {
                    networkType = 4;
                } else {
                    networkType = 0;
                }
                break;
            }
        }
        return networkType;
    }


    /**
     * Returns -1 if the service call throws, for example without permission. getNetwork turns that
     * into 0.
     */
    @SuppressLint("MissingPermission")
    private static int getTelephonyNetworkType(Context context) {
        int networkType = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkType = telephonyManager.getNetworkType();
        } catch (Throwable e) {
            LogUtil.w(TAG, "getTelephonyNetworkType Exception_e" + e);
        }
        return networkType;
    }

    /**
     * A subId of -1 skips the call and returns -1. Otherwise, it calls the hidden
     * getNetworkType(int) by reflection, and any failure also yields -1.
     */
    private static int getNetworkType(Context context, int subId) {
        int defaultDataSubscriptionId = -1;
        if (subId != -1) {
            try {
                TelephonyManager defaultTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class<?> subscriptionManagerClz = Class.forName("android.telephony.TelephonyManager");
                Method getDataSubscriptionIdMethod = subscriptionManagerClz.getDeclaredMethod("getNetworkType", int.class);
                getDataSubscriptionIdMethod.setAccessible(true);
                defaultDataSubscriptionId = (Integer) getDataSubscriptionIdMethod.invoke(defaultTelephonyManager, subId);
            } catch (Throwable e) {
                LogUtil.w(TAG, "getNetworkType Exception_e" + e);
            }
        }
        return defaultDataSubscriptionId;
    }

    /**
     * 根据卡槽位置获取订阅ID，获取失败时使用默认数据订阅ID
     */
    static int getSubId(Context context, int simState) {
        // A negative slot skips the lookup. An empty array or a failed call leaves -1.
        int subId = -1;
        if (simState >= 0) {
            try {
                Class<?> subscriptionManagerClz = Class.forName("android.telephony.SubscriptionManager");
                Method getSubIdMethod = subscriptionManagerClz.getDeclaredMethod("getSubId", int.class);
                getSubIdMethod.setAccessible(true);
                int[] subIds = (int[]) getSubIdMethod.invoke(null, simState);
                if (subIds.length > 0) {
                    subId = subIds[0];
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, "getSubId Exception_e" + e);
                subId = -1;
            }
        }
        // -1 falls back to the default data subscription id, which may itself be -1.
        return subId == -1 ? getDefaultDataSubscriptionId(context) : subId;
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    private static int getGSMNetwork(Context context, int simState) {
        if (simState < 0) {
            // 当前没有SIM卡
            return 0;
        }
        int networkType = 0;
        try {
            // Reads two system properties by name; the second value, when present, is appended
            // after a comma so the list holds one entry per slot.
            String simType = getGMSType(context, "gsm.network.type");
            String simType2 = getGMSType(context, "gsm.network.type.2");
            if (!StringUtls.isEmpty(simType2)) {
                simType = simType + "," + simType2;
            }
            String[] types = StringUtls.isEmpty(simType) ? null : simType.split(",");
            // Picks the entry at the slot index. For example, "LTE" plus a second value "NR" gives
            // ["LTE","NR"], and slot 1 selects "NR", which maps to 5. A slot beyond the list gives
            // null and then 0.
            String type = types != null && types.length > simState ? types[simState] : null;
            networkType = getGSMType(type);
        } catch (Throwable e) {
            LogUtil.w(TAG, "getGSMNetwork Exception_e" + e);
        }
        return networkType;
    }

    /**
     * Matches substrings case-insensitively in a fixed order. "lte" and "iwlan" are tested before
     * "nr", so a value containing both "lte" and "nr" maps to 4.
     */
    private static int getGSMType(String type) {
        if (StringUtls.isEmpty(type)) {
            return 0;
        }
        type = type.toLowerCase();
        if (type.contains("lte") || type.contains("iwlan")) {
            return 4;
        } else if (type.contains("nr")) {
            return 5;
        } else if (type.contains("unknown")) {
            return 0;
        } else if (type.contains("gprs") || type.contains("edge") || type.contains("cdma") || type.contains("1xrtt") || type.contains("iden")) {
            return 2;
        } else if (type.contains("umts") || type.contains("evdo") || type.contains("hsdpa") || type.contains("hsupa") || type.contains("hspa") || type.contains("ehrpd") || type.contains("scdma")) {
            return 3;
        }
        return 0;
    }

    /**
     * 获取手机属性
     *
     * @param context
     * @param type
     * @return
     */
    public static String getGMSType(Context context, String type) {
        // Returns "" when the class, method or call fails.
        String simState = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeParams = new Class[1];
            typeParams[0] = String.class;
            //得到相应的方法
            Method get = SystemProperties
                    .getMethod("get", typeParams);
            //参数
            Object[] params = new Object[1];
            // The get method is static, so the Class object passed as the receiver is ignored by
            // Method.invoke.
            params[0] = new String(type);
            //调用获得设备信息
            simState = (String) get.invoke(SystemProperties,
                    params);
        } catch (Throwable e) {
            LogUtil.w(TAG, "getGMSType Exception_e" + e);
        }
        LogUtil.d(TAG, "getGMSType type" + type + "simState" + simState);
        return simState;
    }

    /**
     * 获取运营商
     *
     * @param mContext
     * @return
     */
    public static String shanYanGetOperatorType(Context mContext) {
        // getMNC's sentinels "-2" and "-1", and any code not listed, fall to the default branch.
        // The listed codes map to three labels: six codes give "CMCC", four give "CUCC" and four
        // give "CTCC".
        try {
            String mInetMNC = getMNC(mContext);
            if (mInetMNC != null) {
                switch (mInetMNC) {
                    case "46000":
                    case "46002":
                    case "46004":
                    case "46007":
                    case "46008":
                    case "46013":
                        return "CMCC";

                    case "46001":
                    case "46006":
                    case "46009":
                    case "46010":
                        return "CUCC";

                    case "46003":
                    case "46005":
                    case "46011":
                    case "46012":
                        return "CTCC";

                    default:
                        return "Unknown_Operator";
                }
            } else {
                return "Unknown_Operator";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown_Operator";
        }
    }

    /**
     * Returns -1 when nothing succeeds.
     */
    @SuppressLint("NewApi")
    public static int getDefaultDataSlotId(Context context) {
        int defaultDataSlotId = -1;
        if (sdk_int >= 22 && context != null) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            try {
                if (subscriptionManager != null) {
                    // On API 22 and above, the slot is read only with READ_PHONE_STATE. Without
                    // it, -1 is returned with no fallback.
                    if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        Class<?> subscriptionManagerClz = Class.forName(subscriptionManager.getClass().getName());
                        Method getDefaultDataSubscriptionInfo = subscriptionManagerClz.getMethod("getDefaultDataSubscriptionInfo");
                        SubscriptionInfo defaultDataSubscriptionId = (SubscriptionInfo) getDefaultDataSubscriptionInfo.invoke(subscriptionManager);
                        if (defaultDataSubscriptionId != null) {
                            defaultDataSlotId = defaultDataSubscriptionId.getSimSlotIndex();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Reached below API 22 or when context is null. It reads the default data
                // subscription id through whichever hidden static method exists, trying
                // getDefaultDataSubId first, then maps that id to a slot.
                Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                Method getDataSubscriptionId;
                try {
                    getDataSubscriptionId = subscriptionManager.getDeclaredMethod("getDefaultDataSubId");
                } catch (NoSuchMethodException e) {
                    getDataSubscriptionId = subscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
                }
                int subscriptionId = (Integer) getDataSubscriptionId.invoke(null);
                Class<?> aClass;
                Method getSlotId;
                // getSlotId takes a long on API 21 and an int otherwise, so the matching overload
                // and argument type are chosen here.
                if (sdk_int == 21) {//android 5.0
                    aClass = subscriptionManager;
                    getSlotId = aClass.getDeclaredMethod("getSlotId", long.class);
                    defaultDataSlotId = (Integer) getSlotId.invoke(null, (long) subscriptionId);
                } else {
                    aClass = subscriptionManager;
                    getSlotId = aClass.getDeclaredMethod("getSlotId", int.class);
                    defaultDataSlotId = (Integer) getSlotId.invoke(null, subscriptionId);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return defaultDataSlotId;
    }

    /**
     * First calls the hidden static getDefaultDataSubscriptionId. On API 22 and above, if that
     * gave -1, it asks the SubscriptionManager instance's getDefaultDataSubId.
     */
    private static int getDefaultDataSubscriptionId(Context context) {
        int defaultDataSubscriptionId = -1;
        try {
            Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method getDataSubscriptionIdMethod = subscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
            getDataSubscriptionIdMethod.setAccessible(true);
            defaultDataSubscriptionId = (Integer) getDataSubscriptionIdMethod.invoke(null);
            LogUtil.d(TAG, "defaultDataSubscriptionId" + defaultDataSubscriptionId);
            if (android.os.Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subManager = SubscriptionManager.from(context.getApplicationContext());
                // This method is looked up even when the first value is usable. If it is absent,
                // the throw is caught and the value already read is kept.
                Method getDefaultDataSubId = subManager.getClass().getMethod("getDefaultDataSubId");
                if (defaultDataSubscriptionId == -1) {
                    defaultDataSubscriptionId = (Integer) getDefaultDataSubId.invoke(subManager);
                }
            }

        } catch (Throwable e) {
            LogUtil.w(TAG, "getDefaultDataSubscriptionId Exception_e" + e);
        }

        return defaultDataSubscriptionId;
    }


    /**
     * Returns "-2" when there is no context, no TelephonyManager, or the SIM is not ready.
     * Otherwise it returns the SIM operator code.
     */
    @SuppressLint("MissingPermission")
    private static String getMNC(Context context) {
        if (context == null) {
            return "-2";
        }
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY proceeds; absent, locked or not-ready SIMs all give "-2".
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "-2";  //未插sim卡
        }
        String operator = manager.getSimOperator();
        if (operator == null) {
            operator = "-1";
        }
        // Only a null operator string is turned into "-1" and triggers this fallback. The
        // subscriber id prefix is then matched against the codes 46000 through 46013, and if none
        // match, the result stays "-1".
        if (operator != null && "-1".equals(operator)) {
            String subscrberId = manager.getSubscriberId();
            if (subscrberId != null && !"".equals(subscrberId)) {
                if (subscrberId.startsWith("46000")) {
                    operator = "46000";
                } else if (subscrberId.startsWith("46001")) {
                    operator = "46001";
                } else if (subscrberId.startsWith("46002")) {
                    operator = "46002";
                } else if (subscrberId.startsWith("46003")) {
                    operator = "46003";
                } else if (subscrberId.startsWith("46004")) {
                    operator = "46004";
                } else if (subscrberId.startsWith("46005")) {
                    operator = "46005";
                } else if (subscrberId.startsWith("46006")) {
                    operator = "46006";
                } else if (subscrberId.startsWith("46007")) {
                    operator = "46007";
                } else if (subscrberId.startsWith("46008")) {
                    operator = "46008";
                } else if (subscrberId.startsWith("46009")) {
                    operator = "46009";
                } else if (subscrberId.startsWith("46010")) {
                    operator = "46010";
                } else if (subscrberId.startsWith("46011")) {
                    operator = "46011";
                } else if (subscrberId.startsWith("46012")) {
                    operator = "46012";
                } else if (subscrberId.startsWith("46013")) {
                    operator = "46013";
                }
            }

        }
        return operator;
    }


}
