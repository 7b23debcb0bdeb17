/*
 * Declares the Retrofit routes that DailyViewModel obtains through createApiStores. Each method
 * becomes one HTTP request and returns a Flowable that emits the raw ResponseBody, leaving JSON
 * parsing to the caller. POST methods take the request body as one String, and GET methods take a
 * HashMap that is sent as query parameters. Every path starts with a slash, so Retrofit resolves
 * it against the host of the base URL and drops any path the base URL carries. The first path
 * segment differs between groups of routes.
 */
package com.renbevo.modulecoredaily.model.net

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.util.HashMap

interface ApiStoresDaily {

    /**
     * Each POST here carries a JSON content type and a single String body, so callers serialize
     * the request before calling. The emitted ResponseBody can be read only once and should be
     * closed after reading.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/checkDailyGeneration")
    fun checkDailyGeneration(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/findDailyGenerationList")
    fun findDailyGenerationList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/deleteDailyGeneration")
    fun deleteDailyGeneration(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/findDailyGenerationAllocation")
    fun findDailyGenerationAllocation(@Body body: String): Flowable<ResponseBody>

    /**
     * This has the same request form as findDailyGenerationAllocation, but it goes to the noToken
     * path under dailyGeneration.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/noToken/findDailyGenerationAllocationHomePage")
    fun findDailyGenerationAllocationHomePage(@Body body: String): Flowable<ResponseBody>

    /**
     * This is the first of the dailySection routes. Saving and updating are POSTs below, while
     * deleting is the GET at deleteDailySection.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailySection/findDailySection")
    fun findDailySection(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailySection/saveDailySection")
    fun saveDailySection(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/updateDailyGeneration")
    fun updateDailyGeneration(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailySection/updateDailySection")
    fun updateDailySection(@Body body: String): Flowable<ResponseBody>

    /**
     * This is the only route under dailyCustomer in this interface.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyCustomer/updateDailyCheckAndLockCustomer")
    fun updateDailyCheckAndLockCustomer(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/daily/findDailyChannel")
    fun findDailyChannel(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/daily/updateLockDailyChannel")
    fun updateLockDailyChannel(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyActionLog/createDailyActionLog")
    fun createDailyActionLog(@Body body: String): Flowable<ResponseBody>

    /**
     * These three dt-bi dailyReadLog routes share one path prefix and the same String-body form.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/dailyReadLog/selectTips")
    fun selectTips(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/dailyReadLog/createReadLog")
    fun createReadLog(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/dailyReadLog/selectList")
    fun selectList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/findDailyGenerationHistory")
    fun findDailyGenerationHistory(@Body body: String): Flowable<ResponseBody>

    /**
     * This route differs from deleteDailyGeneration only by the ById suffix in its path, so pick
     * by path.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyGeneration/deleteDailyGenerationById")
    fun deleteDailyGenerationById(@Body body: String): Flowable<ResponseBody>

    /**
     * The Kotlin name differs from the path, order/sales, so match routes by path rather than by
     * name.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/sales")
    fun salesList(@Body body: String): Flowable<ResponseBody>

    /**
     * GET with a query map: each entry becomes a URL query parameter through its value's toString.
     * A null key or value makes Retrofit fail while building the request. The JSON header is still
     * sent although there is no body.
     */
    @GET("/dt-building/dailySection/deleteDailySection")
    @Headers("Content-Type: application/json")
    fun deleteDailySection(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesDetailNetWorth")
    fun salesDetailNetWorth(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesDetailReturn")
    fun salesDetailReturn(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/report/salesDetailOrder")
    fun salesDetailOrder(@Body body: String): Flowable<ResponseBody>

    /**
     * Although it is named salesDetailComer, this posts to customer/comerDayList, next to
     * clueDayList further down.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/customer/comerDayList")
    fun salesDetailComer(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/pkDataList")
    fun pkDataList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/orgDayReportList")
    fun orgDayReportList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/dailyPaperMerge")
    fun dailyPaperMerge(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/orgDailyPaperMerge")
    fun orgDailyPaperMerge(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/buildingGrade/detail")
    fun buildingGradeDetails(@Body body: String): Flowable<ResponseBody>

    /**
     * Grade is fetched with query parameters, while buildingGradeDetails above posts a JSON body
     * to the detail path.
     */
    @GET("/dt-bi/buildingGrade/grade")
    @Headers("Content-Type: application/json")
    fun buildingGrade(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyModelConfiguration/findDailySales")
    fun findDailySales(@Body body: String): Flowable<ResponseBody>


    @Headers("Content-Type: application/json")
    @POST("/dt-building/dailyModelConfiguration/sortDailySales")
    fun sortDailySales(@Body body: String): Flowable<ResponseBody>

    /**
     * The Kotlin name drops the ForApp suffix that the path carries.
     */
    @GET("/dt-building/dailyModelConfiguration/getModelListForApp")
    @Headers("Content-Type: application/json")
    fun getModelList(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @GET("/dt-building/dailyModelConfiguration/getModelListForAppSaleInfo")
    @Headers("Content-Type: application/json")
    fun getModelListForAppSaleInfo(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * getAllTargetMsg goes to the dt-bi prefix, while the next route goes to dt-customer, though
     * both paths contain clSettingTargets.
     */
    @GET("/dt-bi/clSettingTargets/getAllTargetMsg")
    @Headers("Content-Type: application/json")
    fun getAllTargetMsg(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @GET("/dt-customer/clSettingTargets/getCurrentTargetAndAdvisorList")
    @Headers("Content-Type: application/json")
    fun getCurrentTargetAndAdvisorList(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @GET("/dt-order/bo/building/goal/getBackTargetAndAdvisorList")
    @Headers("Content-Type: application/json")
    fun getBackTargetAndAdvisorList(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * This differs from targetSettingQuery below only by the app segment in the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-order/bo/building/goal/app/targetSettingQuery")
    fun appTargetSettingQuery(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-order/bo/building/goal/targetSettingQuery")
    fun targetSettingQuery(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-bi/clSettingTargets/clueTargetSettingQuery")
    fun clueTargetSettingQuery(@Body body: String): Flowable<ResponseBody>

    /**
     * The name does not match the path. This noToken GET shares its last segment with
     * getOrderTargetData, which is on the dt-order goal route.
     */
    @GET("/dt-customer/clSettingTargets/noToken/getCurrentMonthAndNextMonth")
    @Headers("Content-Type: application/json")
    fun getClueOrComeTargetData(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @GET("/dt-order/bo/building/goal/getCurrentMonthAndNextMonth")
    @Headers("Content-Type: application/json")
    fun getOrderTargetData(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-order/bo/building/goal/updateBackTarget")
    fun updateBackTarget(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-order/bo/building/goal/app/getBoBuildingGoalSetting")
    fun getBoBuildingGoalSetting(@Body body: String): Flowable<ResponseBody>

    /**
     * It is named for clue and comer targets, but the path is updateClueTarget.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clSettingTargets/updateClueTarget")
    fun updateClueAndComerTarget(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-order/bo/building/goal/updateBoBuildingGoalSetting")
    fun updateBoBuildingGoalSetting(@Body body: String): Flowable<ResponseBody>

    /**
     * Channel, customer, order and pkDate each have a chart route and a chart/pie route, both
     * taking the same String-body form.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/chart")
    fun channelChart(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/chart/pie")
    fun channelChartPie(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/statistics")
    fun channelStatisticsList(@Body body: String): Flowable<ResponseBody>

    /**
     * The planListStatistics, planStatistics and planPenetrate routes all sit under channel.
     */
    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/planListStatistics")
    fun planListStatistics(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/planStatistics")
    fun planStatistics(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/channel/planPenetrate")
    fun planPenetrate(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/customer/chart")
    fun customerChart(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/customer/chart/pie")
    fun customerChartPie(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/customer/statistics")
    fun customerStatistics(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/customer/clueDayList")
    fun clueDayList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/chart")
    fun orderChart(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/chart/pie")
    fun orderChartPie(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/salesDayList")
    fun salesDayList(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/pkDate/chart")
    fun pkDateChart(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/analysis-bi/order/pkDate/chart/pie")
    fun pkDateChartPie(@Body body: String): Flowable<ResponseBody>

    /**
     * This is a GET with a query map, built the same way as deleteDailySection.
     */
    @GET("/dt-building/product/productListByHousesId")
    @Headers("Content-Type: application/json")
    fun productListByHousesId(@QueryMap map: HashMap<String, Any>): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clUserCustomer/checkInCustomerLists")
    fun checkInCustomerLists(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/updateTask")
    fun updateTask(@Body body: String): Flowable<ResponseBody>

    /**
     * attention and unAttention form a pair under dt-user/common and post the same body form.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/attention")
    fun attention(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/unAttention")
    fun unAttention(@Body body: String): Flowable<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("/dt-customer/clUserCustomer/configCustomerList")
    fun configCustomerList(@Body body: String): Flowable<ResponseBody>

}
