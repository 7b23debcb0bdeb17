/*
 * Base activity that runs a fixed creation sequence. On API 26 it clears the orientation of
 * translucent windows, restarts the app when rebuilt from saved state, styles the status bar, and
 * registers with AppManager. It then builds the view model and gives it weak references to this
 * activity, sets the layout, and calls onViewPager, initInfo and initListener in that order. Back
 * presses are blocked while the loading manager refuses them, and home screens need a second press
 * within 2 seconds to exit. Dialogs observe dialogGroup. onDestroy releases loading, dialogs, the
 * view model and the AppManager entry.
 */
package com.renbevo.module_base_component.commom.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.githang.statusbar.StatusBarCompat
import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.commom.loading.LoadingManager
import com.renbevo.module_base_component.commom.pinterface.LoadingCallBack
import com.renbevo.module_base_component.utils.AppManager
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.imm.ImmUtils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import me.jessyan.autosize.AutoSizeCompat
import okhttp3.ResponseBody

/**
 * @Description BaseActivity
 */
abstract class BaseActivity<T : CoreViewModel<*>> : AppCompatActivity(), LoadingCallBack {

    /**
     * Created once in initViewModel and cleared in onUnsubscribe during onDestroy, so it is null
     * before onCreate, after destroy, and whenever createViewModel returns null.
     */
    @JvmField
    var viewModel: T? = null

    fun getViewModel(): T? = viewModel

    var appManager: AppManager? = null

    var loadingManager: LoadingManager? = null

    /**
     * Holds the dark-theme flag last applied to the status bar; setStatusBarColor(Boolean)
     * compares against it to skip repeated calls.
     */
    var isDark: Boolean = true

    @JvmField
    var mActivity: Activity? = null

    fun getMActivity(): Activity? = mActivity

    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press on a home screen always shows the toast.
     */
    private var clickSystemTime: Long = 0

    /**
     * ***************** 重写部分 ****************
     */

    /**
     * 设置 退出提示 标语
     * @return String
     */
    open fun exitName(): String = "再按一次退出" + createExitName()

    /**
     * 是否 首页
     * @return Boolean
     */
    open fun isHome() = false

    /**
     * 是否为 普通主题
     * @return Boolean
     */
    open fun isNormalTheme() = true

    /**
     * 设置 状态栏是否为 黑色
     * @return Boolean
     */
    open fun isStausBarWithDark() = true

    /**
     * 是否 打开View
     * @return Boolean
     */
    open fun isOpenView():Boolean = true

    /**
     * 是否 隐藏软键盘
     * @return Boolean
     */
    open fun isHideInput():Boolean = false

    /**
     * 自动登录成功时调用
     */
    open fun autoLoginSuccess() {

    }

    /**
     * 设置 适配方式
     * @return Boolean
     */
    open fun isAutoSize():Boolean = true

    /**
     * 初始化 ViewModel
     * @return ViewModel?
     */
    open fun createViewModel(): T? {
        return null
    }

    /**
     * 返回 当前界面 layout(R.layout.XX)
     * @return 默认为 0
     */
    open fun getLayoutRes(): Int {
        // With 0, onCreate skips setContentView, so a subclass that sets its own content can keep
        // this default.
        return 0
    }

    /**
     * 初始化 ViewPager
     * @param savedInstanceState
     */
    open fun onViewPager(savedInstanceState: Bundle?) {

    }

    /**
     * 初始化 初始数据
     */
    open fun initInfo() {

    }

    /**
     * 初始化 监听
     */
    open fun initListener() {

    }


    fun createView(resId: Int): View {
        // The view is inflated without a parent, so layout params on the XML root are not applied
        // until it is added to a container.
        return layoutInflater.inflate(resId, null)
    }

