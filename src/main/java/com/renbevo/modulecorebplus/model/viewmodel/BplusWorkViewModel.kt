/*
 * Drives a work home screen: it loads the user's profile and buildings, then fills per-section
 * lists (quick actions, upcoming-task tabs, personal and customer statistics, recommendations)
 * that a page renders. Permission flags in permissionResult decide which sections exist, so
 * postPermission is expected to run before the build* methods. The selected building in
 * currentBuilding scopes most requests, and a null building makes those requests silently skip,
 * leaving their callbacks uncalled. Each build* method clears and rebuilds its own lists, then
 * reports through a callback, sometimes more than once as placeholder data and server data arrive.
 * QR images come either from the userId or from a server-supplied mini-program code.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.graphics.Bitmap
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.request.home.HomePermissionRequest
import com.lorlatra.commonlibrary.model.result.home.HomePermissionChildResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.lorlatra.commonlibrary.model.result.login.BuildResult
import com.lorlatra.commonlibrary.model.viewmodel.CheckReportViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CustomerViewModel
import com.lorlatra.commonlibrary.model.viewmodel.JudgeCaseViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.module_base_component.utils.image.ZxingUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.net.ApiStoresBplus
import com.renbevo.modulecorebplus.model.request.DTMyDataRequest
import com.renbevo.modulecorebplus.model.request.HomeVisitRequest
import com.renbevo.modulecorebplus.model.request.MyDataRequest
import com.renbevo.modulecorebplus.model.request.ReachInterviewRequest
import com.renbevo.modulecorebplus.model.request.RecommendRequest
import com.renbevo.modulecorebplus.model.request.TaskListRequest
import com.renbevo.modulecorebplus.model.result.DTMyDataGroupResult
import com.renbevo.modulecorebplus.model.result.HomeAddResult
import com.renbevo.modulecorebplus.model.result.HomeDataContentResult
import com.renbevo.modulecorebplus.model.result.HomeDataResult
import com.renbevo.modulecorebplus.model.result.HomeRemindResult
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskListResult
import com.renbevo.modulecorebplus.model.result.HomeTaskResult
import com.renbevo.modulecorebplus.model.result.HomeTaskTabResult
import com.renbevo.modulecorebplus.model.result.HomeTitleResult
import com.renbevo.modulecorebplus.model.result.MyDataGroupResult
import com.renbevo.modulecorebplus.model.result.ReachInterviewGroupResult
import com.renbevo.modulecorebplus.model.result.ReachInterviewReportGroupResult
import com.renbevo.modulecorebplus.model.result.UserInfoResult
import com.renbevo.modulecorebplus.model.result.UserInfoTagResult
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel
import io.reactivex.Flowable
import java.lang.ref.WeakReference

class BplusWorkViewModel : BaseBplusViewModel() {
    /**
     * Index of the selected task tab; buildUpcomingTasks resets it to 0.
     */
    var taskIndex = 0
    /**
     * Tag of the task tab last dispatched; set by dispatchTask and buildUpcomingTasks, and cleared
     * to null when permissions reload.
     */
    var currentTag: String? = null
    var currentBuilding: BuildResult? = null
    var userId: String? = null
    var userPhone: String? = null

    /**
     * Header model shared with userInfoList; loadPersonInfo fills its customerInfo and tags in
     * place rather than replacing it.
     */
    var userInfo: UserInfoResult = UserInfoResult()

    /**
     * Pixel edge length used for both width and height of generated QR images; buildHomeAdds
     * replaces the default 200 with 200dp converted for the device.
     */
    var qrSize = 200

    var customerViewModel = CustomerViewModel(this)

    var qrCode: String? = null

    var judgeCaseViewModel = JudgeCaseViewModel(this)
    var checkReportViewModel = CheckReportViewModel(this)

    /**
     * Unlike the sibling helpers, which receive this directly, the call helper holds this view
     * model through a WeakReference.
     */
    var callPhoneViewModel = CallPhoneViewModel(WeakReference(this))
    var commonViewModel = CommonViewModel(this)

    /**
     * Index of the chosen building within buildingList, or -1 until loadPersonInfo picks one.
     */
    var selectedPosition = -1
    var buildingList = ArrayList<BuildResult>()

    var homeAddList = ArrayList<HomeAddResult>()
    var userInfoList = ArrayList<UserInfoResult>()
    var userTabList = ArrayList<UserTabResult>()

    var taskList = ArrayList<HomeTaskResult>()
    var taskContentList = ArrayList<HomeTaskContentResult>()
    var taskListResult: HomeTaskListResult? = null

    var bitmap: Bitmap? = null

    var myDataTitles = ArrayList<HomeTitleResult>()
    var myDataList = ArrayList<HomeDataResult>()

    var customerTitles = ArrayList<HomeTitleResult>()
    var customerDataList = ArrayList<HomeDataResult>()

    var recommendTitles = ArrayList<HomeTitleResult>()
    var remindList = ArrayList<HomeRemindResult>()
    var myDataGroupResult: MyDataGroupResult? = null

    /**
     * Permission tree queried by tag strings through isHomeClick and isOtherShow; starts empty, so
     * every section is hidden until postPermission fills childPermission.
     */
    var permissionResult = HomePermissionResult()
    /**
     * Set while a permission request is in flight so postPermission can drop overlapping calls.
     */
    var permissionLoading: Boolean = false

    init {
        // The list holds the same userInfo instance, so in-place edits to userInfo show up in the
        // list; assigning a new object to userInfo would not.
        userInfoList.apply {
            add(userInfo)
        }

    }

    //region 基础布局
    fun postProgramCode(next: (bitmap: Bitmap?) -> Unit) {
        // The QR encodes userId, which is only known after the profile has loaded, hence the
        // nesting.
        loadPersonInfo {
            showQrBitmap(userId, next)
        }
    }

    /**
     * @comment 显示二维码
     */
    fun showQrBitmap(qrContent: String?, next: (bitmap: Bitmap?) -> Unit) {
        // A null qrContent skips everything, so next is never invoked in that case.
        qrContent?.run {
            // The empty string only seeds the stream; map ignores it and encodes qrContent into a
            // square image of qrSize pixels, and doOther delivers the bitmap to next.
            val flowable = Flowable.just("")
                .map {
                    ZxingUtils.createQRImage(qrContent, qrSize, qrSize, null)
                }
            doOther(flowable) {
                next(it)
            }
        }

    }


    fun buildHomeAdds() {
        activity?.get()?.run {
            // The field qrSize gets 200dp in pixels for later QR generation, while the local
            // qrSize below (18dp) is only the height passed for the report entry.
            qrSize = dp2pxAuto(200f)
            val qrSize = dp2pxAuto(18f)
            val addIconSize = dp2pxAuto(21f)
            val qrIconSize = dp2pxAuto(20f)
            // Entries are rebuilt from scratch each call and their index values (0, 1, 3) come
            // from the branches taken; the scan entry is added regardless of permissions.
            homeAddList.clear()
            if (permissionResult.isHomeClick("app_property_report")) {
                homeAddList.add(HomeAddResult("发送报告", R.mipmap.bplus_home_home_send_report, addIconSize, qrSize).apply {
                    index = 0
                })
            }
            // Either customer permission variant enables the create-customer entry.
            if (permissionResult.isHomeClick("app_customer_1")
                || permissionResult.isHomeClick("app_customer_2")
            ) {
                homeAddList.add(HomeAddResult("新建客户", R.mipmap.bplus_home_home_create_user, addIconSize, addIconSize).apply {
                    index = 1
                })
            }
            if (permissionResult.isHomeClick("app_schedule_1")
                || permissionResult.isHomeClick("app_schedule_2")
            ) {
            }
            homeAddList.add(HomeAddResult("扫一扫", R.mipmap.bplus_home_home_qr, addIconSize, qrIconSize).apply {
                index = 3
            })
        }
    }

    /**
     * @comment 加载个人信息
     */
    fun loadPersonInfo(next: () -> Unit) {
        // Personal info is fetched first, then the building list; both results are merged into
        // userInfo before next runs, so callers see a consistent state.
        getPersonalInfo {
            val personalInfo = this
            customerViewModel.getBuildingList { list: ArrayList<BuildResult>? ->
                personalInfo?.buildingInfos = list
                // initPosition runs after buildingInfos is attached, and choosePosition is then
                // used as an index into that list, so it must fall within the list's bounds.
                personalInfo?.initPosition()
                userInfo.customerInfo = personalInfo
                this@BplusWorkViewModel.userId = personalInfo?.userId
                // buildingList is cleared even when the new list is empty, leaving currentBuilding
                // and selectedPosition at their previous values in that case.
                buildingList.clear()
                if (!userInfo.customerInfo?.buildingInfos.isNullOrEmpty()) {
                    buildingList.addAll(userInfo.customerInfo!!.buildingInfos!!)
                    personalInfo?.let {
                        selectedPosition = it.choosePosition
                        currentBuilding = userInfo.customerInfo!!.buildingInfos!![it.choosePosition]
                    }
                }
                personalInfo?.let {
                    // Tags are rebuilt on every load from expertiseFields, each paraValue passed
                    // through StringUtls.getFitString; null expertiseFields yields an empty tag
                    // list.
                    userInfo.tags = ArrayList<UserInfoTagResult>().apply {
                        it.expertiseFields?.forEach { field ->
                            add(UserInfoTagResult(StringUtls.getFitString(field.paraValue)))
                        }
                    }
                }
                next()
            }
        }
    }
    //endregion

    //region 用户
    fun addUserTab(name: String, icon: Int, count: Int?, next: () -> Unit) {
        // Tabs accumulate until clearLists empties userTabList, so repeated calls without clearing
        // add duplicates.
        userTabList.add(UserTabResult(name, icon, count, next))
    }
    //endregion

    //region 任务
    fun buildUpcomingTasks(nextTitle: (String) -> Unit, next: (String) -> Unit) {
        // The task section exists only when app_upcoming_1 is visible; each sub-tab is added only
        // if its own tag is visible, so the result can hold zero to three tabs.
        taskList.clear()
        permissionResult?.run {
            if (isOtherShow("app_upcoming_1")) {
                val homeTaskResult = HomeTaskResult()
                homeTaskResult.taskList = ArrayList()
                if (isOtherShow("app_upcoming_1_info")) homeTaskResult.taskList?.add(HomeTaskTabResult("待完善资料").apply {
                    tag = "app_upcoming_1_info"
                })
                if (isOtherShow("app_upcoming_1_post")) homeTaskResult.taskList?.add(HomeTaskTabResult("待发送置业报告").apply {
                    tag = "app_upcoming_1_post"
                })
                if (isOtherShow("app_upcoming_1_visit")) homeTaskResult.taskList?.add(HomeTaskTabResult("待跟进").apply {
                    tag = "app_upcoming_1_visit"
                })
                // Selection always resets to the first tab position and the info tag, even when
                // that tab was not added.
                taskIndex = 0
                currentTag = "app_upcoming_1_info"
                if (homeTaskResult.taskList!!.isNotEmpty()) {
                    var curIndex = 0
                    // Load the count of every task tab
                    homeTaskResult.taskList?.forEachIndexed { index, homeTaskTabResult ->
                        homeTaskTabResult.tag?.run {
                            dispatchTaskType(this) { tagName ->
                                curIndex++
                                next(tagName)
                            }
                        }
                    }
                }
                // The group is added after the requests are sent, so responses rely on it being
                // present in taskList[0] by the time markTaskCount runs.
                taskList.add(homeTaskResult)
            }
        }
    }

    /**
     * Only the first task group is searched. count is parsed with StringUtls.stringToInt, and next
     * runs once for every tab whose tag matches, which means not at all when none match.
     */
    fun markTaskCount(tag: String, count: String?, next: () -> Unit) {
        if (taskList.isNotEmpty()) {
            taskList[0].taskList?.run {
                forEach {
                    if (it.tag == tag) {
                        it.num = StringUtls.stringToInt(count)
                        next()

                    }
                }

            }
        }
    }

    /**
     * Records the tag as current, then routes it: upcoming_1 tags load task content with type 1 to
     * 3, upcoming_2 tags load interview counts with condition 1 to 3. Unknown tags only update
     * currentTag.
     */
    fun dispatchTask(tag: String, next: (tag: String) -> Unit) {
        currentTag = tag
        when (tag) {
            "app_upcoming_1_info" -> fetchTaskContent(tag, "1", next)
            "app_upcoming_1_post" -> fetchTaskContent(tag, "2", next)
            "app_upcoming_1_visit" -> fetchTaskContent(tag, "3", next)
            "app_upcoming_2_today" -> fetchReachInterview(tag, "1", next)
            "app_upcoming_2_threeDay" -> fetchReachInterview(tag, "2", next)
            "app_upcoming_2_timeout" -> fetchReachInterview(tag, "3", next)
        }
    }

    /**
     * Count-only counterpart of dispatchTask, covering just the three upcoming_1 tags.
     */
    fun dispatchTaskType(tag: String, next: (tag: String) -> Unit) {
        when (tag) {
            "app_upcoming_1_info" -> fetchTaskList(tag, "1", next)
            "app_upcoming_1_post" -> fetchTaskList(tag, "2", next)
            "app_upcoming_1_visit" -> fetchTaskList(tag, "3", next)
        }
    }


    fun fetchTaskList(tag: String, data: String, next: (tag: String) -> Unit) {
        // Same endpoint and request as fetchTaskContent, but only page.total is used here, to set
        // the tab's badge count.
        val taskRequest = TaskListRequest(currentBuilding?.buildingId, data)
        httpRequest(
            (apiStores as ApiStoresBplus).getHomeTaskList(
                getRequest(
                    taskRequest
                )
            ), { result: HomeTaskListResult? ->
                markTaskCount(tag, result?.page?.total) {

                }
                // next runs on success whether or not the result or its total was null.
                next(tag)

            }, {

            }, {

            },
            HomeTaskListResult::class.java
        )
    }


    /**
     * @comment 任务列表
     */
    fun fetchTaskContent(tag: String, data: String, next: (tag: String) -> Unit) {
        // Builds the preview for one task type from the building's task list; the full result is
        // kept in taskListResult.
        val taskRequest = TaskListRequest(currentBuilding?.buildingId, data)
        httpRequest(
            (apiStores as ApiStoresBplus).getHomeTaskList(
                getRequest(
                    taskRequest
                )
            ), { result: HomeTaskListResult? ->
                taskListResult = result
                // The preview keeps at most the first three records; e.g. five records yield
                // records 0, 1 and 2.
                taskContentList.clear()
                result?.run {
                    page?.records?.forEachIndexed { index, any ->
                        val homeTaskContentResult = any as HomeTaskContentResult
                        if (index < 3) {
                            taskContentList.add(homeTaskContentResult)
                        }

                    }
                }
                // A trailing entry with itemType 1 is always appended, even for a null or empty
                // result, so taskContentList is never empty after a successful response.
                taskContentList.add(HomeTaskContentResult().apply {
                    itemType = 1
                })
                next(tag)

            }, {

            }, {

            },
            HomeTaskListResult::class.java
        )
    }

    //endregion

    //region 我的数据
    @Synchronized
    fun buildMyData(next: () -> Unit) {
        // Both lists were just cleared, so the zero-valued placeholder row is always inserted and
        // next fires immediately; next fires a second time when fetchMyData's response updates the
        // row.
        myDataTitles.clear()
        myDataList.clear()
        if (permissionResult.isOtherShow("app_my_data_1")) {
            myDataTitles.add(HomeTitleResult("我的数据", "(近七日)"))
            if (myDataList.isEmpty()) {
                myDataList.add(HomeDataResult(ArrayList<HomeDataContentResult>().apply {
                    addAll(
                        arrayOf(
                            HomeDataContentResult("0", "互动"),
                            HomeDataContentResult("0", "留资"),
                            HomeDataContentResult("0", "到访"),
                            HomeDataContentResult("0", "认购"),
                            HomeDataContentResult("0", "成交")
                        )
                    )
                }))
                next()

            }
            // The placeholder row at index 0 is what fetchMyData updates in place.
            fetchMyData(next)
        } else {
            // myDataList was already cleared above; when the section is hidden, next fires exactly
            // once.
            if (myDataList.isNotEmpty()) myDataList.clear()
            next()
        }

    }

    fun fetchMyData(next: () -> Unit) {
        // dataId comes from the logged-in user and buildingId from the current building; either
        // stays unset when that source is null.
        val myDataRequest = MyDataRequest().apply {
            getLoginUesr()?.run {
                dataId = userId
            }
            currentBuilding?.run {
                this@apply.buildingId = buildingId
            }
        }
        httpRequest(
            (apiStores as ApiStoresBplus).myCustomerStatistic(getRequest(myDataRequest)),
            { result: MyDataGroupResult? ->
                myDataGroupResult = result
                // The response is written into the existing row object, so the placeholder is
                // replaced field by field rather than swapped out.
                if (myDataList.isNotEmpty()) {

                    myDataGroupResult?.upDateHomeDataResult(myDataList[0])
                }
                next()

            }, { }, { },
            MyDataGroupResult::class.java
        )

    }
    //endregion


    //region 我的客户
    @Synchronized
    fun buildCustomerData(next: () -> Unit) {
        // Mirrors buildMyData: a placeholder row of three zero counters is shown at once, then
        // fetchDtMyData fills it and calls next again after each of its two responses, so next can
        // fire three times.
        customerTitles.clear()
        customerDataList.clear()
        permissionResult?.run {
            if (isOtherShow("app_my_data_2")) {
                customerTitles.add(HomeTitleResult("我的客户", ""))
                if (customerDataList.isEmpty()) {
                    customerDataList.add(HomeDataResult(ArrayList<HomeDataContentResult>().apply {
                        addAll(
                            arrayOf(
                                HomeDataContentResult("0", "近7日新增线索"),
                                HomeDataContentResult("0", "近7日新增接待"),
                                HomeDataContentResult("0", "累计本案接待")
                            )
                        )
                    }))
                    next()
                }
                fetchDtMyData(next)
            } else {
                if (customerDataList.isNotEmpty()) customerDataList.clear()
                next()
            }
        }


    }

    fun fetchDtMyData(next: () -> Unit) {
        // One request object serves two endpoints: the clue statistics call and the case reception
        // report call.
        val dataRequest = DTMyDataRequest().apply {
            getLoginUesr()?.run {
                this@apply.userId = userId
            }
        }
        httpRequest(
            (apiStores as ApiStoresBplus).newClues(getRequest(dataRequest)),
            { result: DTMyDataGroupResult? ->
                if (customerDataList.isNotEmpty()) {
                    result?.updateClue(customerDataList[0])

                }
                next()
            }, { }, { },
            DTMyDataGroupResult::class.java
        )
        // buildingId is set between the two calls; the clue request is built before this
        // assignment.
        dataRequest.buildingId = currentBuilding?.buildingId
        httpRequest(
            (apiStores as ApiStoresBplus).customerCaseReport(getRequest(dataRequest)),
            { result: DTMyDataGroupResult? ->
                if (customerDataList.isNotEmpty()) {
                    // Each response updates a different part of the same row at index 0, so the
                    // two calls may finish in either order.
                    result?.updateReception(customerDataList[0])

                }
                next()
            }, { }, { },
            DTMyDataGroupResult::class.java
        )

    }
    //endregion

    //region 推荐
    fun buildRecommend(next: () -> Unit) {
        recommendTitles.clear()
        permissionResult?.run {

            // When the section is hidden the old recommendations are cleared and next fires once;
            // otherwise next fires after the fetch.
            if (isOtherShow("app_recommand")) {
                recommendTitles.add(HomeTitleResult("推荐", ""))
                fetchRecommend(next)
            } else {
                remindList.clear()
                next()
            }
        }
    }


    fun fetchRecommend(next: () -> Unit) {
        // With no current building no request is made and next is never invoked.
        currentBuilding?.run {
            httpRequest(
                (apiStores as ApiStoresBplus).getRecommend(getRequest(RecommendRequest(buildingId))),
                { list: ArrayList<HomeRemindResult>? ->
                    remindList.clear()
                    list?.run {
                        remindList.addAll(this)
                    }
                    next()
                }, { }, { },
                object : TypeToken<ArrayList<HomeRemindResult>>() {}
            )

        }

    }
    //endregion

    fun checkCustomerHome(next: () -> Unit, bplusNext: () -> Unit) {
        // app_customer_1 takes precedence over app_customer_2; with neither permission neither
        // callback runs.
        permissionResult.run {
            if (isHomeClick("app_customer_1")) {
                next()
            } else if (isHomeClick("app_customer_2")) {
                bplusNext()
            }
        }
    }

    fun checkCustomerHomeNext(next: () -> Unit, bplusNext: () -> Unit) {
        permissionResult.run {
            if (isHomeClick("app_customer_1")) {
                next()
            } else if (isHomeClick("app_customer_2")) {
                bplusNext()
            }
        }
    }

    /**
     * Same precedence rule as the customer checks: the _1 schedule permission wins, and with
     * neither nothing runs.
     */
    fun checkScheduleHome(next: () -> Unit, bplusNext: () -> Unit) {
        permissionResult.run {
            if (isHomeClick("app_schedule_1")) {
                next()
            } else if (isHomeClick("app_schedule_2")) {
                bplusNext()
            }
        }
    }

    /**
     * Empties every section list but leaves the titles-independent state such as buildingList,
     * permissions and currentBuilding untouched, then calls next.
     */
    fun clearLists(next: () -> Unit) {
        userTabList.clear()
        taskList.clear()
        taskContentList.clear()
        myDataTitles.clear()
        myDataList.clear()
        customerTitles.clear()
        customerDataList.clear()
        recommendTitles.clear()
        remindList.clear()
        next()
    }

    fun fetchNotSend(next: (data: String?) -> Unit) {
        // Requires both a logged-in user and a current building; without either no request is sent
        // and next is never called.
        getLoginUesr()?.run {
            val loginUser = this
            currentBuilding?.run {
                val req =
                    HomeVisitRequest(loginUser.userId, buildingId)
                httpRequest(
                    (apiStores as ApiStoresBplus).getNotSend(getRequest(req)),
                    { result: ReachInterviewReportGroupResult? ->
                        result?.run {
                            // The total updates the badge of the tab with this tag, which only has
                            // an effect if such a tab exists in taskList[0].
                            markTaskCount("app_upcoming_2_visit", page?.total) {

                            }
                        }
                        // next receives the result's data field, or null when the response is
                        // null.
                        next(result?.data)
                    },
                    {

                    },
                    {

                    },
                    ReachInterviewReportGroupResult::class.java
                )
            }
        }
    }

    fun fetchReturnVisit(next: (data: String?) -> Unit) {
        getLoginUesr()?.run {
            val loginUser = this
            currentBuilding?.run {
                val req =
                    HomeVisitRequest(loginUser.userId, buildingId)
                httpRequest(
                    (apiStores as ApiStoresBplus).getReturnVisit(getRequest(req)),
                    { result: ReachInterviewReportGroupResult? ->
                        result?.run {
                            // Same flow as fetchNotSend with the return-visit endpoint and tag.
                            markTaskCount("app_upcoming_2_return", page?.total) {

                            }
                        }
                        next(result?.data)
                    },
                    {

                    },
                    {

                    },
                    ReachInterviewReportGroupResult::class.java
                )
            }
        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            containsKey("info")
        }
        // Only userId and phone are taken from the personal info here; the full profile load is
        // done by loadPersonInfo.
        getPersonalInfo {
            this@BplusWorkViewModel.userId = this?.userId
            userPhone = this?.phone
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // No page data is fetched; loading is reported as finished right away.
        onFinishLoad(true)
    }

    override fun isPage(): Boolean {
        return true
    }

    fun fetchReachInterview(tag: String, queryCondition: String, next: (tag: String) -> Unit) {
        getLoginUesr()?.run {
            val loginUser = this
            currentBuilding?.run {
                val apiStores = (apiStores as ApiStoresBplus)
                val request = ReachInterviewRequest(buildingId, queryCondition, loginUser.userId)
                // Condition 1 spans today from 00:00:00 to 23:59:59 using the first entry of
                // DateUtils.getCurrentDays; condition 2 spans from one to three days ahead;
                // condition 3 sends no date range.
                when (queryCondition) {
                    "1" -> {
                        DateUtils.getCurrentDays().run {
                            request.scheduleDateStart = "${this[0]} 00:00:00"
                            request.scheduleDateEnd = "${this[0]} 23:59:59"
                        }
                    }
                    "2" -> {
                        request.scheduleDateStart = "${DateUtils.getDayWithNum(1)} 00:00:00"
                        request.scheduleDateEnd = "${DateUtils.getDayWithNum(3)} 23:59:59"
                    }
                }
                httpRequest(
                    apiStores.getReachInterview(getRequest(request)),
                    { result: ReachInterviewGroupResult? ->
                        result?.run {
                            // Unlike fetchTaskList, next runs only when the result is non-null.
                            markTaskCount(tag, this.total) {

                            }
                            next(tag)
                        }

                    },
                    {

                    },
                    {

                    },
                    ReachInterviewGroupResult::class.java
                )
            }
        }

    }


    fun fetchProgramCode(next: (data: String) -> Unit) {
        currentBuilding?.run {
            // Requests the user card code only for a building with a non-empty id; the "2"
            // argument is passed through unchanged.
            if (StringUtls.isNotEmpty(buildingId)) {
                val request =
                    (apiStores as ApiStoresBplus).getwxCodeUserCard(
                        getRequest(WxMiniCodeRequest(this@BplusWorkViewModel.userId, buildingId, "2"))
                    )
                httpRequest(
                    request,
                    { code: String? ->
                        qrCode = code
                        code?.run {
                            next(this)
                        }
                    },
                    { },
                    { },
                    String::class.java
                )
            }
        }

    }

    fun createBitmap(next: (bitmap: Bitmap?) -> Unit) {
        // The field is reset first so a failed decode leaves it null rather than showing a stale
        // image.
        bitmap = null
        val flowable = Flowable.just("")
            .map {
                // Decodes the stored qrCode with PictureUtil.base64ToBitmap; the emitted boolean
                // is ignored, and the callback reads the bitmap field instead.
                bitmap = PictureUtil.base64ToBitmap(qrCode)
                bitmap == null
            }
        doOther(flowable) {
            next(bitmap)
        }
    }

    fun isInfoComplete(): Boolean {
        val customerInfo = userInfo.customerInfo
        // Completeness is parsed as an integer and compared with 100; e.g. "85" gives false, "100"
        // gives true, and a missing customerInfo gives false.
        return customerInfo != null && StringUtls.stringToInt(customerInfo.infoCompleteness) >= 100
    }

    fun invokeNext(next: () -> Unit, otherNext: () -> Unit) {
        // Only the first callback runs; otherNext is never invoked.
        next()
    }

    fun postPermission(hasChildPermission: Boolean, next: () -> Unit) {

        // Drops the call entirely while a request is running, so its next is not called.
        if (permissionLoading) return
        // With hasChildPermission false and a cached non-empty tree, the cache is reused and next
        // fires without a request; hasChildPermission true forces a reload.
        if (!hasChildPermission && !permissionResult.childPermission.isNullOrEmpty()) {
            next()
            return
        }

        // A missing or empty saved role_id makes the method do nothing, leaving next uncalled and
        // the flag unchanged.
        getSaveValue("role_id")?.takeIf { id -> id.isNotEmpty() }?.run {
            permissionLoading = true
            httpRequest(
                (apiStores as ApiStoresBplus).postPermission(
                    getRequest(
                        HomePermissionRequest(
                            this
                        )
                    )
                ), { list: ArrayList<HomePermissionChildResult>? ->
                    currentTag = null
                    // The list is stored, then changeStatus runs before next, so callbacks see the
                    // recomputed permission flags.
                    permissionResult.childPermission = list
                    permissionResult.changeStatus()
                    next()
                    // The flag is cleared only after next returns, so a postPermission call made
                    // from inside next is ignored.
                    permissionLoading = false
                }, {
                    // On failure only the flag is reset and next is not called.
                    permissionLoading = false
                }, { },
                object : TypeToken<ArrayList<HomePermissionChildResult>>() {}
            )
        }

    }

    /**
     * True both when childPermission is null and when it is an empty list.
     */
    fun isPermissionEmpty(): Boolean {
        return permissionResult.childPermission.isNullOrEmpty()
    }


    fun getEnvCode(): String {
        val environment = BaseApplication.getInstance()?.urlConfigEnvironment
        // Any configured environment name without "prod" yields "B"; e.g. "test" gives "B", while
        // "prod" or a null environment gives the empty string.
        return if (environment != null && !environment.contains("prod")) "B" else ""
    }

    fun getDtEnvCode(): String {
        val environment = BaseApplication.getInstance()?.urlConfigEnvironment
        // Same rule as getEnvCode but returns "DT" for non-production environments.
        return if (environment != null && !environment.contains("prod")) "DT" else ""
    }


}
