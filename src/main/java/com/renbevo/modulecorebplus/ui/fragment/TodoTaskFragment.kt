package com.renbevo.modulecorebplus.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TIP_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.TaskOrgResult
import com.lorlatra.commonlibrary.utils.TimerUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.AllTaskContentAdapter
import com.renbevo.modulecorebplus.adapter.home.AllTaskAdapter
import com.renbevo.modulecorebplus.adapter.home.HomeTaskContentAdapter
import com.renbevo.modulecorebplus.model.request.PaymentConfirmationRequest
import com.renbevo.modulecorebplus.model.request.PlanPaymentTaskRequest
import com.renbevo.modulecorebplus.model.result.AnnexTaskBean
import com.renbevo.modulecorebplus.model.result.AuditAnnexTaskResult
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskFooterResult
import com.renbevo.modulecorebplus.model.result.OrderTaskResult
import com.renbevo.modulecorebplus.model.result.PlanPaymentTaskResult
import com.renbevo.modulecorebplus.model.result.TaskTipResult
import com.renbevo.modulecorebplus.model.viewmodel.TodoTaskViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodoTaskFragment : ViewPagerChildBaseFragment<TodoTaskViewModel>() {
    /**
     * Tab list over viewModel.tabs; its click callback stores the tapped position as pageIndex
     * before anything reloads.
     */
    var tabAdapter: TodoTaskTabAdapter?=null
    /**
     * Main list over viewModel.footerResults with footerView attached as its footer; its two
     * callbacks route to footerItemClick and clueItemClick.
     */
    var contentAdapter: AllTaskContentAdapter? = null
    /**
     * Nested list inside footerView over viewModel.overdueTaskList; its clicks route to
     * contentItemClick.
     */
    var footerAdapter: AllTaskAdapter? = null
    /**
     * Inflated once in initData. pageNext and updateFooterVisibility toggle its children, so it
     * has to exist before the first page result arrives.
     */
    var footerView: View? = null
    /**
     * Stays true until the callback of firstLoadTitleIndex runs or an EVENT_BUS_TIP_TODO_TASK
     * event arrives. While it is true, firstLoading picks a start tab and onResume skips onLoad.
     */
    var firstFlag = true
    /**
     * Loading is allowed only while the fragment is attached, because the load paths dereference
     * view!! and mActivity!!.
     */
    override fun canLoading(): Boolean {
        return isAdded
    }

    /**
     * Registers for EventBus before the views are built, so onEvent receives messages from the
     * first load on. onDestroy unregisters it.
     */
    override fun fristLoading() {
        LogUtil.w("TodoTaskFragment","fristLoading")
        EventBusUtils.getInstance().register(this)
        initData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_todo_task
    }

    /**
     * Builds the tab list, the main list and the nested footer list. It returns early, after
     * setting the two header texts, if viewModel is null. The adapters get the view model's own
     * list objects, so changes to those lists appear once pageNext calls notifyDataSetChanged.
     */
    @SuppressLint("InflateParams")
    fun initData() {

        view!!.findViewById<TextView>(R.id.tvZeroCount).text="年0分次数"
        view!!.findViewById<TitleView>(R.id.titleAllTask).rlBack?.visibility=View.GONE
        val taskViewModel=viewModel?:return
        view!!.findViewById<RecyclerView>(R.id.rvTaskTitle).layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // pageIndex is set first, so updateFooterVisibility and loadFirst both read the newly
        // tapped tab.
        tabAdapter = TodoTaskTabAdapter(mActivity!!, taskViewModel.tabs) { position, _ ->
            taskViewModel.pageIndex = position
            updateFooterVisibility()
            taskViewModel.loadFirst()
        }
        // Restores the stored selection. For example, a pageIndex of 2 preselects the third tab.
        tabAdapter?.updateSelected(taskViewModel.pageIndex)
        view!!.findViewById<RecyclerView>(R.id.rvTaskTitle).adapter = tabAdapter
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // The parent is null because the view is attached through addFooterView rather than to a
        // container.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.bplus_item_all_task_footer, null)
        contentAdapter = AllTaskContentAdapter(taskViewModel.footerResults, {tag,data->footerItemClick(tag,data)},{tag,data-> clueItemClick(tag, data) })
        contentAdapter?.addFooterView(footerView)
        getRvInfo()?.adapter = contentAdapter
        footerAdapter = AllTaskAdapter(taskViewModel.overdueTaskList) { tag,result -> contentItemClick(tag,result) }
        footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.adapter = footerAdapter
        // The nested list starts visible. updateFooterVisibility hides it for some tab labels.
        footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.visibility = View.VISIBLE
    }

    /**
     * Routes a click on a main-list item by its task-type string. Types that carry a JSON detail
     * string are parsed with Gson into the matching model before routing. An unmatched type, or
     * "app_upcoming_1_clue_follow", does nothing. Only the upload-annex branch catches exceptions.
     */
    private fun footerItemClick(type: String?, result: HomeTaskFooterResult?) {
        when (type) {
            "app_upcoming_1_post" -> {
                sendReport(result)
            }
            "app_upcoming_retreat_subscription_review" -> {
                // "1" is passed here and "2" for the retreat-contract review below, so one screen
                // serves both review kinds.
                RoutePaths.instance.openManagerRetreatOrder("1", result?.businessId)
            }
            "app_upcoming_1_info" -> {
                // Request code 273 makes onActivityResult reload the list when the screen returns
                // RESULT_OK.
                RoutePaths.instance.openDTDynamicAddCustomer(mActivity!!, result?.customerId, result?.userCustomerId, "1", 273)
            }
            "app_upcoming_1_visit" -> {
                RoutePaths.instance.openAddFollowupContent(mActivity!!, result?.customerId, result?.userCustomerId, 273, result?.intentionLevel)
            }
            "app_upcoming_1_contract_review" -> {
                val orderTaskResult = Gson().fromJson(result?.detail, OrderTaskResult::class.java)
                RoutePaths.instance.openContractForm(orderTaskResult.orderId)
            }
            "app_upcoming_subscription_review" -> {
                val orderConstract = Gson().fromJson(result?.detail, OrderTaskResult::class.java)
                RoutePaths.instance.openSubscriptionForm(orderConstract.orderId)
            }
            "app_upcoming_1_return_money" -> {
                RoutePaths.instance.openEnterPayment(mActivity, 0, result?.taskPrimaryKey)
            }
            "app_upcoming_1_return_money_review" -> {
                val task = Gson().fromJson(result?.detail, PlanPaymentTaskRequest::class.java)
                // paymentSure fetches the payment details first, then opens the review dialog with
                // them.
                paymentSure(task)
            }
            "app_upcoming_1_retreat_contract_review" -> {
                RoutePaths.instance.openManagerRetreatOrder("2", result?.businessId)
            }
            "app_upcoming_1_clue_distribute" -> {
                RoutePaths.instance.openDistributeClues(mActivity!!, 273)
            }
            "app_upcoming_1_clue_follow" -> {
            }
            "app_upcoming_1_content_share" -> {
                RoutePaths.instance.openBapingArtifact()
            }
            "app_upcoming_1_annex_audit" ->{
                val audit = Gson().fromJson(result?.detail, AuditAnnexTaskResult::class.java)
                RoutePaths.instance.openAnnexAudit(mActivity, audit.orAuditAnnexId)
            }
            "app_upcoming_1_upload_annex" ->{
             // A detail that cannot be parsed or routed shows a toast asking the user to leave and
             // retry, instead of propagating.
             try {
                 val annex = Gson().fromJson(result?.detail, AnnexTaskBean::class.java)
                 RoutePaths.instance.openAnnexUpload(mActivity, 273, annex.orderCode, annex.type)
             }
             catch (e:Exception){
                 e.printStackTrace()
                 mActivity?.let { Toast.makeText(it, "任务数据异常，请退出重试", Toast.LENGTH_SHORT).show() }
             }
            }
        }
    }

    /**
     * Handles clicks on clue-style items in the main list. The target-setting branch maps the
     * item's taskId to kind 1 to 4, and any other id to 5. For example, LR_TARGET_SET_IN_TIME
     * yields 2. Every target route is opened with request code 546 and the view model's current
     * building.
     */
    private fun clueItemClick(type: String?, result: ClueTaskListResult?) {
        when(type){
            "app_upcoming_1_marginalia" ->{
                RoutePaths.instance.openCustomerDetailsOnBuild(result?.customerId, result?.userCustomerId, true)
            }
            "app_clue_1_target_setting" ->{
                when (result?.taskId) {
                    TaskTypeEnum.CLUE_TARGET_SET_IN_TIME.value -> RoutePaths.instance.openSettingTarget(result?.businessId, viewModel?.currentBuildingId, 1, 1, mActivity!!, 546)
                    TaskTypeEnum.LR_TARGET_SET_IN_TIME.value -> RoutePaths.instance.openSettingTarget(result?.businessId, viewModel?.currentBuildingId, 2, 1, mActivity!!, 546)
                    TaskTypeEnum.RG_TARGET_SET_IN_TIME.value -> RoutePaths.instance.openSettingTarget(result?.businessId, viewModel?.currentBuildingId, 3, 1, mActivity!!, 546)
                    TaskTypeEnum.QY_TARGET_SET_IN_TIME.value -> RoutePaths.instance.openSettingTarget(result?.businessId, viewModel?.currentBuildingId, 4, 1, mActivity!!, 546)
                    else -> RoutePaths.instance.openSettingTarget(result?.businessId, viewModel?.currentBuildingId, 5, 1, mActivity!!, 546)
                }
            }
            "app_daily_1_newspaper_maintain" ->{
                // The item's building name is replaced with the view model's alias before routing,
                // so the daily editor receives the alias.
                result?.buildingName=viewModel?.buildingAlias
                // The first element of DateUtils.getCurrentDays() is used as the report date,
                // opened in "TODAY" mode.
                val curDate = DateUtils.getCurrentDays()[0]
                RoutePaths.instance.openEditCaseDaily(curDate,result?.buildingId,result?.buildingName, "TODAY")
            }
            "app_upcoming_1_clue_follow" ->{
                // Items with isMaskPhone 1 first show the masked-customer prompt. Both of its
                // buttons continue to onCallFollowNext. Other items open the follow-up screen
                // directly.
                if (result?.isMaskPhone==1) showCallFollowDialog { onCallFollowNext(result, it) }
                else RoutePaths.instance.openAddFollowupContent(mActivity!!, result?.customerId, result?.userCustomerId, 273, result?.intentionLevel)
            }
            "app_upcoming_1_clue_distribute" ->{
                // The customer id list and a total of 1 are written onto the shared
                // SingleChooseConsultant instance before the chooser route opens.
                val consultant = SingleChooseConsultant.get()
                consultant.customerIds = arrayListOf(StringUtls.stringToInt(result?.userCustomerId))
                SingleChooseConsultant.get().total=1
                var isMask=0
                // isMask becomes 1 only when isMaskPhone is exactly 1. A null result leaves it at
                // 0.
                if (result?.isMaskPhone==1) isMask=1
                RoutePaths.instance.openChoseConsultant("2",isMask)
            }
        }
    }

    /**
     * Opens follow-up entry with request code 273 whichever dialog button was pressed, so a
     * successful return reloads the list through onActivityResult.
     */
    private fun onCallFollowNext(result: ClueTaskListResult?, it: Boolean) {
        RoutePaths.instance.openAddFollowupContent(mActivity!!, result?.customerId, result?.userCustomerId, 273, result?.intentionLevel)
    }

    /**
     * Returns silently when detached. Otherwise it shows a two-button prompt that passes true for
     * the positive button and false for the negative one.
     */
    private fun showCallFollowDialog(next: (Boolean) -> Unit) {
        mActivity ?: return
        AlertDialog(mActivity!!, true).builder().setTitle("提示")
            .setMsg("掩号客户请先电话沟通后录入跟进信息")
            .setPositiveButton("拨打电话") { next(true) }
            .setNegativeButton("稍后跟进") { next(false) }
            .show()
    }

    /**
     * 拨打客户电话后提示填写跟进记录
     */
    internal fun showWriteFollowDialog(next: (Boolean) -> Unit) {
        // Returns silently when detached. The message is left-aligned through setMsgLeft, and the
        // buttons pass true or false to next as in showCallFollowDialog.
        mActivity ?: return
        AlertDialog(mActivity!!, true).builder().setTitle("提示")
            .setMsg("拨打客户电话后无论是否打通都需要写跟进记录，否则将会被扣分")
            .setMsgLeft()
            .setPositiveButton("填写跟进") { next(true) }
            .setNegativeButton("稍后填写") { next(false) }
            .show()
    }

    /**
     * 内容点击事件
     */
    private fun contentItemClick(type: String?, result: HomeTaskContentResult?) {
        // Uses the same type dispatch as footerItemClick, but for items of the nested list, and
        // adds "app_upcoming_1_marginalia". The distribute, content-share and clue-follow types
        // have no branch here. The upload-annex branch parses without the toast fallback that
        // footerItemClick uses.
        when (type) {
            "app_upcoming_1_post" -> {
                sendReport(result)
            }
            "app_upcoming_retreat_subscription_review" -> {
                RoutePaths.instance.openManagerRetreatOrder("1", result?.businessId)
            }
            "app_upcoming_1_info" -> {
                RoutePaths.instance.openDTDynamicAddCustomer(mActivity!!, result?.customerId, result?.userCustomerId, "1", 273)
            }
            "app_upcoming_1_marginalia" -> {
                RoutePaths.instance.openCustomerDetailsOnBuild(result?.customerId, result?.userCustomerId,true)
            }
            "app_upcoming_1_visit" -> {
                RoutePaths.instance.openAddFollowupContent(mActivity!!, result?.customerId, result?.userCustomerId, 273, result?.intentionLevel)
            }
            "app_upcoming_1_contract_review" -> {
                val orderTaskResult = Gson().fromJson(result?.detail, OrderTaskResult::class.java)
                RoutePaths.instance.openContractForm(orderTaskResult.orderId)
            }
            "app_upcoming_subscription_review" -> {
                val orderConstract = Gson().fromJson(result?.detail, OrderTaskResult::class.java)
                RoutePaths.instance.openSubscriptionForm(orderConstract.orderId)
            }
            "app_upcoming_1_return_money" -> {
                RoutePaths.instance.openEnterPayment(mActivity, 0, result?.taskPrimaryKey)
            }
            "app_upcoming_1_return_money_review" -> {
                val task = Gson().fromJson(result?.detail, PlanPaymentTaskRequest::class.java)
                paymentSure(task)
            }
            "app_upcoming_1_retreat_contract_review" -> {
                RoutePaths.instance.openManagerRetreatOrder("2", result?.businessId)
            }
            "app_upcoming_1_annex_audit" ->{
                val audit = Gson().fromJson(result?.detail, AuditAnnexTaskResult::class.java)
                 RoutePaths.instance.openAnnexAudit(mActivity, audit.orAuditAnnexId)
            }
            "app_upcoming_1_upload_annex" ->{
                val annex = Gson().fromJson(result?.detail, AnnexTaskBean::class.java)
                RoutePaths.instance.openAnnexUpload(mActivity, 273, annex.orderCode, annex.type)
            }
        }
    }

    /**
     * Proceeds only when userCustomerId is non-empty. It then asks checkReportViewModel to check
     * the report for the current building, that customer and the org, handing the item and this
     * fragment to the result handler. An empty id only shows a toast.
     */
    fun sendReport(result: HomeTaskContentResult?) {
        if (StringUtls.isNotEmpty(result?.userCustomerId)) {
            viewModel?.checkReportViewModel?.checkReport(viewModel?.currentBuildingId, result?.userCustomerId, viewModel?.orgId, TaskReportCheckedHandler(result, this))
        } else {
            mActivity?.let { Toast.makeText(it, "客户id为空，请退出重试", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Overload for main-list items. It runs the same id check and checkReport call, but with the
     * footer handler type.
     */
    fun sendReport(result: HomeTaskFooterResult?) {
        if (StringUtls.isNotEmpty(result?.userCustomerId)) {
            viewModel?.checkReportViewModel?.checkReport(viewModel?.currentBuildingId, result?.userCustomerId, viewModel?.orgId, FooterReportCheckedHandler(result, this))
        } else {
            mActivity?.let { Toast.makeText(it, "客户id为空，请退出重试", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Wires the header clicks. Each handler below proceeds only when Utils.isFastDoubleClick()
     * returns true.
     */
    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.tvIntegrationDetails).setOnClickListener{onIntegrationClick()}
        view!!.findViewById<TextView>(R.id.tvRefreshTip).setOnClickListener{ onRefreshTipClick() }
        view!!.findViewById<TextView>(R.id.tvChangeBuild).setOnClickListener { onChangeBuildClick() }
        view!!.findViewById<RelativeLayout>(R.id.rlMineTask).setOnClickListener { onMineTaskClick() }
        view!!.findViewById<RelativeLayout>(R.id.rlCaseTask).setOnClickListener { onCaseTaskClick() }
    }

    /**
     * Asks for the score org for the current role and building. A non-empty result opens the
     * details screen by org id; an empty result opens it by building id instead.
     */
    private fun onIntegrationClick(){
        if (!Utils.isFastDoubleClick()) {
            return
        }
        viewModel?.commonViewModel?.getZwScoreOrg(viewModel?.roleId,viewModel?.currentBuildingId) {
            if (StringUtls.isNotEmpty(it)) RoutePaths.instance.openPersonnelMaskDetails(null,it)
            else RoutePaths.instance.openPersonnelMaskDetails(viewModel?.currentBuildingId,null)}

    }

    /**
     * Reloads through onLoad, which also refreshes the tabs, score marks and tips.
     */
    private fun onRefreshTipClick() {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        onLoad()
    }

    private fun onChangeBuildClick() {
        // 案场经理（权限类型 "3"）不可切换楼盘
        if (!Utils.isFastDoubleClick() || permissionType=="3") {
            return
        }
        // The building list is fetched on every tap. The picker opens only when more than one org
        // comes back, so a user with one building sees no popup.
        viewModel?.getBulidingList { if (viewModel!!.orgList.size > 1) showBuildDialog() }
    }

    /**
     * Switches to the "mine" scope. belongsTask is set to 1 before onLoad, so the reload and the
     * later setTipView both read the new scope.
     */
    private fun onMineTaskClick() {
        if (!Utils.isFastDoubleClick()) {
            return
        }

        updateTabStyle(1)
        viewModel?.belongsTask=1
        onLoad()
    }

    /**
     * Permission type "3" uses scope 3 and all others use scope 2. Both show the non-mine style,
     * because updateTabStyle only treats 1 specially.
     */
    private fun onCaseTaskClick() {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (permissionType=="3") {
            updateTabStyle(3)
            viewModel?.belongsTask=3
        } else {
            updateTabStyle(2)
            viewModel?.belongsTask=2
        }
        onLoad()
    }

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because a view
     * that cannot take focus ignores the request.
     */
    private fun requestViewFocus(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    /**
     * 获取回款任务信息后弹出审核框
     */
    private fun paymentSure(request: PlanPaymentTaskRequest) {
        // The dialog opens only from the view model callback, that is, after the payment details
        // have been fetched.
        viewModel?.getTaskPaymentInfo(request) {
            showCheckOrderDialog(it)
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun showCheckOrderDialog(result: PlanPaymentTaskResult?) {
        val bindView = LayoutInflater.from(mActivity).inflate(R.layout.bplus_dialog_check_return_money, null)
        bindView.findViewById<TextView>(R.id.tvCustomName).text = StringUtls.getFitString(result?.customerName) + "  " + StringUtls.getFitString(result?.customerPhone)
        bindView.findViewById<TextView>(R.id.tvRoomName).text = StringUtls.getFitString(result?.roomName)
        bindView.findViewById<TextView>(R.id.tvProductName).text = StringUtls.getFitString(result?.productName)
        bindView.findViewById<TextView>(R.id.tvReturnType).text = StringUtls.getFitString(result?.repaymentType)
        bindView.findViewById<TextView>(R.id.tvConsultantName).text = StringUtls.getFitString(result?.counselorName) + "(" + StringUtls.getFitString(result?.counselorWorkNo) + ")"
        bindView.findViewById<TextView>(R.id.tvDate).text = StringUtls.getFitString(result?.repaymentDate)
        bindView.findViewById<TextView>(R.id.tvReturnNum).text = StringUtls.getFitString(result?.contractMoney) + "元"
        // The entry date defaults to today, so a pass can be submitted without opening the picker.
        bindView.findViewById<TextView>(R.id.tvRecordMoneyContent).text = DateUtils.getNowDate()
        val paymentConfirmationRequest = PaymentConfirmationRequest()
        // Only receiptRecordId is set here. submitPayment fills type, creditDate and remark on
        // this same object at submit time.
        paymentConfirmationRequest.receiptRecordId = result?.receiptRecordId
        bindView.findViewById<TextView>(R.id.tvPass).setOnClickListener {
            bindView.findViewById<TextView>(R.id.tvPass).isSelected = true
            bindView.findViewById<TextView>(R.id.tvFail).isSelected = false
            bindView.findViewById<TextView>(R.id.tvAgain).isSelected = false
            bindView.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
            bindView.findViewById<LinearLayout>(R.id.llRecordMoney).visibility = View.VISIBLE
        }
        bindView.findViewById<TextView>(R.id.tvFail).setOnClickListener {
            bindView.findViewById<TextView>(R.id.tvPass).isSelected = false
            bindView.findViewById<TextView>(R.id.tvAgain).isSelected = false
            bindView.findViewById<TextView>(R.id.tvFail).isSelected = true
            bindView.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.VISIBLE
            bindView.findViewById<LinearLayout>(R.id.llRecordMoney).visibility = View.GONE
        }
        bindView.findViewById<TextView>(R.id.tvAgain).setOnClickListener {
            bindView.findViewById<TextView>(R.id.tvPass).isSelected = false
            bindView.findViewById<TextView>(R.id.tvFail).isSelected = false
            bindView.findViewById<TextView>(R.id.tvAgain).isSelected = true
            bindView.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
            bindView.findViewById<LinearLayout>(R.id.llRecordMoney).visibility = View.GONE
        }
        // Tapping the date opens the picker, and the chosen time replaces this text.
        bindView.findViewById<TextView>(R.id.tvRecordMoneyContent).setOnClickListener { openRecordDatePicker(this@TodoTaskFragment,bindView) }
        bindView.findViewById<EditText>(R.id.etSuggest).doAfterTextChanged { }
        // Back cancels the dialog, but a touch outside does not. The cancel text and the close
        // icon both only dismiss it.
        BaseDialog.Builder(mActivity)
                .setContentView(bindView)
                .setDialogOnClickListener(R.id.tvDismiss) { cusDialog, _ ->
                    cusDialog.dismiss()
                }
                .setDialogOnClickListener(R.id.ivDialogUserQrClose) { cusDialog, _ ->
                    cusDialog.dismiss()
                }
                .setDialogOnClickListener(R.id.tvSure) { cusDialog, _ ->
                    if (!Utils.isFastDoubleClick()) {
                        // A click rejected by the click guard skips the submit and leaves the
                        // dialog open.
                        return@setDialogOnClickListener
                    }
                    // The dialog is dismissed and page one reloaded only when the confirmation
                    // callback runs. A validation toast in submitPayment leaves the dialog open.
                    submitPayment(bindView,paymentConfirmationRequest){
                        cusDialog.dismiss()
                        viewModel?.loadFirst()
                    }
                }
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create()
                .show()
    }

    /**
     * Writes the picked epoch milliseconds back as text in year-month-day form with hyphens, the
     * same text submitPayment later sends as creditDate.
     */
    private fun openRecordDatePicker(fragment: TodoTaskFragment, bindView: View) {
        fragment.showDateDialog{
            bindView.findViewById<TextView>(R.id.tvRecordMoneyContent).text = DateFormat.format("yyyy-MM-dd",it).toString()
        }
    }

    /**
     * The picker defaults to the current time and takes its lower bound from
     * viewModel.recordMinTime. The chosen time reaches next in milliseconds.
     */
    private fun showDateDialog(next: (Long) -> Unit) {
        CardDatePickerDialog.builder(mActivity!!)
                .setTitle("请选择入账时间")
                .setDefaultTime(System.currentTimeMillis())
                .setMinTime(viewModel?.recordMinTime)
                .setOnChoose { next(it) }
                .showBackNow(false)
                .build()
                .show()
    }

    /**
     * 提交回款审核
     */
    private fun submitPayment(bindView: View, paymentConfirmationRequest: PaymentConfirmationRequest, next:()->Unit) {
        // Sets the request type from the selected choice. Pass gives "1" and needs a non-empty
        // entry date, which becomes creditDate. Fail gives "2" and needs a reason, which becomes
        // remark. Again gives "4" with no extra field. With no choice selected, only a toast is
        // shown. next runs only inside the view model callback.
        if (bindView.findViewById<TextView>(R.id.tvPass).isSelected) {
            paymentConfirmationRequest.type = "1"
            // An empty date keeps the dialog open and shows a toast asking for the entry date.
            if (StringUtls.isEmpty(bindView.findViewById<TextView>(R.id.tvRecordMoneyContent).text.toString())) {
                mActivity?.let { Toast.makeText(it, "请选择入账日期", Toast.LENGTH_SHORT).show() }
            } else {
                    paymentConfirmationRequest.creditDate = bindView.findViewById<TextView>(R.id.tvRecordMoneyContent).text.toString()
                    viewModel?.paymentConfirmation(paymentConfirmationRequest) { next() }
            }
        } else if (bindView.findViewById<TextView>(R.id.tvFail).isSelected) {
            paymentConfirmationRequest.type = "2"
            // An empty reason keeps the dialog open and shows a toast asking for the rejection
            // reason.
            if (StringUtls.isEmpty(bindView.findViewById<EditText>(R.id.etSuggest).text.toString())){
                mActivity?.let { Toast.makeText(it, "请填写驳回原因", Toast.LENGTH_SHORT).show() }
            }
            else {
                paymentConfirmationRequest.remark = bindView.findViewById<EditText>(R.id.etSuggest).text.toString()
                viewModel?.paymentConfirmation(paymentConfirmationRequest) { next() }
            }
        } else if (bindView.findViewById<TextView>(R.id.tvAgain).isSelected) {
            paymentConfirmationRequest.type = "4"
            viewModel?.paymentConfirmation(paymentConfirmationRequest) { next() }
        } else {
            mActivity?.let { Toast.makeText(it, "请填写审核结果", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * 切换“我的待办”（1）与其他待办页签的选中样式
     */
    private fun updateTabStyle(type: Int?) {
        // The adapters receive the scope and the current user id first, so their rows can be
        // marked for that user. After that, type 1 bolds the mine tab at 16sp and shows the mask
        // header. Any other value, including null, bolds the other tab and hides the mask header.
        footerAdapter?.customerType=type
        footerAdapter?.currentUserId=personalInfoResult?.userId
        contentAdapter?.highlightTransmitUserId=personalInfoResult?.userId
        if (type == 1) {
                view!!.findViewById<TextView>(R.id.tvMineTask).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                view!!.findViewById<TextView>(R.id.tvMineTask).typeface= Typeface.DEFAULT_BOLD
                view!!.findViewById<TextView>(R.id.tvMineTask).textSize=16f
                view!!.findViewById<TextView>(R.id.tvMineTaskFlag).visibility= View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvCaseTask).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                view!!.findViewById<TextView>(R.id.tvCaseTask).textSize=14f
                view!!.findViewById<TextView>(R.id.tvCaseTask).typeface=Typeface.DEFAULT
                view!!.findViewById<TextView>(R.id.tvCaseTaskFlag).visibility= View.GONE
                view!!.findViewById<View>(R.id.includeMaskHead).visibility=View.VISIBLE
        } else {
                view!!.findViewById<TextView>(R.id.tvCaseTask).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                view!!.findViewById<TextView>(R.id.tvCaseTask).textSize=16f
                view!!.findViewById<TextView>(R.id.tvCaseTask).typeface=Typeface.DEFAULT_BOLD
                view!!.findViewById<TextView>(R.id.tvCaseTaskFlag).visibility= View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvMineTask).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                view!!.findViewById<TextView>(R.id.tvMineTask).typeface=Typeface.DEFAULT
                view!!.findViewById<TextView>(R.id.tvMineTask).textSize=14f
                view!!.findViewById<TextView>(R.id.tvMineTaskFlag).visibility= View.GONE
                view!!.findViewById<View>(R.id.includeMaskHead).visibility=View.GONE
        }
    }

    /**
     * Copies the global permissionType into userType. Visibility of the integration button depends
     * on isShow with the given code. User type "1" hides the scope tab row, so no tab style is
     * applied. Type "3" replaces the building switch label with fixed text and removes its
     * drawables, in line with onChangeBuildClick refusing that type.
     */
    override fun initInfo() {
        super.initInfo()
        viewModel?.userType = permissionType
        view!!.findViewById<View>(R.id.tvIntegrationDetails).visibility = if (isShow("0201000000")) View.VISIBLE else View.GONE
        if (viewModel?.userType == "1") {
            view!!.findViewById<View>(R.id.llTaskTab).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.llTaskTab).visibility = View.VISIBLE
            updateTabStyle(viewModel?.belongsTask)
        }
        if(permissionType=="3"){
            view!!.findViewById<TextView>(R.id.tvChangeBuild).text="待办"
            view!!.findViewById<TextView>(R.id.tvChangeBuild).setCompoundDrawables(null,null,null,null)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): TodoTaskViewModel = TodoTaskViewModel().apply {
        pageNext = {
            closeHeaderOrFooter()
            if (viewModel!!.tabs.size>0&&viewModel?.tabs?.get(viewModel!!.pageIndex)?.label=="app_upcoming_1_marginalia"){
                val tabCount=viewModel?.taskListResult?.overdueTaskCount
                val tabCount2=viewModel?.taskListResult?.agentTaskCount
                val tabCount3=viewModel?.taskListResult?.finishTaskCount
                val userTabCount= StringUtls.stringToInt(tabCount)+ StringUtls.stringToInt(tabCount2)+ StringUtls.stringToInt(tabCount3)
                if (userTabCount>20){
                    view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).text="共" + userTabCount + "个任务，至少完成20个任务,已完成" + StringUtls.stringToInt(viewModel?.taskListResult?.finishTaskCount) +
                            "个任务"
                }
                else{
                    view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).text="共" + userTabCount + "个任务，至少完成" + userTabCount + "个任务,已完成" + StringUtls.stringToInt(viewModel?.taskListResult?.finishTaskCount) +
                            "个任务"
                }
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.text="以下为已完成任务"
            }
            else{
                // For other tabs, the total is overdue + agent. For example, 4 overdue and 6 agent
                // tasks read as 10 tasks, of which 4 are overdue.
                view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).text="共" + (StringUtls.stringToInt(viewModel?.taskListResult?.overdueTaskCount)  + StringUtls.stringToInt(viewModel?.taskListResult?.agentTaskCount)) +
                        "个任务，其中" + StringUtls.stringToInt(viewModel?.taskListResult?.overdueTaskCount) +
                        "个已逾期"
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.text="以下为已逾期任务"
            }
            footerView?.findViewById<LinearLayout>(R.id.llNoToDoTask)?.visibility=View.GONE
            footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility=View.GONE

            if (viewModel?.footerResults?.size==0 && viewModel?.overdueTaskList!!.size>0){
                footerView?.findViewById<LinearLayout>(R.id.llNoToDoTask)?.visibility=View.VISIBLE
                footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.VISIBLE
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility=View.VISIBLE
            }
            else if (viewModel?.footerResults?.size==0 && viewModel?.overdueTaskList!!.size==0){
                footerView?.findViewById<LinearLayout>(R.id.llNoToDoTask)?.visibility=View.GONE
                footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility=View.VISIBLE
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.GONE
            }
            else if (viewModel?.footerResults!!.size>0 && viewModel?.overdueTaskList!!.size==0){
                footerView?.findViewById<LinearLayout>(R.id.llNoToDoTask)?.visibility=View.GONE
                footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.VISIBLE
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility=View.GONE
            }
            else{
                footerView?.findViewById<LinearLayout>(R.id.llNoToDoTask)?.visibility=View.GONE
                footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.VISIBLE
                footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility=View.VISIBLE
            }

            when (viewModel?.tabs?.get(viewModel!!.pageIndex)?.label) {
                "app_upcoming_1_marginalia", "app_upcoming_1_content_share", "app_clue_1_target_setting",
                "app_daily_1_newspaper_maintain", "app_upcoming_1_clue_follow", "app_upcoming_1_clue_distribute" -> {
                    footerView?.visibility=View.GONE
                    view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.GONE
                }
                else -> {
                    footerView?.visibility=View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).visibility=View.VISIBLE
                }
            }
            tabAdapter?.notifyDataSetChanged()
            contentAdapter?.notifyDataSetChanged()
            footerAdapter?.notifyDataSetChanged()
            isShowHint()
        }
    }

    private fun isShowHint() {
        viewModel?.checkShowTaskHint(PostHintMessage)
    }

    /**
     * On the first call it requests the tab title counts, and setMark runs at once without
     * waiting. In the callback it clears firstFlag, selects the first tab with a positive
     * tabCount, then loads and fetches tips. For example, counts [0,0,3,5] select index 2. If no
     * tab has a positive count, pageIndex stays unchanged. Every later call goes to onLoad.
     */
    fun firstLoading() {
        //第一次加载开关，是否关闭，第一次时下载数据再回显 false
        if (firstFlag) {
            viewModel?.firstLoadTitleIndex{
                firstFlag = false
                // The labelled run block gives the loop an exit point. The search therefore stops
                // at the first match and continues with loadFirst.
                run interrupt@{
                    viewModel?.tabs?.forEachIndexed { index, tabEntity ->
                          if (tabEntity.tabCount>0) {
                              LogUtil.e("fff", "index=$index")
                              tabAdapter?.updateSelected(index)
                              viewModel?.pageIndex=index
                              return@interrupt
                          }
                    }

                }
                viewModel?.loadFirst()
                viewModel?.taskMsgTips { setTipView(it) }
            }
            setMark()
        } else onLoad()

    }

    /**
     * For users other than type "3", the header shows the building alias. Marks refresh in
     * parallel, while the tabs are rebuilt before loadFirst and the tip fetch, so the load reads
     * the updated tabs.
     */
    internal fun onLoad() {
        LogUtil.w("TodoTaskFragment","onLoad")
            if(permissionType!="3")view!!.findViewById<TextView>(R.id.tvChangeBuild).text = StringUtls.getFitString(viewModel?.buildingAlias)
        setMark()
        viewModel?.initTabs{
            viewModel?.loadFirst()
            viewModel?.taskMsgTips { setTipView(it) }
        }
    }

    /**
     * Type "3" goes straight to firstLoading. Other users first refresh the building id, then
     * fetch the building list, update the header label and call firstLoading, which becomes onLoad
     * after the first run.
     */
    override fun refreshLoading() {
        LogUtil.w("TodoTaskFragment","refreshLoading  isFirst=$firstFlag")
        //刷新案场
        if(permissionType=="3")
            firstLoading()
        else viewModel?.refreshBuildingId {
            viewModel?.getBulidingList(RefreshLoadingAction(this))
            view!!.findViewById<TextView>(R.id.tvChangeBuild).text = StringUtls.getFitString(viewModel?.buildingAlias)
            firstLoading()
        }
    }

    /**
     * Fills the four score fields from the consultant mark. Yesterday's added points of "0" or
     * "0.0" are shown as they are, and any other value gets a "+" prefix. For example, "2.5"
     * becomes "+" followed by the formatted value.
     */
    private fun setMark() {
        LogUtil.w("TodoTaskFragment","setMark")
        viewModel?.getHomeConsultantMark{
            LogUtil.w("TodoTaskFragment","it$it")
            view!!.findViewById<TextView>(R.id.tvNowMark).text = StringUtls.getNumWithSizeOne(it?.curScore)
            view!!.findViewById<TextView>(R.id.tvYesTodayMark).text = StringUtls.getMarkWithSizeOne(it?.yesterdayDeduction)
            view!!.findViewById<TextView>(R.id.tvYesTodayAddMark).text = if (it?.yesterdayAddPoints=="0.0"||it?.yesterdayAddPoints=="0") StringUtls.getMarkWithSizeOne(it!!.yesterdayAddPoints) else "+" + StringUtls.getMarkWithSizeOne(it?.yesterdayAddPoints)
            view!!.findViewById<TextView>(R.id.tvMonthNum).text =StringUtls.getFitString(it?.zeroCount)
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun setTipView(it: TaskTipResult?) {
        if(viewModel?.belongsTask!=1){
            view!!.findViewById<RelativeLayout>(R.id.rlBuildingTip).visibility=View.VISIBLE
            if (StringUtls.stringToInt(it?.transmitTaskCount)>0){
                view!!.findViewById<TextView>(R.id.tvBuildingTip).text = "以下为其他人员待办，标红的数据为转交给您的流程，您可代为完成！"
            }
            else {
                if (viewModel?.userType=="3")  view!!.findViewById<RelativeLayout>(R.id.rlBuildingTip).visibility=View.GONE
                view!!.findViewById<TextView>(R.id.tvBuildingTip).text = "以下为其他人员待办，您可代为完成！"
            }
        }
        else {
            if (StringUtls.stringToInt(it?.buildingNumbers) > 0) {
                view!!.findViewById<RelativeLayout>(R.id.rlBuildingTip).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvBuildingTip).let { textView ->
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    textView.text = SpannableStringUtils.Builder(("您所在的其他" + it?.buildingNumbers + "个案场还有" + it?.taskNumbers + "个任务需完成 "))
                            .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999)).append("点击查看").setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // The span fetches the building list and then opens the
                                    // picker, without the more-than-one-org check used by
                                    // onChangeBuildClick.
                                    viewModel?.getBulidingList{ showBuildDialog() }
                                }

                                // The link is drawn without underline, in the clib_color_FF8242
                                // color.
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                                    ds.color = ContextCompat.getColor(mActivity!!, R.color.clib_color_FF8242)
                                }
                            }).create()
                }
            } else view!!.findViewById<RelativeLayout>(R.id.rlBuildingTip).visibility=View.GONE
        }
    // Type "2" labels the second tab with buildingTaskNumbers, and type "3" labels it with
    // adminNumbers. Other types keep their existing titles.
    if (viewModel?.userType=="2") {
        view!!.findViewById<TextView>(R.id.tvMineTask).text = "我的待办（" + StringUtls.stringToInt(it?.myTaskNumbers) + "）"
        view!!.findViewById<TextView>(R.id.tvCaseTask).text = "案场待办（" + StringUtls.stringToInt(it?.buildingTaskNumbers) + "）"
    }
        else if (viewModel?.userType=="3")
    {
        view!!.findViewById<TextView>(R.id.tvMineTask).text = "我的待办（" + StringUtls.stringToInt(it?.myTaskNumbers) + "）"
        view!!.findViewById<TextView>(R.id.tvCaseTask).text = "其他人员待办（" + StringUtls.stringToInt(it?.adminNumbers) + "）"
    }
        //更新消息红点
       if (viewModel?.userType!="3") updateNewsBadge()

    }

    /**
     * The news dot is visible only when the view model exists and hasOtherAgencyTasks returns
     * true.
     */
    internal fun updateNewsBadge()= view!!.findViewById<View>(R.id.viewIsHasNews).run {
    visibility = if (viewModel != null && viewModel!!.hasOtherAgencyTasks()) View.VISIBLE else View.GONE}

    /**
     * 更换楼盘
     */
    internal fun showBuildDialog() {
        if (!view!!.findViewById<TextView>(R.id.tvChangeBuild).isSelected)view!!.findViewById<TextView>(R.id.tvChangeBuild).isSelected=true
        ListSelectBuildPopWindow<TaskOrgResult>(
            mActivity!!
        ) { index, data ->
            viewModel?.choosePosition=index
            personalInfoResult?.choosePosition=index
            SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_build_id", data!!.buildingId)
            personalInfoResult?.initBuildingId(data.buildingId)
            SharedPreferenceUtil.setValue(mActivity, "d_building_change", data.buildingIdName)
            personalInfoResult?.initOrgnize()
            viewModel?.buildingId = data.buildingId
            viewModel?.buildingAlias = data.buildingIdName
               onLoad()
        }.updateData(viewModel!!.orgList, viewModel?.choosePosition).setOnDismissCallback { view!!.findViewById<TextView>(R.id.tvChangeBuild).isSelected=false }.showAsDropDown(view?.findViewById<View>(R.id.rlTopTitle))
    }

    /**
     * Hides the nested list for three tab labels and shows it otherwise. The try block catches
     * errors from a null viewModel or a pageIndex outside the tabs list, leaving the visibility
     * unchanged.
     */
    fun updateFooterVisibility() {
        try {
            when (viewModel?.tabs?.get(viewModel!!.pageIndex)?.label) {
                "app_upcoming_1_content_share", "app_upcoming_1_clue_follow", "app_upcoming_1_clue_distribute" -> {
                    footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.visibility = View.GONE
                    return
                }
            }
            footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }


    /**
     * Only request code 273 with RESULT_OK reloads page one. Every follow-up, info and payment
     * route above uses that code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            viewModel?.loadFirst()
        }
    }

    /**
     * Runs on the main thread. INIT refreshes the building id and then calls onLoad. TIP clears
     * firstFlag and sets pageIndex from the message text, for example "2" selects the third tab.
     * The next firstLoading then skips the auto-pick and keeps that tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_BUS_INIT_TODO_TASK -> {
                viewModel?.refreshBuildingId {
                    onLoad()
                }
            }
            EVENT_BUS_TIP_TODO_TASK->{
                firstFlag=false
                viewModel?.pageIndex=StringUtls.stringToInt(msg.jsonString)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("TodoTaskFragment","onDestroy")
        // Unregisters the EventBus subscription made in fristLoading.
        EventBusUtils.getInstance().unregister(this)
        TimerUtil().cancel()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.e("TodoTaskFragment","onStop")
        TimerUtil().cancel()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("TodoTaskFragment","TodoTaskFragment onResume() isFirst=$firstFlag")
        // After the first load, each resume reloads the current tab.
        if (!firstFlag) onLoad()
        // 5 * 60 * 1000 gives 300000 ms, passed as both timer values. Type "3" users get no
        // new-task polling.
        if (permissionType != "3") TimerUtil().start(5 * 60 * 1000.toLong(), 5 * 60 * 1000.toLong()) { fixDelayTask() }
    }

    /**
     * Timer callback. It does nothing when no activity is attached, and otherwise posts the check
     * to the UI thread because the result updates views.
     */
    private fun fixDelayTask() {

        LogUtil.e("TodoTaskFragment","fixDelayTask")
        activity?.run {
            runOnUiThread { runCheckNewTask() }
        }
    }

    private fun runCheckNewTask() {
        checkNewTask()
    }

    /**
     * The refresh tip shows when the returned count parses above 0. For example, "3" shows it and
     * "0" hides it.
     */
    private fun checkNewTask() {
        viewModel?.checkNewTask{
            if (StringUtls.stringToInt(it)>0) view!!.findViewById<TextView>(R.id.tvRefreshTip).visibility = View.VISIBLE else view!!.findViewById<TextView>(R.id.tvRefreshTip).visibility = View.GONE
        }
    }

    fun `_$_clearFindViewByIdCache`() {
    }
}
