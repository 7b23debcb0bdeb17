/*
 * Base view-model that owns a Retrofit service of type A and runs RxJava requests whose raw
 * ResponseBody is parsed by a BaseHttpFilter. A call to httpRequest or httpRequestTag shows the
 * loading dialog and builds a subscriber in runRxLambdaList or runRxLambdaTag. That subscriber
 * works on the io scheduler, delivers on the main thread, and is tracked in a lazily created
 * CompositeDisposable. On success the filter either calls next or reports a failure, which is
 * routed through showErrorMsg, isExit and isNoBuild; transport errors end in showExceptionToast.
 * The isLoadingFirst flag is shared by the optional IPage pager and the cache-first overloads, and
 * onUnsubscribe clears all subscriptions and drops the context reference.
 */
package com.renbevo.module_base_component.commom.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.commom.pinterface.BaseHttpFilter
import com.renbevo.module_base_component.commom.pinterface.LoadingCallBack
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.commom.retrofit.cache.DiskLruCacheHelper
import com.renbevo.module_base_component.commom.retrofit.err.ServerException
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.NetWorkUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.ResourceSubscriber

import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException

import okhttp3.ResponseBody

import retrofit2.HttpException

/**
 * A is the service interface produced by createApiStores; subclasses implement that method,
 * typically by calling the protected createApiStores(clazz) helper below.
 */
abstract class CoreViewModel<A> {

    /**
     * Weak reference to the host context, used for toasts, SharedPreferences reads and the network
     * check; once onUnsubscribe sets it to null, all of those quietly do nothing.
     */
    @JvmField
    var activity: WeakReference<Context>? = null

    fun getActivity(): WeakReference<Context>? = activity

    fun setActivity(activity: WeakReference<Context>?) {
        this.activity = activity
    }
    /**
     * Created on first use by doOther, any httpRequest variant or createCompositeDisposable;
     * onUnsubscribe calls clear(), not dispose(), so the same container can take new requests
     * afterwards.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * 是否是第一次加载
     */
    @JvmField
    var isLoadingFirst = true

    fun isLoadingFirst(): Boolean = isLoadingFirst

    /**
     * Assigned in init from createBaseHttpFilter(); used whenever a request passes no filter of
     * its own, and by every httpRequestTag call.
     */
    var baseHttpFilter: BaseHttpFilter? = null

    /**
     * Only read here, by the cache-first httpRequest overloads, which use it to look up a JSON
     * entry by key.
     */
    var diskLruCacheHelper: DiskLruCacheHelper = DiskLruCacheHelper(BaseApplication.getInstance())

    /**
     * Held weakly so a finished screen is not kept alive; showLoadingDialog and hideLoadingDialog
     * are no-ops once it is cleared.
     */
    var loadingCallBack: WeakReference<LoadingCallBack>? = null
    /**
     * 页面加载完后传值并下一步
     */
    var pageNext: (() -> Unit)? = null

    /**
     * 是否需要分页
     */
    @JvmField
    var mIPage: IPage? = null

    fun getMIPage(): IPage? = mIPage
    /**
     * 清除所有订阅并释放activity
     */
    open fun onUnsubscribe() {
        // The size check only skips clear() on an empty container; clearing disposes each pending
        // request, so no next, error or completed callback runs after this.
        if (compositeDisposable != null) {
            if (compositeDisposable!!.size() >= 1) {
                compositeDisposable!!.clear()
            }
        }
        activity = null
    }
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so createApiStores()
     * runs during base construction, before any subclass property is initialized, and before the
     * init block below sets the filter.
     */
    @JvmField
    var apiStores: A = createApiStores()

    fun getApiStores(): A = apiStores
    /**
     * createBaseHttpFilter() and isPage() are also called here, while the base class is being
     * constructed, so their overrides must not depend on subclass fields.
     */
    init {
        baseHttpFilter = createBaseHttpFilter()
        if (isPage()){
            mIPage = object : IPage() {
                // Each page request is handed to onPageLoader, and after that isLoadingFirst is
                // cleared, so only the first page load counts as a first load.
                override fun load(pageIndex: Int, pageSize: Int) {
                    onPageLoader(pageIndex, pageSize)
                    //重置当前状态为非第一次加载
                    isLoadingFirst = false
                }

                // The pager's completion is forwarded to onFinshLoad, which runs pageNext.
                override fun finshLoad() {
                    onFinshLoad()
                }

            }
        }
    }

