/*
 * Reports an app-launch event to the server each time the app goes to the background. init
 * registers foregroundListener with Foreback. Entering the foreground stores a start time in
 * shared preferences, and entering the background queues startReportUpload on a single-thread
 * executor. startReportUpload reads that start time, builds a one-item ReportListRequest from the
 * logged-in user data and hands it to sendReport, which posts it through httpRequest. One shared
 * instance is kept in the companion object and created lazily by getOrCreate.
 */
package com.lorlatra.commonlibrary.tools

import android.app.Activity
import android.app.Application
import android.content.Context
import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.AppSysMgr
import com.renbevo.module_base_component.utils.Foreback
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmName

/**
 * 上报工具类：应用进入后台时上报启动信息
 */
class FullReportTool : CoreViewModel<ApiService>(){

    /**
     * 初始化资源
     */
    var apiService: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)

    /**
     * 上下文
     */
    private var context: Context? = null

    /**
     * 创建一个单线程的线程池
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 1.设置进入后台/前台监听器
     */
    var foregroundListener: Foreback.Listener = object : Foreback.Listener {
        override fun onApplicationEnterBackground(activity: Activity) {
            try {
                // The second check skips the upload if the app is still seen as foreground when
                // the callback runs.
                if (!AppSysMgr.isAppRunningForeground(context)) {
                    // The single-thread executor runs uploads one at a time, off the thread that
                    // delivers the callback.
                    executor.execute { startReportUpload() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onApplicationEnterForeground(activity: Activity) {
            LogUtil.e("fff", "onApplicationEnterForeground")
            // This is the launchTimestamp that startReportUpload reads back.
            SharedPreferenceUtil.setValue(context, "share_app_start_time", System.currentTimeMillis())
        }
    }

    /**
     * 2.初始化
     */
    fun init(context: Context?) {
        this.context = context
        try {
            //注册一个监听器,设置进入后台监听器
            Foreback.init(context as Application?)
            // Unregistering first keeps repeated init calls from registering the same listener
            // twice.
            Foreback.unregisterListener(foregroundListener)
            Foreback.registerListener(foregroundListener)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 3.上报每次进入app中上报的信息
     */
    fun sendReport(reportList: ReportListRequest, next: () -> Unit) {
        // Only the success callback calls next; the other two callbacks do nothing.
        httpRequest(apiService.sendAppLaunch(getRequest(reportList)),{ next() }, {}, {}, String::class.java, false)
    }

    /**
     * 4.上传报告
     */
    fun startReportUpload() {
        try {
            // With no stored start time the default is now, so launchTimestamp and eventTimestamp
            // come out nearly equal. A stored value that is not a Long throws and is caught below,
            // and no report is sent.
            val launchTimestamp: Long = SharedPreferenceUtil.getValue(context,"share_app_start_time",System.currentTimeMillis()) as Long

            val request = ReportRequest()
            request.buildingId = personalInfoResult?.buildingId
            request.userId = loginUesr?.userId
            request.eventType = 2
            request.eventTimestamp = System.currentTimeMillis() // 事件发生时间戳
            request.launchTimestamp = launchTimestamp // 启动时间戳

            val roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id","").toString()
            request.roleId = roleId // 角色id
            request.companyId = loginUesr?.orgId//公司ID
            val list = ArrayList<ReportRequest>()

            list.add(request)
            val listRequest = ReportListRequest()
            listRequest.datas = list
            sendReport(listRequest) {}
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 5.实现抽象
     */
    override fun createApiStores(): ApiService {
        return createApiStores(ApiService::class.java)
    }

    companion object Singleton{
        /**
         * 单例
         */
        @Volatile
        private var instance: FullReportTool? = null

        /**
         * 获得实例
         */
        fun getInstance() : FullReportTool? {
            return instance
        }

        /**
         * 设置实例
         */
        fun setInstance(instance: FullReportTool?) {
            this.instance = instance
        }

        /**
         * 获取实例，不存在时创建
         */
        @JvmName("getInstance1")
        fun getOrCreate(): FullReportTool {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            if (getInstance() == null) {
                synchronized(FullReportTool::class) {
                    if (getInstance() == null) {
                        setInstance(FullReportTool())
                    }
                }
            }
            return getInstance()!!
        }
    }

}
