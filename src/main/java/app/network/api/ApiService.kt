package app.network.api

import io.reactivex.Flowable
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
 * Retrofit endpoint declarations. Every call returns Flowable<ResponseBody>, so the caller parses the raw
 * payload itself. OkHttp requires each ResponseBody to be read fully or closed to release its
 * connection. POST bodies are already-serialized JSON strings. They go out verbatim only if a
 * converter that writes String as-is is registered before any JSON converter, which would
 * otherwise quote them. Paths starting with "/" resolve from the host root and drop any path in
 * the base URL. listMenuCodesByRoleId has no leading slash and resolves relative to that base path
 * instead.
 */
interface ApiService {

    /**
     * 获取地铁线数据
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-business/customer/getMetroList")
    fun getMetroList(@Body body: String): Flowable<ResponseBody>


    /**
     * 生成AccessToken
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-douyin/dy/api/generateAccessTokenByCode")
    fun generateAccessToken(@Body body: String): Flowable<ResponseBody>


    /**
     * 获取授权码code
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-user/bapp/user/authCode")
    fun getAuthCode(@Body body: String): Flowable<ResponseBody>

    /**
     * 选择和修改楼盘
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-marketing//importArticle/updateBuildingId")
    fun updateImportArticleBuilding(@Body body: String): Flowable<ResponseBody>


    /**
     * 查询是否可以创建合同
     */
    @GET("/dt-order/order/isCanCreateContract")
    @Headers("Content-Type: application/json")
    fun isCanCreateContract(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * With a body present, the declared Content-Type replaces the media type the converter picks,
     * so the string is labelled application/json even if written as plain text. Annotation order
     * on the method has no effect.
     */
    @POST("/dt-user/bapp/user/sendMessage")
    @Headers("Content-Type: application/json")
    fun sendMessage(@Body body: String): Flowable<ResponseBody>

    /**
     * Plain JSON POST. The whole request is the caller's string, with no query or path parameters.
     */
    @POST("/dt-business/customer/getTeamMembers")
    @Headers("Content-Type: application/json")
    fun getTeamMembers(@Body body: String): Flowable<ResponseBody>


    /**
     * Plain JSON POST. Any filtering or paging must be inside the body string, since nothing else
     * is sent.
     */
    @POST("/dt-business/app/aggs/plan/list/all")
    @Headers("Content-Type: application/json")
    fun getScheduleAllList(@Body body: String): Flowable<ResponseBody>


    @POST("/dt-customer/standingbook/building/group")
    @Headers("Content-Type: application/json")
    fun getBuildingGroups(@Body body: String): Flowable<ResponseBody>


    /**
     * Plain JSON POST under the usReceiverInfoV2 path, like getCallInfo.
     */
    @POST("/dt-user/usReceiverInfoV2/queryAdviserPrivacyNumber")
    @Headers("Content-Type: application/json")
    fun queryAdviserPrivacyNumber(@Body body: String): Flowable<ResponseBody>

    /**
     * GET sends no body. Each map entry becomes a URL-encoded key=value pair via toString().
     * Retrofit rejects a null key or value with IllegalArgumentException. Content-Type goes out as
     * an ordinary header, and HashMap order means the query order is not fixed.
     */
    @GET("/dt-douyin/dy/api/whetherBinding")
    @Headers("Content-Type: application/json")
    fun checkBinding(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * Same query-map rules as checkBinding.
     */
    @GET("/dt-douyin/dy/api/getAuthorizationExpires")
    @Headers("Content-Type: application/json")
    fun getAuthorizationExpires(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>



    /**
     * Same query-map rules as checkBinding. Every input travels in the URL.
     */
    @GET("/dt-douyin/dy/api/relieveAccessTokenByUserId")
    @Headers("Content-Type: application/json")
    fun relieveAccessToken(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * The only endpoint here with both a query map and a body. Map entries go into the URL, and
     * the string goes into the payload. Values are already strings, so no toString conversion
     * changes them.
     */
    @POST("/dt-sc-oauth2/oauth/token")
    @Headers("Content-Type: application/json")
    fun getOauthToken(@QueryMap params: Map<String, String>, @Body body: String): Flowable<ResponseBody>




    /**
     * 更新推广方式
     */
    @POST("/dt-marketing/promote/updPromoteMethod")
    @Headers("Content-Type: application/json")
    fun updatePromoteMethod(@Body body: String): Flowable<ResponseBody>

    /**
     * 创建推广记录
     */
    @POST("/dt-marketing/promote/createPromoteRecord")
    @Headers("Content-Type: application/json")
    fun createPromoteRecord(@Body body: String):Flowable<ResponseBody>

    /**
     * 创建或编辑文章
     */
    @POST("/dt-marketing/importArticle/saveById")
    @Headers("Content-Type: application/json")
    fun saveImportArticle(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取字典值
     */
    @POST("/dt-base/base/dict/page")
    @Headers("Content-Type: application/json")
    fun getDictPage(@Body body: String):Flowable<ResponseBody>

    /**
     * 获取房源列表
     */
    @POST("/dt-business/customer/getBuildingListing")
    @Headers("Content-Type: application/json")
    fun getBuildingListing(@Body body: String):Flowable<ResponseBody>


    /**
     * 检查报告
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-marketing/v1/report/checkReport")
    @Headers("Content-Type: application/json")
    fun checkReport(@Body body: String): Flowable<ResponseBody>


    /**
     * Unlike verifyPassword, getUserInfo and checkVersion, this carries no isCache header.
     */
    @POST("/dt-user/bapp/user/login")
    @Headers("Content-Type: application/json")
    fun login(@Body body: String): Flowable<ResponseBody>

    /**
     * 注册设备
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-tool/api/v1/appAccountDevices/register")
    @Headers("Content-Type: application/json")
    fun registerDevice(@Body body: String): Flowable<ResponseBody>

    /**
     * 取消注册设备
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-tool/api/v1/appAccountDevices/unregister")
    @Headers("Content-Type: application/json")
    fun unregisterDevice(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取分享配置
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/v1/info/share")
    @Headers("Content-Type: application/json")
    fun getShareInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 根据角色获取菜单编码
     */
    @GET("dt-user/bapp/menuCode/listByRoleId")
    @Headers("Content-Type: application/json")
    fun listMenuCodesByRoleId(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 数据打点记录
     */
    @POST("/dt-marketing/portrait/burialPoint")
    @Headers("Content-Type: application/json")
    fun reportBurialPoint(@Body body: String): Flowable<ResponseBody>

    /**
     * 上报app启动
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/analysis-user/appLaunchService/send")
    @Headers("url_name:url_1", "Content-Type: application/json")
    fun sendAppLaunch(@Body body: String): Flowable<ResponseBody>

    /**
     * 上传待审核图片
     * @param reqParams HashMap<String, RequestBody>
     * @param files List<MultipartBody.Part>?
     * @return Flowable<ResponseBody>
     */
    @Multipart
    @POST("/dt-marketing/portrait/upload/inspect")
    fun uploadInspectImages(
        @PartMap reqParams: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part>?
    ): Flowable<ResponseBody>

    /**
     * Path sits under a noToken segment, as do getwxCodeUserCard, appConfig, getRolesByPhone and
     * the two share-update calls.
     */
    @POST("/dt-user/noToken/getImgCode")
    @Headers("Content-Type: application/json")
    fun getImgCode(@Body body: String): Flowable<ResponseBody>

    /**
     * Query-map GET. Values must be non-null and are sent through toString().
     */
    @GET("/dt-building/houses/getBuildingStatus")
    @Headers("Content-Type: application/json")
    fun getBuildingStatus(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 获取应用配置项
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/config/noToken/app/config")
    @Headers("Content-Type: application/json")
    fun appConfig(@Body body: String): Flowable<ResponseBody>

    /**
     * 创建每日行为日志
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-building/dailyActionLog/createDailyActionLog")
    @Headers("Content-Type: application/json")
    fun createDailyActionLog(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取密码过期时间
     * @param params HashMap<String, Any>
     * @return Flowable<ResponseBody>
     */
    @GET("/dt-user/v1/user/getUserPwdExpireDate")
    @Headers("Content-Type: application/json")
    fun getUserPwdExpireDate(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * 获取任务标签
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/task/user/label")
    @Headers("Content-Type: application/json")
    fun getTaskLabel(@Body body: String): Flowable<ResponseBody>


    /**
     * Plain JSON POST under the aggs path, like getUserInfo.
     */
    @POST("/dt-user/v1/aggs/building/team/findTeamUserApp")
    @Headers("Content-Type: application/json")
    fun findTeamUserApp(@Body body: String): Flowable<ResponseBody>

    @POST("/dt-user/score/getZwScoreOrg")
    @Headers("Content-Type: application/json")
    fun getZwScoreOrg(@Body body: String): Flowable<ResponseBody>


    /**
     * Plain JSON POST. The whole request is the body string.
     */
    @POST("/dt-business/customer/getMonitorCase")
    @Headers("Content-Type: application/json")
    fun getMonitorCase(@Body body: String): Flowable<ResponseBody>


    /**
     * 检查密码是否匹配
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-user/bapp/user/checkPassword")
    @Headers("Content-Type: application/json", "isCache:true")
    fun verifyPassword(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取用户信息
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-user/v1/aggs/user/get")
    @Headers("Content-Type: application/json","isCache:true")
    fun getUserInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取城市列表
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/base/city/list")
    @Headers("Content-Type: application/json")
    fun getCityList(@Body body: String): Flowable<ResponseBody>

    /**
     * 检查版本
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/app/checkVersion")
    @Headers("Content-Type: application/json", "isCache:true")
    fun checkVersion(@Body body: String): Flowable<ResponseBody>

    /**
     * Path under a noToken segment. Body is a JSON string like the other POSTs.
     */
    @POST("/dt-user/noToken/wx/getwxCodeUserCard")
    @Headers("Content-Type: application/json")
    fun getwxCodeUserCard(@Body body: String): Flowable<ResponseBody>

    /**
     * 上传图片
     * @param reqParams HashMap<String, RequestBody>
     * @param files List<MultipartBody.Part>?
     * @return Flowable<ResponseBody>
     */
    @Multipart
    @POST("/dt-tool/api/v1/vod/uploadImages")
    fun uploadImages(
        @PartMap reqParams: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part>?
    ): Flowable<ResponseBody>

    /**
     * 绑定AxB
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-tool/api/v1/aliYun/bindAxb")
    @Headers("Content-Type: application/json")
    fun bindAxb(@Body body: String): Flowable<ResponseBody>

    /**
     * 根据报告id更新用户与客户的关系
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-marketing/v1/report/updateForReportIdAndUserCustomerId")
    @Headers("Content-Type: application/json")
    fun updateReportUserCustomer(@Body body: String): Flowable<ResponseBody>

    /**
     * Plain JSON POST. Compare findTeamUserApp, which uses a different path prefix.
     */
    @POST("/dt-user/v1/building/team/findBuildingTeamList")
    @Headers("Content-Type: application/json")
    fun findBuildingTeamList(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户签到
     */
    @POST("/dt-customer/checkIn/customerCheckIn")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun customerCheckIn(@Body body: String): Flowable<ResponseBody>


    /**
     * 获取客户列表数据
     */
    @POST("/dt-business/customer/getCustomerList")
    @Headers("Content-Type: application/json")
    fun getCustomerList(@Body body: String): Flowable<ResponseBody>

    /**
     * 根据手机号获取角色
     */
    @POST("/dt-user/v1/user/noToken/roles/byPhone")
    @Headers("Content-Type: application/json")
    fun getRolesByPhone(@Body body: String): Flowable<ResponseBody>

    /**
     * 房间筛选
     */
    @POST("/dt-building/room/roomScreen")
    @Headers("Content-Type: application/json")
    fun getRoomScreen(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取oauth信息
     */
    @POST("/dt-user/bapp/getOauthInfo")
    @Headers("Content-Type: application/json")
    fun getOauthInfo(@Body body: String): Flowable<ResponseBody>
    /**
     *更新订阅状态
     */
    @POST("/dt-user/axn/updateSubscription")
    @Headers("Content-Type: application/json")
    fun updateSubscription(@Body body: String): Flowable<ResponseBody>

    /**
     * 检查版本(不加密)
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/app/checkVersionNoEncryption")
    @Headers("Content-Type: application/json", "isCache:true")
    fun checkVersionNoEncryption(@Body body: String): Flowable<ResponseBody>
    /**
     * GET with a query map under a noToken path. Values go into the URL, so they are URL-encoded
     * and visible in request logs.
     */
    @GET("/dt-marketing/noToken/note/updateMomentsShare")
    @Headers("Content-Type: application/json")
    fun updateMomentsShare(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>
    /**
     * Same shape as updateMomentsShare, differing only in path.
     */
    @GET("/dt-marketing/noToken/note/updateWechatShare")
    @Headers("Content-Type: application/json")
    fun updateWechatShare(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 日志上报
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-marketing/v1/report/log/create")
    @Headers("Content-Type: application/json")
    fun reportLog(@Body body: String): Flowable<ResponseBody>

    /**
     * 是否隐藏过期客户按钮
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/customer/isHideOverdueCustomerBtn")
    @Headers("Content-Type: application/json")
    fun isHideOverdueCustomerBtn(@Body body: String): Flowable<ResponseBody>

    /**
     * 分页获取城市
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/base/city/page")
    @Headers("Content-Type: application/json")
    fun getCityPage(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取组织楼盘
     * @param params HashMap<String, Any>
     * @return Flowable<ResponseBody>
     */
    @GET("/dt-user/org/getAppOrg")
    @Headers("Content-Type: application/json", "isCache:true")
    fun qryOrgBuildings(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>


    /**
     * 获取城市板块列表
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-base/base/city/plate/list")
    @Headers("Content-Type: application/json")
    fun getPlateList(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取跟进记录
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-business/customer/getFollowUpRecords")
    @Headers("Content-Type: application/json")
    fun getFollowUpRecords(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取环线
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-business/customer/getLoopLine")
    @Headers("Content-Type: application/json")
    fun getLoopLine(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取客户列表
     */
    @POST("/dt-customer/clUserCustomer/findAllCustomerForApp")
    @Headers("Content-Type: application/json")
    fun findCustomerInfoList(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取楼盘详情
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-building/houses/getDetail")
    @Headers("Content-Type: application/json")
    fun getHouseDetail(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取通话信息
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-user/usReceiverInfoV2/getCallInfo")
    @Headers("Content-Type: application/json")
    fun getCallInfo(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取用户头像审核状态
     * @param params HashMap<String, Any>
     * @return Flowable<ResponseBody>
     */
    @GET("/dt-user/usAvatarReview/getUserAvatarStatus")
    @Headers("Content-Type: application/json")
    fun getUserAvatarStatus(@QueryMap params: HashMap<String, Any>): Flowable<ResponseBody>

    /**
     * 获取销售数据汇总
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-bi/report/salesDataSummary")
    @Headers("Content-Type: application/json","isCache:true")
    fun getSalesDataSummary(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户联系方式
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/customer/getCustomerContactDetails")
    @Headers("Content-Type: application/json", "baseurl:dt")
    fun getCustomerContactDetails(@Body body: String): Flowable<ResponseBody>

    /**
     * 获取客户数量
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/user/customer/getCustomerCount")
    @Headers("Content-Type: application/json")
    fun getCustomerCount(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户已报备
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/customer/beenSentReport")
    @Headers("Content-Type: application/json")
    fun beenSentReport(@Body body: String): Flowable<ResponseBody>

    /**
     * 客户加入其他楼盘
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/customer/joinOtherBuilding")
    @Headers("Content-Type: application/json")
    fun joinOtherBuilding(@Body body: String): Flowable<ResponseBody>

    /**
     * 更新token
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-user/bapp/replaceToken")
    @Headers("Content-Type: application/json")
    fun replaceToken(@Body body: String): Flowable<ResponseBody>

    /**
     * 检查客户信息是否完整
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/customer/checkCustomerInfoIsComplete")
    @Headers("Content-Type: application/json")
    fun checkCustomerHasTask(@Body body: String): Flowable<ResponseBody>

    /**
     * 置业顾问的线索客户列表
     * @param body String
     * @return Flowable<ResponseBody>
     */
    @POST("/dt-customer/clUserCustomer/appClueListForCounselor")
    @Headers("Content-Type: application/json")
    fun getAppClueListForCounselor(@Body body: String): Flowable<ResponseBody>

}
