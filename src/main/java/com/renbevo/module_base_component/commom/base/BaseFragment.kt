/*
 * Base fragment that inflates getLayoutRes and, in onViewCreated, records the host activity,
 * creates the view model once, gives it weak references and the arguments, then calls initInfo and
 * initListener. Loading and status bar requests are passed to the host when it is a BaseActivity.
 * Dialogs observe dialogGroup. onStop hides loading, and onDestroy notifies dialogs and releases
 * the view model.
 */
package com.renbevo.module_base_component.commom.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renbevo.module_base_component.commom.pinterface.LoadingCallBack
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import okhttp3.ResponseBody

/**
 * @Description BaseFragment
 */
open class BaseFragment<T : CoreViewModel<*>> : Fragment(), LoadingCallBack {

    /**
     * While non-null it is not recreated when the view is rebuilt, but its callbacks and bundle
     * are set again on each onViewCreated.
     */
    @JvmField
    var viewModel:T ?= null

    fun getViewModel(): T? = viewModel

    @JvmField
    var mActivity:Activity ?= null

    fun getMActivity(): Activity? = mActivity

    open fun setStatusBarColor(isDark: Boolean) {
        // Does nothing before onViewCreated sets mActivity; hosts that are not BaseActivity get
        // StatusBarUtil directly with a semi-transparent fallback.
        mActivity?.run {
            if (this is BaseActivity<*>) {
                this.setStatusBarColor(isDark)
            } else {
                if (!StatusBarUtil.setStatusBarDarkTheme(activity, isDark)) {
                    StatusBarUtil.setStatusBarColor(activity, 0x55000000)
                }
            }
        }
    }

    /**
     * 初始化 ViewModel
     * @return ViewModel?
     */
    open fun createViewModel(): T? {
        return null
    }

    /**
     * 获取 布局 id
     * @return 默认为 0
     */
    open fun getLayoutRes(): Int {
        return 0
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

    fun <T : Any> httpRequest(
        flowable: Flowable<ResponseBody>,
        next: ((T) -> Unit),
        error: ((Throwable) -> Unit),
        completed: (() -> Unit),
        clazz: Class<T>?,
        isShow: Boolean? = true
    ){
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A root inflated without a parent loses its XML layout params; a value of 0 falls back to
        // Fragment's default view.
        return if (getLayoutRes() > 0) inflater.inflate(getLayoutRes(), null)else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity
        initViewModel()
        viewModel?.run {
            loadingCallBack = WeakReference(this@BaseFragment)
            // A non-null view model requires an attached activity here, since mActivity!! throws
            // otherwise.
            setActivity(WeakReference(mActivity!!))
            setBundle(arguments)
        }
        initInfo()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Page tracking by simple class name, ended in onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    /**
     * 初始化
     */
    private fun initViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel()
        }
    }

    /**
     * 删除 观察者用
     */
    var dialogGroup: Observable? = object : Observable() {

        override fun deleteObserver(observer: Observer?) {
            // Only a BaseActivity host has its status bar adjusted, using the same isDark
            // reset-then-reapply sequence as the activity's dialogGroup.
            super.deleteObserver(observer)
            mActivity?.run {
                if (mActivity is BaseActivity<*>) {
                    val activity = mActivity as BaseActivity<*>
                    if (!activity.isDark) {
                        activity.isDark = true
                        activity.setStatusBarColor(false)
                    }
                }
            }
        }

        override fun notifyObservers() {
            // Setting the changed flag first makes every notification reach all observers.
            setChanged()
            super.notifyObservers()
        }
    }

    /**
     * 删除 所有观察者
     */
    fun dismsAllDialog() {
        dialogGroup?.run {
            // Observers are notified and removed only once, because dialogGroup is then set to
            // null.
            if (countObservers() > 0) {
                notifyObservers()
                deleteObservers()
            }
            dialogGroup = null
        }
    }

    override fun onStop() {
        // This hides the host's shared loading dialog, including one shown by other callers.
        hideLoadingDialog()
        super.onStop()
    }

    private fun onUnsubscribe(){
        viewModel?.run {
            // Later view model work from this fragment is dropped once viewModel is null.
            onUnsubscribe()
            viewModel = null
        }
    }

    override fun onDestroy() {
        // Dialogs are notified before the view model is released.
        dismsAllDialog()
        onUnsubscribe()
        super.onDestroy()
    }

    /**
     * 打电话
     * @param phoneNum
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    @Synchronized
    override fun showLoadingDialog() {
        // There is no loading indicator when the host is not a BaseActivity.
        mActivity?.run {
            if (mActivity is BaseActivity<*>) {
                (mActivity as BaseActivity<*>).showLoadingDialog()
            }
        }
    }

    @Synchronized
    override fun hideLoadingDialog() {
        // Delegates only to a BaseActivity host; otherwise nothing happens.
        mActivity?.run {
            if (mActivity is BaseActivity<*>) {
                (mActivity as BaseActivity<*>).hideLoadingDialog()
            }
        }
    }
}
