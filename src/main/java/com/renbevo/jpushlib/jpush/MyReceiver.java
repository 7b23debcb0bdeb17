/*
 * Receives the push SDK's broadcasts, logs each with its extras expanded, and turns message
 * payloads into event-bus messages for the rest of the app. onReceive picks a branch by intent
 * action: registration, rich-push and connection broadcasts are only logged, received messages and
 * notifications go through handleCustomMessage, and opened notifications go through
 * handleOpenedNotification. Both handlers parse the "cn.jpush.android.EXTRA" JSON into
 * JpushExtraResult, pick an event code by its msgType and forward the raw JSON string rather than
 * the parsed object. Subscribers to codes 23, 10, 24 and 25 receive these payloads.
 */
package com.renbevo.jpushlib.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.helper.Logger;

import com.google.gson.Gson;
import com.lorlatra.commonlibrary.model.jpush.JpushExtraResult;
import com.renbevo.module_base_component.constants.RoutePaths;
import com.renbevo.module_base_component.model.result.EventBusMsg;
import com.renbevo.module_base_component.utils.EventBusUtils;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.json.GsonUtils;

import app.jpush.worldgroup.JpushWorldGroupHandler;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    public static boolean running;

    /**
     * Package compared against in isTopActivityInApp; it is a fixed constant, not the running
     * app's package.
     */
    private static final String MODULE_PACKAGE="com.renbevo.module_base_component";

    /**
     * 判断那个app在Top
     */
    private boolean isTopActivityInApp(Context context) {
        // Scans up to 100 running tasks and returns true as soon as one has both its top and root
        // activity in MODULE_PACKAGE; otherwise the result is false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo rti : taskInfos) {
            //取出TOP Task的包名
            String top = rti.topActivity.getPackageName();
            //取出TOP Task的Root Activity包名
            String base = rti.baseActivity.getPackageName();
            if (top.equals(MODULE_PACKAGE) && base.equals(MODULE_PACKAGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理用户点击打开的通知
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        // Gson returns null for a null string, so a notification without extras skips all routing
        // below.
        String jpushExtrasJson = bundle.getString("cn.jpush.android.EXTRA");
        try {

            JpushExtraResult jpushExtra = new Gson()
                    .fromJson(jpushExtrasJson, JpushExtraResult.class);
            if (jpushExtra != null) {

                // The world-group handler gets every parsed payload before the msgType check, so
                // it runs for every type, 23 and 10 included.
                JpushWorldGroupHandler
                        .getInstance()
                        .withValue(jpushExtra)
                        .checkAndAdvance(context);
                // Routing depends on msgType. "23" posts event 23. "10" opens home first and
                // then posts event 10. Any other value only goes through the world-group handler.
                // The raw extras JSON is forwarded, not the parsed object.
                if ("23".equals(jpushExtra.getMsgType())) {
                    EventBusMsg eventBusMsg = new EventBusMsg(23);
                    eventBusMsg.setJsonString(jpushExtrasJson);
                    EventBusUtils.getInstance().post(eventBusMsg);
                } else if ("10".equals(jpushExtra.getMsgType())) {
                    RoutePaths.instance.openHome();
                    EventBusMsg eventBusMsg = new EventBusMsg(10);
                    eventBusMsg.setJsonString(jpushExtrasJson);
                    EventBusUtils.getInstance().post(eventBusMsg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with a getter matching its stored type: the notification id as an int,
        // the connection flag as a boolean, everything else through the generic get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Empty extras are logged and nothing is appended for them.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each top-level JSON key becomes its own line; EXTRA {"msgType":"23"} adds
                    // "\nkey:cn.jpush.android.EXTRA, value: [msgType - 23]". Malformed JSON is
                    // logged and the remaining bundle keys are still formatted.
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * 自定义消息
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogUtil.e("processCustomMessage", "message->" + message);
        LogUtil.e("processCustomMessage", "extras->" + extras.toString());
        try {
            // Parsing goes through GsonUtils here; a parse failure lands in the catch and is only
            // logged.
            JpushExtraResult jpushExtra = new GsonUtils().fromJson(extras, JpushExtraResult.class);
            if (jpushExtra != null) {
                // Only msgType "24" and "25" are forwarded, each under the event code of the same
                // number; other types are dropped.
                if ("24".equals(jpushExtra.getMsgType())) {
                    EventBusMsg eventBusMsg = new EventBusMsg(24);
                    eventBusMsg.setJsonString(extras);
                    EventBusUtils.getInstance().post(eventBusMsg);
                } else if ("25".equals(jpushExtra.getMsgType())) {
                    EventBusMsg eventBusMsg = new EventBusMsg(25);
                    eventBusMsg.setJsonString(extras);
                    EventBusUtils.getInstance().post(eventBusMsg);
                }
            }
        } catch (Exception e) {
            LogUtil.e("processCustomMessage error:", e.getMessage());
        }
    }

    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH the check scans running processes: the app is in the foreground when
        // any process at IMPORTANCE_FOREGROUND lists this package, otherwise it counts as
        // background.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses
                            = appProcess.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            // On older levels only the most recent task is checked, and the app counts as
            // background unless that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentTask = tasks.get(0);
            ComponentName componentName = currentTask.topActivity;
            if (componentName.getPackageName().equals(context.getPackageName())) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Every broadcast has its extras formatted for the debug log before the action is
            // examined.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);
                Log.e("BBB", "推送3");
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                // Received notifications reuse the custom-message handler, so a notification whose
                // extras carry msgType 24 or 25 posts the same event as a custom message.
                handleCustomMessage(context, bundle);
                Log.e("BBB", "推送1");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                handleOpenedNotification(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads false when the broadcast carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // An exception in any branch is printed and the broadcast is otherwise ignored.
            e.printStackTrace();
        }

    }
}
