/*
 * Wraps a CoreViewModel and sends the app's shared server calls through it, handing each result to
 * the caller through callbacks. Most public methods first resolve the weakly held view model; if
 * it is gone, the method skips its request and never calls its callbacks. Requests are built from
 * request objects or field maps, often filled from getPersonalInfoResult(). They go through the
 * ApiService created once per instance and are parsed into the class or TypeToken passed as the
 * typed argument. The image uploads share buildImageParts, which wraps files as multipart parts
 * sent next to appName and appVersion form fields. Three list fields are cleared and refilled by
 * their loaders, so callers get the same list instance back on each call.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.request.BuildingStatusRequest
import com.lorlatra.commonlibrary.model.request.ClibFollowUpRecordsRequest
import com.lorlatra.commonlibrary.model.request.ClibScheduleCusHomeRequest
import com.lorlatra.commonlibrary.model.request.ContactDetailsRequest
import com.lorlatra.commonlibrary.model.request.CounselorListRequest
import com.lorlatra.commonlibrary.model.request.CustomerCheckSignRequest
import com.lorlatra.commonlibrary.model.request.DailyActionLogRequest
import com.lorlatra.commonlibrary.model.request.DouYinAuthRequest
import com.lorlatra.commonlibrary.model.request.GetCustomerCountRequest
import com.lorlatra.commonlibrary.model.request.IsCanCreateContractRequest
import com.lorlatra.commonlibrary.model.request.JoinOtherBuildRequest
import com.lorlatra.commonlibrary.model.request.MenuCodeRequest
import com.lorlatra.commonlibrary.model.request.ReturnVisiteBuildingPersonRequest
import com.lorlatra.commonlibrary.model.request.UserIdRequest
import com.lorlatra.commonlibrary.model.request.ZwScoreOrgRequest
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.ContactDetailsResult
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.DataFollowRecordResult
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.lorlatra.commonlibrary.model.result.FollowRecordBean
import com.lorlatra.commonlibrary.model.result.HousesDetailsResult
import com.lorlatra.commonlibrary.model.result.MonitorCheckResult
import com.lorlatra.commonlibrary.model.result.ScheduleBean
import com.lorlatra.commonlibrary.model.result.ScheduleHomeResult
import com.lorlatra.commonlibrary.model.result.customer.VisiteBuildingListResult
import com.lorlatra.commonlibrary.model.result.img.ClibUploadAICardImagesResult
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.retrofit.err.ServerException
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.model.request.MonitorCheckRequest
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.renbevo.modulecorecustomer.model.request.CustomerDetailRequest
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Holds no view state of its own apart from the three result lists further down. Each method takes
 * callbacks and passes the network work to the wrapped CoreViewModel's httpRequest or
 * httpRequestTag.
 */
class CommonViewModel(viewModel: CoreViewModel<*>) {

