/*
 * Declares this module's Retrofit calls; each returns a Flowable<ResponseBody>, so callers get the
 * raw body and parse it themselves, and with Retrofit's RxJava adapter a request runs only once
 * subscribed. Most calls are POSTs whose one String argument is passed as the body under a JSON
 * Content-Type header, so callers serialize the request first; the GETs turn a HashMap into query
 * parameters instead. Some calls also declare an isCache:true header, which this interface only
 * attaches to the request. Every path begins with "/", so Retrofit resolves it from the root of
 * the base URL's host.
 */
package com.renbevo.modulecorebplus.model.net

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 数据接口
 */
interface ApiStoresBplus {

    /**
     * subTaskList and checkNewTask declare only the JSON Content-Type header, while queryPagesMsg
     * below also adds isCache:true.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/subTaskList")
    fun subTaskList(@Body body: String): Flowable<ResponseBody>


    /**
     * 获取最新任务
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/checkNewTask")
    fun checkNewTask(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询最新消息
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-base/msg/queryPages")
    fun queryPagesMsg(@Body body: String): Flowable<ResponseBody>


    /**
     * 设置已读
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/msg/upHaveReadMsg")
    fun upHaveReadMsg(@Body body: String): Flowable<ResponseBody>


    /**
     * 获取我的目标
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/targetSetting/myTarget")
    fun getMyTarget(@Body body: String): Flowable<ResponseBody>


    /**
     * taskMsgTips sits under task/app, the same segment as getDailyShare further down.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/app/taskMsgTips")
    fun taskMsgTips(@Body body: String): Flowable<ResponseBody>

    /**
     * taskHeadInfo, taskManagerHeadInfo and taskAdminHeadInfo share one signature and differ only
     * in the user, manage or admin path segment, so the caller selects the variant by choosing the
     * method; the task list and label calls below follow the same split.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/user/taskHeadInfo")
    fun taskHeadInfo(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/manage/taskHeadInfo")
    fun taskManagerHeadInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 管理员工单
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/admin/taskHeadInfo")
    fun taskAdminHeadInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 管理员查询工单列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/admin/taskList")
    fun getAdminTaskList(@Body body: String): Flowable<ResponseBody>

    /**
     * 管理员获取工单筛选条件
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/admin/label")
    fun getAdminTaskLabel(@Body body: String): Flowable<ResponseBody>

    /**
     * 主管工单筛选
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/manage/label")
    fun getManagerTaskLabel(@Body body: String): Flowable<ResponseBody>

    /**
     * 主管工单列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/manage/TaskList")
    fun getManagerTaskList(@Body body: String): Flowable<ResponseBody>

    /**
     * 主管首页查询
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/statistics/manage/sop")
    fun getManagerHomeSop(@Body body: String): Flowable<ResponseBody>

    /**
     * 经纪人工单列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/user/TaskList")
    fun getTaskList(@Body body: String): Flowable<ResponseBody>


    /**
     * 经纪人工单筛选
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/task/user/label")
    fun getTaskLabel(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取代办任务
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/sop/agencyTasksList")
    fun agencyTasksList(@Body body: String): Flowable<ResponseBody>

    /**
     * 编辑客户
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/update")
    fun editDtCustomer(@Body body: String): Flowable<ResponseBody>

    /**
     * getMyCustomer adds isCache:true, whereas editDtCustomer above, which posts to
     * customer/update, declares only the JSON Content-Type header.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-customer/customer/homePage")
    fun getMyCustomer(@Body body: String): Flowable<ResponseBody>


    /**
     * paymentConfirmation and getTaskPaymentInfo both post to repayment/plan under the dt-order
     * prefix with only the JSON Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/repayment/plan/paymentConfirmation")
    fun paymentConfirmation(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json")
    @POST("/dt-order/repayment/plan/getTaskPaymentInfo")
    fun getTaskPaymentInfo(@Body body: String): Flowable<ResponseBody>


    /**
     * noAuditCount is the one dt-order call here that adds isCache:true.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-order/order/noAuditCount")
    fun noAuditCount(@Body body: String): Flowable<ResponseBody>

    /**
     * pc主管工单列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/manage/pcTaskList")
    fun pcTaskList(@Body body: String): Flowable<ResponseBody>


    /**
     * 个人管理员统计列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/list")
    fun personnelMarkList(@Body body: String): Flowable<ResponseBody>


    /**
     * 个人管理员统计总数
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/list/count")
    fun personnelMarkCount(@Body body: String): Flowable<ResponseBody>


    /**
     * 根据用户角色和组织或用户权限
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-business/role/permission/get")
    fun postPermission(@Body body: String): Flowable<ResponseBody>

    /**
     * 代理人基本信息
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-user/score/userHome")
    fun getHomeConsultantMark(@Body body: String): Flowable<ResponseBody>

    /**
     * 代理人积分记录
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-user/score/userScoreList")
    fun getHomeMemberMark(@Body body: String): Flowable<ResponseBody>


    /**
     * 代理人积分记录
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/userScoreDetailsList")
    fun getConsultantMarkDetail(@Body body: String): Flowable<ResponseBody>

    /**
     * 楼盘分析列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/building/list")
    fun caseMarkList(@Body body: String): Flowable<ResponseBody>

    /**
     * 楼盘分析类总数
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/building/list/count")
    fun caseMarkCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 判断是否有未接线索
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-base/building/base/channel/checkHasUnboundClue")
    fun checkHasUnboundClue(@Body body: String): Flowable<ResponseBody>

    /**
     * Like every method here, getEmbeddedUrl yields the raw body, so any URL it carries must be
     * parsed out by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/dailyReadLog/getEmbeddedUrl")
    fun getEmbeddedUrl(@Body body: String): Flowable<ResponseBody>


    /**
     * The path sits under noToken/wx, yet the declaration is the same as the others: one JSON
     * string body and the JSON Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/noToken/wx/getwxCodeUserCard")
    fun getwxCodeUserCard(@Body body: String): Flowable<ResponseBody>


    /**
     * getDailyShare shares the task/app segment with taskMsgTips.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/app/dailyShare")
    fun getDailyShare(@Body body: String): Flowable<ResponseBody>


    /**
     * 验证签到信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/checkIn/pullCheckInResult")
    fun pullCheckInResult(@Body body: String): Flowable<ResponseBody>


    /**
     * Each map entry becomes one query parameter carrying the value's string form. Retrofit fails
     * the request with IllegalArgumentException on a null key or value, even though the map type
     * allows Any?, so callers must leave nulls out. The Content-Type header is declared although a
     * GET here has no body.
     */
    @GET("/dt-user/org/getAppOrg")
    @Headers("Content-Type: application/json", "isCache:true")
    fun qryOrgBuildings(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>

    /**
     * The same query-map rules apply to getApprovePassStatus and to each later GET.
     */
    @GET("/dt-building/houses/info/getApprovePassStatus")
    @Headers("Content-Type: application/json", "isCache:true")
    fun getApprovePassStatus(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>

    /**
     * buildingGrade reads dt-bi/buildingGrade through a query map, unlike the buildingScore calls,
     * which post a JSON body.
     */
    @GET("/dt-bi/buildingGrade/grade")
    @Headers("Content-Type: application/json", "isCache:true")
    fun buildingGrade(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    /**
     * getModelList is the last GET marked isCache:true; the GETs from getAdvListByOnShelf on
     * declare only Content-Type.
     */
    @GET("/dt-building/dailyModelConfiguration/getModelListForApp")
    @Headers("Content-Type: application/json", "isCache:true")
    fun getModelList(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    @GET("/dt-marketing/advertisement/getAdvListByOnShelf")
    @Headers("Content-Type: application/json")
    fun getAdvListByOnShelf(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>

    @GET("/dt-bi/clSettingTargets/getAllTargetMsg")
    @Headers("Content-Type: application/json")
    fun getAllTargetMsg(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    @GET("/dt-user/usIconSort/selectList")
    @Headers("Content-Type: application/json")
    fun getHomePageSorting(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    /**
     * upTopThreeMsg is a GET under the same msg path as queryPagesMsg and upHaveReadMsg, which are
     * POSTs.
     */
    @GET("/dt-base/msg/upTopThreeMsg")
    @Headers("Content-Type: application/json")
    fun upTopThreeMsg(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    @GET("/dt-building/protectionPeriodConfig/org/poolConfigButton")
    @Headers("Content-Type: application/json")
    fun poolConfigButton(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>

    /**
     * 我的业绩
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/targetSetting/myReach")
    fun getMyReach(@Body body: String): Flowable<ResponseBody>


    /**
     * leftOrg and setSortOrg post under score/manage and org respectively, with only the JSON
     * Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/manage/leftOrg")
    fun leftOrg(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json")
    @POST("/dt-user/org/setSortOrg")
    fun setSortOrg(@Body body: String): Flowable<ResponseBody>


    /**
     * companySnatchingShowStatus is a GET taking a query map, placed among POSTs; the null-value
     * rule of qryOrgBuildings applies.
     */
    @GET("/dt-building/protectionPeriodConfig/app/companySnatchingShowStatus")
    @Headers("Content-Type: application/json")
    fun companySnatchingShowStatus(@QueryMap map: HashMap<String, Any?>): Flowable<ResponseBody>


    /**
     * homeScoreCount and scoreList pair a count with a list under score/manage, both with
     * isCache:true.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-user/score/manage/scoreCount")
    fun homeScoreCount(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-user/score/manage/scoreList")
    fun scoreList(@Body body: String): Flowable<ResponseBody>


    /**
     * taskCount goes with two list calls that differ only in the user or building path segment.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/task/count")
    fun taskCount(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/task/list/user")
    fun taskUser(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/buildingScore/task/list/building")
    fun taskBuilding(@Body body: String): Flowable<ResponseBody>


    /**
     * orgDailyPaperMerge and companyRanking use the analysis-bi prefix rather than a dt- one;
     * since paths start with "/", both still resolve against the base URL's host.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/analysis-bi/order/orgDailyPaperMerge")
    fun orgDailyPaperMerge(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/analysis-bi/basicData/companyRanking")
    fun companyRanking(@Body body: String): Flowable<ResponseBody>


    /**
     * getMarkBuildingStatistics and getCurrentRankingTitle share rankingList under dt-bi, while
     * clueStatistics uses rankingList under analysis-bi.
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/rankingList/markBuildingStatistics")
    fun getMarkBuildingStatistics(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-bi/rankingList/getCurrentRankingTitle")
    fun getCurrentRankingTitle(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/analysis-bi/rankingList/clueStatistics")
    fun clueStatistics(@Body body: String): Flowable<ResponseBody>


    /**
     * updateClueTarget declares only the JSON Content-Type header, as do the ranking-list and
     * custom-permission calls after it.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clSettingTargets/updateClueTarget")
    fun updateClueTarget(@Body body: String): Flowable<ResponseBody>

    /**
     * 龙虎榜列表（BillBoardViewModel 分页加载）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/dragonTigerList")
    fun getDragonTigerList(@Body body: String): Flowable<ResponseBody>

    /**
     * 龙虎榜 本人名次及头部数据
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/dragonTigerRank")
    fun getDragonTigerRank(@Body body: String): Flowable<ResponseBody>

    /**
     * 保存用户自定义的首页功能入口（全部功能）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/role/permission/updateUserCustom")
    fun updateUserCustom(@Body body: String): Flowable<ResponseBody>
}
