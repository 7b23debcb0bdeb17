/*
 * Shows a manager's list of clue customers, with a vertical column of counselor tabs, a filter bar
 * (date, channel, more filters, sort), three type tabs and two debounced search boxes. Each filter
 * writes its value into the CaseCluesModel and then calls reloadList, which resets the selected
 * tab index to 0 and calls loadFirst. The model's pageNext callback then redraws the list, swaps
 * in the empty view, re-syncs the tab column to the model's selectedPosition and refreshes the tip
 * banner. EventBus messages patch or remove single rows, or reload the list. The subscriber is
 * registered in initInfo and unregistered in onDestroy.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_DISTRIBUTE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.constants.RoutePaths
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
import com.renbevo.modulemanager.adapter.ClueCustomerAdapter
import com.renbevo.modulemanager.adapter.CounselorTabAdapter
import com.renbevo.modulemanager.model.viewmodel.customer.CaseCluesModel
import com.renbevo.modulemanager.ui.activity.distribute.DistributeCluesActivity
import kotlinx.android.synthetic.main.manager_activity_clue_customer_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path lets other modules open this screen by route string instead of by class
 * reference.
 */
@Route(path = "/modulemanager/ui/activity/ManagerClueCustomerListActivity")
@SuppressLint("SetTextI18n")
class ManagerClueCustomerListActivity : RefreshBaseActivity<CaseCluesModel>() {

    companion object {
        /**
         * Starts the screen through ActivityStarter without any extras, so every filter begins
         * from the view model's own defaults.
         */
        fun launch(context: Context) {
            ActivityStarter.startActivity(context, ManagerClueCustomerListActivity::class.java)
        }
    }

    /**
     * Holds the latest text of etChooseSearchInput. Each delayed search post compares its own text
     * against this value and runs only if it is still the newest input.
     */
    var searchKeyword: String? = null
    /**
     * Holds the latest text of etSearchConsultantInput and serves the same stale-post check for
     * the consultant search box.
     */
    var consultantSearchKeyword: String? = null
    var clueAdapter: ClueCustomerAdapter? = null
    var titleAdapter: CounselorTabAdapter? = null
    /**
     * Built in initInfo. initListener attaches its dismiss listener through a safe call, so that
     * listener is set only if datePopup already exists when initListener runs.
     */
    var datePopup: DatePickerPopup? = null
    /**
     * Passed unchanged to DistributeCluesActivity.start as the list kind.
     */
    val listType = 1

    override fun getLayoutRes(): Int = R.layout.manager_activity_clue_customer_list