    /**
     * Weak so this helper does not keep the view model alive. Every get() below can return null
     * once the view model is collected, and then the calling method skips both its request and its
     * callbacks.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)
    /**
     * Built once per instance and used by every request here except getCustomerDetail, which
     * creates its own ApiStoresCustomer service for each call.
     */
    var service: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)


    /**
     * 通过组织Id获取组织名称
     * @param housesId 案场id
     */
    fun getZwScoreOrg(
        ztId: String?, housesId: String?,
        next: (String?) -> Unit
    ) {

        // Only one ztId value leads to a request. Any other ztId, or an empty housesId, answers
        // next(null) straight away without contacting the server.
        viewModelRef.get()?.let { viewModel ->
            if (ztId == "10104") {
                if (StringUtls.isNotEmpty(housesId)) {
                    //调用接口
                    viewModel.httpRequest(
                        service.getZwScoreOrg(viewModel.getRequest(ZwScoreOrgRequest(housesId))),
                        { next(it) },
                        {
                            //接口错误
                            next(null)
                            // Calls next(null) before returning false, so the caller cannot tell a
                            // failed request from one skipped for a different ztId or an empty
                            // housesId.
                            false
                        },
                        {
                            //接口结束
                        },
                        String::class.java
                    )
                } else {
                    next(null)
                }

            } else {
                next(null)
            }

        }

    }

    /**
     * 创建合同是否半价检查
     */
    fun isCanCreateContract(
        clibContractId: String?,
        next: (String?) -> Unit
    ) {

        // The building id comes from getPersonalInfoResult(), which is read once for the check and
        // again for the request. When the id is empty, the user gets a toast and next is never
        // called.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(getPersonalInfoResult()?.buildingId)
            ) {
                //调用接口
                viewModel.httpRequest(
                    service.isCanCreateContract(
                        FormatUtils.toFieldMap(
                            IsCanCreateContractRequest(
                                getPersonalInfoResult()?.buildingId,
                                clibContractId
                            )
                        )
                    ),
                    {

                        // Success passes the raw response string on. The error branch below does
                        // not call next, so a caller gets no callback when the request fails.
                        next(it)
                    },
                    {
                        //接口错误
                        false
                    },
                    {
                        //接口结束
                    },
                    String::class.java
                )
            } else {
                viewModel.toast("楼盘id为空，请退出重试")
            }

        }

    }

    /**
     * 是否展示过期客户按钮
     *
     */
    fun isHideOverdueCustomerBtn(
        housesId: String?,
        next: (String?) -> Unit
    ) {

        // Unlike isCanCreateContract, an empty housesId both calls next(null) and shows the toast.
        // A failed request also calls next(null), so the caller always hears back on those paths.
        viewModelRef.get()?.let { viewModel ->

            if (StringUtls.isNotEmpty(housesId)) {
                //调用接口
                viewModel.httpRequest(
                    service.isHideOverdueCustomerBtn(viewModel.getRequest(ZwScoreOrgRequest(housesId))),
                    { next(it) },
                    {
                        //接口错误
                        next(null)
                        false
                    },
                    {
                        //接口结束
                    },
                    String::class.java
                )
            } else {
                next(null)
                viewModel.toast("楼盘id为空，请退出重试")
            }

        }

    }

    /**
     * 托管逻辑处理
     *
     * @param clibId 客户id
     * @param action 操作
     * @param reason 原因
     * @param clibContractId 合同id
     */
    fun joinOtherBuilding(
        clibId: String?,
        action: String?,
        reason: String?,
        clibContractId: String?,
        next: (JSONObject?) -> Unit
    ) {
        // Sends the current user's id along with the caller's four fields. The String response is
        // dropped and next receives null on success, while the error branch does not call next at
        // all.
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.joinOtherBuilding(
                    viewModel.getRequest(
                        JoinOtherBuildRequest(
                            clibId,
                            action,
                            reason,
                            clibContractId,
                            getPersonalInfoResult()?.userId
                        )
                    )
                ),
                {
                    next(null)
                },
                {
                    //接口错误
                    false
                },
                {
                    //接口结束
                },
                String::class.java
            )
        }
    }

    /**
     * 根据当前用户OrgId获取对应组织架构根目录
     */
    fun qryOrgBuildings(
        userId: String?,
        next: (ArrayList<QryOrgResult>?) -> Unit
    ) {

        // The response is parsed with OrgListTypeToken into a list of organisation roots, each of
        // which may hold a childList. With an empty userId there is only a toast; that path and
        // the error path both leave next uncalled.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(userId)) {
                val request = UserIdRequest()
                request.userId = userId
                //调用接口
                viewModel.httpRequest(
                    service.qryOrgBuildings(FormatUtils.toFieldMap(request)),
                    { next(it) },
                    {
                        false
                    },
                    {
                        //接口结束
                    },
                    OrgListTypeToken()
                )
            } else {
                viewModel.toast("userId为空，请重新登录")
            }

        }

    }

    /**
     * 发起认购前检查：当前用户的组织架构（qryOrgBuildings）里须有该楼盘，next 才会调用
     */
    fun checkSubscribePermission(
        buildingId: String?,
        next: () -> Unit
    ) {
        // The checks run in order. An empty buildingId stops with a toast; otherwise the org tree
        // is fetched for the logged-in user and searched with hasBuilding, and next runs only on a
        // match. If qryOrgBuildings fails or finds no userId, neither next nor the not-joined
        // toast runs.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isEmpty(buildingId)) {
                viewModel.toast("楼盘id为空，请退出重试")
                // This return leaves checkSubscribePermission itself, because let is inline, so
                // the org lookup below is never started.
                return
            }
            qryOrgBuildings(getPersonalInfoResult()?.userId) { orgs ->
                if (hasBuilding(orgs, buildingId)) {
                    next()
                } else {
                    viewModel.toast("您当前未加入该案场，无法发起认购")
                }
            }
        }
    }

    /**
     * Depth-first search in which a node matches on its own buildingId, and otherwise its
     * childList is searched the same way. Example: roots [A(buildingId "1", childList
     * [B(buildingId "2")])] with buildingId "2" fails on A, recurses into [B] and returns true. A
     * null list makes any yield null, and == true turns that into false.
     */
    private fun hasBuilding(orgs: List<QryOrgResult>?, buildingId: String?): Boolean =
        orgs?.any { it.buildingId == buildingId || hasBuilding(it.childList, buildingId) } == true

    /**
     * 通过userId 解除当前用户的抖音授权
     */
    @Throws(Exception::class)
    fun relieveAccessTokenByUserId(next: () -> Unit) {
        // The user id is read from getPersonalInfoResult() with no emptiness check, unlike
        // whetherBinding. next runs on any successful response, the response string is ignored,
        // and errors give no callback.
        viewModelRef.get()?.let { viewModel ->
            //创建一个request封装传给服务器的数据
            val request = UserIdRequest()
            request.userId = getPersonalInfoResult()?.userId

            //调用接口
            viewModel.httpRequest(service.relieveAccessToken(FormatUtils.toFieldMap(request)),
                { string: String? ->
                    // handle result
                    next()
                },
                {
                    //错误提示
                    false
                },
                {
                    //完成接口请求
                },
                String::class.java,
                viewModel.isLoadingFirst
            )
        }
    }

    /**
     * 判断权限，获取数据汇总明层数据
     */
    fun salesDataSummary(
        parmas: String,
        next: (DataSummaryBean?) -> Unit
    ) {
        // parmas is passed to the service as it is, with no request object around it. The parsed
        // DataSummaryBean goes to next, and the error branch does not call next.
        viewModelRef.get()?.let { viewModel ->
            viewModel.httpRequest(
                service.getSalesDataSummary(parmas),
                {
                    // handle result
                    next(it)
                },
                {
                    //错误提示
                    false
                },
                {
                    //完成接口请求
                },
                DataSummaryBean::class.java
            )
        }
    }

    //返回bean而不是所有图片合成的list
    fun uploadImageStatus(
        item: ImageItem,
        index: Int,
        next: (Int, Boolean) -> Unit
    ) {
        // Uploads one image as a single-file multipart request and reports through next(index,
        // success), so the caller can map the answer back to the image's position in its own list.
        viewModelRef.get()?.let { viewModel ->
            val files = ArrayList<File>()
            files.add(File(item.path))

            val maps = HashMap<String, RequestBody>()
            // This is a single-file list under the multipartFiles field name, so buildImageParts
            // gives it the image/jpg type.
            var filePart = buildImageParts("multipartFiles", files)

            val appName = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                "dt"
            )
            // Needs the view model's activity to still be held: the !! throws if the activity
            // reference or its target is null.
            val appVersion = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                AppInfoUtil.getAppVersion(viewModel.activity?.get()!!)
            )


            // appName and appVersion travel as plain form fields next to the file part.
            maps["appName"] = appName
            maps["appVersion"] = appVersion

            viewModel.httpRequestTag(service.uploadImages(maps, filePart),
                { result: ClibUploadImagesResult?, _ ->
                    if (result != null && result.status == 1) {
                        // localPath keeps the on-device path before path is overwritten with the
                        // returned uri plus a fixed resize query string. url keeps the uri without
                        // that suffix.
                        item.localPath = item.path
                        item.url = result.dataList?.get(0)?.uri
                        item.path = result.dataList?.get(0)
                            ?.uri + "?x-oss-process=image/resize,p_70"
                        item.width = result.dataList?.get(0)?.width
                        item.height = result.dataList?.get(0)?.height
                        // let is called on a nullable value without ?., so the block always runs
                        // and size becomes null when the server sends no size.
                        result.dataList?.get(0)?.size.let {
                            item.size = it?.toLong()
                        }
                        next(index, true)
                    } else {
                        next(index, false)
                    }
                },
                {
                    // A failed request also reports false for this index. This handler returns
                    // true, as the other upload calls do, while most other calls in this class
                    // return false.
                    next(index, false)
                    true
                },
                {

                },
                ClibUploadImagesResult::class.java,
                item, false
            )
        }
    }

    fun uploadImages(list: ArrayList<ImageItem>, next: () -> Unit) {
        // count is shared by all callbacks of this call and grows only on successful uploads, so
        // next runs once every image has succeeded. Any failure, or an empty list, means next is
        // never called.
        var count = 0
        viewModelRef.get()?.let { viewModel ->

            for (mPicBean in list) {
                val files = ArrayList<File>()
                files.add(File(mPicBean.path))

                val maps = HashMap<String, RequestBody>()
                var filePart = buildImageParts("multipartFiles", files)

                val appName = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "dt"
                )
                val appVersion = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    AppInfoUtil.getAppVersion(viewModel.activity?.get()!!)
                )


                maps["appName"] = appName
                maps["appVersion"] = appVersion

                // One request is made per image. Completion is detected by the count check below,
                // not by the loop's position.
                viewModel.httpRequestTag(service.uploadImages(maps, filePart),
                    { result: ClibUploadImagesResult?, _ ->
                        if (result != null && result.status == 1) {
                            count++
                            mPicBean.localPath = mPicBean.path
                            mPicBean.url = result.dataList?.get(0)?.uri
                            mPicBean.path = result.dataList?.get(0)
                                ?.uri + "?x-oss-process=image/resize,p_70"
                            mPicBean.width = result.dataList?.get(0)?.width
                            mPicBean.height = result.dataList?.get(0)?.height
                            result.dataList?.get(0)?.size.let {
                                mPicBean.size = it?.toLong()
                            }
                            // Example: with three images that all succeed, count goes 1, 2, 3 and
                            // next fires on the third success. If the second fails, count stops at
                            // 2 and next never fires.
                            if (count == list.size) {
                                next()
                            }
                        }
                    },
                    {
                        true
                    },
                    {

                    },
                    ClibUploadImagesResult::class.java,
                    mPicBean, true
                )
            }
        }
    }


    /**
     * 上传AI卡图片
     */
    fun uploadImagesFile(
        img: String?,
        list: ArrayList<ImageItem>,
        next: (ClibUploadAICardImagesResult?) -> Unit, error: (Int?) -> Unit
    ) {
        // Unlike the single-image uploads, every image in list goes into one request under the
        // images field name, which buildImageParts types as image/jpeg.
        viewModelRef.get()?.let { viewModel ->
            val files = ArrayList<File>()
            for (mPicBean: ImageItem in list) {
                files.add(File(mPicBean.path))
            }

            val maps = HashMap<String, RequestBody>()
            var filePart = buildImageParts("images", files)

            val appName = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                "dt"
            )
            val appVersion = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                AppInfoUtil.getAppVersion(viewModel.activity?.get()!!)
            )

            // img is sent as the housesId form field.
            val housesId = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                img
            )


            maps["appName"] = appName
            maps["appVersion"] = appVersion
            maps["housesId"] = housesId



            // The result is handed to next whole, with no status check in this method.
            viewModel.httpRequest(
                service.uploadInspectImages(maps, filePart),
                { result: ClibUploadAICardImagesResult? ->
                    next(result)
                },
                { code ->
                    error((code as? ServerException)?.code)
                    // The error callback gets a code only when the throwable is a ServerException,
                    // and null otherwise. Returning true differs from most calls in this class.
                    true
                },
                {

                },
                ClibUploadAICardImagesResult::class.java, false,
                NormalHttpUserCodeFilter(arrayOf(
                    1404,
                    2404
                ))
            )
        }
    }

    /**
     * Walks the list in order with its own index. Items that already have a url report next(index,
     * true) at once. The rest are uploaded one request each through uploadImageStatus, which
     * reports back with the same index.
     */
    fun uploadNoteImages(list: ArrayList<ImageItem>, next: (Int, Boolean) -> Unit) {
        var index = 0
        for (image in list) {
            if (StringUtls.isEmpty(image.url)) {
                // An anonymous function is used so that the bare return below leaves only this
                // callback, not uploadNoteImages.
                uploadImageStatus(image, index, fun(it: Int, b: Boolean) {
                    // A failed upload reports next(it, false). Later callbacks can still report
                    // their own results.
                    if (!b) {
                        //有错误发生终止上传
                        next(it, false)
                        return
                    }
                    // The returned index selects the item, so isUploadSuccess is set on the same
                    // image that was uploaded. Items that already had a url do not get this flag
                    // set here.
                    list[it].isUploadSuccess = true
                    // Each upload reports its own result, as the items with a url do below.
                    next(it, true)
                })
            } else {
                // No request is made for this item and no view model is needed, so this callback
                // runs even when the weak reference is empty.
                next(index, true)
            }
            // Incremented on both paths, so index always equals the item's position in list.
            index++
        }
    }

    /**
     * Builds one form-data part per file, named by tag and carrying the file's own name. The
     * images tag switches the media type from image/jpg to image/jpeg, and any other tag keeps
     * image/jpg. Example: tag images with two files gives two image/jpeg parts; an empty file list
     * gives an empty part list.
     */
    private fun buildImageParts(tag: String, files: List<File>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>(files.size)
        for (file in files) {
            var requestBody =
                RequestBody.create(MediaType.parse("image/jpg"), file)
            if ("images" == tag) {
                requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            }
            val part = MultipartBody.Part.createFormData(tag, file.name, requestBody)
            parts.add(part)
        }
        return parts
    }

    /**
     * 判断当前用户是否绑定
     */
    fun whetherBinding(
        next: (Boolean) -> Unit
    ) {
        // The answer reflects only whether the request succeeded: any success gives next(true) and
        // any error gives next(false). An empty userId gives a toast and no callback.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(getPersonalInfoResult()?.userId)) {
                //创建一个request封装传给服务器的数据
                val request = UserIdRequest()
                request.userId = getPersonalInfoResult()?.userId

                //调用接口
                viewModel.httpRequest(service.checkBinding(FormatUtils.toFieldMap(request)),
                    { string: String? ->
                        // handle result
                        next(true)
                    },
                    {
                        //错误提示
                        next(false)
                        // 返回false 不消费该异常
                        false
                    },
                    {
                        //完成接口请求
                    },
                    String::class.java,
                    viewModel.isLoadingFirst
                )
            } else {
                viewModel.toast("userId为空，请重新登录")
            }
        }
    }

    /**
     * 修改客户信息，验证原密码是否正确
     */
    fun checkPassword(
        password: String?,
        next: (Boolean) -> Unit
    ) {
        /**
         * 请求参数{"searchKey": "string"}
         */
        val jsonObj = JSONObject()
        // The JSON body is built before the view model is checked, and its text is sent as the
        // request body string.
        jsonObj.put("searchKey", password)
        // next(true) means the server answered with null data; any non-null string gives false. An
        // error gives no callback.
        viewModelRef.get()?.let { viewModel ->
            val requestBody: String = jsonObj.toString()
            // 调用接口
            viewModel.httpRequest(service.verifyPassword(requestBody),
                { data: String? ->
                    next(data == null)

                },
                {
                    // 返回false 不消费该异常
                    false
                },
                {
                    //完成接口请求
                },
                String::class.java,
                null
            )
        }
    }

    //check code
    fun checkPermissionCode(
        menuCodeRequest: MenuCodeRequest,
        next: (String?) -> Unit,
        error: () -> Unit
    ) {
        // Uses the same endpoint and field map as getPermssionCode, but with inline callbacks.
        // error() runs before the error handler returns false.
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(service.listMenuCodesByRoleId(FormatUtils.toFieldMap(menuCodeRequest)),
                { data: String? ->
                    next(data)
                },
                {
                    error()
                    //错误提示
                    // 返回false 不消费该异常
                    false
                },
                {

                    //完成接口请求
                },
                String::class.java
            )
        }


    }

    fun createAICardActionLog(
        aiCardActionLogRequest: AICardActionLogRequest
    ) {
        // Fire-and-forget: no callback reaches the caller. A missing view model or an empty
        // housesId skips the report silently.
        val viewModel = viewModelRef.get() ?: return

        if (StringUtls.isEmpty(aiCardActionLogRequest.housesId)) return

        viewModel.httpRequest(
            service.reportBurialPoint(viewModel.getRequest(aiCardActionLogRequest)),
            {},
            {
                //错误提示
                false
            },
            {
                //完成接口请求
            },
            String::class.java
        )
    }

    /**
     *  创建每日动态
     */
    fun createDailyActionLog(mActionType: String, mHousesId: String?, mClibId: String?) {
        // mClibId is sent in the request's userId field and mHousesId in buildingId. The call
        // returns silently when there is no view model or house id.
        val viewModel = viewModelRef.get() ?: return
        if (StringUtls.isEmpty(mHousesId)) return
        val request = DailyActionLogRequest()
        request.buildingId = mHousesId
        request.userId = mClibId
        request.actionType = mActionType
        viewModel.httpRequest(service.createDailyActionLog(viewModel.getRequest(request)),
            {
                //接口成功
            },
            {
                //接口错误
                false
            },
            {
                //接口结束
            },
            String::class.java
        )
    }

    /**
     * 案场签到
     * @bid 案场id
     * @clibUserId 客户的userId
     * @userId 登录用户id
     * @virtual 是否是虚拟置业顾问
     * @photo 照片
     * @latitude 纬度
     * @longitude 经度
     */
    fun customerCheckIn(
        bid: String?,
        clibUserId: String?,
        userId: String?,
        virtual: String?,
        photo: String?,
        latitude: String?,
        longitude: String?,
        next: (CheckSignResult?) -> Unit
    ) {
        // An empty bid gives a toast and no request. Otherwise the seven fields go into
        // CustomerCheckSignRequest in parameter order, and next gets the parsed CheckSignResult;
        // errors give no callback.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(bid)) {
                //调用接口
                viewModel.httpRequest(
                    service.customerCheckIn(
                        viewModel.getRequest(
                            CustomerCheckSignRequest(
                                bid,
                                clibUserId,
                                userId,
                                virtual,
                                photo,
                                latitude,
                                longitude
                            )
                        )
                    ),
                    {
                        next(it)
                    },
                    {
                        //错误提示
                        false
                    },
                    {
                        //接口结束
                    },
                    CheckSignResult::class.java
                )
            } else {
                viewModel.toast("案场id为空，请先选择案场")
            }

        }


    }


    /**
     * 抖音授权
     */
    fun generateAccessTokenByCode(any: String?, next: (() -> Unit)) {
        // The caller's value becomes the request's code, paired with the logged-in user's id. next
        // runs on any success, with the response ignored.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(getPersonalInfoResult()?.userId)) {
                //创建一个request封装传给服务器的数据
                val request = DouYinAuthRequest()
                request.userId = getPersonalInfoResult()?.userId
                request.code = any

                //调用接口
                viewModel.httpRequest(service.generateAccessToken(viewModel.getRequest(request)),
                    { string: String? ->
                        next()
                    },
                    {
                        //错误提示
                        // 返回false 不消费该异常
                        false
                    },
                    {
                        //完成接口请求
                    },
                    String::class.java,
                    viewModel.isLoadingFirst
                )
            } else {
                viewModel.toast("userId为空，请重新登录")
            }

        }
    }

    /**
     * 查询抖音授权是否失效
     */
    fun getAuthorizationExpires(mUserId: String, next: ((Boolean) -> Unit)) {
        // Any non-empty response maps to false. An empty or null response, and any error, map to
        // true, so a failed request reads the same as an empty answer.
        viewModelRef.get()?.let { viewModel ->
            //创建一个request封装传给服务器的数据
            val request = UserIdRequest()
            request.userId = mUserId

            //调用接口
            viewModel.httpRequest(
                service.getAuthorizationExpires(FormatUtils.toFieldMap(request)),
                { string: String? ->
                    if (StringUtls.isNotEmpty(string)) {
                        //是false
                        next(false)
                    } else {
                        //否true
                        next(true)
                    }

                },
                {
                    next(true)

                    //错误提示
                    // 返回false 不消费该异常
                    false
                },
                {
                    //完成接口请求
                },
                String::class.java,
                viewModel.isLoadingFirst
            )
        }
    }


    /**
     * 判断当前案场是否在托管期间
     */
    fun getBuildingStatus(
        next: (String?) -> Unit
    ) {
        // Reads the building from getPersonalInfoResult(), as isCanCreateContract does. An empty
        // id gives only a toast, and errors give no callback.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(getPersonalInfoResult()?.buildingId)
            ) {
                //调用接口
                viewModel.httpRequest(
                    service.getBuildingStatus(
                        FormatUtils.toFieldMap(
                            BuildingStatusRequest(
                                getPersonalInfoResult()?.buildingId
                            )
                        )
                    ),
                    {
                        //接口返回
                        next(it)
                    },
                    {
                        //接口错误
                        false
                    },
                    {
                        //接口结束
                    },
                    String::class.java
                )
            } else {
                viewModel.toast("楼盘id为空，请退出重试")
            }
        }
    }


    /**
     * 获取客户详情，按调用方给的类型解析
     */
    fun <T> getCustomerDetail(
        customerId: String?,
        userCustomerId: String?,
        cls: Class<T>,
        next: (T?) -> Unit
    ) {
        // Builds a new ApiStoresCustomer service on each call and takes the user id from loginUesr
        // rather than getPersonalInfoResult(). The response is parsed into whatever cls the caller
        // gives, so T is fixed by the caller.
        viewModelRef.get()?.let { viewModel ->
            viewModel.httpRequest(
                ServiceFactory.createRetrofitService(ApiStoresCustomer::class.java).getCustomerInfoAll(
                    viewModel.getRequest(
                        CustomerDetailRequest(null, customerId, userCustomerId, loginUesr?.userId, null, "1")
                    )
                ),
                { next(it) },
                { false },
                {},
                cls
            )
        }
    }

    /**
     * 获取联系人列表
     *
     * @param customerId  客户id
     */
    fun getContactList(
        customerId: String?,
        next: (ArrayList<ContactListResult>) -> Unit
    ) {
        // mList is new on each call. When getContacts() returns null, the still-empty mList is
        // added to itself, so next receives an empty list rather than null. Errors give no
        // callback.
        val mList = ArrayList<ContactListResult>()
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.getCustomerContactDetails(
                    viewModel.getRequest(
                        ContactDetailsRequest(
                            customerId,
                        )
                    )
                ),
                { result: ContactDetailsResult? ->
                    mList.addAll(result?.getContacts() ?: mList)
                    next(mList)
                },
                {
                    //错误提示
                    false
                },
                {
                    //完成接口请求
                },
                ContactDetailsResult::class.java
            )
        }
    }


    /**
     * 获取顾问列表
     * @param keyword  入参 可以null
     */
    fun getCounselorIdList(
        keyword: String?,
        buildingIt: Int? = null,
        next: (ArrayList<CounselorResult>?) -> Unit
    ) {
        // Sends the keyword and buildingIt with fixed strings and the app version, which again
        // needs the activity to be held or the !! throws. The response list is parsed through
        // CounselorListTypeToken.
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.findTeamUserApp(
                    viewModel.getRequest(
                        CounselorListRequest(
                            keyword,
                            "houseaide",
                            AppInfoUtil.getAppVersion(viewModel.activity?.get()!!),
                            "1",
                            "1000",
                            buildingIt
                        )
                    )
                ),
                { result: ArrayList<CounselorResult>? ->
                    next(result)
                },
                {
                    //错误提示
                    false
                },
                {
                    //完成接口请求
                },
                CounselorListTypeToken(),
                viewModel.isLoadingFirst
            )

        }
    }


    /**
     * app提示有多少条实时客户信息
     */
    fun getCustomerCount(
        scheduleIds: String?,
        next: () -> Unit
    ) {
        // A non-empty server message is shown as a toast. next runs after every success, whether
        // or not there was a message, and does not run on error.
        viewModelRef.get()?.let { viewModel ->
            viewModel.httpRequest(
                service.getCustomerCount(
                    viewModel.getRequest(
                        GetCustomerCountRequest(
                            scheduleIds,
                            getPersonalInfoResult()?.userId
                        )
                    )
                ),
                { data: String? ->
                    if (StringUtls.isNotEmpty(data)) {
                        // The !! follows the non-empty check on data just above.
                        viewModel.toast(data!!)
                    }
                    next()
                },
                {
                    // 返回false 不消费该异常
                    false
                },
                {},
                String::class.java
            )
        }
    }


    /**
     * 请求楼盘详情数据方法
     */
    fun getDetailHouses(
        buildingId: String?,
        next: (HousesDetailsResult?) -> Unit,
    ) {
        // Reuses BuildingStatusRequest to carry the building id. Both success and error call next,
        // the error path with null.
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.getHouseDetail(
                    viewModel.getRequest(
                        BuildingStatusRequest(
                            buildingId
                        )
                    )
                ),
                { result: HousesDetailsResult? ->
                    next(result)
                },
                {
                    //错误提示
                    next(null)
                    false
                },
                {
                    //完成接口请求
                },
                HousesDetailsResult::class.java, false
            )
        }

    }

    /**
     * 跟进记录
     */
    fun getFollowUpRecords(
        id: String?,
        type: String?,
        category: String,
        next: (ArrayList<FollowRecordBean>?) -> Unit
    ) {
        // The request combines the caller's id, type and category with the logged-in user's id and
        // building id, followed by fixed trailing strings.
        viewModelRef.get()?.let { viewModel ->
            val request = ClibFollowUpRecordsRequest(
                id, type, getPersonalInfoResult()?.userId,
                getPersonalInfoResult()?.buildingId,
                category, "", "", "1", "20"
            )

            viewModel.httpRequest(
                service.getFollowUpRecords(
                    viewModel.getRequest(
                        request
                    )
                ),
                { result: DataFollowRecordResult? ->
                    when {
                        // When isReport or isStartReport is true, followRecords keeps what an
                        // earlier call loaded and next still receives it. Only the else branch
                        // replaces its contents.
                        result?.isReport == true -> {
                        }
                        result?.isStartReport == true -> {
                        }
                        else -> {
                            followRecords.clear()
                            result?.list?.let { list ->
                                followRecords.addAll(list)
                            }
                        }
                    }
                    // next gets the shared followRecords field, not a copy, so a later call
                    // changes the list an earlier caller holds.
                    next(followRecords)
                },
                {
                    // On error a toast is shown and next is not called.
                    viewModel.toast("网络不太顺畅")
                    // 返回false 不消费该异常
                    false
                },
                {
                },
                DataFollowRecordResult::class.java
            )
        }
    }

    /**
     * 获取案件监控
     */
    fun getMonitorCase(
        clibId: String?,
        action: String?,
        next: (MonitorCheckResult?) -> Unit
    ) {
        // An empty action ends with next(null) and no request; the return below leaves
        // getMonitorCase because let is inline. Errors give no callback.
        viewModelRef.get()?.let { viewModel ->

            if (StringUtls.isEmpty(action)) {
                next(null)
                return
            }
            //调用接口
            viewModel.httpRequest(
                service.getMonitorCase(
                    viewModel.getRequest(
                        MonitorCheckRequest(
                            clibId, action
                        )
                    )
                ),
                { result: MonitorCheckResult? ->
                    next(result)
                },
                {
                    //错误提示
                    false
                },
                {

                },
                MonitorCheckResult::class.java
            )
        }
    }

    /**
     * 获取对应资源code
     *
     * @param menuCodeRequest
     * @param next
     * @param error
     */
    fun getPermssionCode(
        menuCodeRequest: MenuCodeRequest,
        next: (String?) -> Unit,
        error: () -> Unit
    ) {
        // Sends the same request as checkPermissionCode, with the success, error and completion
        // handlers given as PermissionCodeHandler, PermissionCodeError and PermissionCodeDone
        // instead of lambdas.
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.listMenuCodesByRoleId(
                    FormatUtils.toFieldMap(
                        menuCodeRequest
                    )
                ),
                PermissionCodeHandler(viewModel, next),
                PermissionCodeError(viewModel, error),
                PermissionCodeDone,
                String::class.java
            )
        }
    }

    /**
     * Shared by every getFollowUpRecords call on this instance, so its contents persist between
     * calls.
     */
    var followRecords: ArrayList<FollowRecordBean> = ArrayList()

    // 日程列表
    var scheduleList: ArrayList<ScheduleBean> = ArrayList()
    /**
     * Sends both the logged-in user and building from getPersonalInfoResult() and the caller's
     * userId and customerId. The result replaces scheduleList, which next receives as the same
     * shared instance each time.
     */
    fun getScheduleAllList(
        userId: String?,
        customerId: String?,
        source: String,
        status: String,
        next: (ArrayList<ScheduleBean>?) -> Unit
    ) {
        viewModelRef.get()?.let { viewModel ->
            //调用接口
            viewModel.httpRequest(
                service.getScheduleAllList(
                    viewModel.getRequest(
                        ClibScheduleCusHomeRequest(
                            getPersonalInfoResult()?.userId,
                            getPersonalInfoResult()?.buildingId,
                            userId,
                            customerId,
                            source,
                            status,
                        )
                    )
                ),
                { result: ScheduleHomeResult? ->
                    scheduleList.clear()
                    // A null result or list leaves scheduleList empty after the clear, and next
                    // still runs with it.
                    result?.list?.let { list ->
                        scheduleList.addAll(list)
                    }
                    next(scheduleList)
                },
                {
                    //错误提示
                    // 返回false 不消费该异常
                    false
                },
                {
                    //完成接口请求
                },
                ScheduleHomeResult::class.java
            )
        }
    }

    /**
     * Filled by getTeamMembers and passed to its callback as the same instance on every call.
     */
    var receptionistList: ArrayList<ReceptionistItem> = ArrayList()

    fun getTeamMembers(
        type: String?,
        next: (ArrayList<ReceptionistItem>?) -> Unit
    ) {
        // Cleared before the request, so the list is empty while the request is pending. If the
        // result or its list is null, next is never called and the list stays empty.
        receptionistList.clear()
        viewModelRef.get()?.let { viewModel ->
            viewModel.httpRequest(
                service.getTeamMembers(
                    viewModel.getRequest(
                        ReturnVisiteBuildingPersonRequest(
                            getPersonalInfoResult()?.buildingId,
                            type
                        )
                    )
                ),
                { result: VisiteBuildingListResult? ->
                    result?.list?.let { list ->
                        receptionistList.addAll(list)
                        // next runs only inside the let, that is, only when the response carried a
                        // list.
                        next(receptionistList)
                    }
                },
                {
                    //显示接口错误提示
                    false
                },
                {
                },
                VisiteBuildingListResult::class.java
            )

        }
    }

    /**
     * Sends a BaseRequset with no fields set as the field map. The error branch calls next(null).
     */
    fun getUserAvatarStatus(
        next: (String?) -> Unit
    ) {
        viewModelRef.get()?.let { viewModel ->
            val requset = BaseRequset()
            //调用接口
            viewModel.httpRequest(
                service.getUserAvatarStatus(FormatUtils.toFieldMap(requset)),
                { data: String? ->
                    next(data)
                },
                {
                    //错误提示
                    next(null)
                    false
                },
                {
                    //完成接口请求
                },
                String::class.java, false,
            )
        }
    }


    /**
     * 修改密码接口，获取过期时间
     *
     * @param mUserId
     * @param next
     */
    fun getUserPwdExpireDate(mUserId: String?, next: (String?) -> Unit) {
        // An empty mUserId gives a toast and no callback. Otherwise next gets the raw response
        // string, or null on error.
        viewModelRef.get()?.let { viewModel ->
            if (StringUtls.isNotEmpty(mUserId)) {
                val request = UserIdRequest()
                request.userId = mUserId
                viewModel.httpRequest(
                    service.getUserPwdExpireDate(FormatUtils.toFieldMap(request)),
                    { data: String? ->
                        next(data)
                    },
                    {
                        next(null)
                        false
                    },
                    {
                    },
                    String::class.java,
                    viewModel.isLoadingFirst
                )
            } else {
                viewModel.toast("userId为空，请重新登录")
            }
        }
    }

    // 顾问列表的解析类型
    private class CounselorListTypeToken : TypeToken<ArrayList<CounselorResult>>()

    // 组织架构列表的解析类型
    private class OrgListTypeToken : TypeToken<ArrayList<QryOrgResult>>()

}
