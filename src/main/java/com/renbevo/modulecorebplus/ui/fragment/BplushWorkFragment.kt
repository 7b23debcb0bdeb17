/*
 * Builds a work home screen as one vLayout list of stacked sections: the user card, shortcut tabs,
 * task tabs with their task items, data cells, customer stats and reminders. Each section's
 * adapter reads a list the view model holds, so every change is followed by notifyDataSetChanged
 * on the matching adapter. fristLoading wires the header clicks and creates the adapters in screen
 * order. A refresh runs refreshLoading, then refreshUserInfo, then loadUser, then postPermission,
 * then initViews, which rebuilds the tabs from permissions and reloads each section. Screens
 * opened from here use request code 273, and their return triggers another refresh.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.content.Intent
import android.widget.Toast

import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.login.BuildResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.lorlatra.commonlibrary.utils.CommonRouter
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.CustomerSignDialog
import com.lorlatra.commonlibrary.view.dialog.DataCompletionDialog
import com.lorlatra.commonlibrary.view.dialog.ListSelectDialog
import com.lorlatra.commonlibrary.view.pop.HomeMorePopup
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.HomeDataAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeRemindAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeTabAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeTabTaskAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeTaskContentAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeTitleAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeUserAdapter
import com.renbevo.modulecorebplus.model.result.HomeAddResult
import com.renbevo.modulecorebplus.model.result.HomeRemindResult
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskTabResult
import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel
import com.renbevo.modulecorebplus.ui.activity.AllTaskActivity

import kotlinx.android.synthetic.main.bplus_frag_bplus_work.*

class BplushWorkFragment : ViewPagerChildBaseFragment<BplusWorkViewModel>() {

    // Every adapter field stays null until fristLoading creates it. Later uses go through ?., so
    // calls that run before then do nothing.
    var userAdapter: HomeUserAdapter? = null

    var tabAdapter: HomeTabAdapter? = null

    var tabTaskAdapter: HomeTabTaskAdapter? = null

    var taskContentAdapter: HomeTaskContentAdapter? = null

    var taskTitleAdapter: HomeTitleAdapter? = null

    var dataAdapter: HomeDataAdapter? = null

    // customerTitleAdapter, remindTitleAdapter and taskTitleAdapter share the HomeTitleAdapter
    // class, but each wraps its own title list and click action.
    var customerTitleAdapter: HomeTitleAdapter? = null

    var customerDataAdapter: HomeDataAdapter? = null

    var remindTitleAdapter: HomeTitleAdapter? = null

    var remindAdapter: HomeRemindAdapter? = null

    override fun getLayoutRes(): Int = R.layout.bplus_frag_bplus_work

    override val isPage: Boolean
        get() = true

    override val isLoadMore: Boolean
        get() = false

    override fun isDarkStatusBar(): Boolean {
        return false
    }

    // Created on first need in refreshUserInfo and then reused, so repeated refreshes never stack
    // several copies. It is dismissed once the password is reported as set.
    var dataCompletionDialog: DataCompletionDialog? = null

    // Synchronized on the fragment instance. It passes refresh = true so that the permission step
    // also rebuilds the tabs and redraws every section.
    @Synchronized
    override fun refreshLoading() {
        refreshUserInfo(true) { }
    }

    override fun isVLayout(): Boolean = true

    // Loading is allowed only while the fragment is attached, because the load callbacks use
    // mActivity, resources and the views.
    override fun canLoading(): Boolean {
        return isAdded
    }

    // Fetches personal info, then asks commonModel.checkPhone about the phone number. A false
    // answer opens the set-password prompt. A null phone is passed through unchanged.
    override fun initInfo() {
        getPersonalInfo(viewModel!!) { info ->
            viewModel?.commonModel?.checkPhone(info?.phone) {
                if (!it) {
                    showSetPwdDialog(info?.phone)
                }
            }
        }
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        LogUtil.w("123", "work_changeStartEnd")
    }

    // Runs once to set up the header, then builds every section adapter in the order they appear
    // on screen.
    override fun fristLoading() {
        // The handler continues only when Utils.isFastDoubleClick returns true. It clears the
        // build selection first and shows the add popup only when there are add items. Index 0
        // opens quick add, 1 creates a customer, 2 creates a schedule, and 3 shows a toast saying
        // the feature is in development.
        ivLayoutHomeBuildBuild.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.resetBuildSelect()
            if (viewModel!!.getAddItems().isNotEmpty()) {
                HomeMorePopup<HomeAddResult>(mActivity!!) { _, item ->
                    when (item.index) {
                        0 -> CommonRouter.openQuickAdd(mActivity!!, 273)
                        1 -> goToCreateCustomer()
                        2 -> goToCreateSchedule()
                        3 -> Utils.ToastMessage(mActivity, "功能开发中", null)
                    }
                }.updateItems(viewModel!!.getAddItems()).showAsDropDown(
                    ivLayoutHomeBuildBuild,
                    -mActivity!!.dp2pxAuto(76f),
                    -mActivity!!.dp2pxAuto(4f)
                )
            }
        }
        // The header height becomes the title bar height plus the status bar height, so the title
        // sits below the status bar. For example, a 48 px title and a 24 px status bar give 72 px.
        // If layoutParams is null, the header keeps its size.
        val layoutParams = flLayoutHomeBuildBuildRoot.layoutParams
        if (layoutParams != null) {
            layoutParams.height = resources.getDimensionPixelOffset(R.dimen.title_height) +
                    StatusBarUtil.getStatusBarHeight(mActivity)
            flLayoutHomeBuildBuildRoot.layoutParams = layoutParams
        }
        // The build label opens the build picker, behind the same isFastDoubleClick guard as the
        // add button.
        tvLayoutHomeBuildBuild.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            showBuildDialog()
        }
        // Tapping the user card loads the signature bitmap first. Only inside that callback is the
        // sign dialog built, with the user name, the current building alias and the bitmap.
        userAdapter = HomeUserAdapter(viewModel?.getUserList()) {
            viewModel?.loadSignBitmap { bitmap ->
                CustomerSignDialog(mActivity!!)
                    .setUserName(personalInfoResult?.userName)
                    .setBuildingAlias(viewModel?.getCurrentBuild()?.buildingAlias)
                    .setOnCancel { }
                    .setSignBitmap(bitmap)
                    .setDialogGroup(dialogGroup)
                    .show()
            }
        }
        userAdapter?.linkItemClick { _, _, _ ->
            RoutePaths.openAIBusinessCard(activity!!, 273)
        }
        userAdapter?.notifyDataSetChanged()
        vLayoutAdapter?.addAdapter(userAdapter)

        tabAdapter = HomeTabAdapter(viewModel?.getTabList())
        vLayoutAdapter?.addAdapter(tabAdapter)

        // A task tab's tag names the content type to load. A tab with a null tag only redraws the
        // tab strip.
        tabTaskAdapter =
            HomeTabTaskAdapter(viewModel?.getTaskTabs()) { p: Int, param: HomeTaskTabResult ->
                param.tag?.let {
                    initTaskContent(it)
                }
                tabTaskAdapter?.notifyDataSetChanged()
            }
        // The tab adapter gets the same content list object as taskContentAdapter, so both see the
        // items that initTaskContent clears and refills.
        tabTaskAdapter?.setContentList(viewModel?.getTaskContentList())
        vLayoutAdapter?.addAdapter(tabTaskAdapter)

        // Takes three callbacks: one for an item's action, one for a section's "see all" action,
        // and one that does nothing.
        taskContentAdapter = HomeTaskContentAdapter(
            viewModel?.getTaskContentList(),
            { action: String?, p: Int, item: HomeTaskContentResult ->
                when (action) {
                    "app_upcoming_1_post" -> {
                        // A post needs a surname that can be derived from the customer name. When
                        // none can be derived, a toast asks for the customer's accurate name and
                        // nothing is sent.
                        if (Utils.getUserSurnames(item.customerName).isEmpty()) {
                            context?.let {
                                Toast.makeText(it, "请填写用户的准确姓名", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // judgeCase checks the customer against the current building. A null
                            // answer does nothing. Status "1" goes on to checkReport, and any
                            // other status shows a toast asking the user to join the case first.
                            viewModel?.getJudgeCaseModel()?.judgeCase(
                                viewModel?.getCurrentBuild()?.buildingId,
                                item.customerId,
                                item.userCustomerId,
                                viewModel?.getCheckSource()
                            ) { customer ->
                                if (customer != null) {
                                    if (customer.status == "1") {
                                        viewModel?.getCheckReportModel()?.let { model ->
                                            model.checkReport(
                                                viewModel?.getCurrentBuild()?.buildingId,
                                                item.userCustomerId,
                                                viewModel?.getCheckSource()
                                            ) { report ->
                                                RoutePaths.openEsCreateReport(
                                                    StringUtls.getFitString(item.customerId)!!,
                                                    StringUtls.getFitString(item.userCustomerId)!!,
                                                    StringUtls.getFitString(item.sendId)!!,
                                                    StringUtls.getFitString(item.gender)!!,
                                                    StringUtls.getFitString(item.customerName)!!,
                                                    StringUtls.getFitString(report?.reportId)!!,
                                                    mActivity!!,
                                                    273
                                                )
                                            }
                                        }
                                    } else {
                                        context?.let {
                                            Toast.makeText(it, "请先加入本案", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "app_upcoming_1_info" -> CommonRouter.openCustomerInfo(
                        mActivity!!,
                        item.customerId,
                        item.userCustomerId,
                        273
                    )
                    "app_upcoming_1_visit" -> CommonRouter.openCustomerVisit(
                        mActivity!!,
                        item.customerId,
                        item.userCustomerId,
                        273
                    )
                    else -> {
                        // Any other action opens the schedule detail, but only when the activity
                        // exists and the item has a non-empty scheduleId. Otherwise the tap does
                        // nothing.
                        val currentActivity = mActivity
                        if (currentActivity != null && StringUtls.isNotEmpty(item.scheduleId)) {
                            RoutePaths.openScheduleDetailB(currentActivity, 273, item.scheduleId!!)
                        }
                    }
                }
            },
            { action: String? ->
                when (action) {
                    "app_upcoming_1_info" -> {
                        AllTaskActivity.start(this, 0)
                    }
                    "app_upcoming_1_visit" -> {
                        AllTaskActivity.start(this, 2)
                    }
                    "app_upcoming_1_post" -> {
                        AllTaskActivity.start(this, 1)
                    }
                    else -> {
                        RoutePaths.openHome()
                    }
                }
            }, { }
        )
        vLayoutAdapter?.addAdapter(taskContentAdapter)

        taskTitleAdapter = HomeTitleAdapter(viewModel?.getTaskTitles()) { }
        vLayoutAdapter?.addAdapter(taskTitleAdapter)

        dataAdapter = HomeDataAdapter(viewModel?.getDataList())
        vLayoutAdapter?.addAdapter(dataAdapter)

        // The customer title opens target type 0. In the cells below, cell 0 opens type 1 and
        // every other cell opens type 0.
        customerTitleAdapter = HomeTitleAdapter(viewModel?.getCustomerTitles()) { goToTarget(0) }
        vLayoutAdapter?.addAdapter(customerTitleAdapter)

        customerDataAdapter = HomeDataAdapter(viewModel?.getCustomerDataList()).apply {
            cellNext = { p, item ->
                if (p == 0) {
                    goToTarget(1)
                } else {
                    goToTarget(0)
                }
            }
        }
        vLayoutAdapter?.addAdapter(customerDataAdapter)

        // The reminder title opens the customer list, and each reminder item opens its article.
        remindTitleAdapter = HomeTitleAdapter(viewModel?.getRemindTitles()) { openMyCustomers() }
        vLayoutAdapter?.addAdapter(remindTitleAdapter)

        remindAdapter = HomeRemindAdapter(viewModel?.getRemindList())
        remindAdapter?.linkItemClick { _, p, item ->
            openArticle(p, item)
        }
        vLayoutAdapter?.addAdapter(remindAdapter)

        // The adapter is attached only after every section is added, so the order of the
        // addAdapter calls is the order on screen.
        rvInfo?.adapter = vLayoutAdapter
    }

    // The view model calls pageNext to close the refresh header or footer and then run a full user
    // refresh.
    override fun createViewModel(): BplusWorkViewModel? {
        return BplusWorkViewModel().also {
            it.pageNext = {
                closeHeaderOrFooter()
                refreshUserInfo(true) { }
            }
        }
    }

    // Tabs are rebuilt first from the current permissions, then tasks, data, customers and
    // reminders each start their own load.
    private fun initViews() {
        initUi()
        initTask()
        initData()
        initCustomer()
        initRemind()
    }

    // The title is redrawn at once. The data cells are redrawn only when loadCustomerData calls
    // back.
    private fun initCustomer() {
        viewModel?.loadCustomerData {
            customerDataAdapter?.notifyDataSetChanged()
        }
        customerTitleAdapter?.notifyDataSetChanged()
    }

    private fun initData() {
        viewModel?.loadDataList {
            dataAdapter?.notifyDataSetChanged()
        }
        taskTitleAdapter?.notifyDataSetChanged()
    }

    // As with the other sections, the title is redrawn immediately and the list is redrawn after
    // its load finishes.
    private fun initRemind() {
        viewModel?.loadRemindList {
            remindAdapter?.notifyDataSetChanged()
        }
        remindTitleAdapter?.notifyDataSetChanged()
    }

    // The second callback of observeTaskEvent gives a content type. The tab highlight is synced to
    // the view model's selected index before that type's items load.
    private fun initTask() {
        viewModel?.observeTaskEvent({ }) {
            tabTaskAdapter?.setSelectedIndex(viewModel!!.getSelectedTabIndex())
            tabTaskAdapter?.notifyDataSetChanged()
            initTaskContent(it)
        }
        tabTaskAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化Tab内容
     */
    private fun initTaskContent(type: String) {
        // The old tab's items are cleared and redrawn before the load starts, so they never show
        // under the new tab. After the load, the action type ties item clicks to this tab, and the
        // overdue-link flag is refreshed from the task list result.
        viewModel?.getTaskContentList()?.clear()
        taskContentAdapter?.notifyDataSetChanged()
        viewModel?.loadTaskContent(type) {
            taskContentAdapter?.setActionType(type)
            taskContentAdapter?.setShowOverdue(viewModel?.getTaskListResult()?.showOverdueTaskLink)
            taskContentAdapter?.notifyDataSetChanged()
            tabTaskAdapter?.notifyDataSetChanged()
        }
    }

    // The QR flag in the home settings follows whether app_customer_1 is clickable. The user card
    // is redrawn because it shows those settings.
    private fun initUi() {
        viewModel?.let { model ->
            model.getHomeSettings().setShowQr(model.getPermissionResult().isHomeClick("app_customer_1"))
            model.getTabList().clear()
            userAdapter?.notifyDataSetChanged()
            // Each permission code that isHomeShow accepts adds one tab, with its label, icon,
            // displayOrder and click action. Customer and schedule tabs get suffixOne or suffixTwo
            // appended to their label. The code relies on isHomeShow returning true only when
            // homeMap holds that key, since !! throws otherwise.
            model.getPermissionResult()?.let { result ->
                val suffixOne = model.getSuffixOne()
                val suffixTwo = model.getSuffixTwo()
                if (result.isHomeShow("app_customer_1")) {
                    model.addTab(
                        "我的客户$suffixOne",
                        R.mipmap.bplus_icon_home_tab_customer,
                        result.homeMap["app_customer_1"]!!.displayOrder,
                        { goToSearchCustomer() }
                    )
                }
                if (result.isHomeShow("app_customer_2")) {
                    model.addTab(
                        "我的客户$suffixTwo",
                        R.mipmap.bplus_icon_home_tab_customer,
                        result.homeMap["app_customer_2"]!!.displayOrder,
                        { goToSearchCustomerTwo() }
                    )
                }
                if (result.isHomeShow("app_property_report")) {
                    model.addTab(
                        "置业报告", R.mipmap.bplus_icon_home_tab_report,
                        result.homeMap["app_property_report"]!!.displayOrder,
                        { }
                    )
                }
                if (result.isHomeShow("app_article")) {
                    model.addTab(
                        "文章",
                        R.mipmap.bplus_icon_home_tab_book,
                        result.homeMap["app_article"]!!.displayOrder,
                        { }
                    )
                }
                if (result.isHomeShow("app_schedule_1")) {
                    model.addTab(
                        "日程管理$suffixOne",
                        R.mipmap.bplus_icon_home_tab_time,
                        result.homeMap["app_schedule_1"]!!.displayOrder,
                        { }
                    )
                }
                if (result.isHomeShow("app_schedule_2")) {
                    model.addTab(
                        "日程管理$suffixTwo",
                        R.mipmap.bplus_icon_home_tab_time,
                        result.homeMap["app_schedule_2"]!!.displayOrder,
                        { }
                    )
                }
                if (result.isHomeShow("app_rank")) {
                    model.addTab(
                        "龙虎榜",
                        R.mipmap.bplus_icon_home_tab_hot,
                        result.homeMap["app_rank"]!!.displayOrder,
                        { }
                    )
                }
                if (result.isHomeShow("app_property_dictionary")) {
                    model.addTab(
                        "楼盘字典",
                        R.mipmap.bplus_icon_home_tab_build,
                        result.homeMap["app_property_dictionary"]!!.displayOrder,
                        { }
                    )
                }
                // The card tab opens the AI business card only when an activity is present.
                if (result.isHomeShow("app_my_card")) {
                    model.addTab(
                        "我的名片",
                        R.mipmap.bplus_icon_home_tab_user,
                        result.homeMap["app_my_card"]!!.displayOrder,
                        { mActivity?.let { RoutePaths.openAIBusinessCard(it, 273) } }
                    )
                }
                // Tabs are sorted by displayOrder. For example, orders 3, 1, 2 become 1, 2, 3.
                // sortBy is stable, so tabs with equal orders keep the order in which they were
                // added.
                viewModel?.getTabList()?.let { list ->
                    if (list.size > 1) {
                        list.sortBy { it.displayOrder }
                    }
                }
            }
        }
        tabAdapter?.notifyDataSetChanged()
    }

    private fun refreshBuildInfo() {
        // The label shows the dropdown arrow only when more than one build exists. With a single
        // build it gets a transparent drawable of the same 9 by 6 dp size, so its layout stays the
        // same.
        val show = if (viewModel!!.getBuildList().size > 1) {
            R.drawable.clib_sel_tab_down_up
        } else {
            R.color.transparent
        }
        StringUtls.setTVDrawables(
            tvLayoutHomeBuildBuild,
            show,
            2,
            mActivity!!.dp2pxAuto(9f),
            mActivity!!.dp2pxAuto(6f)
        )
        viewModel?.getCurrentBuild()?.displayInfo?.let {
            tvLayoutHomeBuildBuild?.text = it
        }
        // The build's displayCode is written to "d_build_id" only when it differs from the stored
        // value, which avoids a write on every refresh.
        viewModel?.getCurrentBuild()?.displayCode?.let {
            if (it != SharedPreferenceUtil.getValue(context, "d_build_id", "")
                    .toString()
            ) {
                SharedPreferenceUtil.setValue(context, "d_build_id", it)
            }
        }
    }

    // With refresh true, refreshTabs runs and then redraws every section. initViews is called
    // right after refreshTabs is started, not inside its callback, so the two can finish in either
    // order.
    private fun postPermission(refresh: Boolean) {
        viewModel?.fetchPermission(refresh) {
            if (refresh) {
                viewModel?.refreshTabs {
                    tabAdapter?.notifyDataSetChanged()
                    tabTaskAdapter?.setSelectedIndex(viewModel!!.getSelectedTabIndex())
                    tabTaskAdapter?.notifyDataSetChanged()
                    taskContentAdapter?.setShowOverdue(viewModel?.getTaskListResult()?.showOverdueTaskLink)
                    taskContentAdapter?.notifyDataSetChanged()
                    taskTitleAdapter?.notifyDataSetChanged()
                    dataAdapter?.notifyDataSetChanged()
                    customerTitleAdapter?.notifyDataSetChanged()
                    customerDataAdapter?.notifyDataSetChanged()
                    remindTitleAdapter?.notifyDataSetChanged()
                    remindAdapter?.notifyDataSetChanged()
                }
            }
            initViews()
        }
    }

    private fun showBuildDialog() {
        // The picker opens only when there are several builds to choose from. It preselects the
        // view model's choosePosition.
        if (viewModel!!.getBuildList().size > 1) {
            ListSelectDialog<BuildResult>(mActivity!!).apply {
                // A choice updates the view model index and current build, the stored
                // personal-info position, the saved "d_build_id" and the label. It then reloads
                // the whole screen for the new build.
                setItemClickListener { position: Int, result: BuildResult ->
                    viewModel!!.setBuildIndex(position)
                    viewModel?.setCurrentBuild(result)
                    personalInfoResult?.choosePosition = position
                    SharedPreferenceUtil.setValue(
                        context,
                        "d_build_id",
                        result.buildingId
                    )
                    tvLayoutHomeBuildBuild?.text = result.displayInfo
                    refreshLoading()
                }
            }
                .updateData(viewModel!!.getBuildList(), viewModel!!.choosePosition)
                .setDialogGroup(dialogGroup)
                .show()
        }
    }

    private fun openMyCustomers() {
        CommonRouter.openMyCustomers()
    }

    // An article opens only when there is a logged-in user and a current build. If either is
    // missing, the tap does nothing.
    private fun openArticle(p: Int, item: HomeRemindResult) {
        loginUesr?.let { user ->
            viewModel?.getCurrentBuild()?.let { build ->
                CommonRouter.openArticleDetail(
                    mActivity!!,
                    "article",
                    user.userId,
                    build.buildingId,
                    item.articleId
                )
            }
        }
    }

    // Does nothing when the fragment has no activity.
    private fun goToTarget(type: Int) {
        mActivity?.let {
            CommonRouter.openTarget(type, it, 273)
        }
    }

    private fun goToSearchCustomer() {
        CommonRouter.openSearchPage(1, mActivity!!, 273)
    }

    private fun goToSearchCustomerTwo() {
        CommonRouter.openSearchPage(2, mActivity!!, 273)
    }

    private fun goToCreateCustomer() {
        mActivity?.let {
            viewModel?.checkCreateCustomer(
                { },
                { }
            )
        }
    }

    // checkCreateSchedule picks the route. Its first callback opens schedule creation and its
    // second opens the schedule list.
    private fun goToCreateSchedule() {
        viewModel?.checkCreateSchedule(
            {
                CommonRouter.openCreateSchedule(mActivity!!, 273)
            },
            {
                CommonRouter.openSchedule(mActivity!!, 273)
            }
        )
    }

    // checkCustomerAction picks the route. Its first callback opens target type 1 and its second
    // opens the visit records.
    private fun goToCustomer() {
        viewModel?.checkCustomerAction({
            goToTarget(1)
        }, {
            goToVisitRecord()
        })
    }

    private fun goToVisitRecord() {
        mActivity?.let {
            CommonRouter.openVisitRecord(it, 273)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pages opened from this screen use request code 273; reload on their return
        if (requestCode == 273) {
            refreshLoading()
        }
    }

    // After the user loads, the method redraws the user card and build header, updates the
    // password dialog, starts the permission load and then calls next. next runs as soon as
    // postPermission has started, not after the permission load finishes.
    fun refreshUserInfo(refresh: Boolean, next: () -> Unit) {
        viewModel?.loadUser {
            userAdapter?.notifyDataSetChanged()
            refreshBuildInfo()
            if (!viewModel!!.isPwdSet()) {
                // The dialog cannot be cancelled by back or an outside touch, so it stays until a
                // later refresh finds the password set and dismisses it.
                mActivity?.let { currentActivity ->
                    if (dataCompletionDialog == null) {
                        val dialog = DataCompletionDialog(currentActivity)
                        dataCompletionDialog = dialog
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setOnConfirm { }
                            .setDialogGroup(dialogGroup)
                    }
                    // The isShowing check keeps a refresh from calling show on a dialog that is
                    // already on screen.
                    if (dataCompletionDialog?.isShowing == false) {
                        dataCompletionDialog?.show()
                    }
                }
            } else {
                dataCompletionDialog?.dismiss()
            }
            postPermission(refresh)
            next()
        }
    }

    // Shows a prompt asking the user to set a password for account safety, with a "set now" button
    // and a "set later" button.
    fun showSetPwdDialog(phone: String?) {
        AlertDialog(mActivity!!).build()
            .setMessage("\n为了您的账号安全，请设置密码！ 设置后，您可使用密码登录\n")
            .setPositiveButton("立即设置") { }
            .setNegativeButton("稍后设置") { }
            .show()
    }
}