    /**
     * 创建接口实例
     */
    abstract fun createApiStores(): A

    /**
     * 是否分页
     */
    open fun isPage(): Boolean {
        // Defaults to no paging, which leaves mIPage null and makes loadFirst do nothing.
        return false
    }

    /**
     * 分页加载
     */
    open fun onPageLoader(pageIndex: Int, pageSize: Int) {
    }

    /**
     * Activity传值
     */
    open fun setBundle(bundle: Bundle?) {
        // The base version only logs the application's module flag; screens that take arguments
        // override this method.
        BaseApplication.getInstance()?.apply {
            LogUtil.w("123","isModule = ${urlConfigIsModule}")
            if (urlConfigIsModule=="false"){
            }
        }
    }

    /**
     * 第一次加载
     */
    open fun loadFirst() {
        // isLoadingFirst is reset only when a pager exists and is not already loading, so calling
        // loadFirst during a load does not mark the running load as a first load.
        if (mIPage !=null && mIPage?.isLoading != true){
            isLoadingFirst = true
        }
        // The true argument is passed to the pager as a first-page load; with no pager this is a
        // no-op.
        mIPage?.loadPage(true)
    }

    /**
     * 分页加载完成之后
     */
    open fun onFinshLoad() {
        // Runs after every finished page load, not only the first; it is distinct from
        // onFinishLoad at the end, which reports a result to the pager.
        pageNext?.invoke()
    }
    protected fun createApiStores(clazz: Class<A>): A {
        // Convenience for subclasses implementing the abstract createApiStores().
        return ServiceFactory.createRetrofitService(clazz)
    }

    /**
     * 创建过滤器(基础过滤器, 自定义请重写)
     */
    open fun createBaseHttpFilter(): BaseHttpFilter?{
        // The default filter; override to return another filter or null, and with null and no
        // per-call filter, responses only show the "请初始化filter" message.
        return NormalHttpFilter()
    }

    /**
     * 得到本地存储的字段
     */
    fun getSaveValue(key: String): String? {
        // Returns null when the context is gone; otherwise the stored value as text, with "" as
        // the default.
        return activity?.get()?.let {
            SharedPreferenceUtil.getValue(it, key, "").toString()
        }
    }

    fun toast(str: String) {
        // Uses the application context so the toast does not hold the screen.
        activity?.get()?.let { Utils.ToastMessage(it.applicationContext, str, null) }
    }

