/*
 * Shows the visiting-customer list for a case site, with a row of counselor tabs above it, a
 * filter bar for date, channel, progress, extra criteria and sort, and two search boxes. Each
 * filter popup writes its choice into the CaseCustomerModel and then calls reloadList, which
 * resets the counselor index to 0 and asks the model for the first page. The model's pageNext
 * hook, set in createViewModel, then redraws the list, the empty view, the tab selection and the
 * tip banner. Typed search text is debounced: a task is posted 500 ms later and runs only if the
 * text has not changed since. EventBus messages and a result from the distribution screen either
 * reload the whole list or patch a single row in place, with EventBus registration made in
 * initInfo and removed in onDestroy.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_DISTRIBUTE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.CustomerListAdapter
import com.renbevo.modulemanager.adapter.CounselorTabAdapter
import com.renbevo.modulemanager.model.viewmodel.customer.CaseCustomerModel
import com.renbevo.modulemanager.ui.activity.distribute.DistributeCustomerActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this router path, so it can be opened by route as well as through launch. The
 * base class drives the paged, pull-to-refresh list using the model built in createViewModel.
 */
@Route(path = "/modulemanager/ui/activity/ManagerCaseCustomerListActivity")
@SuppressLint("SetTextI18n")
class ManagerCaseCustomerListActivity : RefreshBaseActivity<CaseCustomerModel>() {

    companion object {
        /**
         * Starts this activity with no extras, so every filter starts from the model's defaults.
         */
        fun launch(context: Context) {
            ActivityStarter.startActivity(context, ManagerCaseCustomerListActivity::class.java)
        }
    }

    /**
     * Latest text in the consultant search box; SecondarySearchTask compares against it to drop
     * stale keystrokes.
     */
    var consultantSearchKeyword: String? = null
    /**
     * Latest text in the choose search box; ChooseSearchTask compares against it, so only the last
     * of a burst of edits reaches the model.
     */
    var chooseSearchKeyword: String? = null
    var customerListAdapter: CustomerListAdapter? = null
    var counselorTitleAdapter: CounselorTabAdapter? = null
    /**
     * Created in initInfo. initListener attaches its dismiss listener through a safe call, so that
     * listener is attached only if initInfo has already run.
     */
    var datePopWindow: DatePickerPopup? = null

    /**
     * Passed to DistributeCustomerActivity.launch and matched against the result code in
     * onActivityResult, where a result of 1 reloads the list.
     */
    val refreshResultCode = 1

    override fun getLayoutRes() = R.layout.manager_activity_case_customer_list

