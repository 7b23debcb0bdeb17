package com.renbevo.moduleintegration.model.net

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 *@FileName:ApiStoreIntegration
 *@Description: 存放所有业务接口
 *
 */
interface ApiStoreIntegration {
    /**
     * 按案场统计的数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/building/list/count")
    fun caseMarkCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 按案场统计的列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/building/list")
    fun caseMarkList(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取员工统计数量
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/list/count")
    fun personnelMarkCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取员工统计列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/list")
    fun personnelMarkList(@Body body: String): Flowable<ResponseBody>

    /**
     * 案场信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/task/list/building")
    fun taskBuilding(@Body body: String): Flowable<ResponseBody>

    /**
     * 用户信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/task/list/user")
    fun taskUser(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取待处理数
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingScore/task/count")
    fun taskCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 扣分查询
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/scoreDetail/scoreBaseInfo")
    fun scoreBaseInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 扣分列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/scoreDetail/scoreList")
    fun scoreList(@Body body: String): Flowable<ResponseBody>

    /**
     * 扣分记录
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/scoreDetail/zeroScoreList")
    fun zeroScoreList(@Body body: String): Flowable<ResponseBody>

    /**
     * 扣分记录总数
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/scoreDetail/zeroScoreTotal")
    fun zeroScoreTotal(@Body body: String): Flowable<ResponseBody>

    /**
     * 待处理列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/scoreDetail/taskList")
    fun taskList(@Body body: String): Flowable<ResponseBody>

    /**
     * 申诉详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/appealDetail")
    fun appealDetail(@Body body: String): Flowable<ResponseBody>

    /**
     * 申诉列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/app/list")
    fun appealList(@Body body: String): Flowable<ResponseBody>

    /**
     * 提交申诉
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/submitAppeal")
    fun submitAppeal(@Body body: String): Flowable<ResponseBody>

    /**
     * 申诉tip
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/appealTip")
    fun appealTip(@Body body: String): Flowable<ResponseBody>

    /**
     * 申诉tip查看
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/score/zero/appealTip/look")
    fun appealTipLook(@Body body: String): Flowable<ResponseBody>

    /**
     * 查询是否有审核权限
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/processAudit/isAuditAuth")
    fun isAuditAuth(@Body body: String): Flowable<ResponseBody>

    /**
     * 申诉审核
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/processAudit/audit")
    fun appealAudit(@Body body: String): Flowable<ResponseBody>
}