    /**
     * Fire-and-forget subscription: values reach next on the main thread, errors are ignored, and
     * on completion the subscriber removes itself from the container without being disposed.
     */
    fun <T> doOther(flowable: Flowable<T>, next: (T) -> Unit) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(
                flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResourceSubscriber<T>() {
                    override fun onComplete() {
                        compositeDisposable?.delete(this)
                    }

                    override fun onNext(t: T) {
                        next(t)
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        )
    }

    /**
     * Same flow as runRxLambdaList, but the caller's tag is passed along to the filter and back
     * into next, so one callback can serve several requests; unlike the list variants, onError
     * here hides the dialog whatever isShow is.
     */
    private fun <T> runRxLambdaTag(
            flowable: Flowable<ResponseBody>, next: (T?, Any) -> Unit, error: (Throwable?) -> Unit,
        completed: () -> Unit, cls: Class<T>, filter: BaseHttpFilter?, tag: Any,
        isShow: Boolean? = null
    ): Disposable {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceSubscriber<ResponseBody>() {
                    override fun onComplete() {
                        compositeDisposable?.delete(this)
                        completed()
                    }
                    override fun onNext(t: ResponseBody) {
                        // The dialog is hidden only when this request showed it, which is when
                        // isShow is null or true, as in httpRequest.
                        if (isShow==null||isShow)
                        hideLoadingDialog()
                        try {
                            if (filter != null) {
                                // The body can be read only once, so the text is taken here and
                                // passed straight to the filter.
                                filter.resultToBeanTag(t.string(),cls,next,tag){result,code,throwable->
                                    if (filter.userCode(code)) {
                                        // When the filter reports a failure and userCode accepts
                                        // the code, the caller gets a ServerException carrying the
                                        // code and text and no toast; otherwise the message is
                                        // toasted and error receives null.
                                        error(createCodeThrowable(throwable, code))
                                    } else {
                                        showErrorMsg(result, code)
                                        error(null)
                                    }

                                }
                            }
                            else if (baseHttpFilter != null){
                                // The default filter path always toasts the failure message and
                                // passes null to error.
                                baseHttpFilter?.resultToBeanTag(t.string(),cls,next,tag){result,code,_->
                                    showErrorMsg(result, code)
                                    error(null)
                                }
                            }else {
                                showErrorMsg("请初始化filter",-1)
                            }
                        } catch (e: java.lang.Exception) {
                            error(null)
                            e.printStackTrace()
                            LogUtil.e("BaseViewModel", Unit.toString())
                        }
                    }

                    // HTTP statuses matched by isExit or isNoBuild are handled by those methods'
                    // side effects (token cleared or an event posted), and the method returns
                    // before error and the toast run.
                    override fun onError(e: Throwable?) {
                        e?.run {
                            if (this is HttpException) {
                                if (isExit(code())){
                                    hideLoadingDialog()
                                    return
                                }
                                if (isNoBuild(code())){
                                    hideLoadingDialog()
                                    return
                                }
                            }
                        }
                        error(e)
                        hideLoadingDialog()
                        // Every other failure first reaches the caller's error callback, then gets
                        // a toast chosen by exception type.
                        showExceptionToast(e)
                    }
                })
    }

