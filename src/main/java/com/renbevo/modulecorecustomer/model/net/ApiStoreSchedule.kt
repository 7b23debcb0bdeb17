/*
 * Declares a Retrofit service for schedule and plan endpoints. Each call posts a JSON string the
 * caller has already built and returns the raw response body as a Flowable, so building the
 * request and parsing the reply both stay with the caller. Nothing is sent until the Flowable is
 * subscribed, and the calls share no state.
 */
package com.renbevo.modulecorecustomer.model.net

import io.reactivex.Flowable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries.
 */
interface ApiStoreSchedule {

    /**
     * 获取行程列表
     */
    @POST("/dt-business/app/plan/aggsPlanByScheduleId")
    @Headers("Content-Type: application/json")
    fun aggsPlanByScheduleId(@Body body: String) : Flowable<ResponseBody>

    /**
     * 获取行程列表-企业号
     */
    @POST("/dt-business/app/plan/aggsPlanByScheduleIdDt")
    @Headers("Content-Type: application/json")
    fun aggsPlanByScheduleIdDt(@Body body: String) : Flowable<ResponseBody>

    /**
     * 新增助手/b+行程
     */
    @POST("/dt-business/app/plan/create/bPlus")
    @Headers("Content-Type: application/json")
    fun addScheduleBplus(@Body body: String) : Flowable<ResponseBody>

    /**
     * 新增企业号行程
     */
    @POST("/dt-business/app/plan/create/dt")
    @Headers("Content-Type: application/json")
    fun addScheduleDt(@Body body: String) : Flowable<ResponseBody>

    /**
     *更新回访结果
     */
    @POST("/dt-business/app/plan/update")
    @Headers("Content-Type: application/json")
    fun updateVisiteResult(@Body body: String): Flowable<ResponseBody>

    /**
     *获取首页待办分页列表
     */
    @POST("/dt-business/app/aggs/plan/list")
    @Headers("Content-Type: application/json")
    fun getSchedulePageList(@Body body: String): Flowable<ResponseBody>

    /**
     *获取首页所有待办列表
     */
    @POST("/dt-business/app/aggs/plan/list/all")
    @Headers("Content-Type: application/json")
    fun getScheduleAllList(@Body body: String): Flowable<ResponseBody>
}
