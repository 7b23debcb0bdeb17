/*
 * Maps backend endpoints to Retrofit calls, and view models built on ApiStoreViewModel get an
 * implementation of this interface through createApiStores. Input takes one of two shapes: POST
 * methods send a String the caller builds as the request body, while GET methods turn a HashMap
 * into URL query parameters. The first path segment groups endpoints by backend service, such as
 * dt-user, dt-order, dt-customer, dt-building, dt-bi, dt-base, analysis-bi and dt-marketing, yet
 * all of them go to the one host of the base URL. The interface holds no state, and each returned
 * Flowable is cold: nothing is sent until it is subscribed, and every new subscription sends the
 * request again.
 */
package com.renbevo.modulemanager.model.net

import io.reactivex.Flowable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit service interface. Each method returns Flowable<ResponseBody> holding the raw, unparsed body,
 * so every caller decodes the response itself. POST methods take the body as a ready-made String:
 * callers must pass JSON text that is already encoded, because the Content-Type header only labels
 * the body and does not serialize anything. Every path starts with "/", so Retrofit resolves it
 * against the host of the base URL and drops any path segment the base URL carries.
 */
interface ApiStoreManager {

    /**
     * 记录关注
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/attention")
    fun attention(@Body body: String):Flowable<ResponseBody>

    /**
     * Counterpart of attention under the same dt-user/common path. The two calls differ only in
     * the endpoint they post to, so a caller that toggles a follow must choose the method from the
     * current state. The String body passes through unchanged in both cases.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/unAttention")
    fun unAttention(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取统计图表排行
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/buildingRanking")
    fun buildingRanking(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取人员 销售统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesStatistics")
    fun salesStatistics(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取会客记录列表
     * 接口地址：/dt-customer/customer/clue/counselorRecord
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/clue/counselorRecord")
    fun counselorRecord(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取首页tips数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/appList/top")
    fun getTips(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取人员 销售统计 列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesStatisticsDetail")
    fun salesStatisticsDetail(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取人员 更多数据
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesStatisticsMore")
    fun salesStatisticsMore(@Body body: String):Flowable<ResponseBody>

    /**
     * Posts to the dt-user service even though the path is keyed by building, so this team lookup
     * does not go through the dt-building endpoints. As with every POST here, the building id must
     * already be inside the JSON text the caller passes.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/building/team/user/qryByBuildingId")
    fun qryByBuildingId(@Body body: String):Flowable<ResponseBody>

    /**
     * 分销网签列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/contract/listForApp")
    fun getOrderContractList(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取楼盘 单位
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/unit/list")
    fun getUnitList(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取楼盘 楼栋
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/plate/list")
    fun getPlateList(@Body body: String):Flowable<ResponseBody>

    /**
     * 按获取楼栋id获取户型
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/room/getRoomByBuildingId")
    fun getRoomByBuildingId(@Body body: String):Flowable<ResponseBody>

    @GET("/dt-order/order/getAppOrderDetail")
    fun getOrderDetail(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>

    /**
     * 获取楼盘 待提交扫楼信息
     */
    @GET("/dt-customer/standingbook/building/getStatus")
    @Headers("Content-Type: application/json")
    fun getStatus(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>

    @GET("/dt-building/building/roomStatusTotal")
    @Headers("Content-Type: application/json")
    fun getRoomStatusTotal(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>

    /**
     * 编辑楼盘信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/building/edit")
    fun editBuilding(@Body body: String):Flowable<ResponseBody>

    /**
     * 编辑户型信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/room/editRoom")
    fun editBuildingRoom(@Body body: String):Flowable<ResponseBody>


    /**
     * 核心异动
     */
    /**
     * 查询核心异动待审核列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/processAudit/page")
    fun breakLowPriceList(@Body body: String):Flowable<ResponseBody>
    /**
     * 查询待审核数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/processAudit/manage/leftCount")
    fun leftCount(@Body body: String):Flowable<ResponseBody>
    /**
     * 核心异动审批
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/processAudit/audit")
    fun appealAudit(@Body body: String):Flowable<ResponseBody>

    /**
     * Lives under dt-user/score/zero rather than the dt-base/processAudit paths that the audit
     * calls above it use, so its review list comes from a different backend service. The String
     * body is forwarded as given.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/appealReviewList")
    fun appealReviewList(@Body body: String):Flowable<ResponseBody>
    /**
     * 查询未审批的订单数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/noAuditCount")
    fun noAuditCount(@Body body: String):Flowable<ResponseBody>

    /**
     * 经济人角色查询订单数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/orderCount")
    fun getOrderCount(@Body body: String):Flowable<ResponseBody>

    /**
     * 查询未审核标记成交的订单
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/getNoAuditBackOrder")
    fun getNoAuditBackOrder(@Body body: String):Flowable<ResponseBody>

    /**
     * 带看
     */
    /**
     *    拜访记录列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/clue/moreCounselorRecord")
    fun moreCounselorRecord(@Body body: String):Flowable<ResponseBody>

    /**
     * 拜访记录列表-统计带看
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/clue/counselorRecordAppCount")
    fun counselorRecordAppCount(@Body body: String):Flowable<ResponseBody>

    /**
     * 推荐考量
     */
    /**
     * 查询推荐考量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/sop/list")
    fun getSopList(@Body body: String):Flowable<ResponseBody>
    /**
     * 客户管理
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clUserCustomer/appClueList")
    fun appClueList(@Body body: String):Flowable<ResponseBody>

    /**
     * First of three calls under the analysis-bi prefix instead of dt-bi. The two prefixes are
     * separate path roots on the same host, so moving a call from one to the other changes which
     * backend service answers it.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/rankingList/clueStatistics")
    fun clueStatistics(@Body body: String):Flowable<ResponseBody>

    /**
     * Sits under analysis-bi/basicData while its two neighbours use analysis-bi/rankingList, so
     * despite its name it is not part of that rankingList group.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/basicData/companyRanking")
    fun companyRanking(@Body body: String):Flowable<ResponseBody>

    /**
     * Uses the same rankingList path root as clueStatistics, but the two are separate endpoints. A
     * screen that needs both the statistics and the current ranking issues two requests and
     * decodes each raw body on its own.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/rankingList/getCurrentClueRanking")
    fun getCurrentClueRanking(@Body body: String):Flowable<ResponseBody>
    /**
     * APP 公池列表统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customerPublicPool/app/list/leftCount")
    fun getPublicCustomerLeftCount(@Body body: String):Flowable<ResponseBody>

    /**
     * APP 公池列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customerPublicPool/app/page")
    fun getPublicCustomerList(@Body body: String):Flowable<ResponseBody>

    /**
     * A state-changing call in the public-pool group: unlike the count and list calls above it, it
     * posts to a distribute endpoint. Because the Flowable is cold, a second subscription repeats
     * the distribution request, so callers should subscribe once per intended action.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customerPublicPool/app/distributePublicCustomer")
    fun distributePublicCustomerToClue(@Body body: String):Flowable<ResponseBody>
    /**
     * 标记已阅
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/changCustomerHasReadStatus")
    fun changCustomerHasReadStatus(@Body body: String):Flowable<ResponseBody>
    /**
     * 销售人员-公司-分销
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/user/customer/app/distribute")
    fun customerDistribute(@Body body: String):Flowable<ResponseBody>
    /**
     * 销售人员客户统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clUserCustomer/appList/customerNums")
    fun customerNums(@Body body: String):Flowable<ResponseBody>
    /**
     * 销售人员-公司-网签客户签约任务
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/contract/contractCount")
    fun getContractCount(@Body body: String):Flowable<ResponseBody>

    /**
     * Posts to dt-customer/customerClueDistribution rather than to the customerPublicPool path
     * that distributePublicCustomerToClue uses, so the two distribution calls are separate
     * endpoints with their own body formats. As with any state-changing call here, resubscribing
     * to the returned Flowable sends the request again.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customerClueDistribution/app/distributeClue")
    fun distributionClue(@Body body: String):Flowable<ResponseBody>
    /**
     * 认购列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/list")
    fun getOrderList(@Body body: String):Flowable<ResponseBody>

    /**
     * 佣金认购详情
     */
    @GET("/dt-order/order/back/orBackAppInfo")
    fun backSubscriptDetails(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>

    /**
     * 经济人认购详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/get")
    fun backContractDetails(@Body body: String):Flowable<ResponseBody>

    /**
     * 审核认购
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/audit")
    fun auditOrder(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取分销网签列表数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/pageAllForWebContract")
    fun getBackContractList(@Body body: String):Flowable<ResponseBody>
    /**
     * 签约详情
     */
    @GET("/dt-order/contract/contractInfo")
    fun getContractInfo(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>
    /**
     * 获取返佣-认购-签约列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/repayment/plan/selectPayBackList")
    fun selectPayBackList(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取进销存-认购
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/pageAll")
    fun getBackOrderList(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取进销存统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/backOrderCount")
    fun getBackOrderCount(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取回款统计
     * 回款人数
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/pay/back/task/selectPayBackTaskList")
    fun selectPayBackTaskList(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取进销存-带看
     * 带看个数
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/order/back/backContactCount")
    fun getBackContactCount(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取附件审核列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/annex/orAuditAnnex/getNoAuditAnnex")
    fun getNoAuditAnnex(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取附件审核详情
     */
    @GET("/dt-order/annex/orAuditAnnex/get")
    fun getAnnexDetail(@QueryMap params:HashMap<String,Any>):Flowable<ResponseBody>
    /**
     * 审核附件
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/annex/orAuditAnnex/audit")
    fun auditAnnex(@Body body: String):Flowable<ResponseBody>
    /**
     * 审核异动
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/annex/orAuditAnnex/getAnnexAuditCount")
    fun getAnnexAuditCount(@Body body: String):Flowable<ResponseBody>

    /**
     * 文章统计
     * 图文统计
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/importArticleStatistics")
    fun getArticleStatistics(@Body body: String):Flowable<ResponseBody>
    /**
     * 文章统计
     * 短文统计
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/shortArticleStatistics")
    fun getBaPingStatistics(@Body body: String):Flowable<ResponseBody>
    /**
     * 文章统计
     * 标记楼栋选
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/markBuildingStatistics")
    fun getMarkBuildingStatistics(@Body body: String):Flowable<ResponseBody>
    /**
     * 文章统计
     * 海报统计
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/posterShareStatistics")
    fun getPosterStatistics(@Body body: String):Flowable<ResponseBody>
    /**
     * 获取短文章详情
     */
    @GET("/dt-marketing/shortArticle/getById")
    @Headers("Content-Type: application/json")
    fun getByIdArticleDetails(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

}