    /**
     * Variant for a plain Class target type; the failure routing matches runRxLambdaTag.
     */
    private fun <T> runRxLambdaList(
            flowable: Flowable<ResponseBody>, next: (T?) -> Unit, error: (Throwable?) -> Unit,
        completed: () -> Unit, cls: Class<T>, filter: BaseHttpFilter?,
        isShow: Boolean?
    ): Disposable {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceSubscriber<ResponseBody>() {
                    override fun onComplete() {
                        compositeDisposable?.delete(this)
                        completed()
                    }
                    override fun onNext(t: ResponseBody) {
                        if (isShow==null||isShow)
                        hideLoadingDialog()
                        try {
                            if (filter != null) {
                                filter.resultToBean(t.string(),cls,next){result,code,throwable->
                                    if (filter.userCode(code)) {
                                        error(createCodeThrowable(throwable, code))
                                    } else {
                                        showErrorMsg(result, code)
                                        error(null)
                                    }
                                }
                            }
                            else if (baseHttpFilter != null){
                                baseHttpFilter?.resultToBean(t.string(),cls,next){result,code,_->
                                    showErrorMsg(result, code)
                                    error(null)
                                }
                            }else {
                                showErrorMsg("请初始化filter",-1)
                            }
                        } catch (e: java.lang.Exception) {
                            error(null)
                            e.printStackTrace()
                            LogUtil.e("BaseViewModel", Unit.toString())
                        }
                    }

                    // isExit is checked before isNoBuild, so a status in both lists produces only
                    // the isExit side effects.
                    override fun onError(e: Throwable?) {
                        LogUtil.e("BBB", "onError" + e?.message)
                        e?.run {
                            if (this is HttpException) {
                                if (isExit(code())){
                                    if (isShow==null||isShow)
                                    hideLoadingDialog()
                                    return
                                }
                                if (isNoBuild(code())){
                                    if (isShow==null||isShow)
                                    hideLoadingDialog()
                                    return
                                }
                            }
                        }
                        error(e)
                        if (isShow==null||isShow)
                        hideLoadingDialog()
                        showExceptionToast(e)
                    }
                })
    }

    /**
     * TypeToken variant, used for generic targets such as lists that a Class object cannot
     * describe.
     */
    private fun <T> runRxLambdaList(
            flowable: Flowable<ResponseBody>, next: (T?) -> Unit, error: (Throwable?) -> Unit,
        completed: () -> Unit, cls: TypeToken<T>, filter: BaseHttpFilter?,
        isShow: Boolean?
    ): Disposable {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceSubscriber<ResponseBody>() {
                    override fun onComplete() {
                        compositeDisposable?.delete(this)
                        completed()
                    }
                    override fun onNext(t: ResponseBody) {
                        if (isShow==null||isShow)
                        hideLoadingDialog()
                        try {
                            if (filter != null) {
                                filter.resultToBean(t.string(),cls,next){result,code,throwable->
                                    if (filter.userCode(code)) {
                                        error(createCodeThrowable(throwable, code))
                                    } else {
                                        showErrorMsg(result, code)
                                        error(null)
                                    }
                                }
                            }
                            else if (baseHttpFilter != null){
                                baseHttpFilter?.resultToBean(t.string(),cls,next){result,code,_->
                                    showErrorMsg(result, code)
                                    error(null)
                                }
                            }else {
                                showErrorMsg("请初始化filter",-1)
                            }
                        } catch (e: java.lang.Exception) {
                            error(null)
                            e.printStackTrace()
                            LogUtil.e("BaseViewModel", Unit.toString())
                        }
                    }

                    override fun onError(e: Throwable?) {
                        e?.run {
                            if (this is HttpException) {
                                if (isExit(code())){
                                    if (isShow==null||isShow)
                                    hideLoadingDialog()
                                    return
                                }
                                if (isNoBuild(code())){
                                    if (isShow==null||isShow)
                                    hideLoadingDialog()
                                    return
                                }
                            }
                        }
                        error(e)
                        if (isShow==null||isShow)
                        hideLoadingDialog()
                        showExceptionToast(e)
                    }
                })
    }

    /**
     * Wraps a business code and its message so error callbacks can tell server-reported failures
     * from transport errors.
     */
    fun createCodeThrowable(result: String?,code: Int?): Throwable{
        return ServerException(code, result)
    }

    /**
     * httpRequest(flowable, …) called on the flowable.
     */
    @JvmName("httpRequestOn")
    fun <T> Flowable<ResponseBody>.httpRequest(
        next: (T?) -> Unit, error: (Throwable?) -> Unit = {}, completed: () -> Unit = {}, cls: Class<T>,
        isShow: Boolean? = null, filter: BaseHttpFilter? = null
    ) {
        // Lets callers write flowable.httpRequest(...); the outer class's overload that takes an
        // explicit filter does the work.
        this@CoreViewModel.httpRequest(this, next, error, completed, cls, isShow, filter)
    }

    @JvmName("httpRequestOn")
    fun <T> Flowable<ResponseBody>.httpRequest(
        next: (T?) -> Unit, error: (Throwable?) -> Unit = {}, completed: () -> Unit = {}, cls: TypeToken<T>,
        isShow: Boolean? = null, filter: BaseHttpFilter? = null
    ) {
        this@CoreViewModel.httpRequest(this, next, error, completed, cls, isShow, filter)
    }

    /**
     * Passing a null filter makes the response go through baseHttpFilter.
     */
    fun <T> httpRequest(
        flowable: Flowable<ResponseBody>, next: (T?) -> Unit,
        error: (Throwable?) -> Unit, completed: () -> Unit, cls: Class<T>,
        isShow: Boolean? = null
    ) {
        httpRequest(flowable, next, error, completed, cls, isShow, null)
    }

    /**
     * 第一次加载时先读取本地缓存
     */
    fun <T> httpRequest(
        s: String?, flowable: Flowable<ResponseBody>, next: (T?) -> Unit,
        error: (Throwable?) -> Unit, completed: () -> Unit, cls: Class<T>,
        isShow: Boolean? = null
    ) {
        // Only the first request shows cached data. For example, with key "home" and a stored
        // entry, next first receives the cached object and later receives the network result too;
        // later calls skip the cache.
        if (isLoadingFirst) {
            try {
                val cachedJson = diskLruCacheHelper.getAsJson(s)
                // A missing entry is skipped by the cachedJson?.let below. A missing or empty key s
                // skips the cache entirely.
                if (StringUtls.isNotEmpty(s) && StringUtls.isNotEmpty("$cachedJson")) {
                    cachedJson?.toString()?.let {
                        next.invoke(GsonUtils().fromJson(it, cls))
                    }
                }
            } catch (e: java.lang.Exception) {
            }

        }
        httpRequest(flowable, next, error, completed, cls, isShow, null)
        // The flag is cleared as soon as the request starts, not when it completes.
        isLoadingFirst = false
    }
    /**
     * This is the overload the other Class-based overloads end in: show the dialog, build the
     * subscriber, and track it so onUnsubscribe can cancel it.
     */
    fun <T> httpRequest(
        flowable: Flowable<ResponseBody>, next: (T?) -> Unit,
        error: (Throwable?) -> Unit = { it is ServerException }, completed: () -> Unit = {}, cls: Class<T>,
        isShow: Boolean? = null
        ,filter: BaseHttpFilter?
    ) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // The dialog shown here is matched by the hide in the subscriber's onNext or onError,
        // under the same isShow test.
        if (isShow==null||isShow)
        showLoadingDialog()
        compositeDisposable!!.add(
                runRxLambdaList(flowable, next, error, completed, cls, filter, isShow)
        )
    }

    fun <T> httpRequest(
        flowable: Flowable<ResponseBody>, next: (T?) -> Unit,
        error: (Throwable?) -> Unit, completed: () -> Unit, cls: TypeToken<T>,
        isShow: Boolean? = null
    ) {
        httpRequest(flowable, next, error, completed, cls, isShow, null)
    }

    /**
     * 第一次加载时先读取本地缓存
     */
    fun <T> httpRequest(
        s: String?, flowable: Flowable<ResponseBody>, next: (T?) -> Unit, error: (Throwable?) -> Unit,
        completed: () -> Unit, cls: TypeToken<T>,
        isShow: Boolean? = null
    ) {
        // Cache-first path for TypeToken targets; the cached text is parsed with cls.type, and the
        // same first-load rules apply.
        if (isLoadingFirst) {
            try {
                val cachedJson = diskLruCacheHelper.getAsJson(s)
                LogUtil.e("BBB","key1" + s)
                if (StringUtls.isNotEmpty(s) && StringUtls.isNotEmpty("$cachedJson")) {
                    cachedJson?.toString()?.let {
                        next.invoke(GsonUtils().fromJson(it,cls.type))
                    }
                }
            } catch (e: java.lang.Exception) {
            }

        }
        httpRequest(flowable, next, error, completed, cls, isShow,null)
        isLoadingFirst = false
    }

    /**
     * TypeToken counterpart of the filter-taking overload above, where the TypeToken chain of
     * overloads ends.
     */
    fun <T> httpRequest(
        flowable: Flowable<ResponseBody>, next: (T?) -> Unit,
        error: (Throwable?) -> Unit = { it is ServerException }, completed: () -> Unit = {}, cls: TypeToken<T>,
        isShow: Boolean? = null
        ,filter: BaseHttpFilter?
    ) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (isShow==null||isShow)
        showLoadingDialog()
        compositeDisposable!!.add(
                runRxLambdaList(flowable, next, error, completed, cls, filter, isShow)
        )
    }

    /**
     * Tagged requests always pass baseHttpFilter as the filter, so that filter's userCode decides
     * whether failures become ServerException or a toast.
     */
    fun <T> httpRequestTag(
        flowable: Flowable<ResponseBody>, next: (T?, Any) -> Unit,
        error: (Throwable?) -> Unit, completed: () -> Unit, cls: Class<T>, tag: Any,
        isShow: Boolean? = null
    ) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (isShow==null||isShow)
        showLoadingDialog()
        compositeDisposable!!.add(
                runRxLambdaTag(flowable, next, error, completed, cls, baseHttpFilter, tag,isShow)
        )
    }

    /**
     * Gives subclasses the shared container for their own subscriptions, so onUnsubscribe also
     * clears those.
     */
    fun createCompositeDisposable(): CompositeDisposable {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable!!
    }

    /**
     * Builds the request text through baseHttpFilter, with isEncrypt passed through to it.
     */
    fun getRequest(any: Any,isEncrypt: Boolean = false): String {
        return getRequest(any,null,isEncrypt)
    }

    fun getRequest(any: Any, filter: BaseHttpFilter?,isEncrypt: Boolean): String {
        if (filter == null){
            // Without any filter the object's toString() is returned unchanged.
            if (baseHttpFilter == null)return any.toString()
            return baseHttpFilter!!.getRequest(any, isEncrypt)
        }
        return filter.getRequest(any, isEncrypt)
    }

    fun showErrorMsg(errorMsg: String?, code: Int?) {
        // Checking isExit and isNoBuild is not passive: a matching code also clears the token or
        // posts the event, and then no toast is shown. A null or empty message also shows nothing.
        if (isExit(code)||isNoBuild(code))return
        errorMsg?.run {
            if (this != "") {
                toast(this)
            }
        }
    }

    fun isExit(code: Int?): Boolean{
        // Each listed code, whether an HTTP status or a code from the response body, clears the
        // stored token, posts EventBusMsg(401) and returns true. Every call repeats this, so
        // showErrorMsg("x", 40007) logs the user out and shows no toast.
        if (code == NormalHttpFilter.RESULT_AUTHORIZATION || code == 40007 || code == 40008 || code == 40009
                ||code ==50401||code == 50404||code == 50407||code == 50408
                ||code ==50409) {
            LogUtil.w("HttpLoggingInterceptor", "token失败需重新登录 code=$code")
            cleanTokenInfo()
            EventBusUtils.getInstance().post(EventBusMsg(401))
            return true
        }
        return false
    }
    fun isNoBuild(code: Int?): Boolean{
        LogUtil.e("code","code$code")
        // On a match an EventBusMsg(9000) is posted for listeners, and the caller then stops its
        // own error handling.
        if (code == NormalHttpFilter.RESULT_NO_BUILDING){
            LogUtil.e("code","code2$code")
            EventBusUtils.getInstance().post(EventBusMsg(9000))
            return true
        }
        return false
    }

    fun showExceptionToast(throwable: Throwable?) {
        LogUtil.e("BBB","throwable  ${throwable?.message}")
        // Connectivity is checked first, so when the device is offline the network message wins
        // over every exception type.
        if (!NetWorkUtils.isNetWorkConnected(activity?.get())) {
            activity?.get()?.apply {
                Toast.makeText(activity?.get(), "网络开小差，请稍候再试！", Toast.LENGTH_SHORT).show()
            }
        } else if (throwable is ConnectException) {
            activity?.get()?.apply {
                Toast.makeText(activity?.get(), "服务器连接失败，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        } else if (throwable is SocketTimeoutException) {
            activity?.get()?.apply {
                Toast.makeText(activity?.get(), "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        } else if (throwable is JsonSyntaxException){
            activity?.get()?.apply {
                Toast.makeText(activity?.get(), "数据解析出错", Toast.LENGTH_SHORT).show()
            }
        } else {
            activity?.get()?.apply {
                Toast.makeText(activity?.get(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }

    }
    fun showLoadingDialog(){
        // Does nothing if no callback was set or it has been collected.
        loadingCallBack?.get()?.showLoadingDialog()
    }

    fun hideLoadingDialog(){
        loadingCallBack?.get()?.hideLoadingDialog()
    }

    /**
     * 分页加载完成之后
     */
    open fun onFinishLoad(success: Boolean) {
        // Reports a page result to the pager; the pager's own completion comes back through
        // finshLoad and onFinshLoad.
        mIPage?.finishLoad(success)
    }
}
