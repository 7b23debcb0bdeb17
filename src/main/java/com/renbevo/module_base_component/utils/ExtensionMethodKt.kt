/*
 * Top-level Kotlin extensions for screen unit conversion, MD5 hashing, decimal-exact arithmetic,
 * date and duration formatting, and loading HTML with a stylesheet into a WebView. Each function
 * stands alone; the only shared values are the millisecond constants used by the duration getters
 * and the application instance read for the cache directory.
 */
package com.renbevo.module_base_component.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Environment
import android.webkit.WebView
import com.renbevo.module_base_component.BaseApplication
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//region Context
fun Context.dp2px(dp: Float) = (dp * resources.displayMetrics.density + 0.5f).toInt()
/**
 * Scales against a 375-unit design width instead of density: screen width 1080 px and dp 10 give
 * 10 * 1080 / 375 = 28.8, plus 0.5 truncates to 29.
 */
fun Context.dp2pxAuto(dp: Float) = (dp * resources.displayMetrics.widthPixels * 1F / 375F + 0.5f).toInt()
/**
 * Accepts any Number, such as an Int, by converting it to Float first.
 */
fun dp2pxAuto(context: Context, dp: Number) = context.dp2pxAuto(dp.toFloat())
/**
 * Adding 0.5 before toInt rounds positive results to the nearest whole number instead of
 * truncating.
 */
fun Context.px2dp(px: Float) = (px / resources.displayMetrics.density + 0.5f).toInt()
/**
 * Treats its argument as dp, scales it to pixels against the 375 width, then divides by density:
 * width 1080, density 3 and dp 10 give 29 px, then 9.67 + 0.5 truncates to 10.
 */
fun Context.px2dpAuto(dp: Float) = px2dp(dp2pxAuto(dp).toFloat())

/**
 * 获取屏幕大小
 * [0] 表示宽度  [1] 表示高度
 * 注意：单位是px。
 */
fun Context.getScreenSize(resources: Resources) = intArrayOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
//endregion

//region List
fun <T> List<T>.isSizeNotZero(): List<T>? {
    // Returns null for an empty list so callers can chain with ?. or ?:.
    return if (this.isNotEmpty()) this else null
}
//endregion

//region String
fun String.MD5(): String {
    // Hashes the string's UTF-8 bytes and returns 32 lowercase hex digits; if the MD5 algorithm is
    // unavailable, an empty string is returned.
    try {
        //获取md5加密对象
        val instance= MessageDigest.getInstance("md5")
        //对字符串加密，返回字节数组
        val digest= instance.digest(toByteArray())
        var sb=""
        for (b in digest){
            //获取低八位有效值
            val i :Int=b.toInt() and 0xff
            //将整数转化为16进制
            var hexString = Integer.toHexString(i)
            // Masking with 0xff maps negative bytes into 0–255, and single digits are padded: byte
            // 10 gives "a", padded to "0a".
            if (hexString.length<2){
                //如果是一位的话，补0
                hexString="0"+hexString
            }
            sb+=hexString
        }
        return sb
    }catch (e: NoSuchAlgorithmException){
        e.printStackTrace()
    }
    return ""
}
//endregion

//region Double
/**
 * Double加法精确计算
 */
fun Double.accurateAdd(addition: Double) = BigDecimal(this.toString()).add(BigDecimal(addition.toString())).toDouble()
/**
 * Each Double goes through toString so BigDecimal works on its short decimal form: 0.3 minus 0.1
 * gives 0.2, where plain Double subtraction gives 0.19999999999999998.
 */
fun Double.accurateSubtract(subtraction: Double) = BigDecimal(this.toString()).subtract(BigDecimal(subtraction.toString())).toDouble()
//endregion

//region Environment
/**
 * 外部存储区域缓存目录路径
 */
fun Environment.externalCacheDirectory(): String? {
    val contextWrapper = ContextWrapper(BaseApplication.getInstance())
    val cacheFile = contextWrapper.externalCacheDir
    // externalCacheDir is null when shared storage is unavailable, and the result is then null.
    return if (cacheFile == null) null else contextWrapper.externalCacheDir!!.absolutePath
}
//endregion

//region Date
/**
 * 自定义日期转字符串
 */
fun Date.format2SString(): String {
    // In dd-MM-yyyy only the month is bounded by hyphens on both sides, so at most one branch
    // matches: day 5 of month 3 becomes "05 March " followed by the four-digit year.
    var temp = SimpleDateFormat("dd-MM-yyyy", Locale.SIMPLIFIED_CHINESE).format(this)
    if (temp.contains("-01-")) {
        temp = temp.replace("-01-", " January ")
    } else if (temp.contains("-02-")) {
        temp = temp.replace("-02-", " February ")
    } else if (temp.contains("-03-")) {
        temp = temp.replace("-03-", " March ")
    } else if (temp.contains("-04-")) {
        temp = temp.replace("-04-", " April ")
    } else if (temp.contains("-05-")) {
        temp = temp.replace("-05-", " May ")
    } else if (temp.contains("-06-")) {
        temp = temp.replace("-06-", " June ")
    } else if (temp.contains("-07-")) {
        temp = temp.replace("-07-", " July ")
    } else if (temp.contains("-08-")) {
        temp = temp.replace("-08-", " August ")
    } else if (temp.contains("-09-")) {
        temp = temp.replace("-09-", " September ")
    } else if (temp.contains("-10-")) {
        temp = temp.replace("-10-", " October ")
    } else if (temp.contains("-11-")) {
        temp = temp.replace("-11-", " November ")
    } else if (temp.contains("-12-")) {
        temp = temp.replace("-12-", " December ")
    }
    return temp
}
//endregion

//region Time

/**
 * 一秒等于多少毫秒
 */
const val ns = 1000L;
/**
 * 一分钟等于多少毫秒
 */
const val  nm = ns * 60;
/**
 * 一小时等于多少毫秒
 */
const  val nh = nm * 60;
/**
 * 一天等于多少毫秒
 */
const  val nd = nh * 24;
/**
 * 毫秒 转换 秒，显示2位
 */
fun Long.getSecond(): String {
    // Strips whole days, hours and minutes, leaving 0–59 seconds: 3,723,000 ms leaves 3,000 ms,
    // shown as "03".
    val second = this % nd % nh % nm / ns
    return if (second < 10) "0$second" else second.toString()
}
/**
 * 毫秒 转换 分，显示2位
 */
fun Long.getMinute(): String {
    // The same 3,723,000 ms leaves 123,000 ms after days and hours, divided by 60,000 gives minute
    // 2, shown as "02".
    val minute = this % nd % nh / nm
    return if (minute < 10) "0$minute" else minute.toString()
}
/**
 * 毫秒 转换 时，显示2位
 */
fun Long.getHour(): String {
    // Hours within the current day, 0–23; 3,723,000 ms gives "01".
    val hour = this % nd / nh
    return if (hour < 10) "0$hour" else hour.toString()
}
/**
 * 毫秒 转换 天，不显示
 */
fun Long.getDay(): String {
    // Total whole days, without padding or an upper bound.
    return (this / nd).toString()
}
//endregion

//region WebView

//这里注意下，CSS样式文件也要放在assets/文件夹下面
fun WebView.loadWithCss(content: String?,cssName:String="style.css") {
    //拼接CSS样式
    //加载内容
    this.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html>" +
            "<html><head>" +
            "<meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
            "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
            "<title>Document</title>" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssName\" />" +
            "</head>" +
            "<body>" +
            content +
            "</body></html>", "text/html", "utf-8", null)
}
//endregion