    override fun initInfo() {
        super.initInfo()

        // Paired with the unregister in onDestroy; while registered, onEvent receives EventBusMsg
        // posts.
        EventBusUtils.getInstance().register(this)

        findViewById<TextView>(R.id.tvChangeBuild).text = "到访客户"

        // Hook handed to the base class. Whenever it runs, it clears the sop date range and type,
        // the skip type, the tip type and the tip's order id list, and leaves the bar filters
        // untouched.
        onRefreshNext = {
            viewModel?.apply {
                sopEndDate = null
                sopStartDate = null
                sopType = null
                skipType = null
                orderIds?.clear()
                tipType = null
            }
        }

        // The picker reports the date kind as source 0, 1 or 2. Each branch fills only that kind's
        // start and end pair and nulls the other two, so after such a choice only one date range
        // filter is set.
        datePopWindow = DatePickerPopup(mActivity!!) { source, dateStart, dateEnd ->
            when (source) {
                0 -> {
                    viewModel?.apply {
                        createDateStart = dateStart
                        createDateEnd = dateEnd
                        visitDateStart = null
                        visitDateEnd = null
                        lastFollowUpStartTime = null
                        lastFollowUpEndTime = null
                    }
                }

                1 -> {
                    viewModel?.apply {
                        createDateStart = null
                        createDateEnd = null
                        visitDateStart = dateStart
                        visitDateEnd = dateEnd
                        lastFollowUpStartTime = null
                        lastFollowUpEndTime = null
                    }
                }

                2 -> {
                    viewModel?.apply {
                        createDateStart = null
                        createDateEnd = null
                        visitDateStart = null
                        visitDateEnd = null
                        lastFollowUpStartTime = dateStart
                        lastFollowUpEndTime = dateEnd
                    }
                }
            }

            // extraKeyword and remark hold the picker's values so that the next time the picker
            // opens, setDateRange can restore them.
            viewModel?.extraKeyword = dateStart
            viewModel?.remark = dateEnd

            // A null or empty start means the picker was cleared, so the label goes back to its
            // default text and colour.
            if (dateStart.isNullOrEmpty()) {
                // 全部
                findViewById<TextView>(R.id.tvDTCustomerListDate).setText("日期")
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else if (dateEnd.isNullOrEmpty()) {
                // 只选择了一个日期
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setText(StringUtls.getFitString(dateStart))
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // With only a start date, the end is set to the same day. For example, a visit
                // start with no end filters visits on exactly that day. remark also gets that
                // date, so reopening the picker shows a one-day range.
                when (source) {
                    0 ->
                        viewModel?.createDateEnd = dateStart
                    1 ->
                        viewModel?.visitDateEnd = dateStart
                    2 ->
                        viewModel?.lastFollowUpEndTime = dateStart
                }
                viewModel?.remark = dateStart
            } else {
                // 有选择日期
                val days = DateUtils.betweenDays(dateStart, dateEnd)
                findViewById<TextView>(R.id.tvDTCustomerListDate).text = "已选${days}天"
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }

            reloadList()
        }

        // Vertical layout for the counselor tabs. smoothScrollToPosition on this manager brings
        // the selected tab into view.
        findViewById<RecyclerView>(R.id.rvCaseCustomerTitle).layoutManager =
            CenterLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // Tapping a tab scrolls it into view, stores that counselor's userId and position, and
        // calls loadFirst directly instead of reloadList. reloadList would reset counselorIndex to
        // 0, and pageNext would then move the selection back to the first tab.
        counselorTitleAdapter =
            CounselorTabAdapter(mActivity!!, viewModel?.counselorList) { position, item ->
                findViewById<RecyclerView>(R.id.rvCaseCustomerTitle)?.layoutManager?.apply {
                    this.smoothScrollToPosition(
                        findViewById<RecyclerView>(R.id.rvCaseCustomerTitle),
                        RecyclerView.State(),
                        position
                    )
                }
                viewModel?.counselorId = item.userId
                viewModel?.counselorIndex = position
                viewModel?.loadFirst()
                counselorTitleAdapter?.selectedPosition = position
            }
        findViewById<RecyclerView>(R.id.rvCaseCustomerTitle).adapter = counselorTitleAdapter

        // Rows are built from the model's customerList, which onEvent later edits in place before
        // notifying this adapter. A row tap opens customer details with the row's ids and the
        // model's buildingId.
        customerListAdapter = CustomerListAdapter(viewModel?.customerList) { item ->
            RoutePaths.openCustomerDetails(
                item?.customerId,
                item?.userCustomerId,
                viewModel?.buildingId,
                true
            )
        }
        getRvInfo()?.adapter = customerListAdapter
        // With no item animator, notifyItemChanged in onEvent redraws a row without a change
        // animation.
        getRvInfo()?.itemAnimator = null

        // Loads the first page once both adapters are attached, so pageNext has adapters to
        // notify.
        reloadList()
    }

    override fun initListener() {
        super.initListener()
        //下拉框编辑事件
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(
            object : TextWatcher {
                // Each edit records the text, shows the clear icon only for non-empty text, and
                // posts a ChooseSearchTask 500 ms later. For example, typing "a" then "ab" within
                // that window posts two tasks, and the first does nothing because "a" no longer
                // equals chooseSearchKeyword.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val str = s.toString()
                        chooseSearchKeyword = str
                        if (str.isNotEmpty()) {
                            findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                                View.GONE
                        }
                        findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(
                            ChooseSearchTask(chooseSearchKeyword ?: ""), 500
                        )
                    } catch (e: Exception) {
                        LogUtil.e(
                            "etChooseSearchInput",
                            "etChooseSearchInput.doAfterTextChanged e=$e"
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        // Reloads and hides the keyboard only for IME_NULL or IME_ACTION_SEARCH when a KeyEvent
        // comes with the action. Returning false lets the view still apply its own handling.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadList()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            false
        }

        //取消查找
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            // Clearing the text fires afterTextChanged above, which hides the clear icon and posts
            // a task with an empty keyword.
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
        }

        findViewById<RelativeLayout>(R.id.rlDTCustomerListDate).setOnClickListener {
            // Utils.isFastDoubleClick gates every bar button; a click is handled only when it
            // returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListDate)
                .setSelected(true)
            findViewById<TextView>(R.id.tvDTCustomerListDate)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The picker is shown and then handed the stored range, so it opens on the last
            // choice.
            datePopWindow?.showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListDate))
            datePopWindow?.setDateRange(viewModel?.extraKeyword, viewModel?.remark)
        }
        // On close, the label keeps the highlight colour only while a start date is stored in
        // extraKeyword.
        datePopWindow?.setOnDismissListener {
            findViewById<TextView>(R.id.tvDTCustomerListDate)
                .setSelected(false)
            if (viewModel?.extraKeyword.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }

        // 渠道
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSource).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListSource)
                .setSelected(true)
            findViewById<TextView>(R.id.tvDTCustomerListSource)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The channel popup is built inside postSelectChannel's callback. applySourceSelection
            // turns the chosen entries into the channelSource filter and reloads.
            viewModel?.postSelectChannel {
                val window = SourceChoosPopWindow(mActivity!!) { list, index ->
                    // The popup edits a copy of the channels, so the chosen copy is kept.
                    viewModel?.channelList = list
                    viewModel?.defaultSortType = index
                    applySourceSelection(index)
                }
                window.setOnDismissListener {
                    findViewById<TextView>(R.id.tvDTCustomerListSource)
                        .setSelected(false)
                    findViewById<TextView>(R.id.tvDTCustomerListSource)
                        .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    // The highlight survives closing only while channelSource holds codes, which
                    // applySourceSelection sets.
                    if (viewModel?.channelSource?.isNotEmpty() == true) {
                        findViewById<TextView>(R.id.tvDTCustomerListSource)
                            .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
                // channelList must be non-null once postSelectChannel calls back; otherwise this
                // throws.
                window.bind(viewModel?.channelList!!, viewModel?.defaultSortType)
                    .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListSource))
            }
        }

        // 进度
        findViewById<RelativeLayout>(R.id.rlDTCustomerListProgress).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListProgress)
                .setSelected(true)
            findViewById<TextView>(R.id.tvDTCustomerListProgress)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The progress popup is built inside getStatus's callback and opens with
            // productTypeBaseResult as its current selection. On close, the label stays
            // highlighted only while statusList is non-empty.
            viewModel?.getStatus {
                val window = SelectorTypePopWindow(mActivity!!, ProductTypeSelectCallback(this))
                window.setOnDismissListener {
                    findViewById<TextView>(R.id.tvDTCustomerListProgress)
                        .setSelected(false)
                    findViewById<TextView>(R.id.tvDTCustomerListProgress)
                        .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    if (viewModel?.statusList?.isNotEmpty() == true) {
                        findViewById<TextView>(R.id.tvDTCustomerListProgress)
                            .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
                window.updateSelection(viewModel?.productTypeBaseResult)
                    .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListProgress))
            }
        }

        // 更多
        findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setSelected(true)
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // model is captured before postStandingBookGet, so the popup binds the same chooseList
            // that updateCustomerFilterText reads on dismiss.
            viewModel?.let { model ->
                viewModel?.postStandingBookGet {
                    val window = CustomerFilterPopWindow(mActivity!!, EditFilterCallback(this))
                    window.setOnDismissListener {
                        findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                            .setSelected(false)
                        updateCustomerFilterText()
                    }
                    window.bind(model.chooseList)
                        .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter))
                }
            }
        }

        // 排序
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSort).setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListSort)
                .setSelected(true)
            findViewById<TextView>(R.id.tvDTCustomerListSort)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The sort list is shown inside isHideOverdueCustomerBtn's callback, with sortList as
            // options and sortType as the current choice, placed 10 dp below the tapped view.
            viewModel?.isHideOverdueCustomerBtn {
                ListSelectBuildPopWindow(mActivity!!, SortSelectCallback(this))
                    .updateData(viewModel?.sortList, viewModel?.sortType)
                    .setOnDismissCallback {
                        findViewById<TextView>(R.id.tvDTCustomerListSort)
                            .setSelected(false)
                        findViewById<TextView>(R.id.tvDTCustomerListSort)
                            .setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.color_text_important
                                )
                            )

                        // Sort type 0 counts as no sort, the same rule isFilterEmpty uses, so only
                        // a non-null, non-zero type keeps the label highlighted.
                        val sortType = viewModel?.sortType
                        if (sortType != null && sortType != 0) {
                            findViewById<TextView>(R.id.tvDTCustomerListSort)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                        }
                    }.showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f))
            }
        }

        // 分配
        findViewById<TextView>(R.id.tvAllocate).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // Passes the selected counselorId and refreshResultCode, so the distribution screen's
            // result comes back to onActivityResult.
            DistributeCustomerActivity.launch(mActivity!!, viewModel?.counselorId, refreshResultCode)
        }
        // The allocate button is visible only when isShow returns true for this code.
        findViewById<TextView>(R.id.tvAllocate)
            .visibility = if (isShow("0102080100")) {
            View.VISIBLE
        } else {
            View.GONE
        }


        //搜索置业顾问
        findViewById<TextView>(R.id.tvSearchConsultant).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // Only reveals the consultant search bar; tvSearchCancel hides it again.
            findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.etSearchConsultantInput).addTextChangedListener(object :
            TextWatcher {
            // Same 500 ms debounce as the choose search box, but the text goes to the model as
            // name-or-phone through SecondarySearchTask, and no clear icon is toggled.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val str = s.toString()
                    consultantSearchKeyword = str

                    findViewById<EditText>(R.id.etSearchConsultantInput).postDelayed(
                        SecondarySearchTask(consultantSearchKeyword ?: ""), 500
                    )
                } catch (e: Exception) {
                    LogUtil.e(
                        "etChooseSearchInput",
                        "etChooseSearchInput.doAfterTextChanged e=$e"
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Same rule as the choose search box: reloads only for IME_NULL or IME_ACTION_SEARCH with
        // a KeyEvent present.
        findViewById<EditText>(R.id.etSearchConsultantInput).setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadList()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            false
        }

        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener {
            // Clearing the text posts an empty-keyword SecondarySearchTask through the watcher, so
            // the name-or-phone filter is reset 500 ms after the bar is hidden.
            findViewById<EditText>(R.id.etSearchConsultantInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))

            findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. RESULT_OK does nothing, and a result equal to
        // refreshResultCode (1) reloads the list from the first page.
        when (resultCode) {
            Activity.RESULT_OK -> {
            }

            refreshResultCode -> {
                reloadList()
            }
        }
    }

    /**
     * Turns on paging and pull-to-refresh in the base class.
     */
    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = true

    /**
     * pageNext runs after each page load. It closes the refresh header or footer, swaps between
     * the list and the empty view by the adapter's item count, re-selects and scrolls to the tab
     * at counselorIndex, and refreshes the tip banner.
     */
    override fun createViewModel(): CaseCustomerModel {
        return CaseCustomerModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                customerListAdapter?.notifyDataSetChanged()
                if (customerListAdapter?.data?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }

                viewModel?.counselorIndex?.let { index ->
                    findViewById<RecyclerView>(R.id.rvCaseCustomerTitle)?.layoutManager?.apply {
                        this.smoothScrollToPosition(
                            findViewById<RecyclerView>(R.id.rvCaseCustomerTitle),
                            RecyclerView.State(),
                            index
                        )
                    }
                    counselorTitleAdapter?.selectedPosition = index
                }
                counselorTitleAdapter?.notifyDataSetChanged()

                updateTipView()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so the list and adapter changes below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_BUS_CASE_CUSTOMER -> {
                // 刷新数据
                reloadList()
            }
            // After a 1000 ms delay, the customer is fetched again using jsonString, and the row
            // with the same userCustomerId is replaced and redrawn alone. If several rows match,
            // the last one wins; if none match, nothing changes.
            EVENT_BUS_REFRESH_SINGLE_CUSTOMER -> {
                // 单条刷新客户列表
                Handler(Looper.getMainLooper()).postDelayed({
                    var index: Int? = null
                    if (StringUtls.isNotEmpty(msg.jsonString)) {
                        viewModel?.getRefreshSingleCaseCustomer(msg.jsonString!!) { result ->
                            if (result != null) {
                                viewModel?.customerList?.forEachIndexed { position, item ->
                                    if (item.userCustomerId == result.userCustomerId) {
                                        index = position
                                    }
                                }
                                index?.let { position ->
                                    viewModel?.customerList?.set(position, result)
                                    customerListAdapter?.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                }, 1000)

            }
            // With counselorId empty, the row is refreshed in place as above. With a counselor
            // selected, jsonString is compared directly against userCustomerId, the matching row
            // is removed, and the whole adapter is notified.
            EVENT_BUS_DISTRIBUTE_CUSTOMER -> {
                // 单条移除客户列表
                Handler(Looper.getMainLooper()).postDelayed({
                    var index: Int? = null
                    if (StringUtls.isNotEmpty(msg.jsonString)) {
                        if (StringUtls.isEmpty(viewModel?.counselorId)) {
                            viewModel?.getRefreshSingleCaseCustomer(msg.jsonString!!) { result ->
                                if (result != null) {
                                    viewModel?.customerList?.forEachIndexed { position, item ->
                                        if (item.userCustomerId == result.userCustomerId) {
                                            index = position
                                        }
                                    }
                                    index?.let { position ->
                                        viewModel?.customerList?.set(position, result)
                                        customerListAdapter?.notifyItemChanged(position)
                                    }
                                }
                            }
                        } else if (StringUtls.isNotEmpty(msg.jsonString)) {
                            viewModel?.customerList?.forEachIndexed { position, item ->
                                if (item.userCustomerId == msg.jsonString) {
                                    index = position
                                }
                            }
                            index?.let { position ->
                                viewModel?.customerList?.removeAt(position)
                                customerListAdapter?.notifyDataSetChanged()

                            }
                        }
                    }
                }, 1000)
            }
            else -> {
            }
        }
    }

    /**
     * Shows the tip banner only when no filter is active, using the first customerMaintain entry
     * with a positive number; the early return stops at that entry. If a filter is active the
     * banner is hidden, and if no entry is positive its visibility is left as it was.
     */
    private fun updateTipView() {
        if (isFilterEmpty()) {
            viewModel?.clueCustomerTop?.customerMaintain?.let { maintainList ->
                for (item in maintainList) {
                    if (item.number > 0) {
                        findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
                        // Tapping the tip narrows the list to that entry's status and
                        // userCustomerIds; the onRefreshNext hook set in initInfo clears both
                        // again.
                        findViewById<RelativeLayout>(R.id.rlTip).setOnClickListener {
                            viewModel?.tipType = item.status
                            viewModel?.orderIds = item.userCustomerIds
                            reloadList()
                        }
                        // Each of the three status codes has its own message with the count filled
                        // in; any other status shows the banner with its previous text.
                        when (item.status) {
                            "31" -> {
                                findViewById<TextView>(R.id.tvTip).text = "有${item.number}个到访客户已进入公客池"
                            }
                            "32" -> {
                                findViewById<TextView>(R.id.tvTip).text = "一周内将有${item.number}组客户超过保护期，请注意查看"
                            }
                            "33" -> {
                                findViewById<TextView>(R.id.tvTip).text = "有${item.number}个客户访问了多个案场"
                            }
                        }
                        return
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        }
    }

    // 当前筛选为空
    private fun isFilterEmpty(): Boolean {
        return viewModel?.let {
            if (StringUtls.isEmpty(it.tipType) &&
                StringUtls.isEmpty(it.nameOrPhone) &&
                it.createDateStart == null &&
                it.visitDateStart == null &&
                it.lastFollowUpStartTime == null &&
                StringUtls.isEmpty(it.sopType) &&
                it.sopStartDate == null &&
                it.channelSource.isEmpty() &&
                it.orderIds?.isEmpty() != false &&
                it.intentionPurpose.isEmpty() &&
                it.customerMaintain.isEmpty() &&
                it.intentionTotalPrice.isEmpty() &&
                it.intentionArea.isEmpty() &&
                it.intentionHouseType.isEmpty() &&
                it.intentionLevel.isEmpty() &&
                (it.sortType == null || it.sortType == 0)
            ) {
                true
            } else {
                false
            }
        } ?: true
    }

    /**
     * Always goes back to counselor index 0 before loading page one, so pageNext re-selects the
     * first tab; counselorId itself is left unchanged.
     */
    internal fun reloadList() {
        viewModel?.counselorIndex = 0
        viewModel?.loadFirst()
    }

    /**
     * Receives the debounced text of the choose search box and hands it to the model.
     */
    fun onChooseSearchKeyword(keyword: String?) {
        viewModel?.onAdviserKeywordChanged(keyword)
    }

    /**
     * Receives the debounced text of the consultant search box as the name-or-phone filter.
     */
    fun onConsultantSearchKeyword(keyword: String?) {
        viewModel?.onNameOrPhoneChanged(keyword)
    }

    /**
     * Captures the text at posting time. If a newer edit has changed chooseSearchKeyword by run
     * time, the task is dropped, so only the task matching the latest text reaches the model.
     */
    private inner class ChooseSearchTask(val keyword: String) : Runnable {
        override fun run() {
            if (keyword == chooseSearchKeyword) {
                onChooseSearchKeyword(keyword)
            }
        }
    }

    private inner class SecondarySearchTask(val keyword: String) : Runnable {
        override fun run() {
            if (keyword == consultantSearchKeyword) {
                onConsultantSearchKeyword(keyword)
            }
        }
    }

    /**
     * Counts every comma-separated code across all chooseList entries. For example, entries with
     * displayCodes "a,b" and "c" give a count of 3 and the label "已选3个". With exactly one code,
     * the label is that code's displayInfo from its entry's selList. Each entry must be a
     * DEditChooseMoreResult, or the cast throws.
     */
    @SuppressLint("SetTextI18n")
    fun updateCustomerFilterText() {
        var filterCount = 0
        var singleLabel = ""
        viewModel?.chooseList?.forEachIndexed { _, deItem ->
            val dTEditChooseMoreResult = deItem as DEditChooseMoreResult
            val displayCode = deItem.displayCode
            if (!displayCode.isNullOrEmpty()) {
                // Only an entry's first selected code is looked up for a label, and a later
                // entry's match overwrites an earlier one; the label is used only when the total
                // count is 1.
                val filterSelected = displayCode.split(",")
                filterCount += filterSelected.size
                val selected = filterSelected[0]
                dTEditChooseMoreResult.selList.forEachIndexed { _, any ->
                    when (any) {
                        is CriteriaResult -> {
                            if (selected == any.displayCode) {
                                singleLabel = any.displayInfo
                            }
                        }
                        is DSelShowList -> {
                            if (selected == any.displayCode) {
                                singleLabel = any.displayInfo
                            }
                        }
                    }
                }
            }
        }

        when {
            filterCount == 0 -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "更多"
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
            filterCount == 1 -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = singleLabel
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            else -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "已选${filterCount}个"
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun applySourceSelection(currentSelected: Int?) {
        val selectedIds = arrayListOf<String>()
        if (currentSelected != null) {
            var selectedSelectSize = 0
            var singleLable = ""
            // hasFirst keeps singleLable at the first selected channel while later selected ones
            // are still counted.
            var hasFirst = false
            viewModel?.channelList?.forEachIndexed { _, r ->
                if (r.isSelected) {
                    selectedIds.add(r.displayCode)
                    selectedSelectSize += 1
                    if (!hasFirst) {
                        singleLable = r.displayInfo
                    }
                    hasFirst = true
                }
            }

            when {
                selectedSelectSize == 0 -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).text = "渠道"
                    findViewById<TextView>(R.id.tvDTCustomerListSource)
                        .setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.color_text_important
                            )
                        )
                }
                selectedSelectSize == 1 -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).text = singleLable
                    findViewById<TextView>(R.id.tvDTCustomerListSource)
                        .setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                }
                else -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).text =
                        "已选${selectedSelectSize}个"
                    findViewById<TextView>(R.id.tvDTCustomerListSource)
                        .setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                }
            }

        }

        // Assigned and reloaded in both cases, so any channel choice restarts the list from
        // counselor index 0.
        viewModel?.channelSource = selectedIds
        reloadList()
    }
}
