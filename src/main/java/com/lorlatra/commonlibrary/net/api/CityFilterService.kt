package com.lorlatra.commonlibrary.net.api

import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * 城市筛选条件、客户来源、客户查重与版本检查接口。POST 体为已序列化的 JSON 字符串，返回原始报文。
 */
interface CityFilterService {

    /** 地铁线 */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/customer/getMetroList")
    fun getMetroList(@Body body: String): Flowable<ResponseBody>

    /** 环线 */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/customer/getLoopLine")
    fun getLoopLineList(@Body body: String): Flowable<ResponseBody>

    /** 意向价格区间 */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/customer/getIntentionPriceList")
    fun getIntentionPriceList(@Body body: String): Flowable<ResponseBody>

    /** 客户标签分类 */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/label/category/list")
    fun getLabelCategory(@Body body: String): Flowable<ResponseBody>

    /** 城市的全部筛选条件 */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/customer/selectAggregationCriteria")
    fun selectAggregationCriteria(@Body body: String): Flowable<ResponseBody>

    /** 客户来源（一级/二级） */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/base/customerSource/list")
    fun postCustomerSource(@Body body: String): Flowable<ResponseBody>

    /** 客户查重 */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/checkDtCustomer")
    fun checkDtCustomer(@Body body: String): Flowable<ResponseBody>

    /** 按条件查客户 */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/getDtCustomer")
    fun getDtCustomer(@Body body: String): Flowable<ResponseBody>

    /** 版本检查 */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/app/checkVersion")
    fun versionUpdate(@Body body: String): Flowable<ResponseBody>

    /** 上传图片 */
    @Multipart
    @POST("/dt-tool/api/v1/vod/uploadImages")
    fun uploadImages(
        @PartMap reqParams: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part>?
    ): Flowable<ResponseBody>
}
