/*
 * Declares the customer-side Retrofit service for lookups, edits, follow-ups, visits, orders,
 * channels and image upload. Most calls post a caller-serialized JSON string, and the GET calls
 * turn their HashMap into query parameters. Each call returns a Flowable of the raw ResponseBody.
 * The RxJava adapter sends the request on subscription and emits one body or an error, so the
 * caller must parse and close it. The upload uses JvmSuppressWildcards so Retrofit sees the exact
 * map type; each list element becomes its own part, and a null list adds none. Some calls add the
 * isCache:true or baseurl:dt headers.
 */
package com.renbevo.modulecorecustomer.model.net

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * 客户相关接口
 * */
interface ApiStoresCustomer {

    /**
     * 获取客户标签列表(企微)
     */
    @POST("/dt-customer/customer/appList/top")
    @Headers("Content-Type: application/json")
    fun getTips(@Body body: String): Flowable<ResponseBody>

    /**
     * 统一多文件上传
     */
    @JvmSuppressWildcards
    @POST("/dt-tool/api/v1/vod/uploadImages")
    @Multipart
    fun uploadImages(@PartMap partMap: HashMap<String, RequestBody>, @Part filePart: List< MultipartBody.Part>?): Flowable<ResponseBody>

    /**
     *  编辑活着新增客户信息
     */
    @POST("/dt-customer/customer/create")
    @Headers("Content-Type: application/json")
    fun addOrEditCustomer(@Body body: String) : Flowable<ResponseBody>

    /**
     *  编辑活着新增企业号客户信息
     */
    @POST("/dt-customer/customer/update")
    @Headers("Content-Type: application/json")
    fun editDtCustomer(@Body body: String) : Flowable<ResponseBody>

    /**
     *  获取所有客户列表(包括企业号)
     */
    @POST("/dt-customer/clUserCustomer/appClueListForCounselor")
    @Headers("Content-Type: application/json")
    fun findCustomerInfoList(@Body body: String) : Flowable<ResponseBody>

    /**
     *  判断该客户是否存在任务
     */
    @POST("/dt-customer/customer/checkCustomerInfoIsComplete")
    @Headers("Content-Type: application/json")
    fun checkCustomerHasTask(@Body body: String) : Flowable<ResponseBody>

    /**
     *  判断该客户是否正在抢客
     */
    @POST("/dt-customer/snatchingPool/snatchingCustomer")
    @Headers("Content-Type: application/json")
    fun snatchingCustomer(@Body body: String) : Flowable<ResponseBody>

    /**
     *  获取客户详情
     */
    @POST("/dt-customer/customer/app/getCustomerDetails")
    @Headers("Content-Type: application/json")
    fun getCustomerInfoAll(@Body body: String) : Flowable<ResponseBody>

    /**
     *  获取客户动态列表
     */
    @POST("/dt-customer/customerDy/appGetCustomerDynamicList")
    @Headers("Content-Type: application/json")
    fun appGetCustomerDynamicList(@Body body: String) : Flowable<ResponseBody>

    /**
     *  修改客户已读状态
     */
    @POST("/dt-customer/customer/changCustomerHasReadStatus")
    @Headers("Content-Type: application/json")
    fun changCustomerHasReadStatus(@Body body: String) : Flowable<ResponseBody>


