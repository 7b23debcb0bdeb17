/*
 * Declares the order module's backend calls as a stateless Retrofit service whose implementation
 * Retrofit generates. Each time a returned Flowable is subscribed, a new HTTP request is sent. The
 * calls come in two shapes. GET calls spread a HashMap into query-string pairs through @QueryMap:
 * Retrofit throws on a null key or value and sends each value through toString. POST calls send
 * one pre-built string as the body. A HashMap keeps no order, so the order of the query parameters
 * in the URL is not fixed from one call to the next.
 */
package com.example.modulemyorder.model.net

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit endpoints for orders, contracts, annexes and repayment plans. Every call returns
 * Flowable<ResponseBody>, the raw body with nothing parsed here, so each caller parses it itself. An
 * OkHttp ResponseBody can be read only once, so read it a single time. POST calls take the request
 * already serialized to a String. The Content-Type header only labels that string as JSON, so it
 * must already hold JSON text. A path starting with "/" resolves from the host root and drops any
 * path part of the base URL. A path without the leading slash, as in getRepaymentDetails, resolves
 * against the base URL's own path.
 */
interface ApiStoreMyOrder {
    /**
     * 获取订单入口路线
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/whetherPlan")
    fun getWhetherTask(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 是否选择回款计划
     */
    @GET("/dt-order/repayment/plan/isChoosePlan")
    @Headers("Content-Type: application/json")
    fun isChoosePlan(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 根据楼盘id获取房间列表
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-building/room/getRoomByBuildingId")
    fun getRoomByBuildingId(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * Looks up the bank list through query parameters. A GET has no body, so this Content-Type
     * header labels no payload, and Retrofit sends it as an ordinary request header. The same
     * holds for isChoosePlan and showOrderData. Retrofit URL-encodes the map's names and values,
     * because encoded is left at false.
     */
    @GET("/dt-order/bank/list")
    @Headers("Content-Type: application/json")
    fun getBankList(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 养成制任务出口路由
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/enterPlan")
    fun enterPlan(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 养成制任务出口路由
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/pay/back/task/enterOtherPaymentWeb")
    fun enterOtherPaymentWeb(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取任务的入款信息
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/getTaskPaymentInfo")
    fun getTaskPaymentInfo(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 新增回款
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/back/insertOrBack")
    fun insertOrBack(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款计划基础详情
     */
    @GET("/dt-order/repayment/plan/basePlanDetail")
    fun selectOneRepaymentPlanDetail(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 提交回款申请
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/back/insert")
    fun backPurchase(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款附件列表
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/getBackupOrderAnnex")
    fun updateBackupOrderAnnex(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款详情(微网)
     */
    @GET("/dt-order/order/back/orBackForWebInfo")
    fun backWebSubscriptDetails(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>


    /**
     * 回款申请
     * 获取回款详情(APP)
     */
    @GET("/dt-order/order/back/orBackAppInfo")
    fun backSubscriptDetails(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 回款申请
     * 根据订单ID获取订单详情
     */
    @GET("/dt-order/order/getAppOrderDetail")
    fun getOrderDetail(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 回款申请
     * 根据订单ID获取订单详情
     */
    @GET("/dt-order/order/getOrderDetail")
    fun getWebOrderDetail(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 保存订单
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/save")
    fun addSubsriptInfo(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 回款申请
     * 检查是否需要上传回款附件
     */
    @GET("/dt-order/order/isUploadedAttach")
    fun isUploadedAttach(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 编辑订单
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/edit")
    fun editSubsriptInfo(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 回款申请
     * 审核回款申请单
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/back/audit")
    fun auditOrder(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 取消审批
     */
    @GET("/dt-order/order/cancelApprove")
    fun cancelApprove(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 获取合同详情
     */
    @GET("/dt-order/contract/contractInfo")
    fun getContractInfo(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 获取合同详情，用于查看录入提交的合同详情
     */
    @GET("/dt-order/contract/contractInfoForPro")
    fun getContractInfoForPro(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * Fetches one back record by POST. The other back-detail lookups, backSubscriptDetails and
     * backWebSubscriptDetails, are GETs with query maps, but this call takes its key inside the
     * request body. The caller must therefore pass serialized JSON text rather than a map, and
     * changing it to a GET would also mean changing how callers build the request.
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/back/get")
    fun backContractDetails(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     *更改合同状态
     */
    @GET("/dt-order/contract/changeContractStatus")
    fun changeContractStatus(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 获取任务订单信息
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/getTaskOrderInfo")
    fun getTaskOrderInfo(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取订单列表
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/order/list")
    fun getOrderList(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取顾问参数
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-customer/sopConfig/getBuildingSopConfig")
    fun getBuildingSopConfig(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取状态及房号树
     */
    @GET("/dt-building/product/productTree")
    fun productTree(
        @QueryMap params: HashMap<String, Any>
    ): Flowable<ResponseBody>
    /**
     * 获取状态及房号树(报表)
     */
    @GET("/dt-building/product/productTreeForReport")
    fun productTreeForReport(
            @QueryMap params: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 获取附件列表
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/orAnnex/getByContractId")
    fun getAnnexList(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取审核的附件列表
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/annex/orAuditAnnex/getListForApp")
    fun getCheckAnnexList(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * app	订单合同列表	orderCode
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/contract/listForApp")
    fun getOrderContractList(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 乙方丙方更改附件状态
     * 已阅
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/annex/orAuditAnnex/updateAuditStatus")
    fun updateAuditStatus(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 乙方丙方更改附件状态
     *已阅
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/orAnnex/updateOrAnnex")
    fun updateOrAnnex(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取需要审核的附件数量
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/annex/orAuditAnnex/getAnnexAuditCount")
    fun getAnnexAuditCount(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取需要审核的附件详情
     */
    @GET("/dt-order/annex/orAuditAnnex/get")
    fun getAnnexDetail(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 合同录入提交接口
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/contract/createContractForSubmit")
    fun createContractForSubmit(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 合同录入检查接口
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/contract/createContractForCheck")
    fun createContractForCheck(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款详情
     */
    @GET("dt-order/repayment/plan/getRepaymentDetails")
    fun getRepaymentDetails(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

    /**
     * 根据渠道id获取回款信息(纯养成制)
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/selectAppPaymentInformation")
    fun selectAppPaymentInformation(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 入款详情查询
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/paymentDetails")
    fun paymentDetails(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 入款确认操作
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/paymentConfirmation")
    fun paymentConfirmation(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 录入
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/enterPayment")
    fun enterPayment(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款计划数据
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/selectPlanList")
    fun selectPlanList(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取回款计划数据详情
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/selectRepaymentPlanDetail")
    fun selectRepaymentPlanDetail(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 判断是否为任务过来的
     */
    @Headers("Content-Type:application/json")
    @POST("/dt-order/repayment/plan/whetherUpcomingTask")
    fun whetherUpcomingTask(
            @Body requestBody: String
    ): Flowable<ResponseBody>

    /**
     * 获取合同附件展示内容
     */
    @GET("/dt-order/contract/showOrderData")
    @Headers("Content-Type:application/json")
    fun showOrderData(
            @QueryMap requestBody: HashMap<String, Any>
    ): Flowable<ResponseBody>

}
