/*
 * Writes messages to the Android log at several levels. Any message longer than maxSize characters
 * is split into consecutive entries: the first chunk is logged and the method recurses on the
 * rest. The d, e, i, v and w methods obey the LOG flag, while showLog and showErrorLog obey the
 * separate debug flag. Both flags are public and can be changed at run time. logTime keeps the
 * time of its last call in shared static state so it can report the interval between calls.
 */
package com.renbevo.module_base_component.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Master switch for d, e, i, v and w; when false they log nothing.
     */
    public static boolean LOG = true;
    public static boolean debug = true;
    /**
     * Chunk length in characters (3072). Messages over twenty chunks (61440 characters) are
     * dropped by every method except w.
     */
    private static final int maxSize = 3 * 1024;

    public static void d(String tag, String content) {
        if (LOG) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            // For example, a 7000-character message is logged as chunks of 3072, 3072 and 856
            // characters, each under the same tag.
            if (content.length() > maxSize) {
                Log.d(tag, content.substring(0, maxSize));
                d(tag, content.substring(maxSize));
            } else {
                Log.d(tag, content);
            }
        }
    }


    public static void e(String tag, String content) {
        if (LOG) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.e(tag, content.substring(0, maxSize));
                e(tag, content.substring(maxSize));
            } else {
                Log.e(tag, content);
            }
        }
    }


    public static void i(String tag, String content) {
        if (LOG) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.i(tag, content.substring(0, maxSize));
                i(tag, content.substring(maxSize));
            } else {
                Log.i(tag, content);
            }
        }
    }

    /**
     * Time in milliseconds of the previous logTime call; zero means logTime has not run yet.
     */
    public static long currentTime;

    public static void logTime(String tag) {
        long nextTime = System.currentTimeMillis();
        // Logs the milliseconds since the previous call; for example, calls at 1000 and 1250 log
        // 250. The first call only records the time.
        if (currentTime != 0)
            Log.w("time", "time = ___" + tag + "___" + (nextTime - currentTime));
        currentTime = System.currentTimeMillis();
    }

    public static void showErrorLog(String tag, String content) {
        if (debug) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.e(tag, content.substring(0, maxSize));
                showErrorLog(tag, content.substring(maxSize));
            } else {
                Log.e(tag, content);
            }
        }
    }

    public static void showLog(String tag, String content) {
        if (debug) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.i(tag, content.substring(0, maxSize));
                showLog(tag, content.substring(maxSize));
            } else {
                Log.i(tag, content);
            }
        }
    }

    public static void v(String tag, String content) {
        if (LOG) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.v(tag, content.substring(0, maxSize));
                v(tag, content.substring(maxSize));
            } else {
                Log.v(tag, content);
            }
        }
    }


    public static void w(String tag, String content) {
        if (LOG) {
            if (content == null) {
                return;
            }
            // Unlike the other methods, w writes an oversized message in a single call instead of
            // dropping it.
            if (content.length() > maxSize * 20) {
                Log.w(tag, content);
                return;
            }
            if (content.length() > maxSize) {
                Log.w(tag, content.substring(0, maxSize));
                w(tag, content.substring(maxSize));
            } else {
                Log.w(tag, content);
            }
        }
    }

    public static void showLog(String tag, String content, String me) {
        if (debug) {
            if (content == null || content.length() > maxSize * 20) {
                return;
            }
            if (content.length() > maxSize) {
                Log.i(tag, content.substring(0, maxSize));
                // Recurses into the two-argument showLog, and the me argument is not read anywhere
                // in this method.
                showLog(tag, content.substring(maxSize));
            } else {
                Log.i(tag, content);
            }
        }
    }
}