    /**
     * 获取微信用户信息
     */
    @GET("/dt-customer/getWechatDetail")
    @Headers("Content-Type: application/json")
    fun getWechatUserDetail(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 通过微信校验客户信息
     */
    @POST("/dt-customer/checkFillWx")
    @Headers("Content-Type: application/json")
    fun checkCustomerByWeChat(@Body body: String): Flowable<ResponseBody>

    /**
     * 校验外部账号绑定的微信（企微里的外部好友号）
     */
    @POST("/dt-customer/checkWx")
    @Headers("Content-Type: application/json")
    fun checkOuterNoByWeChat(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询已下定客户信息
     */
    @POST("/dt-customer/customer/isEditCustomerName")
    @Headers("Content-Type: application/json")
    fun isEditCustomerName(@Body body: String): Flowable<ResponseBody>

    /**
     *  补全微信客户信息
     */
    @POST("/dt-customer/fillWx")
    @Headers("Content-Type: application/json")
    fun complementWeChat(@Body body: String): Flowable<ResponseBody>


    /**
     *  校验微信客户电话
     */
    @POST("/dt-customer/checkFillPhone")
    @Headers("Content-Type: application/json")
    fun weChatCustomerCheckPhone(@Body body: String): Flowable<ResponseBody>

    /**
     *  补全微信客户电话
     */
    @POST("/dt-customer/fillPhone")
    @Headers("Content-Type: application/json")
    fun weChatCustomerEditPhone(@Body body: String): Flowable<ResponseBody>

    /**
     *  添加微信客户信息
     */
    @POST("/dt-customer/createWxClue")
    @Headers("Content-Type: application/json")
    fun addWeChatCustomer(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询楼盘详情
     */
    @GET("/dt-building/houses/info/noToken/getBuHousesInfo")
    @Headers("Content-Type: application/json")
    fun getBuHousesInfo(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * 渠道来源列表
     */
    @GET("/dt-base/building/base/channel/getWebDetailChannelList")
    @Headers("Content-Type: application/json")
    fun getChannelList(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 获取所有渠道来源
     */
    @POST("/dt-base/building/base/channel/pageAll")
    @Headers("Content-Type: application/json")
    fun getChannelAllList(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取不同渠道的提示信息
     */
    @GET("/dt-customer/clUserCustomer/getChannelTip")
    @Headers("Content-Type: application/json")
    fun getChannelTip(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * 获取房产师个人统计信息
     */
    @GET("/dt-customer/standingbook/building/getStatus")
    @Headers("Content-Type: application/json")
    fun getStatus(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 查询楼盘团队用户列表信息
     */
    @POST("/dt-user/v1/building/team/findBuildingTeamList")
    @Headers("Content-Type: application/json", "isCache:true")
    fun findUserBuildingList(@Body body: String): Flowable<ResponseBody>

    /**
     * 楼盘团队用户指定的详细信息
     */
    @POST("/dt-user/v1/building/team/user/getDetailed")
    @Headers("Content-Type: application/json")
    fun getDetailed(@Body body: String): Flowable<ResponseBody>

    /**
     * 根据手机号查询信息
     */
    @POST("/dt-customer/clUserCustomer/checkPhone")
    @Headers("Content-Type: application/json")
    fun qryByPhoneNum(@Body body: String): Flowable<ResponseBody>

    /**
     * 财务定金界面获取客户信息(相当于编辑客户信息界面)
     */
    @POST("/dt-customer/customer/getDetailsId")
    @Headers("Content-Type: application/json")
    fun getDetailsId(@Body body: String): Flowable<ResponseBody>

    /**
     * 更换楼盘改变关注列表
     */
    @POST("/dt-customer/user/customer/changeAttention")
    @Headers("Content-Type: application/json")
    fun changeAttention(@Body body: String): Flowable<ResponseBody>

    /**
     * 判断客户是否有表单
     */
    @POST("/dt-order/order/listForApp")
    @Headers("Content-Type: application/json")
    fun getOrderListForApp(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询客户是否存在订单
     */
    @POST("/dt-order/order/userCustomerExistOrder")
    @Headers("Content-Type: application/json")
    fun userCustomerExistOrder(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询录音记录
     */
    @POST("/dt-customer/customerDy/getCustomerFollowRecordList")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun getCustomerFollowRecordList(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户成交信息（分页）
     */
    @POST("/dt-customer/customerDy/getTransactionInfo")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun getTransactionInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户的特殊信息：归属楼盘、接待人、运营经理、置业顾问
     */
    @POST("/dt-customer/customer/findSpecial")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun postFindSpecial(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取楼盘营销策略信息以及配置信息
     */
    @POST("/dt-building/protectionPeriodConfig/web/org/poolConfig")
    @Headers("Content-Type: application/json")
    fun poolConfig(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询楼盘配置信息
     */
    @POST("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode")
    @Headers("Content-Type: application/json")
    fun postSelectAggregationCriteria(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询是否是售后顾问
     */
    @POST("/dt-business/homepage/getReturnVisit")
    @Headers("Content-Type: application/json")
    fun getReturnVisit(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取跟进记录
     */
    @POST("/dt-customer/followUpRecord/getFollowUp")
    @Headers("Content-Type: application/json")
    fun getFollowUp(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取历史跟进记录
     */
    @POST("/dt-customer/followUpRecord/historyInfo")
    @Headers("Content-Type: application/json")
    fun getHistoryFollowUp(@Body body: String): Flowable<ResponseBody>

    /**
     * 插入跟进记录
     */
    @POST("/dt-customer/followUpRecord/insertFollowUp")
    @Headers("Content-Type: application/json")
    fun insertFollowUp(@Body body: String): Flowable<ResponseBody>

    /**
     * 抢看点不执行客户
     */
    @POST("/dt-customer/customer/transferCustomerPoolToUser")
    @Headers("Content-Type: application/json")
    fun transferCustomerPoolToUser(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询客户状态
     */
    @POST("/dt-customer/clUserCustomer/getClueInfoApp")
    @Headers("Content-Type: application/json")
    fun getClueInfoApp(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取无效原因
     */
    @GET("/dt-customer/customer/clue/getInvalidCauseList")
    @Headers("Content-Type: application/json")
    fun getInvalidCauseList(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 设置为无效客户
     */
    @POST("/dt-customer/customer/clue/setInvalidCustomer")
    @Headers("Content-Type: application/json")
    fun setInvalidCustomer(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询七陌是否是主顾间
     */
    @GET("/dt-customer/customer/clue/isMoreCounselor")
    @Headers("Content-Type: application/json")
    fun isMoreCounselor(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 查询该用户还可以保护的客户数量
     */
    @POST("/dt-customer/customer/clue/app/clueList/leftCount")
    @Headers("Content-Type: application/json")
    fun leftCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 回执已读
     */
    @POST("/dt-customer/clUserCustomer/hasRead")
    @Headers("Content-Type: application/json")
    fun hasRead(@Body body: String): Flowable<ResponseBody>

    /**
     * 阅读已读
     */
    @POST("/dt-customer/clUserCustomer/read")
    @Headers("Content-Type: application/json")
    fun read(@Body body: String): Flowable<ResponseBody>


    /**
     * 新增回访（首看回访、回笼回访、日常回访）
     */
    @POST("/dt-business/customer/addVariousReturnVisits")
    @Headers("Content-Type: application/json")
    fun addVariousReturnVisits(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增跟进计划
     */
    @POST("/dt-business/customer/addFollowUpPlan")
    @Headers("Content-Type: application/json")
    fun addFollowUpPlan(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增回访（营销端）
     */
    @POST("/dt-business/customer/addReturnVisit")
    @Headers("Content-Type: application/json")
    fun addReturnVisit(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增邀约到访
     */
    @POST("/dt-business/customer/addInvitationToVisit")
    @Headers("Content-Type: application/json")
    fun addInvitationToVisit(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增来人
     */
    @POST("/dt-business/customer/addBearer")
    @Headers("Content-Type: application/json")
    fun addBearer(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取客户详情（含置业需求）
     */
    @POST("/dt-customer/customer/app/getDtHomeDemand")
    @Headers("Content-Type: application/json")
    fun getDtHomeDemand(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增认购（B+ 客户）
     */
    @POST("/dt-order/order/save")
    @Headers("Content-Type: application/json")
    fun addSubscription(@Body body: String): Flowable<ResponseBody>

    /**
     * 新增签约（B+ 客户，按认购签约）
     */
    @POST("/dt-order/contract/createContractForSubmit")
    @Headers("Content-Type: application/json")
    fun addSigned(@Body body: String): Flowable<ResponseBody>

    /**
     * 创建订单备注
     */
    @POST("/dt-order/order/createSubscriptionRemark")
    @Headers("Content-Type: application/json")
    fun createSubscriptionRemark(@Body body: String): Flowable<ResponseBody>

    /**
     * Sends params as the query string, with each entry written as key=value using the value's
     * toString. A null value in the map makes Retrofit throw while building the request, and an
     * empty map sends the bare path.
     */
    @GET("/dt-customer/customerReferralRecord/checkWuLaAccount")
    @Headers("Content-Type: application/json")
    fun checkWuLaAccount(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * Takes the referral record as a ready-made JSON string rather than a typed object, so field
     * names and escaping are the caller's job. A non-2xx reply arrives as an error on the
     * Flowable, not as a body.
     */
    @POST("/dt-customer/customerReferralRecord/create")
    @Headers("Content-Type: application/json")
    fun customerReferralCreate(@Body body: String): Flowable<ResponseBody>

    //根据手机号实时搜索客户
    @POST("/dt-customer/checkIn/customerSearch")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun customerSearch(@Body body: String): Flowable<ResponseBody>


    //判断客户是否生成定横单
    @POST("/dt-order/order/isCanCreateContract")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun isCanCreateContract(@Body body: String): Flowable<ResponseBody>

    /**
     * 取消关注
     */
    @POST("/dt-customer/unbindWx")
    @Headers("Content-Type: application/json")
    fun unBindWx(@Body body: String): Flowable<ResponseBody>

    /**
     * 认购单列表，取认购请求ID
     */
    @POST("/dt-order/order/getSubscriptionOrder")
    @Headers("Content-Type: application/json")
    fun getSubscriptionOrder(@Body body: String): Flowable<ResponseBody>

    /**
     * 案场接待客户列表
     */
    @POST("/dt-business/customer/getReception")
    @Headers("Content-Type: application/json")
    fun getReception(@Body body: String): Flowable<ResponseBody>

    /**
     * 洞台-客户池列表
     */
    @POST("/dt-customer/customer/getDtCustomerPool")
    @Headers("Content-Type: application/json")
    fun getDtCustomerPool(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户加入本案场
     */
    @POST("/dt-customer/customer/addJoinBuilding")
    @Headers("Content-Type: application/json")
    fun addJoinBuilding(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户移出本案场
     */
    @POST("/dt-customer/customer/removeFromBuilding")
    @Headers("Content-Type: application/json")
    fun removeFromBuilding(@Body body: String): Flowable<ResponseBody>
}
