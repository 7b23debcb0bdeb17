/*
 * Declares the Retrofit endpoints for the user's own area: feedback, logout, profile and password
 * changes, the main URL lookup, wallet withdrawal records and submissions, project info, business
 * card operations and OA user validation. Every POST method takes the request already serialized
 * as a JSON string in the body and sends a JSON content-type header. The three GET methods instead
 * turn a HashMap into query parameters. Every method returns an RxJava Flowable of the raw
 * ResponseBody, so callers parse the reply themselves, and a request is made only when that
 * Flowable is subscribed.
 */
package com.renbevo.modulecoremine.model.net

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit generates the implementation from these annotations. Because every path starts with a
 * slash, Retrofit resolves it against the host of the base URL and drops any path segment the base
 * URL carries.
 */
interface ApiStoresMine {
    /**
     * 意见反馈
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/user/applyFeedback")
    fun applyFeedback(@Body json: String): Flowable<ResponseBody>

    /**
     * 退出登录
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-sc-oauth2/j_spring_security_logout")
    fun logout(@Body json: String): Flowable<ResponseBody>

    /**
     * 个人资料修改
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/aggs/user/update")
    fun updateUserInfo(@Body json: String): Flowable<ResponseBody>

    /**
     * 修改密码
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/bapp/user/updatePassword")
    fun updatePassword(@Body json: String): Flowable<ResponseBody>


    /**
     * 获取主地址
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/app/mainUrl")
    fun postMainUrl(@Body json: String): Flowable<ResponseBody>

    /**
     * 获取提现列表
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/wallet/getWithdrawalRecordList")
    fun getWithdrawalRecordList(@Body json: String): Flowable<ResponseBody>

    /**
     * 提交提现
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/wallet/withdraw")
    fun withdraw(@Body json: String): Flowable<ResponseBody>

    /**
     * 提现账户信息
     *
     * */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/acActivityCustomer/getAcCustomer")
    fun getAcCustomer(@Body json: String): Flowable<ResponseBody>

    /**
     * 获取项目信息
     *
     * */
    @GET("/dt-building/houses/info/noToken/getBuHousesInfo")
    @Headers("Content-Type: application/json")
    fun getBuHousesInfo(@QueryMap hashMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 更新电子名片
     */
    @GET("/dt-user/v1/card/img/updateInsertCardImg")
    @Headers("Content-Type: application/json")
    fun upDateInsertCardImg(@QueryMap hashMap: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * 检查绑定弹窗
     */
    @GET("/dt-user/weChat/checkTheBindingPopUps")
    @Headers("Content-Type: application/json")
    fun checkTheBindingPopUps(@QueryMap request: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * OA 用户验证
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/oaUser/validateUser")
    fun validateUser(@Body json: String): Flowable<ResponseBody>

    /**
     * 名片小程序码
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/noToken/wx/getwxCodeUserCard")
    fun getwxCodeUserCard(@Body json: String): Flowable<ResponseBody>

    /**
     * 我的名片详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/card/getUserCardDetail")
    fun getUserCardDetail(@Body json: String): Flowable<ResponseBody>

    /**
     * 分享名片（记录分享并返回分享内容）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/card/shareCard")
    fun shareCard(@Body json: String): Flowable<ResponseBody>
}
