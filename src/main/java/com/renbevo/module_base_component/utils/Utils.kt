/*
 * Collects Android helper methods in one Kotlin object. They cover custom toasts, JPEG and PNG
 * encoding, view snapshots saved to files or the gallery, image path generation, date parsing and
 * relative-time text, version-string comparison, cache measuring and clearing, navigation-bar
 * detection, and settings intents. One image path runs from viewShot through createImg into
 * compressAndGenImage, writing to a path from createImagePath. Gallery saves run from
 * saveToGallery or saveRoundedImg through insert2Album to write2File via MediaStore. Shared
 * mutable state is lastClickTime for the click throttle, lostTime for elapsed-time logs, the uri
 * that createImageFile sets on API 30+, and simpleDateFormat, which several parsers reuse.
 */
package com.renbevo.module_base_component.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.commom.pinterface.OnLayoutWidthHeihtListener
import com.renbevo.module_base_component.utils.cache.MyDataCleanManager
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * @Description:    基础工具类
 */
object Utils {

    const val TAG:String = "Utils"

    /**
     * Epoch milliseconds of the last click that isFastDoubleClick accepted. It starts at zero, so
     * the first call passes because the gap is far above 600.
     */
    private var lastClickTime: Long = 0
    /**
     * Reference time in milliseconds for getLostTime. It starts at zero, so the first logged
     * interval equals the whole current epoch time.
     */
    var lostTime: Long = 0
    /**
     * Shared "yyyy-MM-dd HH:mm:ss" parser and formatter for getDateToLong, formatDate,
     * formatMonthDay and generateTime(String). It is pinned to Locale.CHINA rather than the device
     * default locale, and it parses in the device's default time zone.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    /**
     * createImageFile assigns the MediaStore row it inserts here on API 30+. Older versions, or a
     * throw before the insert, leave the previous value in place, and a failed insert stores null.
     */
    var uri: Uri? = null

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(activity: Activity): Int {
        // getIdentifier returns 0 for an unknown name, so a device without this framework dimen
        // gets a height of 0 instead of a Resources.NotFoundException.
        val resourceId: Int = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Toast
     */
    @JvmStatic fun ToastMessage(activity : Activity?, msg: String?, resourceId : Int? = null){
        // A null activity or an empty message shows nothing. A non-null resourceId both shows the
        // icon and sets its drawable, while null hides the icon so only the text remains.
        if (activity == null)return
        if (StringUtls.isEmpty(msg)){
            return
        }
        val inflater = activity.getLayoutInflater()
        val view = inflater.inflate(R.layout.toast_sign_ok, null)
        if (resourceId == null) {
            view.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_icon).setImageResource(resourceId)
        }
        view.findViewById<TextView>(R.id.tvMsg).setText(msg)
        val toast = Toast(activity)
        // The offsets are raw pixels, so the toast sits 400 px above the centre and 12 px to the
        // right whatever the screen density.
        toast.setGravity(Gravity.CENTER, 12, -400)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.view = view
        toast.show()
    }

