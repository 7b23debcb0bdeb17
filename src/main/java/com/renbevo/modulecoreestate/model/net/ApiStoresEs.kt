/*
 * Declares the HTTP endpoints that the estate module calls through Retrofit, grouped by backend
 * service prefix, such as marketing, customer, user, building, base and BI. Each method only maps
 * a call onto a path and a verb. POST methods take a request body that the caller has already
 * built as a String, while GET methods take a query map. Every method returns an RxJava 2 Flowable
 * of the raw ResponseBody, so parsing the reply and closing the body are left to the subscriber.
 */
package com.renbevo.modulecoreestate.model.net

import io.reactivex.Flowable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path part of that URL. No request goes out until something subscribes to the
 * returned Flowable, and each new subscription sends the request again. A non-2xx reply reaches
 * the subscriber as an HttpException error rather than as a body. For the GET methods, Retrofit
 * rejects a null key or value in the map with IllegalArgumentException. Only getTagIdName adds an
 * extra isCache header, and this interface only declares that header.
 */
interface ApiStoresEs {

    /**
     *
     * 新增推荐方案
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/recommendation/create")
    fun createProgramme(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 删除推荐方案
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/recommendation/delete")
    fun deleteProgramme(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询推荐方案下的简报
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/aggs/recommendation/listrep")
    fun reportIdList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 新增简报
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/report/create")
    fun createReport(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 新增简报文章
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/reportArticle/create")
    fun createArticleIds(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查看已发送列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/customer/beenSentReport")
    fun beenSentReport(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询未发送简报
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/report/getNotSend")
    fun getNotSend(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 更新或新增名片图片
     */
    @GET("/dt-user/v1/card/img/updateInsertCardImg")
    @Headers("Content-Type: application/json")
    fun upDateInsertCardImg(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 根据楼盘id查询楼盘信息列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/v1/agg/building/noToken/report/introduction")
    fun getByBuildingIds(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询简报列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/aggs/report/getReports")
    fun getByReportList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询简报详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/report/noToken/reportDetail")
    fun reportDetail(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 删除简报
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/report/delete")
    fun reportDelete(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 简报看了日志
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/v1/report/log/create")
    fun reportLog(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询用户标签
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/task/user/label")
    fun getTaskLabel(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 楼盘领导人
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/taskLeader/noToken/getTaskLeader")
    fun getTaskLeader(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询用户信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/v1/aggs/user/get")
    fun getUserInfo(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分享名片
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/userTrack/shareCard")
    fun shareCard(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 根据城市id查询区域列表（大区>区域）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/houses/info/getAreaList")
    fun getAreaList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分页查询楼盘信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/houses/info/selectPage")
    fun getBuildingList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询户型列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/houseType/selectHouseTypeList")
    fun selectHouseTypeList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询公司
     */
    @GET("/dt-marketing/getOrgCompany")
    @Headers("Content-Type: application/json")
    fun getOrgCompany(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询楼盘信息
     */
    @GET("/dt-building/houses/info/noToken/getBuHousesInfo")
    @Headers("Content-Type: application/json")
    fun getBuHousesInfo(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询楼盘筛选
     */
    @GET("/dt-marketing/getBuildingSort")
    @Headers("Content-Type: application/json")
    fun getBuildingSort(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询导入文章的楼盘筛选
     */
    @GET("/dt-marketing/getBuildingSortByImport")
    @Headers("Content-Type: application/json")
    fun getBuildingSortByImport(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 删除导入文章
     */
    @GET("/dt-marketing/importArticle/delete")
    @Headers("Content-Type: application/json")
    fun deleteArticle(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>



    /**
     *
     * 查询所在城市区域信息
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/base/city/linkageList")
    fun getRobCustomerCityList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询所在城市
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-building/houses/info/getCityList")
    fun getCityList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 系统定时发送文章记录
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/articleSendRecord/insert")
    fun articleSendRecord(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询文章列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/v1/info/article/list/articleIdList")
    fun getArticleIdList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询公海配置项
     */
    @GET("/dt-building/protectionPeriodConfig/web/org/poolConfig")
    @Headers("Content-Type: application/json")
    fun poolConfig(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询公司公海客户数
     */
    @GET("/dt-building/protectionPeriodConfig/app/companySnatchingCustomerCount")
    @Headers("Content-Type: application/json")
    fun companySnatchingCustomerCount(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 分散抢客(公司公海抢客)
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/snatchingPool/app/companySnatchingCustomer")
    fun companySnatchingCustomer(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分页查询公司公海
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/snatchingPool/app/snatchingCompanyPoolPage")
    fun snatchingCompanyPoolPage(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分页查询公海
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/snatchingPool/app/snatchingPoolPage")
    fun snatchingPoolPageFor(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分页查询公海(管理员)
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/snatchingPool/app/snatchingPoolPageForAdmin")
    fun snatchingPoolPageForAdmin(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分散抢客(抢客，参数屏蔽字段)
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-customer/snatchingPool/snatchingCustomer")
    fun snatchingCustomer(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询图片地址
     */
    @GET("/dt-user/v1/card/img/getCardImgByUserId")
    @Headers("Content-Type: application/json")
    fun getCardImgByUserId(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询笔记列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/note/getNoteList")
    fun getNoteList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询分享笔记列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/note/getShareNoteList")
    fun getShareNoteList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询基础列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/basics/getList")
    fun getList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 获取以推选角色列表
     */
    @GET("/dt-user/role/rewardShareRoleList")
    @Headers("Content-Type: application/json")
    fun rewardShareRoleList(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 保存复制笔记
     */
    @GET("/dt-marketing/note/copyNote")
    @Headers("Content-Type: application/json")
    fun copyNote(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 删除笔记
     */
    @GET("/dt-marketing/note/delNote")
    @Headers("Content-Type: application/json")
    fun delNote(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 还原指定id笔记
     */
    @GET("/dt-marketing/note/restoreNoteById")
    @Headers("Content-Type: application/json")
    fun restoreNoteById(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 根据楼盘查询笔记引用数量
     */
    @GET("/dt-marketing/note/getQuoteDetail")
    @Headers("Content-Type: application/json")
    fun getQuoteDetail(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 更新笔记分享
     */
    @GET("/dt-marketing/note/updateNoteShare")
    @Headers("Content-Type: application/json")
    fun updateNoteShare(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 更新笔记朋友圈分享
     */
    @GET("/dt-marketing/noToken/note/updateMomentsShare")
    @Headers("Content-Type: application/json")
    fun updateMomentsShare(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 更新笔记微信分享
     */
    @GET("/dt-marketing/noToken/note/updateWechatShare")
    @Headers("Content-Type: application/json")
    fun updateWechatShare(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 分销推广详情
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/activity/detail")
    fun getPromoteActivityDetails(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分销推广列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/activity/list")
    fun getPromoteActivityList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分销推广拓客列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/activity/tokerList")
    fun getTokerList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     *  推荐统计(左)
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/app/leftCount")
    fun getRecommendRecordLeftStatistics(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     *  推荐统计(右-全部)
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/app/list")
    fun getRecommendRecordRightList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 推广-执行馆
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/appPromoteExecuteCount")
    fun getPromoteExecuteCount(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 推广-执行馆（全部）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/app/getPromoteExecuteList")
    fun getPromoteExecuteList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     *推广-执行馆（剩余）
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/appPromoteExecuteLeftCount")
    fun getPromoteExecuteLeftCount(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询机构列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/promote/app/orgList")
    fun getRecommendOrgList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询数据统计日期
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/dateList")
    fun getDataList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询文章分享排行榜统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/importArticleStatistics")
    fun getArticleStatistics(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询海报分享排行榜统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/posterShareStatistics")
    fun getPosterStatistics(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 问题列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/v1/faqs/info/question-answer/detail/list")
    fun getQuestionList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 获取当前排行榜标题时间
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/getCurrentRankingTitle")
    fun getCurrentRankingTitle(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询导入文章列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/importArticle/importArticleForApp")
    fun getArticlePage(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 标签库 标签属性列表
     */
    @Headers("Content-Type: application/json", "isCache:true")
    @POST("/dt-base/v1/LabelCategory/labelType/list/by/building/id")
    fun getTagIdName(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 标签库 标签属性列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-base/v1/LabelCategory/list")
    fun getLabelCategoryList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 新增编辑导入文章
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/importArticle/save")
    fun importArticle(
        @Body reqBody: String
    ): Flowable<ResponseBody>



    /**
     *
     * 查询视频列表
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/shortArticle/page")
    fun getShortArticlePage(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询视频详情
     */
    @GET("/dt-marketing/shortArticle/getById")
    @Headers("Content-Type: application/json")
    fun getByIdArticleDetails(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 运营大盘-看板功能
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/shortArticle/dominateScreen/page")
    fun getManagerBaPingPage(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 运营大盘-看板功能 查询所在城市
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/shortArticle/dominateScreen/getCityList")
    fun getBaPingCityList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 运营大盘-看板功能  查询所在区域
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/shortArticle/dominateScreen/getAreaList")
    fun getBaPingAreaList(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 分享短视频
     */
    @GET("/dt-marketing/shortArticle/share")
    @Headers("Content-Type: application/json")
    fun share(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询短视频分享排行榜统计
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-bi/rankingList/shortArticleStatistics")
    fun getBaPingStatistics(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 人群画像账户无有效卡片数
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/portrait/select/card")
    fun getAICard(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 人群画像排队
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/portrait/select/queue")
    fun getAIPortraitQueue(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 人群画像
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/portrait/select/portrait")
    fun getAIPortrait(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 人群画像imageUrl
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/portrait/upload/img")
    fun uploadImageTask(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 关注公众号openId 接口用户
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/attention")
    fun attention(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 取消关注公众号openId 接口用户
     */

    @Headers("Content-Type: application/json")
    @POST("/dt-user/common/unAttention")
    fun unAttention(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询楼盘首页海报
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing/buildingPoster/page")
    fun getBuildingPoster(
        @Body reqBody: String
    ): Flowable<ResponseBody>

    /**
     *
     * 查询楼盘首页海报所在公司
     */
    @GET("/dt-marketing/buildingPoster/getOrgCompany")
    @Headers("Content-Type: application/json")
    fun getBuildingPosterOrgCompany(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 查询楼盘首页海报楼盘筛选
     */
    @GET("/dt-marketing/buildingPoster/getBuildingSort")
    @Headers("Content-Type: application/json")
    fun getBuildingPosterBuildingSort(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     *
     * 根据id查询楼盘首页海报
     */
    @GET("/dt-marketing/buildingPoster/getBuildingPosterById")
    @Headers("Content-Type: application/json")
    fun getBuildingPosterById(@QueryMap paramsMap: HashMap<String, Any>): Flowable<ResponseBody>

}
