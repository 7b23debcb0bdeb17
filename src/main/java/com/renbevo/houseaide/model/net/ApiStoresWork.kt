package com.renbevo.houseaide.model.net

import io.reactivex.Flowable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Description 关于用户的接口
 */
interface ApiStoresWork {

    /**
     * 退出登录
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-sc-oauth2/j_spring_security_logout")
    fun logout(@Body ro: String): Flowable<ResponseBody>

    /**
     * 获取OAuth
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/bapp/getOauthInfo")
    fun getOauthInfo(@Body ro: String): Flowable<ResponseBody>

    /**
     * 获取全部字典数据
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @GET("/dt-building/dict/dictionaryData/noToken/all")
    fun getAllDirectoryInfo(@QueryMap paramMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 获取APP的配置信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/config/noToken/app/config")
    fun appConfig(@Body ro: String): Flowable<ResponseBody>



    /** ====================== 消息 ====================== */
    /**
     * 消息列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-base/msg/queryPages")
    fun queryPagesMsg(@Body ro: String): Flowable<ResponseBody>

    /**
     * 消息列表
     */
    @GET("/dt-base/msg/upTopThreeMsg")
    @Headers("Content-Type: application/json")
    fun upTopThreeMsg(@QueryMap ro: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 消息详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/msg/getPersonalMessageByMsgIdAndUserId")
    fun getPersonalMessageByMsgIdAndUserId(@Body ro: String): Flowable<ResponseBody>

    /**
     * 可知悉
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/msg/upHaveReadMsg")
    fun upHaveReadMsg(@Body ro: String): Flowable<ResponseBody>



    /**
     * 成员详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/building/team/user/getDetailed")
    fun getDetailed(@Body ro: String): Flowable<ResponseBody>

    /**
     * 获取角色列表
     */
    @Headers("Content-Type: application/json")
    @GET("/dt-user/v1/user/noToken/roles/byUserIdAndBuildingId")
    fun byUserIdAndBuildingId(@QueryMap ro: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 检查绑定弹窗
     */
    @Headers("Content-Type: application/json")
    @GET("/dt-user/weChat/checkTheBindingPopUps")
    fun checkTheBindingPopUps(@QueryMap request: HashMap<String, Any>): Flowable<ResponseBody>

}
