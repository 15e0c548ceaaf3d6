package com.eldeno.backkey;

import android.util.Log;

/**
 * 日志辅助类
 *
 */
public class LogUtils {
    /**
     * 输出info级别日志
     * @param tag 标签
     * @param text 日志文本
     */
    public static void info(String tag, String text) {
        // Every entry uses the fixed tag "LogUtils"; the caller's tag prefixes the text.
        Log.i("LogUtils", tag + "---------------------->" + text);
    }
}