    /**
     * The pageNext block closes the refresh header or footer and redraws the list. It shows
     * noDataRoot only when the adapter data size is exactly 0. A null adapter makes the size check
     * false, so the list view stays visible.
     */
    override fun createViewModel(): CaseCluesModel = CaseCluesModel().apply {
        pageNext = {
            closeHeaderOrFooter()
            clueAdapter?.notifyDataSetChanged()
            if (clueAdapter?.data?.size == 0) {
                rvInfo?.visibility = View.GONE
                noDataRoot?.visibility = View.VISIBLE
            } else {
                rvInfo?.visibility = View.VISIBLE
                noDataRoot?.visibility = View.GONE
            }
            viewModel?.let {
                // reloadList sets this value to 0, so after any filter change the tab column
                // scrolls back to and highlights the first tab. A tab click stores its own index
                // here instead.
                val selectedPosition = it.selectedPosition
                // smoothScrollToPosition needs a RecyclerView.State, so a fresh empty one is
                // passed. The CenterLayoutManager set in initInfo does the actual scroll.
                rvCaseCustomerTitle?.layoutManager?.smoothScrollToPosition(rvCaseCustomerTitle, RecyclerView.State(), selectedPosition)
                titleAdapter?.selectedPosition = selectedPosition
            }
            titleAdapter?.notifyDataSetChanged()
            updateTipView()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initInfo() {
        super.initInfo()
        // Must be paired with the unregister call in onDestroy. Otherwise EventBus keeps
        // delivering onEvent to a destroyed activity.
        EventBusUtils.getInstance().register(this)
        tvChangeBuild.text = "线索客户"
        // 默认选中全部类型
        tvAllType.isSelected = true
        tvManualEntry.isSelected = false
        tvCaseMarket.isSelected = false

        // Pull-to-refresh clears the SOP range and types it was opened with (as the case list does),
        // the create-date, first-contact and last-follow-up fields, the date display, selectDateType, and the
        // tip's status and ids. Keywords, channel, more-filter, sort and type stay as set.
        onRefreshNext = {
            viewModel?.sopStartDate = null
            viewModel?.sopEndDate = null
            viewModel?.sopType = null
            viewModel?.skipType = null
            viewModel?.createDateStartDisplay = null
            viewModel?.createDateEndDisplay = null
            viewModel?.createDateStart = null
            viewModel?.createDateEnd = null
            viewModel?.firstContactStartDate = null
            viewModel?.firstContactEndDate = null
            viewModel?.lastFollowUpStartTime = null
            viewModel?.lastFollowUpEndTime = null
            viewModel?.selectDateType = null
            viewModel?.userCustomerIds?.clear()
            viewModel?.tipType = null
            updateDateFilterText()
        }

        // The type picks which of the three date criteria receives start and end, and the other
        // two are nulled. As a result, at most one date range reaches the query at a time: 0 means
        // create date, 1 means first contact, 2 means last follow-up.
        datePopup = DatePickerPopup(mActivity!!) { type, start, end ->
            viewModel?.let { model ->
                when (type) {
                    0 -> {
                        model.createDateStart = start
                        model.createDateEnd = end
                        model.firstContactStartDate = null
                        model.firstContactEndDate = null
                        model.lastFollowUpStartTime = null
                        model.lastFollowUpEndTime = null
                    }
                    1 -> {
                        model.createDateStart = null
                        model.createDateEnd = null
                        model.firstContactStartDate = start
                        model.firstContactEndDate = end
                        model.lastFollowUpStartTime = null
                        model.lastFollowUpEndTime = null
                    }
                    2 -> {
                        model.createDateStart = null
                        model.createDateEnd = null
                        model.firstContactStartDate = null
                        model.firstContactEndDate = null
                        model.lastFollowUpStartTime = start
                        model.lastFollowUpEndTime = end
                    }
                }
                // The display pair always mirrors the last pick, whatever the type. setDateRange
                // reopens the popup with it, and updateDateFilterText and the dismiss listener
                // read it.
                model.createDateStartDisplay = start
                model.createDateEndDisplay = end
            }
            // Three label cases follow. An empty start restores the default label and colour. A
            // start with no end is treated as a single day. A start and an end show the day count
            // from DateUtils.betweenDays.
            if (start.isNullOrEmpty()) {
                tvDTCustomerListDate.text = "日期"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else if (end.isNullOrEmpty()) {
                tvDTCustomerListDate.text = start
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // Only a single day was picked: use it as the end date too
                when (type) {
                    // Example: type 1 with start S and an empty end leaves firstContactStartDate =
                    // S and firstContactEndDate = S. This keeps the rule that a set start always
                    // has a set end, which hasActiveFilters depends on because it checks only the
                    // end fields.
                    0 -> viewModel?.createDateEnd = start
                    1 -> viewModel?.firstContactEndDate = start
                    2 -> viewModel?.lastFollowUpEndTime = start
                }
                viewModel?.createDateEndDisplay = start
            } else {
                tvDTCustomerListDate.text = "已选${DateUtils.betweenDays(start, end)}天"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            // Every date pick reloads from page one, including a pick with an empty start, which
            // clears the date filter.
            reloadList()
        }
        // Sets the popup's title text and flag before the first show.
        datePopup?.setVisitTimeTitle("线索首触日期", true)
        // Sets the initial date label from selectDateType, which on first entry gives the default
        // text unless the model already holds a type.
        updateDateFilterText()

        rvCaseCustomerTitle.layoutManager = CenterLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // A tab click scrolls that tab into the centre, filters by the tab's userId through
        // counselorId and reloads page one. It calls loadFirst directly rather than reloadList, so
        // selectedPosition is set to the clicked index instead of being reset to 0.
        titleAdapter = CounselorTabAdapter(mActivity!!, viewModel?.counselorList) { position, data ->
            rvCaseCustomerTitle?.layoutManager?.smoothScrollToPosition(rvCaseCustomerTitle, RecyclerView.State(), position)
            viewModel?.counselorId = data.userId
            viewModel?.loadFirst()
            titleAdapter?.selectedPosition = position
            viewModel?.selectedPosition = position
        }
        // The Allocate button is shown only when isShow accepts this fixed code.
        tvAllocate.visibility = if (!isShow("0102140100")) View.GONE else View.VISIBLE

        rvCaseCustomerTitle.adapter = titleAdapter

        // A row opens the bound customer's details when bindingUserCustomerId is set, and
        // otherwise the row's own customer. The type argument is "1" only when hasCustomer is
        // true; false and null both give "2".
        clueAdapter = ClueCustomerAdapter(viewModel?.customerListResults) { data ->
            val counselorName = viewModel?.let { model ->
                viewModel?.counselorList?.getOrNull(model.selectedPosition)?.userName
            }
            // counselorName is null when there is no model or the selected index is outside
            // counselorList. In that case isPublic is false.
            val isPublic = counselorName == "待分配"

            if (data.bindingUserCustomerId != null) {
                RoutePaths.openCustomerDetailsByType(data.bindingCustomerId, data.bindingUserCustomerId, if (data.hasCustomer == true) "1" else "2", isPublic)
            } else {
                RoutePaths.openCustomerDetailsByType(data.customerId, data.userCustomerId, if (data.hasCustomer == true) "1" else "2", isPublic)
            }
        }
        rvInfo?.adapter = clueAdapter
        rvInfo?.itemAnimator = null
        reloadList()
    }

    /**
     * By the rule in hasActiveFilters, the banner can appear only when no search, filter or
     * non-default sort is set. Any active condition hides it.
     */
    private fun updateTipView() {
        if (!hasActiveFilters()) {
            rlTip.visibility = View.GONE
            return
        }
        // Only the first customerMaintain entry with a positive number drives the banner. The
        // return inside forEach exits updateTipView because forEach is inline.
        viewModel?.clueCustomerTop?.let {
            it.customerMaintain?.forEach() { that ->
                if (that.number > 0) {
                    rlTip.visibility = View.VISIBLE
                    // Clicking the tip filters the list to that entry's status and
                    // userCustomerIds. Because userCustomerIds is then non-empty, hasActiveFilters
                    // returns false and the next pageNext hides the banner. Pull-to-refresh clears
                    // the ids again.
                    rlTip.setOnClickListener {
                        viewModel?.tipType = that.status
                        viewModel?.userCustomerIds = that.userCustomerIds
                        reloadList()
                    }
                    // Statuses "21" to "24" each choose a message built around the count. Any
                    // other status still shows the banner and the click filter, but keeps whatever
                    // text tvTip already had.
                    when (that.status) {
                        "21" -> {
                            tvTip.text = "您有${that.number}个线索客户未分配，请尽快分配"
                        }
                        "22" -> {
                            tvTip.text = "有${that.number}个线索客户已进入公客池"
                        }
                        "23" -> {
                            tvTip.text = "有${that.number}个线索客户已转到访"
                        }
                        "24" -> {
                            tvTip.text = "有${that.number}个客户访问了多个案场"
                        }
                    }
                    return
                }
            }
        }
    }


    /**
     * Runs on the main thread, so the handlers can touch views and adapter data directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            // 更新单个数据
            EVENT_BUS_REFRESH_SINGLE_CUSTOMER -> {
                // After a 1000 ms delay, fetches a fresh copy of the row whose id is in
                // jsonString. It then replaces the list entry with the same userCustomerId and
                // redraws only that row. If several rows match, the last index wins. If none
                // match, nothing changes.
                Handler(Looper.getMainLooper()).postDelayed({
                    var position: Int? = null
                    if (StringUtls.isNotEmpty(msg.jsonString)) {
                        viewModel?.refreshSingleCaseCustomer(msg.jsonString!!) { result ->
                            if (result != null) {
                                viewModel?.customerListResults?.forEachIndexed { index, item ->
                                    if (item.userCustomerId == result.userCustomerId) {
                                        position = index
                                    }
                                }
                                position?.let { index ->
                                    viewModel?.customerListResults?.set(index, result)
                                    clueAdapter?.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }, 1000)
            }
            // With no name-or-phone search set, a distributed customer is refreshed in place
            // exactly as above. With a search active, jsonString is compared directly with
            // userCustomerId, and the matching row is removed, followed by a full adapter refresh.
            EVENT_BUS_DISTRIBUTE_CUSTOMER -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    var position: Int? = null
                    if (StringUtls.isNotEmpty(msg.jsonString)) {
                        if (StringUtls.isEmpty(viewModel?.nameOrPhone)) {
                            viewModel?.refreshSingleCaseCustomer(msg.jsonString!!) { result ->
                                if (result != null) {
                                    viewModel?.customerListResults?.forEachIndexed { index, item ->
                                        if (item.userCustomerId == result.userCustomerId) {
                                            position = index
                                        }
                                    }
                                    position?.let { index ->
                                        viewModel?.customerListResults?.set(index, result)
                                        clueAdapter?.notifyItemChanged(index)
                                    }
                                }
                            }
                        } else if (StringUtls.isNotEmpty(msg.jsonString)) {
                            viewModel?.customerListResults?.forEachIndexed { index, item ->
                                if (item.userCustomerId == msg.jsonString) {
                                    position = index
                                }
                            }
                            position?.let { index ->
                                viewModel?.customerListResults?.removeAt(index)
                                clueAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }, 1000)
            }
            // Reloads page one at once, with no delay and no row lookup.
            EVENT_BUS_CASE_CUSTOMER -> {
                reloadList()
            }
        }
    }


    override fun initListener() {
        super.initListener()

        // Debounces typing. Each change stores the text in searchKeyword and posts a check 500 ms
        // later, and only a post whose text is still the newest applies the search and reloads.
        // Example: typing "a" then "ab" within 500 ms skips the "a" post, because searchKeyword is
        // already "ab". The clear icon is shown whenever the text is not empty.
        etChooseSearchInput.addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        try {
                            val newText = s.toString()
                            searchKeyword = newText
                            if (newText.isNotEmpty()) {
                                ivChooseSearchClose.visibility = View.VISIBLE
                            } else {
                                ivChooseSearchClose.visibility = View.GONE
                            }
                            etChooseSearchInput.postDelayed({
                                if (newText == searchKeyword) {
                                    applyChooseSearch(newText)
                                    reloadList()
                                }
                            }, 500) // 500毫秒延迟
                        } catch (e: Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                }
        )
        // The search or unspecified IME action reloads at once, but only when a key event is
        // attached. The method returns false, so the IME's default handling still runs.
        etChooseSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    reloadList()
                    KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
                }
            }

            false
        }
        ivChooseSearchClose.setOnClickListener {
            // Setting empty text fires the watcher above, so the cleared keyword is applied and
            // reloaded after the 500 ms debounce.
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        }

        // 日期筛选
        rlDTCustomerListDate.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            tvDTCustomerListDate.isSelected = true
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            datePopup?.showAsDropDown(rlDTCustomerListDate)
            // Called after showAsDropDown, so the open popup is preset to the stored display
            // range.
            datePopup?.setDateRange(viewModel?.createDateStartDisplay, viewModel?.createDateEndDisplay)
        }

        // On close, the label stays highlighted only if a start date is stored. Otherwise it
        // returns to the default colour.
        datePopup?.setOnDismissListener {
            tvDTCustomerListDate.isSelected = false
            if (viewModel?.createDateStartDisplay.isNullOrBlank()) {
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else {
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }

        // 渠道筛选
        rlDTCustomerListSource.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListSource.isSelected = true
            tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // The popup is built only inside the ensureChannelsLoaded callback, and it is bound to
            // channelResults with a non-null assertion. The callback must therefore leave
            // channelResults set.
            viewModel?.ensureChannelsLoaded {
                val popWindow = SourceChoosPopWindow(mActivity!!, ChannelSelectionCallback(this))
                // On close, the label is reset to the default colour and then re-highlighted when
                // channelSource, which updateSourceFilter fills, still has any code.
                popWindow.setOnDismissListener {
                    tvDTCustomerListSource.isSelected = false
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    if ((viewModel?.channelSource?.size ?: 0) > 0) {
                        tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
                popWindow.bind(viewModel?.channelResults!!, viewModel?.defaultSortType)
                        .showAsDropDown(rlDTCustomerListSource)
            }
        }

        // 更多筛选
        rlDTCustomerListCustomerFilter.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListCustomerFilter.isSelected = true
            tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB))
            // loadCounselorList runs before the popup is built. The popup is bound to the model's
            // standingBookList, and on close the label is recounted by updateFilterText.
            viewModel?.let { model ->
                viewModel?.loadCounselorList {
                    val popWindow = CustomerFilterPopWindow(mActivity!!, FilterSelectionCallback(this))
                    popWindow.setOnDismissListener {
                        tvDTCustomerListCustomerFilter.isSelected = false
                        updateFilterText()
                    }
                    popWindow.bind(model.standingBookList)
                            .showAsDropDown(rlDTCustomerListCustomerFilter)
                }
            }
        }

        // 排序
        rlDTCustomerListCustomerSort.visibility = View.VISIBLE
        // The four sort options are rebuilt on every open. The chosen list position, not the
        // option's sortCode, becomes sortType, and 0 means default order. The current sortType is
        // passed in to preselect an option.
        rlDTCustomerListCustomerSort.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListCustomerSort.isSelected = true
            tvDTCustomerListCustomerSort.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB))
            val list = arrayListOf<SortResult>()
            ListSelectBuildPopWindow<SortResult>(mActivity!!) { position, _ ->
                viewModel?.sortType = position
                reloadList()
            }.updateData(list.apply {
            add(SortResult().apply { sortName = "默认排序"; sortCode = "0" })
            add(SortResult().apply { sortName = "根据线索创建时间排序"; sortCode = "0" })
            add(SortResult().apply { sortName = "根据最近跟进时间排序"; sortCode = "0" })
            add(SortResult().apply { sortName = "根据线索推送时间排序"; sortCode = "0" })
            }, viewModel?.sortType)
                    .setOnDismissCallback {
                        tvDTCustomerListCustomerSort.isSelected = false
                        // Only sortType 0 restores the default colour on close. Any other value,
                        // including null, keeps the label highlighted.
                        if (viewModel?.sortType == 0) {
                            tvDTCustomerListCustomerSort.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
                        } else {
                            tvDTCustomerListCustomerSort.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                        }
                    }
                    .showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f))
        }

        // 分配
        tvAllocate.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Hands the current name-or-phone keyword and listType to the distribute screen.
            DistributeCluesActivity.start(mActivity!!, viewModel?.nameOrPhone, listType)
        }

        // The three type tabs are mutually exclusive. Each sets networkCustomer (null for all, 2
        // for manual entry, 1 for the other tab) and reloads.
        tvAllType.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvAllType.isSelected = true
            tvManualEntry.isSelected = false
            tvCaseMarket.isSelected = false
            viewModel?.networkCustomer = null
            reloadList()
        }
        tvManualEntry.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvAllType.isSelected = false
            tvManualEntry.isSelected = true
            tvCaseMarket.isSelected = false
            viewModel?.networkCustomer = 2
            reloadList()
        }
        tvCaseMarket.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvAllType.isSelected = false
            tvManualEntry.isSelected = false
            tvCaseMarket.isSelected = true
            viewModel?.networkCustomer = 1
            reloadList()
        }
        tvSearchConsultant.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Only reveals the consultant search panel. Searching itself starts from the watcher
            // below.
            rlSearchConsultant.visibility = View.VISIBLE
        }
        // Uses the same 500 ms stale-text debounce, but writes nameOrPhone through
        // applyConsultantSearch. A non-empty nameOrPhone also switches the distribute event to
        // removing rows.
        etSearchConsultantInput.addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        try {
                            val newText = s.toString()
                            consultantSearchKeyword = newText
                            etSearchConsultantInput.postDelayed({
                                if (newText == consultantSearchKeyword) {
                                    applyConsultantSearch(newText)
                                    reloadList()
                                }
                            }, 500) // 500毫秒延迟
                        } catch (e: Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                }
        )
        // Mirrors the other search box: reloads at once on the search or unspecified action when
        // an event is attached, and lets default handling continue.
        etSearchConsultantInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    reloadList()
                    KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
                }
            }

            false
        }
        tvSearchCancel.setOnClickListener {
            // Clearing the text fires the watcher, so an empty nameOrPhone is applied and reloaded
            // 500 ms later, after the panel is already hidden.
            etSearchConsultantInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            rlSearchConsultant.visibility = View.GONE
        }
    }

    // Returns true when no search, filter or sort condition is set
    private fun hasActiveFilters(): Boolean {
        // A missing model counts as no filters. Dates are checked only by their end fields, which
        // the date callback always fills whenever a start is set.
        val model = viewModel ?: return true
        if (StringUtls.isEmpty(model.adviserKeyword) && StringUtls.isEmpty(model.nameOrPhone)
                && model.createDateEnd == null && model.firstContactEndDate == null
                && model.lastFollowUpEndTime == null && StringUtls.isEmpty(model.counselorId)
                && model.networkCustomer == null && model.skipType == null
                && model.channelSource.size == 0) {
            // A non-empty userCustomerIds list, such as one set by a tip click, counts as an
            // active filter. An empty list after clear() does not.
            if (model.userCustomerIds != null) {
                val ids = model.userCustomerIds
                if (ids == null || ids.size != 0) {
                    return false
                }
            }
            if (model.intentionPurpose.size == 0 && model.customerMaintain.size == 0
                    && model.intentionTotalPrice.size == 0 && model.intentionArea.size == 0
                    && model.intentionHouseType.size == 0 && model.intentionLevel.size == 0) {
                // The result is true only if every list above is empty and sortType is null or 0.
                // Any other sort counts as active.
                val sortType = model.sortType
                if (sortType == null || sortType == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the date label from selectDateType. An empty type restores the default label. TODAY
     * and YESTERDAY show the first entry of the matching DateUtils array. The range types show a
     * day count only when both display dates are set, and any other value leaves the label
     * unchanged.
     */
    private fun updateDateFilterText() {
        if (StringUtls.isEmpty(viewModel?.selectDateType)) {
            tvDTCustomerListDate.text = "日期"
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else {
            when (viewModel?.selectDateType) {
                "TODAY" -> {
                    tvDTCustomerListDate.text = DateUtils.getCurrentDays()[0]
                    tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
                "YESTERDAY" -> {
                    tvDTCustomerListDate.text = DateUtils.getYesterdays()[0]
                    tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
                "THIS_WEEK", "THIS_MONTH", "CUSTOM" -> {
                    if (StringUtls.isNotEmpty(viewModel?.createDateStartDisplay) && StringUtls.isNotEmpty(viewModel?.createDateEndDisplay)) {
                        tvDTCustomerListDate.text = "已选${DateUtils.betweenDays(viewModel?.createDateStartDisplay, viewModel?.createDateEndDisplay)}天"
                        tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateFilterText() {
        var count = 0
        var filterText: String? = ""
        viewModel?.standingBookList?.forEach { item ->
            val chooseResult = item as DEditChooseMoreResult
            val displayCode = item.displayCode
            if (!displayCode.isNullOrEmpty()) {
                val codes = displayCode.split(",")
                count += codes.size
                // Only each item's first code is looked up in its selList to get a display name. A
                // later item's match overwrites an earlier one, but the name is shown only when
                // the total count is exactly 1.
                val firstCode = codes[0]
                chooseResult.selList.forEach { show ->
                    if (show is CriteriaResult) {
                        if (firstCode == show.displayCode) {
                            filterText = show.displayInfo
                        }
                    } else if (show is DSelShowList && firstCode == show.displayCode) {
                        filterText = show.displayInfo
                    }
                }
            }
        }
        // A count of 0 shows the default label, 1 shows that single option's name, and 2 or more
        // shows the selected count. Example: items holding "x,y" and "z" give a count of 3.
        when (count) {
            0 -> {
                tvDTCustomerListCustomerFilter.text = "更多"
                tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
            1 -> {
                tvDTCustomerListCustomerFilter.text = filterText
                tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            else -> {
                tvDTCustomerListCustomerFilter.text = "已选${count}个"
                tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSourceFilter(type: Int?) {
        val list = ArrayList<String>()
        if (type != null) {
            var sourceText: String? = ""
            var count = 0
            var firstFound = false
            viewModel?.channelResults?.forEach { result ->
                if (result.isSelected) {
                    list.add(result.displayCode)
                    count++
                    if (!firstFound) {
                        // sourceText keeps the first selected channel's name. It is used only when
                        // exactly one channel is selected. With three selected, the label shows
                        // the count 3 and channelSource holds three codes.
                        sourceText = result.displayInfo
                    }
                    firstFound = true
                }
            }
            when (count) {
                0 -> {
                    tvDTCustomerListSource.text = "渠道"
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                }
                1 -> {
                    tvDTCustomerListSource.text = sourceText
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
                else -> {
                    tvDTCustomerListSource.text = "已选${count}个"
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
        }
        viewModel?.channelSource = list
        reloadList()
    }

    /**
     * Resets selectedPosition to 0 before loadFirst, so pageNext scrolls the tab column to the
     * first tab. counselorId is left as it was.
     */
    fun reloadList() {
        viewModel?.let {
            it.selectedPosition = 0
            it.loadFirst()
        }
    }

    /**
     * Only stores the keyword as adviserKeyword. Callers reload afterwards.
     */
    fun applyChooseSearch(keyword: String?) {
        viewModel?.adviserKeyword = keyword
    }

    /**
     * Only stores the keyword as nameOrPhone. Callers reload afterwards.
     */
    fun applyConsultantSearch(keyword: String?) {
        viewModel?.nameOrPhone = keyword
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initInfo, so no EventBus delivery reaches the destroyed
        // screen.
        EventBusUtils.getInstance().unregister(this)
    }

    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = true
}