    override fun getResources(): Resources {
        // AutoSize density conversion is reapplied on every resource lookup, using 375 as the
        // width-based design size, unless a subclass returns false from isAutoSize.
        if(isAutoSize()){
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, true)
        }
        return super.getResources()
    }

    /**
     * 弹窗观察者组 移除观察者时恢复状态栏颜色
     */
    var dialogGroup: Observable? = object : Observable() {
        // Trace when isDark is false: it becomes true, then setStatusBarColor(false) sees a
        // change, sets it back to false and reapplies the non-dark theme.
        override fun deleteObserver(observer: Observer?) {
            super.deleteObserver(observer)
            if (!isDark) {
                isDark = true
                setStatusBarColor(false)
            }
        }

        override fun notifyObservers() {
            // java.util.Observable only notifies when its changed flag is set, so setting it here
            // makes every notifyObservers call reach all observers; dismsAllDialog relies on this.
            setChanged()
            super.notifyObservers()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if(!isHideInput())return super.dispatchTouchEvent(ev)
        // On ACTION_DOWN the keyboard is hidden if ImmUtils judges the touch to be outside the
        // focused view, then normal dispatch follows.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && ImmUtils.isShouldHideInput(v, ev)) {
                ImmUtils.hideIMM(this, v)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * 是否能够 返回
     * @return Boolean
     */
    fun canBack(): Boolean {
        // A null loadingManager means no loading has ever been shown, so back is allowed.
        if (loadingManager != null) {
            if (!loadingManager!!.canBack()) return false
        }
        return true
    }

    override fun onBackPressed() {
        if (!canBack()) return
        if(isHome()){
            exit()
        }else{
            super.onBackPressed()
        }
    }

    open fun createExitName():String{
        return resources.getString(R.string.app_name)
    }

    private fun exit() {
        // Example: a press at t=10000 shows the toast, and a press at 11500 exits because 1500 ≤
        // 2000; a press at 12500 would show the toast again and reset the time.
        if (System.currentTimeMillis() - clickSystemTime > 2000) {
            val toast = Toast.makeText(this, exitName(), Toast.LENGTH_SHORT)
            toast.show()
            clickSystemTime = System.currentTimeMillis()
        } else {
            // Every activity tracked by AppManager is finished, then this one, then System.exit(0)
            // ends the process.
            AppManager.getAppManager().finishAllActivity()
            this.finish()
            System.exit(0)
        }
    }


    fun httpRequestString(
        flowable: Flowable<ResponseBody>,
        next: ((String) -> Unit),
        error: ((Throwable) -> Unit),
        completed: (() -> Unit),
        isShow: Boolean? = true
    ){
        // A null isShow counts as true.
        if(isShow == null || isShow) showLoadingDialog()
    }

    fun <T : Any> httpRequest(
        flowable: Flowable<ResponseBody>,
        next: ((T) -> Unit),
        error: ((Throwable) -> Unit),
        completed: (() -> Unit),
        clazz: Class<T>,
        isShow: Boolean? = true
    ){
        // The call does nothing when viewModel is null, not even the error callback; null values
        // coming back from the view model are dropped before reaching next or error.
        viewModel?.httpRequest(flowable, { it?.let(next) }, { it?.let(error) }, completed, clazz, isShow)
    }

    fun <T : Any> doOther(flowable: Flowable<T>, next: ((T) -> Unit)){

    }

    /**
     * 初始化
     */
    private fun initViewModel() {
        if (viewModel == null) {
            // The view model is held through weak references, so it does not keep the activity
            // alive; its bundle is the intent extras, which may be null.
            viewModel = createViewModel()
            if(viewModel!=null){
                viewModel!!.loadingCallBack = WeakReference(this)
                viewModel!!.setActivity(WeakReference(this))
                viewModel!!.setBundle(intent.extras)
            }
        }
    }

    /**
     * android 8.0 bug 判断Activity是否是透明的
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        var ta: TypedArray? = null
        // Reads hidden framework attributes by reflection; any failure on a device lacking them is
        // caught and reported as false.
        try {
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating =
                m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycling in finally frees the TypedArray even when reflection fails after it was
            // obtained.
            ta?.recycle()
        }

        return isTranslucentOrFloating
    }

    /**
     * android 8.0 bug 重置屏幕方向为未指定
     */
    open fun fixOrientation(): Boolean {
        try {
            // Writes into Activity's private mActivityInfo; returns false when the field cannot be
            // reached.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 only, a translucent or floating activity gets its stored orientation cleared
        // before super.onCreate runs.
        if (Build.VERSION.SDK_INT == 26) { //android 8.0 bug
            //判断Activity是否是透明的
            if (isTranslucentOrFloating()) {
                Log.i("fixOrientation", "====" + fixOrientation())
            }
        }
        //界面被重建时重启应用
        if (savedInstanceState != null) {
            // Any recreation with saved state launches the launch activity in a fresh task, while
            // this instance still continues through the rest of onCreate.
            restartApp()
        }
        super.onCreate(savedInstanceState)
        LogUtil.w("456","onCreate")
        if (isNormalTheme()) {
            StatusBarUtil.setRootViewFitsSystemWindows(this, true)
            StatusBarUtil.setTranslucentStatus(this)
            isDark = isStausBarWithDark()
            if (!StatusBarUtil.setStatusBarDarkTheme(this, isDark)) {
                // When the dark theme cannot be applied, a semi-transparent black status bar is
                // used instead.
                StatusBarUtil.setStatusBarColor(this, 0x55000000)
            }
        }
        appManager = AppManager.getAppManager()
        appManager!!.addActivity(this)
        mActivity = this
        // The view model exists before the layout is set and before initInfo and initListener run.
        initViewModel()
        val layoutRes = getLayoutRes()
        if (layoutRes > 0) {
            setContentView(layoutRes)
        }
        onViewPager(savedInstanceState)
        initInfo()
        initListener()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26, orientation requests from translucent or floating activities are dropped
        // silently.
        if (Build.VERSION.SDK_INT == 26) { //android 8.0 bug
            //判断Activity是否是透明的
            if (isTranslucentOrFloating()) {
                Log.i("fixOrientation", "====android 8.0避免调用setRequestedOrientation")
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun restartApp() {
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
            // CLEAR_TASK with NEW_TASK removes the task's existing activities before the start;
            // passing 0, 0 suppresses the transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onUnsubscribe(){
        viewModel?.run {
            // Clearing viewModel afterwards turns later httpRequest calls into no-ops.
            onUnsubscribe()
            viewModel = null
        }
    }

    override fun onDestroy() {
        // Order: hide and clear loading, notify and drop dialogs, release the view model, then
        // leave AppManager before super.onDestroy.
        hideLoadingDialog()
        loadingManager?.run {
            clear()
        }
        dismsAllDialog()
        onUnsubscribe()
        appManager?.run {
            finishActivity(this@BaseActivity)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
//        umeng
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
//        umeng
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    /**
     * 删除 所有观察者
     */
    fun dismsAllDialog() {
        dialogGroup?.run {
            if (countObservers() > 0) {
                // Each registered dialog is notified before all are removed; nulling dialogGroup
                // makes later calls no-ops.
                notifyObservers()
                deleteObservers()
            }
            dialogGroup = null
        }
    }

    /**
     * 打电话
     * @param phoneNum
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    /**
     * 发送短信
     * @param number
     */
    fun sendSms(number: String) {
        val uri = Uri.parse("smsto:$number")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        startActivity(intent)
    }

    fun setStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    fun setStatusBarColor(isDark: Boolean) {
        // Acts only on a change, with the same semi-transparent fallback used in onCreate.
        if (this.isDark != isDark) {
            this.isDark = isDark
            if (!StatusBarUtil.setStatusBarDarkTheme(this, isDark)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000)
            }
        }
    }

    fun setStatusBarColor(resourceId: Int) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, resourceId))
    }

    @Synchronized
    override fun showLoadingDialog() {
        // Posting to the UI thread lets any thread call this; the LoadingManager is created on
        // first show, and canBack and onDestroy use it afterwards.
        runOnUiThread {
            if(loadingManager ==null) loadingManager = LoadingManager(this)
            loadingManager?.show()
        }
    }

    @Synchronized
    override fun hideLoadingDialog() {
        // Before the first show there is no manager, so this does nothing.
        runOnUiThread { loadingManager?.hide() }
    }

}