    /**
     * Toast
     */
    @JvmStatic fun ToastMessage(mContext : Context?, msg: String?, resourceId : Int? = null){
        // Same as the Activity overload but inflates through LayoutInflater.from, so an
        // application context works, as copy() passes. A call with an Activity argument picks the
        // more specific Activity overload instead.
        if (mContext == null)return
        if (StringUtls.isEmpty(msg)){
            return
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.toast_sign_ok, null)
        if (resourceId == null) {
            view.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_icon).setImageResource(resourceId)
        }
        view.findViewById<TextView>(R.id.tvMsg).setText(msg)
        val toast = Toast(mContext)
        // The offset is applied only when SDK_INT is above 30, so it takes effect on API 31 and
        // up. On 30 and below this toast keeps the default position, unlike the Activity overload.
        if (Build.VERSION.SDK_INT > 30) {
            toast.setGravity(Gravity.CENTER, 12, -400)
        }
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.view = view
        toast.show()
    }

    /**
     * 循环降低JPEG质量，直到图片不大于maxSize(单位K)，再写入outPath
     *
     * @param image
     */
    @JvmStatic
    @Throws(IOException::class)
    fun compressAndGenImage(image: Bitmap, outPath: String, maxSize: Int) {
        // Encodes once at quality 100. If the result is too big, it re-encodes at 90, 80 and so on
        // until the size in whole KB (bytes / 1024, truncated) is not above maxSize, or until
        // quality 0 is reached. For example, with maxSize 200, 205,900 bytes counts as 201 KB and
        // triggers another pass, while 205,000 bytes counts as 200 KB and stops. At quality 0 the
        // last output is written even if still too large.
        val os = ByteArrayOutputStream()
        var options = 100
        image.compress(Bitmap.CompressFormat.JPEG, options, os)
        // A maxSize of 0 skips the loop, so the quality-100 bytes are written uncapped.
        if (maxSize != 0) {
            // Compress by loop
            while (os.toByteArray().size / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片是否大于设置大小,大于继续压缩
                // Clean up os
                os.reset()
                // interval 10
                options -= 10
                image.compress(Bitmap.CompressFormat.JPEG, options, os)
            }
        }
        // FileOutputStream creates or truncates outPath. An IOException from opening or writing
        // goes to the caller, as @Throws declares, and saveToSD catches it there.
        val fos = FileOutputStream(outPath)
        fos.write(os.toByteArray())
        LogUtil.w("123","compressAndGenImage--->文件大小："+os.size()+"，压缩比例："+options)
        fos.flush()
        fos.close()

    }

    /**
     * 以最高质量压缩图片并写入outPath
     */
    @Throws(IOException::class)
    fun compressAndGenImage(image: Bitmap, outPath: String) {
        // No size cap and always quality 100. createImg uses this overload. It is not @JvmStatic,
        // so Java callers reach it through Utils.INSTANCE.
        val os = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, os)
        val fos = FileOutputStream(outPath)
        fos.write(os.toByteArray())
        LogUtil.w("123","compressAndGenImage--->文件大小："+os.size()+"，压缩比例：100")
        fos.flush()
        fos.close()
    }

    /**
     * 产生一个保存Image的文件名
     *
     * @return
     */
    @JvmStatic
    fun createImagePath(): String {
        // Returns "" unless external storage is MEDIA_MOUNTED. Otherwise it builds
        // "Image<yyyy-MM-dd-HH-mm-ss>.jpg" at the storage root through the two templates and
        // creates the file empty. The timestamp has one-second resolution, so two calls in the
        // same second return the same path, and the second finds the file already there.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            //文件存放在SD卡根目录下
            val timeStamp = System.currentTimeMillis()
            val fmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
            val time = fmt.format(Date(timeStamp))
            val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, time)
            val filePath = String.format(IMAGE_FILE_PATH_TEMPLATE,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                fileName)


            val file = File(filePath)
            if (!file.exists()) {
                try {
                    // A failed createNewFile is only printed. The path is still returned, so the
                    // caller's later write decides whether anything gets saved.
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return filePath
        } else {
            return ""
        }
    }

    /**
     * 产生一个保存Image的文件名
     *
     * @return
     */
    @JvmStatic
    fun createImagePathCache(): String {
        // Same naming as createImagePath but under the app's external files directory, with no
        // mounted-state check. Any exception, including one from File or createNewFile setup, ends
        // in "".
        try {
            //文件存放在应用的外部文件目录下
            val timeStamp = System.currentTimeMillis()
            val fmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
            val filePath : String

            val time = fmt.format(Date(timeStamp))
            val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, time)
                val mContext = BaseApplication.getInstance()
                // String.format prints a null argument as "null". So if getInstance() or
                // getExternalFilesDir returns null, the path becomes "null/Image<time>.jpg", a
                // relative path.
                filePath = String.format(
                    IMAGE_FILE_PATH_TEMPLATE,
                    mContext?.getExternalFilesDir(null),
                    fileName
                )
            val file = File(filePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        LogUtil.e("fff", "createImagePathCache   filePath=" + filePath)
            return filePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 产生一个保存Image的文件名
     *
     * @return
     */
    @JvmStatic
    fun getFilePath(path : String): String {
        // Needs mounted external storage, otherwise it returns "". The name slot takes the
        // caller's text, and the file is created empty if absent. The absolute path is returned
        // even when createNewFile fails.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            //文件存放在应用外部文件目录的cache文件夹下
            // The argument fills the name slot, so "abc" gives "Imageabc.jpg" in the external
            // files "cache" folder.
            val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, path)
            val context = ContextWrapper(BaseApplication.getInstance())
            // getExternalFilesDir("cache") creates that subfolder when it can. If it returns null,
            // File(null, name) behaves like File(name), giving a file relative to the process
            // working directory.
            val filePath = context.getExternalFilesDir("cache")
            val file = File(filePath, fileName)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return file.absolutePath
        } else {
            return ""
        }
    }


    /**
     * 获取当前MediaFile 分类目录
     * @return
     */
    @JvmStatic
    fun getVideoFile(context: Context): File {
        // Only builds the path <storage root>/Android/data/<package>/videos and does not create
        // it. getCacheSize and clearCacheSize measure and delete this folder.
        return File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/videos/")
    }

    fun getImageFile(context: Context): File {
        return File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/images/")
    }

    /**
     * 布局完成后获取控件测量的宽和高
     *
     * @param view
     * @param listener
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getWidthAndHeight(view: View?, listener: OnLayoutWidthHeihtListener?) {
        // Registers a one-shot global layout listener. The size is reported after the next layout
        // pass, and the listener then removes itself. If no layout pass happens after
        // registration, onLayout is never called. A null view or listener registers nothing.
        if (view == null || listener == null) {
            return
        }

        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = view.measuredWidth
                val height = view.measuredHeight
                // These are measured sizes from the last measure pass. They are reported before
                // the listener is removed, so an exception thrown from onLayout leaves the
                // listener attached.
                listener.onLayout(width, height)

                // 避免重复调用
                if (Build.VERSION.SDK_INT < 16) {
                    // removeOnGlobalLayoutListener exists only from API 16, so older versions use
                    // the deprecated name. @SuppressLint("NewApi") silences the lint check for the
                    // newer call.
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

    }


    /**
     * 换算为万元
     */
    fun getWanPriceStr(price: Double?): String {
        // Divides as a Float by 10000 and formats to two decimals with the default locale. For
        // example, 1234567.0 becomes 123.4567 and then "123.46". Null gives "0" with no decimals.
        // Locales that use a decimal comma print "123,46".
        if (price == null)
            return "0"
        return "${String.format("%1.2f", price.toFloat() / 10000)}"

    }

    /**
     * 获取方位
     */
    @JvmStatic
    fun getorientedTab(oriented: String): String {
        // Maps the codes "1" to "8" to direction labels. Any other string, including "" or " 1",
        // gives "".
        return when (oriented) {
            "1" -> "正南"
            "2" -> "正北"
            "3" -> "正东"
            "4" -> "正西"
            "5" -> "东南"
            "6" -> "西南"
            "7" -> "东北"
            "8" -> "西北"
            else -> ""
        }
    }


    /**
     * 获取view 高度
     */
    fun getViewHeight(view: View): Int {
        //先判断当前view是否可见。
        if (view.visibility == View.VISIBLE) {
            // Returns the measured height only for VISIBLE. INVISIBLE and GONE both give 0, even
            // though an INVISIBLE view still takes up layout space.
            return view.measuredHeight
        } else {
            return 0
        }
    }

    @JvmStatic
    @Synchronized
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        if (0 < timeD && timeD < 600) {
            Log.e("test", "不可点击")
            return false
        }
        Log.e("test", "可点击")
        lastClickTime = time
        return true
    }


    /**
     * Names of framework resources in package "android", looked up at runtime with getIdentifier:
     * the portrait and landscape navigation-bar height dimens, and the bool telling whether the
     * device configuration shows a navigation bar.
     */
    const val NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height"
    const val NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape"
    const val SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar"

    /**
     * 获取导航栏高度
     *
     * @param context
     * @return
     */
    @TargetApi(14)
    fun getNavigationBarHeight(context: Context): Int {
        // Returns 0 when hasNavBar is false. Otherwise PORTRAIT picks the portrait dimen, and
        // every other orientation value, including ORIENTATION_UNDEFINED, picks the landscape one.
        // getInternalDimensionSize turns a missing dimen into 0.
        val res = context.resources
        val result = 0
        if (Build.VERSION.SDK_INT >= 14) {
            if (hasNavBar(context)) {
                val key: String
                if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    key = NAV_BAR_HEIGHT_RES_NAME
                } else {
                    key = NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME
                }
                return getInternalDimensionSize(res, key)
            }
        }
        return result
    }

    /**
     * 判断是否存在NavigationBar
     *
     * @param context
     * @return
     */
    @TargetApi(14)
    fun hasNavBar(context: Context): Boolean {
        val res = context.resources
        // When the framework bool exists, its value is the default. The property read by
        // navBarOverride then overrides it: "1" forces false, "0" forces true, and null or any
        // other text leaves it alone. Without the bool, a device with no permanent menu key is
        // taken to have a navigation bar.
        val resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android")
        if (resourceId != 0) {
            var hasNav = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride = navBarOverride
            if ("1" == sNavBarOverride) {
                hasNav = false
            } else if ("0" == sNavBarOverride) {
                hasNav = true
            }
            return hasNav
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     *
     * @return
     */
    val navBarOverride: String?
        @TargetApi(19)
        get() {
            // Calls the static SystemProperties.get(String) through reflection, since that class
            // is outside the public SDK. Any Throwable (missing class or method, access refusal,
            // failed cast) is swallowed and gives null, as does API below 19. The property is read
            // again on every access; nothing is cached.
            var sNavBarOverride: String? = null
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    val c = Class.forName("android.os.SystemProperties")
                    val m = c.getDeclaredMethod("get", String::class.java)
                    m.setAccessible(true)
                    sNavBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String
                } catch (e: Throwable) {
                }

            }
            return sNavBarOverride
        }


    /**
     * 根据资源名获取系统的dimen值，找不到时返回0
     *
     * @param res
     * @param key
     * @return
     */
    fun getInternalDimensionSize(res: Resources, key: String?): Int {
        // Resolves a dimen of package "android" by name and returns its pixel size. An unknown
        // name gives resource id 0 and a result of 0.
        var result = 0
        val resourceId = res.getIdentifier(key, "dimen", "android")
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId)
        }
        return result
    }


    /**
     * 判断NavigationBar是否真的显示
     * @param height 未使用
     * @param context  上下文
     * @param window  window窗口
     * @return true 显示 false 不显示
     */
    fun isNavigationBarShow(height: Int, context: Context, window: Window?): Boolean {
        // height and window are not used, and the result comes only from StatusBarUtil.isShowNavBar.
        return StatusBarUtil.isShowNavBar(context)
    }

    /**
     * 跳转到微信的页面
     */
    fun goToWx(context: Context) {
        // Starts one package's launcher activity by explicit ComponentName. FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it. If the package is absent, startActivity throws
        // ActivityNotFoundException, which the empty catch swallows, so nothing happens and the
        // caller gets no signal.
        var intent: Intent? = null
        try {
            intent = Intent()
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    /**
     * 复制内容到剪贴板
     */
    fun copy(context: Context, content: String?, msg: String? = "复制成功") {
        // Trims the text and puts it on the clipboard under the label "label". Then it toasts msg
        // through the application context with the Context overload. An exception from
        // getSystemService, the cast or setPrimaryClip skips the toast silently.
        try {
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("label", content?.trim()))
            ToastMessage(context.applicationContext, msg.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * 是否安装了微信
     * @param context
     * @return
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // Linear scan of the installed-package list for an exact package-name match. It returns
        // true on the first hit, and false for a null or non-matching list.
        val pm = context.packageManager// 获取packagemanager
        val pinfo = pm.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 支付宝是否存在
     *
     * @param context
     * @return
     */
    fun isAliPayInstalled(context: Context): Boolean {
        // Treats a resolvable VIEW intent for this custom-scheme URI as proof of installation: any
        // activity that resolves gives true. The local uri shadows the object's uri field.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.getPackageManager())
        return !(componentName == null)
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换为long毫秒
     */
    @Throws(ParseException::class)
    fun getDateToLong(dateStr: String): Long {
        // Empty text gives 0. Otherwise it parses with the shared simpleDateFormat. Text that does
        // not start with the pattern throws ParseException, and DateFormat.parse(String) ignores
        // trailing text after a valid prefix.
        if (dateStr.isEmpty()) {
            return 0
        }
        return simpleDateFormat.parse(dateStr).time


    }


    /**
     * 将一个时间转换成时间戳
     */
    @Throws(ParseException::class)
    fun getTime(dataTime: String): Long {
        // A new formatter on each call, with the default locale, using the same pattern as
        // simpleDateFormat. Unlike getDateToLong, an empty string throws ParseException here
        // instead of returning 0.
        val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d = s.parse(dataTime)
        return d.time
    }


    /**
     * Returns 0 before the window, 1 inside it and 2 after it. The start is moved 10 minutes
     * earlier (600,000 ms). Any argument that fails to parse throws ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun getActivityOnLineType(serverTime: String, startTime: String, endTime: String): Int {
        //比较服务器时间和开始、结束时间
        var type: Int
        val serverLong = getTime(serverTime)
        //开始时间在切换显示页时少10分钟
        val startLong = getTime(startTime) - 10 * 60 * 1000
        val endLong = getTime(endTime)
        // Both bounds are inclusive. For start 10:00 and end 11:00, a server time of 09:49:59
        // gives 0, 09:50:00 gives 1, 11:00:00 gives 1 and 11:00:01 gives 2.
        type = 1
        if (serverLong < startLong) {
            type = 0
        } else if (serverLong > endLong) {
            type = 2
        }


        return type
    }

    /**
     * Same 0, 1, 2 codes as getActivityOnLineType but with no 10-minute shift. A non-empty
     * signTime replaces the start. startTime is still parsed first, so an invalid startTime throws
     * even when signTime is used.
     */
    @Throws(ParseException::class)
    fun getActivityOffLineType(serverTime: String, signTime: String, startTime: String, endTime: String): Int {
        //比较服务器时间和报名时间（无报名时间时用开始时间）、结束时间
        var type: Int
        val serverLong = getTime(serverTime)
        var startLong = getTime(startTime)
        val endLong = getTime(endTime)
        if (signTime.isNotEmpty()) {
            startLong = getTime(signTime)
        }
        type = 1

        if (serverLong < startLong) {
            type = 0
        } else if (serverLong > endLong) {
            type = 2
        }


        return type
    }

    /**
     * 企业名称、名字取非法字符串值
     *
     * @param str
     */
    fun getNUllString(str: String): String {
        if (str.isEmpty()) {
            return ""
        }

        return str
    }

    /**
     * 根据进程Id获取进程名
     * @param pid
     * @return
     */
    fun getProcessName(pid: Int): String? {
        // /proc/<pid>/cmdline separates arguments with NUL bytes and has no trailing newline, so
        // readLine returns the whole content. Any Throwable gives null. The reader is closed in
        // finally whether or not reading succeeded.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/" + pid + "/cmdline"))
            var processName = reader.readLine()
            if (processName != null && !TextUtils.isEmpty(processName)) {
                // The trim drops every character at or below space from both ends, which includes
                // the trailing NUL. A NUL between arguments in the middle stays, so a process with
                // arguments returns the name joined to them by NUL.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    /**
     *
     * 截取URL中?后面的参数部分
     *
     * @param strURL
     * @return
     */
    private fun TruncateUrlPage(strURL: String): String? {
        // Trims the URL, splits it on '?' and returns the second piece, or null when there is
        // none. Anything after a second '?' is lost: "a?b=1?c=2" gives "b=1". Trailing empty
        // pieces are dropped, so "a?" gives null.
        var strURL = strURL
        var strAllParam: String? = null
        var arrSplit: Array<String>? = null
        strURL = strURL.trim { it <= ' ' }
        arrSplit = strURL.split(("[?]").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (strURL.length > 1) {
            if (arrSplit!!.size > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1]
                }
            }
        }
        return strAllParam
    }

    /**
     *
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出Action:del,id:123存入map中
     *
     * @param URL
     * url地址
     * @return url请求参数的键值对
     */
    fun urlParse(URL: String): HashMap<String, String> {
        // Returns an empty map when there is no '?' part. A '#' fragment is not stripped:
        // "p?a=1#top" maps a to "1#top". Example: "index?x=1&y" gives {x=1, y=""}.
        val mapRequest = HashMap<String, String>()
        val arrSplit: Array<String>
        val strUrlParam = TruncateUrlPage(URL) ?: return mapRequest
        arrSplit = strUrlParam.split(("[&]").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (strSplit in arrSplit) {
            // Values are not URL-decoded. "a=b=c" keeps only "b". A key given twice keeps its last
            // value. "a=" loses its empty tail on split and is stored as "". An empty piece, as
            // between "&&", splits to nothing and is skipped.
            val arrSplitEqual = strSplit.split(("[=]").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            //解析出键值
            if (arrSplitEqual.size > 1) {
                //正确解析
                mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]

            } else {
                // A lone "=" splits into nothing and arrives here with size 0, so it is skipped.
                // "=b" instead takes the branch above and stores the empty key "" with the value
                // "b".
                if (arrSplitEqual.isNotEmpty() && arrSplitEqual[0] != "") {
                    //只有参数没有值，值记为空字符串
                    mapRequest[arrSplitEqual[0]] = ""
                }
            }
        }
        return mapRequest
    }

    /**
     * 时间格式化
     *
     * @param datetime yyyy-MM-dd HH:mm:ss 格式的时间
     * @return MM月dd日  周X  HH:mm
     */
    fun dateToWeek(datetime: String): String {
        // Parses with the default locale and time zone and builds "MM月dd日  周X  HH:mm". On a
        // ParseException, cal keeps the current time and both text parts stay empty, so the output
        // is only today's weekday label.
        var timeStr = ""
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = SimpleDateFormat("MM月dd日")
        val time = SimpleDateFormat("HH:mm")
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance()
        var dateStr = ""
        var w: Int
        try {
            var d: Date?
            d = f.parse(datetime)
            cal.setTime(d)
            dateStr = date.format(d) + "  "
            timeStr = "  " + time.format(d)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from 周日. A Monday gives 2-1=1, which is 周一.
        w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0)
            w = 0

        return dateStr + weekDays[w] + timeStr
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */
    fun getScreenHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.heightPixels
    }

    /**
     * 深复制
     */
    fun <T> depCopy(srcList: ArrayList<T>): ArrayList<T> {
        // Deep-copies by round-tripping through Java serialization, so every element and
        // everything it references must be Serializable. NotSerializableException is an
        // IOException, so it is caught and returns an empty ArrayList, which looks the same as
        // copying an empty list.
        val byteOut = ByteArrayOutputStream()
        try {
            val out = ObjectOutputStream(byteOut)
            out.writeObject(srcList)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val ins = ObjectInputStream(byteIn)
            return ins.readObject() as ArrayList<T>
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Same serialization round trip for a single object. Failure gives null. The cast to T is
     * unchecked, so a mismatch appears later as a ClassCastException where the result is used.
     */
    fun <T> depCopy(child: T): T? {
        val byteOut = ByteArrayOutputStream()
        try {
            val out = ObjectOutputStream(byteOut)
            out.writeObject(child)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val ins = ObjectInputStream(byteIn)
            return ins.readObject() as T
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * 复制迭代器
     * @param iter
     * @param <T>
     * @return
     */
    fun <T> copyIterator(iter: Iterator<T>?): List<T> {
        // Drains the iterator, which is exhausted afterwards. A null iterator throws
        // NullPointerException at !! even though the parameter type allows null.
        val copy = java.util.ArrayList<T>()
        while (iter!!.hasNext())
            copy.add(iter.next())
        return copy
    }


    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换为指定格式
     */
    @Throws(ParseException::class)
    fun formatDate(dateStr: String, format: String): String {

        // Empty text gives "". Otherwise it parses with the shared format and re-formats in the
        // given pattern with Locale.CHINA. For example, a value whose time is 08:30:00 gives
        // "08:30" with format "HH:mm". A non-matching dateStr throws ParseException.
        if (dateStr.isEmpty()) {
            return ""
        }
        return SimpleDateFormat(format, Locale.CHINA).format(simpleDateFormat.parse(dateStr).time)

    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换为MM-dd格式
     */
    @Throws(ParseException::class)
    fun formatMonthDay(dateStr: String): String {
        // Same as formatDate with the fixed pattern "MM-dd", so a value whose month and day are 03
        // and 07 gives "03-07".
        if (dateStr.isEmpty()) {
            return ""
        }
        return SimpleDateFormat("MM-dd", Locale.CHINA).format(simpleDateFormat.parse(dateStr).time)

    }

    /**
     * 判断版本号
     *
     * @param versionNew
     * @param versionOld
     * @return
     */
    fun VersionJudge(versionNew: String, versionOld: String): Boolean {
        // True only when versionNew is strictly greater, compared segment by segment after the
        // shorter list is padded with zeros. "1.2.10" against "1.2.9" is true, and "1.2" against
        // "1.2.0" pads to equal and is false. A non-numeric or empty middle segment such as "1..2"
        // makes Integer.parseInt throw NumberFormatException.
        if (versionNew.length == 0 || versionOld.isEmpty()) {
            return false
        }
        val versionNewArray = ArrayList<Int>()
        val versionOldArray = ArrayList<Int>()
        val version_s1 = versionNew.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val version_s2 = versionOld.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (aVersion_s1 in version_s1) {
            versionNewArray.add(Integer.parseInt(aVersion_s1))

        }
        for (aVersion_s2 in version_s2) {
            versionOldArray.add(Integer.parseInt(aVersion_s2))

        }
        val size = if (versionNewArray.size >= versionOldArray.size)
            versionNewArray.size
        else
            versionOldArray.size
        if (versionNewArray.size < size) {
            for (i in versionNewArray.size until size) {
                versionNewArray.add(0)
            }
        }
        if (versionOldArray.size < size) {
            for (i in versionOldArray.size until size) {
                versionOldArray.add(0)
            }
        }
        // size is 0 only when both strings split to nothing, as "." does, because trailing empty
        // pieces are dropped. The method then returns false.
        if (size > 0) {
            var i = 0
            while (true) {
                val versionNew = versionNewArray[i].toFloat()
                val versionOld = versionOldArray[i].toFloat()
                if (versionOld < versionNew) {
                    return true
                }
                if (versionOld != versionNew) {
                    return false
                }
                i++
                if (i >= size) {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Bitmap转换为ByteArray
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        // PNG is lossless, so the quality value 100 has no effect. Recycling after compress is
        // possible because the bytes are already in output. Closing a ByteArrayOutputStream has no
        // effect on toByteArray's result.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        val result: ByteArray
        result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 清除缓存空间
     */
    fun clearCacheSize(context: Context) {
        // Clears MyDataCleanManager's own cache set, then deletes Glide's photo cache directory
        // and the images and videos folders from getImageFile and getVideoFile. These are the same
        // directories that getCacheSize measures beyond getTotalCacheSize.
        MyDataCleanManager.clearAllCache(context)
        MyDataCleanManager.deleteDir(Glide.getPhotoCacheDir(context))
        MyDataCleanManager.deleteDir(getImageFile(context))
        MyDataCleanManager.deleteDir(getVideoFile(context))
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    fun getCacheSizeStr(context: Context?): String {
        // A null context gives "". Otherwise getCacheSize's total goes to
        // MyDataCleanManager.getFormatSize for display.
        if (context == null) return ""
        return MyDataCleanManager.getFormatSize(getCacheSize(context).toDouble())
    }

    /**
     * Adds getTotalCacheSize, a String converted by StringUtls.stringToLong, to the folder sizes
     * of Glide's photo cache, the videos folder and the images folder. The total is in whatever
     * unit those MyDataCleanManager calls return.
     */
    fun getCacheSize(context: Context): Double {
        var size = 0.0
        val internalSize = MyDataCleanManager.getTotalCacheSize(context)//data
        val internalSSize = StringUtls.stringToLong(internalSize)
        size = size + internalSSize
        var externalSize = 0L
        val photoSize = MyDataCleanManager.getFolderSize(Glide.getPhotoCacheDir(context))//glide缓存
        externalSize += photoSize
        externalSize += MyDataCleanManager.getFolderSize(getVideoFile(context))
        externalSize += MyDataCleanManager.getFolderSize(getImageFile(context))
        size += externalSize.toDouble()
        return size
    }

    /**
     * 人数超过9999时以w(万)为单位显示
     *
     * @param count
     * @return
     */
    fun getLearnedPeople(count: Int): String {
        // Counts above 9999 are divided by 10000 as a Float and printed with one decimal and a "w"
        // suffix. 12345 becomes "1.2w", and 99960 is 9.996, which rounds to "10.0w". 9999 and
        // below print as plain integers, negatives included.
        return if (count > 9999) {
            String.format("%.1f", count / 10000f) + "w"

        } else {
            count.toString() + ""

        }


    }


    /**
     * 从图片中间剪切出正方形
     *
     * @param path
     * @return
     */
    fun getFitBitmap(path: String): Bitmap? {

        try {
            // Crops a centred square whose side is the shorter dimension. For 1200×800,
            // l=(1200-800)/2=200 and an 800×800 square is taken from x=200. An odd difference
            // rounds the offset down. A file that fails to decode gives null from decodeFile, so
            // !! throws and the catch returns null.
            var output: Bitmap? = BitmapFactory.decodeFile(path, BitmapFactory.Options())
            var ow = output!!.width
            var oh = output.height
            if (output != null) {
                if (ow > oh) { // 按短的，较高图进行计算
                    val l = (ow - oh) / 2
                    ow = oh
                    output = Bitmap.createBitmap(output, l, 0, ow, ow)
                } else {
                    val t = (oh - ow) / 2
                    output = Bitmap.createBitmap(output, 0, t, ow, ow)
                }
            }
            return output
        } catch (e: Exception) {
            return null
        }

    }


    /**
     * 创建图片
     */
    @JvmStatic fun viewShot(view: View?, filePath: String, next:(bitmap: Bitmap, filePath: String)->Unit) {
        // An unmeasured view (measuredWidth 0) is snapshotted after its next global layout pass.
        // The listener removes itself first, so it fires once. A view that is already measured is
        // snapshotted at once. Either way the work runs on the calling or layout thread.
        if (view == null) {
            return
        }
        if (view.measuredWidth == 0) {
            view.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        } else {
                            view.viewTreeObserver
                                .removeGlobalOnLayoutListener(this)
                        }
                        createImg(view, filePath, next)
                    }
                })
        } else {
            createImg(view, filePath, next)
        }
    }

    /**
     * Same wait-for-layout logic as viewShot, but it hands over only the bitmap and writes no
     * file.
     */
    @JvmStatic fun viewShotBitmap(view: View?, next:(bitmap: Bitmap)->Unit) {
        if (view == null) {
            return
        }
        if (view.measuredWidth == 0) {
            view.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= 16) {
                                view.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                            } else {
                                view.viewTreeObserver
                                        .removeGlobalOnLayoutListener(this)
                            }
                            createImg(view,next)
                        }
                    })
        } else {
            createImg(view, next)
        }
    }

    /**
     * 创建图片并保存返回地址
     *
     * @param v 需要生成截屏的View
     */
    fun createImg(v: View, filePath: String, next:(bitmap: Bitmap,filePath :String)->Unit) {
        // Renders the view at its measured size onto a bitmap whose density comes from the view's
        // display metrics. It then writes the bitmap as a quality-100 JPEG and calls next with the
        // bitmap and the path. An empty filePath falls back to createImagePath.
        val w = v.measuredWidth
        val h = v.measuredHeight
        val bmp = Bitmap.createBitmap(v.context.resources.displayMetrics, w, h,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        /** 如果不设置canvas画布为白色，则生成透明  */
        v.layout(0, 0, w, h)
        // layout(0, 0, w, h) places the view at the origin with its measured size so draw lands
        // inside the bitmap. For an attached view this also moves its bounds until its parent lays
        // it out again.
        v.draw(canvas)
        var imageFilePath = filePath
        // createImagePath returns "" when storage is not mounted. FileOutputStream("") then throws
        // FileNotFoundException, an IOException, so the catch below skips next.
        if (TextUtils.isEmpty(imageFilePath)) {
            imageFilePath = createImagePath()
        }
        val file = File(imageFilePath)
        if (!file.exists()) {
            LogUtil.w("123", "-->图片不存在：" + imageFilePath)
        }
        try {
            compressAndGenImage(bmp, imageFilePath)
            LogUtil.w("123", "-->截图保存地址：" + imageFilePath)
            next(bmp,imageFilePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * 将View绘制成图片
     *
     * @param v 需要生成截屏的View
     */
    fun createImg(v: View, next:(bitmap: Bitmap)->Unit) {
        // Produces only the bitmap. Any exception, including Bitmap.createBitmap rejecting a zero
        // width or height, is printed and next is not called.
        try {
            val w = v.measuredWidth
            val h = v.measuredHeight
            val bmp = Bitmap.createBitmap(v.context.resources.displayMetrics, w, h,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.WHITE)
            /** 如果不设置canvas画布为白色，则生成透明  */
            v.layout(0, 0, w, h)
            v.draw(canvas)
            next(bmp)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 将秒数转换为分钟，向上保留一位小数
     * @param content
     * @return
     */
    fun getMinuteSecond(content: String?): String {
        // Converts seconds to minutes, rounded up to one decimal, and drops a trailing ".0". "150"
        // gives 2.5 and "2.5". "121" gives 2.0167, ceil(20.167)=21, so "2.1". "120" gives 2.0,
        // printed as "2". Parsing is left to StringUtls.stringToDouble.
        val price = StringUtls.stringToDouble(content) / 60
        val price1 = Math.ceil(price * 10) / 10
        val price2 = price1.toInt()//去掉后面的.0
        if (price1 == price2.toDouble()) {
            return price2.toString()
        }
        return price1.toString()
    }


    /**
     * 获取图片圆角
     *
     * @param bitmap
     * @param radius
     * @return Bitmap
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap, radius: Float): Bitmap {
        // Draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN, which
        // keeps source pixels only where the mask has alpha. The corners outside the radius
        // therefore become transparent. The radius is in pixels, and the output has the source's
        // size in ARGB_8888.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // -0x10000 as an Int is 0xFFFF0000, which has full alpha. With SRC_IN only the mask's
        // alpha matters, not its red colour.
        paint.color = -0x10000
        canvas.drawRoundRect(rectF, radius, radius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * 将图片切成圆角后保存到相册
     * @param context
     * @param bmp  原始图片
     * @param rounds  圆角值
     */
    fun saveRoundedImg(context: Context, bmp: Bitmap, rounds:Float){
        // Uses the same SRC_IN rounded mask as getRoundedCornerBitmap, then encodes as PNG so the
        // transparent corners keep their alpha. The bytes go to insert2Album under a timestamped
        // name built from IMAGE_FILE_NAME_TEMPLATE.
        val watermarked = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(watermarked)

        // A Long literal. toInt() keeps its low 32 bits, 0xFF424242, a colour with full alpha.
        val color = 0xff424242
        val paint = Paint()
        val rect = Rect(0, 0, bmp.width, bmp.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color.toInt()
        canvas.drawRoundRect(rectF, rounds, rounds, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bmp, rect, rect, paint)

        val timeStamp = System.currentTimeMillis()
        val fmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val time = fmt.format(Date(timeStamp))
        val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, time)
        val out = ByteArrayOutputStream()
        watermarked.compress(Bitmap.CompressFormat.PNG, 100, out)
        insert2Album(context,ByteArrayInputStream(out.toByteArray()),fileName)
    }


    /**
     * 取名字的第一个字符作为姓，是数字时返回空字符串
     *
     * @param userName  名字
     */
    fun getUserSurnames(userName: String?): String {

        // Returns the first character of the name. StringUtls.isEmpty decides the empty case, and
        // "" comes back for it. Because isInteger also matches a lone "+" or "-", a name starting
        // with a digit, '+' or '-' gives "".
        val noNull = StringUtls.isEmpty(userName)
        if (noNull) {
            return ""
        }

        var surnames = userName!![0].toString()
        val word = surnames[0]
        // 是否是数字
        val isDigital = isInteger(word.toString())

        if (isDigital) {

            surnames = ""
        }


        return surnames
    }


    /**
     * The pattern allows an optional sign followed by zero or more digits, so "", "+" and "-"
     * match, as do "007" and "-12". Pattern.matcher(null) throws NullPointerException.
     */
    fun isInteger(str: String?): Boolean {
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }


    /**
     * Android 7.0系统开始，直接使用本地真实路径的Uri被认为是不安全的，会抛出一个FileUriExposedException
     *
     * @Param context
     * @Param file    需要生成的文件
     */
    fun fromFile(context: Context, file: File): Uri {
        val uri: Uri

        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /**
     * 根据时间生成播放器上对应的Hour Minute Second
     */
    fun generateTime(position: Long): String {
        // Milliseconds are truncated to whole seconds, and hours appear only when non-zero.
        // 3,725,999 ms is 3725 s, giving "01:02:05". 65,000 ms gives "01:05". Locale.US keeps the
        // digits ASCII.
        val totalSeconds = (position / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * 根据 分钟  生成播放器上对应的Hour Minute
     */
    fun generateCourseTime(position: Int): String {
        // Turns minutes into "HH:mm" through seconds. 135 gives 8100 s, so hours 2 and minutes 15,
        // printed as "02:15". Hours do not wrap at 24, so 1500 gives "25:00".
        val seconds_time = position * 60
        val totalSeconds = seconds_time
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return String.format(Locale.US, "%02d:%02d", hours, minutes)
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换为距今的描述，超过30天显示日期
     */
    fun generateTime(timeStr: String): String {
        // Elapsed seconds pick the text: 0 to 60 gives "刚刚", 61 to 3600 gives whole minutes (3600
        // gives "60分钟前"), up to 86400 gives hours, and up to 30 days gives days. Anything older,
        // or a future time with negative seconds, shows yyyy-MM-dd. A ParseException leaves the
        // input string unchanged.
        var result = timeStr
        try {
            val seconds = (System.currentTimeMillis() - simpleDateFormat.parse(timeStr).time) / 1000
            result = when (seconds) {
                in 0L..60L -> "刚刚"
                in 61L..3600L -> "${seconds / 60}分钟前"
                in 3601L..86400L -> "${seconds / 60 / 60}小时前"
                in 86401L..2592000L -> "${seconds / 60 / 60 / 24}天前"
                else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(simpleDateFormat.parse(timeStr).time)
            }
        } catch (e: ParseException) {
        }
        return result
    }

    /**
     * 是否应该更新
     * @param currentVersion   我的版本
     * @param lastVersion  服务器的版本
     *
     * 更新验证提示
     */
    fun isCanUpdate(currentVersion: String, lastVersion: String?): Boolean {
        // True when lastVersion is newer. Equal texts, or an empty lastVersion as judged by
        // StringUtls.isEmpty, give false. When the server string has more segments and all shared
        // ones match, the result is true, so "1.2" against "1.2.0" is true. "1.2.0" against "1.2"
        // is false.
        val noNull = StringUtls.isEmpty(lastVersion)
        if (noNull) {
            return false//没有最新版本号数据
        }

        if (currentVersion == lastVersion) {//相等
            return false
        }

        var s1 = currentVersion
        var s2 = lastVersion

        // split(".") with a String argument matches the dot literally, unlike VersionJudge's
        // regex. Each segment is converted with StringUtls.stringToInt.
        var version_s1 = s1.split(".").toTypedArray()
        val version_s2 = s2!!.split(".").toTypedArray()

        if (version_s1.size >= version_s2.size) {
            for (i in version_s2.indices) {

                if (StringUtls.stringToInt(version_s1[i]) > StringUtls.stringToInt(version_s2[i])) {
                    return false
                } else if (StringUtls.stringToInt(version_s1[i]) < StringUtls.stringToInt(version_s2[i])) { // 有更新

                    return true
                }

                if (i + 1 > version_s2.size - 1) {
                    break
                }
            }
        } else {
            // 服务器端版本段数更多，前面各段都相同时视为有更新
            for (i in version_s1.indices) {

                if (StringUtls.stringToInt(version_s1[i]) > StringUtls.stringToInt(version_s2[i])) {
                    return false
                } else if (StringUtls.stringToInt(version_s1[i]) < StringUtls.stringToInt(version_s2[i])) { // 有更新

                    return true
                }

                if (i + 1 > version_s1.size - 1) {
                    break
                }
            }
            return true

        }


        return false
    }


    /**
     * 将生成的图片保存到本地
     *
     * @param bitmap
     * 被保存的Bitmap对象
     * @return
     */
    fun saveBitmapFile(bitmap: Bitmap): File {
        // Always writes to temp.jpg at the external storage root, so each call overwrites the
        // previous file. The File is returned even when opening or compressing threw.
        val file = File(Environment.getExternalStorageDirectory()
                .toString() + "/temp.jpg")
        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos!!.flush()
            bos!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * 打开权限设置页面
     * @param context
     */
    @JvmStatic fun openPermissionSetting(context: Context, isNotice : Boolean){
        // With isNotice on API 26+, opens the app's notification settings through
        // EXTRA_APP_PACKAGE. On API 21 to 25 it passes the "app_package" and "app_uid" extras
        // instead. All other cases open the app details screen. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start these. Exceptions are printed only.
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isNotice){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    context.startActivity(intent)
                    return
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                    context.startActivity(intent)
                    return
                }
            }


            // The API 19 branch builds the "package:<name>" URI with Uri.parse and adds
            // CATEGORY_DEFAULT. Later versions build the same form with Uri.fromParts.
            if (Build.VERSION.SDK_INT == 19) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.data = Uri.parse("package:" + context.packageName);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= 9) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                intent.data = Uri.fromParts("package", context.packageName, null);
                context.startActivity(intent);
            } else {
                intent.action = Intent.ACTION_VIEW;
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 判断通知栏权限是否开启
     *
     * @param context 上下文
     * @return true为打开了通知权限
     */
    @JvmStatic fun isPermissionOpen(context: Context): Boolean {
        // API 26+ treats any importance other than IMPORTANCE_NONE as enabled. Lower versions ask
        // areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val from = NotificationManagerCompat.from(context)
            return from.importance != NotificationManagerCompat.IMPORTANCE_NONE
        } else {
            val from = NotificationManagerCompat.from(context)
            return from.areNotificationsEnabled()
        }
    }

    /**
     * The name template takes a timestamp or caller text, giving "Image<text>.jpg". The path
     * template joins a directory and that name with "/", and prints a null directory as "null".
     */
    val IMAGE_FILE_NAME_TEMPLATE = "Image%s.jpg"
    val IMAGE_FILE_PATH_TEMPLATE = "%s/%s"
    /**
     * 压缩后保存到应用缓存目录
     *
     * @param bmp
     * @param maxSize 单位是K
     * @return 文件路径
     */
    @JvmStatic
    fun saveToSD(bmp: Bitmap?, maxSize: Int): String {
        // A null bmp gives "". The file goes into the application's cacheDir under a timestamped
        // name and is capped at maxSize KB by compressAndGenImage. The path is returned when
        // storage is mounted, even if compression threw.
        if (bmp == null) {
            return ""
        }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //文件存放在应用缓存目录下
            val timeStamp = System.currentTimeMillis()
            val fmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
            val time = fmt.format(Date(timeStamp))
            val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, time)
            val filePath = String.format(IMAGE_FILE_PATH_TEMPLATE,BaseApplication.getInstance()?.cacheDir?.absolutePath,fileName)
            val file = File(filePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            try {
                compressAndGenImage(bmp, filePath,maxSize)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // The bitmap is recycled in finally, after success or failure, so the caller must
                // not use bmp after this call.
                bmp.recycle()
            }
            return filePath
        }

        return ""
    }


    /**
     * 保存到本地相册
     *
     * @param context
     * @param bmp
     */
    fun saveToGallery(context: Context, bmp: Bitmap?) {
        // A null bmp writes nothing, so insert2Album receives an empty stream rather than null and
        // goes on to insert a MediaStore row.
        val timeStamp = System.currentTimeMillis()
        val fmt = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val time = fmt.format(Date(timeStamp))
        val fileName = String.format(IMAGE_FILE_NAME_TEMPLATE, time)
        val out = ByteArrayOutputStream()
        bmp?.compress(Bitmap.CompressFormat.PNG, 100, out)
        insert2Album(context, ByteArrayInputStream(out.toByteArray()), fileName)
    }

    //保存文件到指定路径
    private fun insert2Album(context: Context, inputStream: InputStream?, fileName: String) {
        // On API 29+ RELATIVE_PATH puts the file under Pictures in shared storage. Below that, the
        // DATA column carries an absolute path under <storage root>/Pictures. insert returns null
        // on failure, and write2File turns that into the failure toast.
        if (inputStream == null) {
            val toast = Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // 设置保存参数到ContentValues中
        val contentValues = ContentValues()
        // 设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        // 兼容Android Q和以下版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android Q中不再使用DATA字段，而用RELATIVE_PATH代替
            // RELATIVE_PATH是相对路径不是绝对路径
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        } else {
            // 设置文件路径
            // 保存的位置在存储根目录下的Pictures目录
            val file = File(
                    Environment
                            .getExternalStorageDirectory().toString()
                            + File.separator
                            + Environment.DIRECTORY_PICTURES
                            + File.separator + fileName)
            contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
        }
        val resolver = context.contentResolver
        // 外部存储的公共目录
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // 生成一个uri
        val insertUri = resolver?.insert(collection, contentValues)
        // 往Media.EXTERNAL_CONTENT_URI写入数据
        write2File(context, insertUri, inputStream)
    }

    /**
     * Copies in 1 KB chunks and flushes after each one, then closes the input and the output and
     * shows "保存成功". Every path ends in a Toast, so this has to run on a thread with a Looper.
     */
    private fun write2File(context: Context, uri: Uri?, inputStream: InputStream?) {
        if (uri == null || inputStream == null) {
            val toast = Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        val resolver = context.contentResolver
        try {
            val os = resolver?.openOutputStream(uri)
            val buffer = ByteArray(1024)
            var read: Int
            do {
                //循环读取
                read = inputStream.read(buffer)
                if (read != -1) {
                    os?.write(buffer, 0, read)
                    os?.flush()
                }
            } while (read != -1)
            inputStream.close()
            os?.close()
            val toast = Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            val toast = Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT)
            toast.show()
            Log.d("test",e.localizedMessage)
        }
    }

    /**
     * 生成加粗放大并带颜色的html文本
     */
    fun getHtmlBoldBig(string: String, color: String = "#333333"): String {
        // Wraps string in big, bold and font-colour tags by concatenation. The default colour is
        // "#333333".
        return "<big><B><font color=\"" + color + "\">" + string + "</font></B></big>"
    }

    /**
     * 应用外部文件目录下的DCIM路径
     */
    fun getAppRootDirPath(): String? {
        // Null when the application instance or its external DCIM files directory is unavailable.
        return BaseApplication.getInstance()?.getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath
    }

    /**
     * 创建拍照保存用的图片文件，Android 11及以上同时插入媒体库并记录uri
     */
    fun createImageFile(context: Context, fileName: String): File {
        // Makes sure "<DCIM>/capture" exists. On API 30+ it returns a file directly in the DCIM
        // folder, not in capture, and inserts a MediaStore row whose URI goes into the uri field.
        // Below 30 it returns capture/<fileName> without touching MediaStore. Any exception gives
        // File("").
        return try {
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val captureDir = File(getAppRootDirPath() + File.separator + "capture")
            if (!captureDir.exists()) {
                captureDir.mkdirs()
            }
            if (Build.VERSION.SDK_INT >= 30) {
                val file = File(getAppRootDirPath() + File.separator + fileName)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                file
            } else {
                File(captureDir.absolutePath + File.separator + fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            File("")
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun initStatusBar(activity: Activity, @ColorRes statusBarColorResourcesId: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.window.statusBarColor = activity.resources.getColor(statusBarColorResourcesId)
        }
    }

    /**
     * 设置状态栏文字颜色，theme为false时使用深色文字
     */
    fun setStatusBarTextColor(activity: Activity, theme: Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            // true writes 0, clearing every systemUiVisibility flag, not only the light-status
            // flag. false replaces all flags with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR alone. Either
            // way, flags set earlier on the decor view are lost.
            activity.window.decorView.systemUiVisibility = if (theme) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * 是否已忽略电池优化
     */
    @RequiresApi(api = 23)
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // A null PowerManager gives false.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
    }

    /**
     * 请求忽略电池优化
     */
    @RequiresApi(api = 23)
    fun requestIgnoreBatteryOptimizations(context: Context) {
        try {
            // The platform acts on this intent only for apps that declare the
            // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission. A failure to start the activity is
            // caught and printed.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打印距上次调用的耗时
     */
    @Synchronized
    fun getLostTime(tag: String) {
        // Logs the milliseconds since the previous call under the given tag, then resets the
        // reference. @Synchronized keeps the read and update of lostTime together when several
        // threads call it.
        val currentTime = System.currentTimeMillis()
        LogUtil.w("time", "lostTime " + tag + " = " + (currentTime - lostTime))
        lostTime = currentTime
    }
}
