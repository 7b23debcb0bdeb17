/*
 * Shows a paged, pull-to-refresh list of public-pool customers with a tab row and a filter bar of
 * progress, channel, extra criteria, date and sort, plus a consultant search and a name-or-phone
 * search. Every control writes its choice into the PublicCustomerViewModel and calls loadFirst(),
 * and the view model's pageNext callback, set in createViewModel, pushes the result back into the
 * adapters and switches between the list and the empty view. Each filter popup highlights its
 * label while open, and its dismiss listener keeps the highlight only while a value is selected.
 * The activity registers with EventBus in initInfo and unregisters in onDestroy, and reloads on a
 * matching event or a new intent.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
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
import com.renbevo.modulecorecustomer.adapter.PublicCustomerAdapter
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.customer.PublicCustomerViewModel
import kotlinx.android.synthetic.main.manager_activity_public_customer_pond.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Opened through ARouter at this path, so the string must match the path callers use.
 */
@Route(path = "/modulemanager/ui/activity/PublicCustomerActivity")
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")

class PublicCustomerActivity : RefreshBaseActivity<PublicCustomerViewModel>() {

    /**
     * Built in initListener; its selectedPosition marks the active tab and is redrawn when
     * pageNext calls notifyDataSetChanged.
     */
    private var tabAdapter: TodoTaskTabAdapter? = null
    /**
     * Built in initListener over viewModel.customerList; pageNext hands it the latest list with
     * setDataList after every load.
     */
    private var customerListAdapter: PublicCustomerAdapter? = null

    override fun getLayoutRes(): Int = R.layout.manager_activity_public_customer_pond

    /**
     * Registration here must stay paired with the unregister in onDestroy, or EventBus keeps a
     * reference to a destroyed activity.
     */
    override fun initInfo() {
        super.initInfo()
        EventBusUtils.getInstance().register(this)
        initTopSelect()
        // The allocate button is made visible only when isShow accepts this code; otherwise it
        // keeps whatever visibility the layout gives it.
        if (isShow("0102200100")) {
            tvAllocate.visibility = View.VISIBLE
        }
        // Starts the first load with the view model's own pageNum and pageSize; the result arrives
        // through pageNext.
        viewModel?.onPageLoader(viewModel!!.pageNum, viewModel!!.pageSize)
        // Before each refresh the view model's orderIdList is set to null.
        onRefreshNext = { viewModel?.orderIdList = null }
    }

    override fun initListener() {
        super.initListener()
        rvPublicCustomerTab.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // A tab click stores that tab's tag as classify and reloads from the first page; the new
        // selectedPosition is drawn when pageNext notifies tabAdapter.
        tabAdapter = TodoTaskTabAdapter(mActivity!!, viewModel?.tabList) { position, child ->
            val item = child as HomeTaskTabResult
            viewModel?.classify = item.getTag()
            viewModel?.loadFirst()
            tabAdapter?.selectedPosition = position
        }
        rvPublicCustomerTab.adapter = tabAdapter

        rvInfo?.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        customerListAdapter =
            PublicCustomerAdapter(mActivity!!, viewModel?.customerList) {
                // Only an explicit false opens details with type "2"; true and null both take the
                // "1" branch.
                if (it.hasCustomer == false) {
                    RoutePaths.openCustomerDetailsByType(it.customerId, it.userCustomerId, "2", true)
                } else {
                    RoutePaths.openCustomerDetailsByType(it.customerId, it.userCustomerId, "1", true)
                }
            }
        rvInfo?.adapter = customerListAdapter

        rlDTCustomerListProgress.setOnClickListener { onProgressClick(it) }
        rlDTCustomerListSource.setOnClickListener { onSourceClick(it) }
        rlDTCustomerListCustomerFilter.setOnClickListener { onCustomerFilterClick(it) }
        rlDTCustomerListDate.setOnClickListener { onDateClick(it) }
        tvSearchConsultant.setOnClickListener { showConsultantSearch(it) }
        // Debounces the consultant search: searchKeyword always holds the latest text, and each
        // delayed task reloads only if the text has not changed in 500 ms. Typing "a" then "ab"
        // quickly leaves the "a" task seeing "ab" and doing nothing, so only "ab" becomes
        // adviserKeyword and triggers a load.
        etSearchConsultantInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    val str = s.toString()
                    searchKeyword = str
                    if (str.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    etSearchConsultantInput.postDelayed({
                        try {
                            if (searchKeyword == str) {
                                viewModel?.adviserKeyword = str
                                viewModel?.loadFirst()
                            }
                        } catch (e: java.lang.Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
                        }
                    }, 500)
                } catch (e: java.lang.Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Reloads and hides the keyboard only when the action is unspecified or search and comes
        // with a non-null key event; returning false leaves the event unconsumed.
        etSearchConsultantInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    viewModel?.loadFirst()
                    KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
                }
            }
            return@setOnEditorActionListener false
        }

        ivChooseSearchClose.setOnClickListener { clearConsultantSearch(it) }
        tvSearchCancel.setOnClickListener { cancelSearch(it) }
        rlDTCustomerListSort.setOnClickListener { onSortClick(it) }
        tvAllocate.setOnClickListener { onAllocateClick(it) }
        // Unlike the consultant search, nameOrPhone is written into the view model at once, and
        // the delayed task compares against that field, so a newer keystroke cancels older tasks.
        // A load also needs StringUtls.isCanSearch to accept the text.
        etPublicCustomerSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    val str = s.toString()
                    viewModel?.nameOrPhone = str
                    if (str.isNotEmpty()) {
                        ivPublicCustomerSearchClose.visibility = View.VISIBLE
                    } else {
                        ivPublicCustomerSearchClose.visibility = View.GONE
                    }
                    etPublicCustomerSearchInput.postDelayed({
                        try {
                            if (viewModel?.nameOrPhone == str) {
                                if (StringUtls.isCanSearch(str)) {
                                    viewModel?.loadFirst()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Same rule as the consultant box: a load happens only for an unspecified or search action
        // that carries a non-null key event.
        etPublicCustomerSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    viewModel?.loadFirst()
                    val view = ivPublicCustomerSearchClose
                    KeyBoardUtil.hideKeyboard(view)
                }
            }
            return@setOnEditorActionListener false
        }
        ivPublicCustomerSearchClose.setOnClickListener { clearPublicSearch(it) }
    }

    /**
     * pageNext is the single point where loaded data reaches the screen: it ends the refresh or
     * load-more animation, rebinds the customer adapter and redraws the tabs.
     */
    override fun createViewModel(): PublicCustomerViewModel {
        return PublicCustomerViewModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                customerListAdapter?.setDataList(viewModel?.customerList)
                customerListAdapter?.notifyDataSetChanged()
                tabAdapter?.notifyDataSetChanged()
                if (viewModel?.customerList?.size == 0) {
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Turns on paging in RefreshBaseActivity, which drives the page loads that pageNext then
     * renders.
     */
    override fun isPage(): Boolean = true

    /**
     * Turns on pull-to-refresh; onRefreshNext, set in initInfo, runs on each refresh.
     */
    override fun isRefresh(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Runs on the main thread, so touching views and reloading here is allowed; other event types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BUS_CASE_CUSTOMER) {
            viewModel?.loadFirst()
        }
    }

    /**
     * Created once in initTopSelect and reused on every date click, so its selected range stays in
     * sync with poolStartTime and poolEndTime.
     */
    var filterPopWindow: DatePickerPopup? = null

    /**
     * Reloads from the first page when the activity is brought back with a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModel?.loadFirst()
    }

    /**
     * The date callback stores the range and sets the label. An empty start clears the filter and
     * shows "日期". A start with an empty end means a single day, so poolEndTime is set equal to
     * start. A full range shows the count that DateUtils.betweenDays returns, in the form "已选N天".
     */
    private fun initTopSelect() {
        filterPopWindow = DatePickerPopup(mActivity!!) { innerStart, start, end ->
            viewModel?.poolStartTime = start
            viewModel?.poolEndTime = end
            if (start.isNullOrEmpty()) {
                tvDTCustomerListDate.text = "日期"
                tvDTCustomerListDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
            } else if (end.isNullOrEmpty()) {
                tvDTCustomerListDate.text = "$start"
                tvDTCustomerListDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
                viewModel?.poolEndTime = start
            } else {
                val day = DateUtils.betweenDays(start, end)
                tvDTCustomerListDate.text = "已选" + day + "天"
                tvDTCustomerListDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            viewModel?.loadFirst()
        }
        // When the popup closes, the label drops its selected state and keeps the highlight only
        // while a start date is set.
        filterPopWindow?.setOnDismissListener {
            resetDateTextColor()
        }
    }

    /**
     * Also used after dismiss, so the label color follows poolStartTime instead of the open-popup
     * highlight.
     */
    private fun resetDateTextColor() {
        tvDTCustomerListDate.isSelected = false
        if (viewModel?.poolStartTime.isNullOrBlank()) {
            tvDTCustomerListDate.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.color_text_important
                )
            )
        } else {
            tvDTCustomerListDate.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        }
    }

    /**
     * Goes on only when Utils.isFastDoubleClick() returns true. The label is highlighted before
     * the schedules load so the click shows at once.
     */
    private fun onProgressClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTCustomerListProgress.isSelected = true
        tvDTCustomerListProgress.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        // A new popup is built each time the schedules load. Its callback stores the whole
        // selection as productType, then rebuilds statusList from the chosen schedule codes and
        // reloads.
        viewModel?.loadSchedules {
            val progressPopupWindow =
                SelectorTypePopWindow(mActivity!!) {
                    viewModel?.productType = it
                    val stage = ArrayList<String>()
                    // With exactly one choice the label shows that schedule's scheduleValue.
                    // Several choices show a count instead.
                    it?.chooseMap?.let { chooseMap ->
                        chooseMap.forEach { m ->
                            val bean = m.value as CustomerSchedule
                            stage.add(StringUtls.getFitString(bean.scheduleCode))
                            if (chooseMap.size == 1)
                                tvDTCustomerListProgress.text = bean.scheduleValue
                        }
                    }
                    // Three choices give "已选3个"; an empty map resets the label to "进度". A null
                    // chooseMap skips both blocks, leaves the label as it was and still sets
                    // statusList to an empty list.
                    it?.chooseMap?.let { chooseMap ->
                        if (chooseMap.isNotEmpty()) {
                            tvDTCustomerListProgress.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                            if (chooseMap.size > 1)
                                tvDTCustomerListProgress.text = "已选" + chooseMap.size + "个"
                        } else {
                            tvDTCustomerListProgress.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_text_important
                                )
                            )
                            tvDTCustomerListProgress.text = "进度"
                        }
                    }
                    viewModel?.statusList = stage
                    viewModel?.loadFirst()
                }
            // On close the label returns to the normal color and is highlighted again only if
            // statusList still has entries.
            progressPopupWindow.setOnDismissListener {
                tvDTCustomerListProgress.isSelected = false
                tvDTCustomerListProgress.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
                if (viewModel?.statusList?.isNotEmpty() == true)
                    tvDTCustomerListProgress.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
            }
            // Restores the previous productType so the popup reopens with the last choice checked.
            progressPopupWindow.updateSelection(viewModel?.productType)
                .showAsDropDown(rlDTCustomerListProgress)
        }
    }

    private fun onSourceClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTCustomerListSource.isSelected = true
        tvDTCustomerListSource.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        // The channel popup is built after loadChannels returns, and its callback stores the
        // edited groups and sortValue before updateChannelFilter turns them into request codes.
        viewModel?.loadChannels {
            val popup = SourceChoosPopWindow(mActivity!!) { groups, sortValue ->
                viewModel?.channelList = groups
                viewModel?.sortValue = sortValue
                updateChannelFilter(sortValue)
            }
            popup.setOnDismissListener {
                tvDTCustomerListSource.isSelected = false
                tvDTCustomerListSource.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
                // After dismiss the highlight stays only while channelSource is non-empty.
                if (viewModel?.channelSource?.isNotEmpty() == true)
                    tvDTCustomerListSource.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
            }
            // The non-null assertion throws if channelList is still null after loadChannels.
            popup.bind(viewModel?.channelList!!, viewModel?.sortValue)
                .showAsDropDown(rlDTCustomerListSource)
        }
    }

    /**
     * Collects getDisplayCode() of every selected channel into channelSource and sets the label.
     * Two selected items give "已选2个"; one gives that item's getDisplayInfo(); none gives "渠道". A
     * null sortValue skips all of this, leaving the label as it was, but channelSource is still
     * replaced by an empty list and the list reloads.
     */
    fun updateChannelFilter(sortValue: Int?) {
        val channelList = ArrayList<String>()
        sortValue?.toInt()?.let {
            var displayInfo = ""
            var selectCount = 0
            viewModel?.channelList?.let {
                if (it.isNotEmpty()) {
                    it.forEach { item ->
                        if (item.isSelected) {
                            channelList.add(item.getDisplayCode())
                            selectCount++
                            if (selectCount == 1) {
                                displayInfo = item.getDisplayInfo()
                            }
                        }
                    }
                }
            }
            when {
                selectCount == 0 -> {
                    tvDTCustomerListSource.text = "渠道"
                    tvDTCustomerListSource.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.color_text_important
                        )
                    )
                }
                selectCount == 1 -> {
                    tvDTCustomerListSource.text = displayInfo
                    tvDTCustomerListSource.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
                else -> {
                    tvDTCustomerListSource.text = "已选${selectCount}个"
                    tvDTCustomerListSource.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
            }

        }
        viewModel?.channelSource = channelList
        viewModel?.loadFirst()
    }

    /**
     * Goes on only when Utils.isFastDoubleClick() returns true. The popup opens after
     * loadStandingBook finishes, and its callback turns the edited criteria into the view model's
     * list filters.
     */
    private fun onCustomerFilterClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTCustomerListCustomerFilter.isSelected = true
        tvDTCustomerListCustomerFilter.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        viewModel?.let { model ->
            viewModel?.loadStandingBook {
                val popup = CustomerFilterPopWindow(mActivity!!) {
                    // Each criterion writes its own request entries into this map with setRequest;
                    // the map is then read under six fixed keys.
                    val map: HashMap<String, Any> = HashMap()
                    it.forEach { item ->
                        item.setRequest(map)
                    }
                    // Each of these six blocks works the same way: a non-empty value such as "a,b"
                    // replaces the list with ["a","b"], and a missing or empty value clears it. If
                    // the view model's list is null, nothing changes.
                    if (map.containsKey("intentionPurpose") && map.getValue("intentionPurpose")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.intentionPurpose?.clear()
                        viewModel?.intentionPurpose?.addAll(
                            map.getValue("intentionPurpose").toString().split(",")
                        )
                    } else {
                        viewModel?.intentionPurpose?.clear()
                    }
                    if (map.containsKey("customerMaintain") && map.getValue("customerMaintain")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.customerMaintain?.clear()
                        viewModel?.customerMaintain?.addAll(
                            map.getValue("customerMaintain").toString().split(",")
                        )
                    } else {
                        viewModel?.customerMaintain?.clear()
                    }
                    if (map.containsKey("intentionTotalPrice") && map.getValue("intentionTotalPrice")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.intentionTotalPrice?.clear()
                        viewModel?.intentionTotalPrice?.addAll(
                            map.getValue("intentionTotalPrice").toString().split(",")
                        )
                    } else {
                        viewModel?.intentionTotalPrice?.clear()
                    }
                    if (map.containsKey("intentionArea") && map.getValue("intentionArea")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.intentionArea?.clear()
                        viewModel?.intentionArea?.addAll(
                            map.getValue("intentionArea").toString().split(",")
                        )
                    } else {
                        viewModel?.intentionArea?.clear()
                    }
                    if (map.containsKey("intentionHouseType") && map.getValue("intentionHouseType")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.intentionHouseType?.clear()
                        viewModel?.intentionHouseType?.addAll(
                            map.getValue("intentionHouseType").toString().split(",")
                        )
                    } else {
                        viewModel?.intentionHouseType?.clear()
                    }
                    if (map.containsKey("intentionLevel") && map.getValue("intentionLevel")
                            .toString().isNotEmpty()
                    ) {
                        viewModel?.intentionLevel?.clear()
                        viewModel?.intentionLevel?.addAll(
                            map.getValue("intentionLevel").toString().split(",")
                        )
                    } else {
                        viewModel?.intentionLevel?.clear()
                    }
                    LogUtil.e("BBB", "size" + viewModel?.customerMaintain?.size)
                    // changeCustomerReadStatus is called only when at least one customerMaintain
                    // value is chosen and customerIds is not empty. Its callback is empty, so the
                    // reload below does not wait for it.
                    viewModel?.customerMaintain?.let { maintain ->
                        if (maintain.size > 0) {
                            if (viewModel!!.customerIds.size > 0) {
                                viewModel?.changeCustomerReadStatus {

                                }
                            }
                        }
                    }
                    // Keeping the edited list lets refreshCustomerFilter rebuild the label and
                    // lets bind reopen the popup with the same choices.
                    viewModel?.editList = it
                    refreshCustomerFilter()
                    viewModel?.loadFirst()
                }
                popup.setOnDismissListener {
                    tvDTCustomerListCustomerFilter.isSelected = false
                    refreshCustomerFilter()
                }
                // Binding the stored editList reopens the popup with the last choices filled in.
                popup.bind(model.editList).showAsDropDown(rlDTCustomerListCustomerFilter)
            }
        }
    }

    /**
     * Counts every comma-separated code across all criteria and finds display text for the first
     * code of each criterion with a selection. Criteria holding "a,b" and "c" give count 3 and
     * "已选3个". A single code shows its displayInfo, and nothing selected shows "更多".
     */
    private fun refreshCustomerFilter() {
        var count = 0
        var display = ""
        viewModel?.editList?.forEach { edit ->
            val result = edit as DEditChooseMoreResult
            val selects = edit.displayCode
            if (selects.isNotEmpty()) {
                val select = selects.split(",")
                count += select.size
                val key = select[0]
                result.selList?.forEach { it ->
                    when (it) {
                        is CriteriaResult -> {
                            if (key == it.displayCode) {
                                display = it.displayInfo
                            }
                            // This return only leaves the lambda for the current option, so the
                            // scan goes on with the next one; it does not stop at the first match.
                            return@forEach
                        }
                        is DSelShowList -> {
                            if (key == it.displayCode) {
                                display = it.displayInfo
                            }
                            return@forEach
                        }
                    }
                }
            }
        }
        when {
            count == 0 -> {
                tvDTCustomerListCustomerFilter.text = "更多"
                tvDTCustomerListCustomerFilter.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
            }
            count == 1 -> {
                tvDTCustomerListCustomerFilter.text = display
                tvDTCustomerListCustomerFilter.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            else -> {
                tvDTCustomerListCustomerFilter.text = "已选${count}个"
                tvDTCustomerListCustomerFilter.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
        }
    }


    /**
     * Goes on only when Utils.isFastDoubleClick() returns true. The shared date popup is shown,
     * then given the current pool range and switched to pool-date mode.
     */
    private fun onDateClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTCustomerListDate.isSelected = true
        tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        filterPopWindow?.showAsDropDown(rlDTCustomerListDate)
        filterPopWindow?.setDateRange(viewModel?.poolStartTime, viewModel?.poolEndTime, 1)
        filterPopWindow?.showPoolDateMode()
    }

    /**
     * Goes on only when Utils.isFastDoubleClick() returns true; it just reveals the consultant
     * search panel.
     */
    private fun showConsultantSearch(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        rlSearchConsultant.visibility = View.VISIBLE
    }

    /**
     * Setting empty text triggers the consultant TextWatcher, which hides the clear icon and after
     * 500 ms reloads with an empty adviserKeyword.
     */
    private fun clearConsultantSearch(view: View) {
        etSearchConsultantInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }
    /**
     * The latest consultant search text, set by the TextWatcher and compared by its delayed task
     * so that only the final text triggers a load.
     */
    var searchKeyword: String? = null
    /**
     * Clearing the text goes through the TextWatcher as well, so closing the panel also drops the
     * adviser filter on the next delayed load.
     */
    private fun cancelSearch(view: View) {
        etSearchConsultantInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        rlSearchConsultant.visibility = View.GONE
    }

    /**
     * Goes on only when Utils.isFastDoubleClick() returns true. Picking an entry stores the tag
     * passed back by the popup as sortType and reloads; the current sortType is handed in so the
     * popup marks it.
     */
    private fun onSortClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTCustomerListSort.isSelected = true
        tvDTCustomerListSort.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        val popup = ListSelectBuildPopWindow<SortResult>(mActivity!!) { tag, it ->
            viewModel?.sortType = tag
            viewModel?.loadFirst()
        }.updateData(
            arrayListOf(
                SortResult().apply {
                    sortCode = "0"
                    sortName = "默认排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据创建时间排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据跟进时间排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据线索推送时间排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据到访时间排序"
                }
            ), viewModel?.sortType
        ).setOnDismissCallback {
            tvDTCustomerListSort.isSelected = false
            // A sortType of 0 counts as no sort chosen, so the label goes back to the normal
            // color. Any other value keeps the highlight.
            if (viewModel?.sortType == 0) {
                tvDTCustomerListSort.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_text_important
                    )
                )
            } else {
                tvDTCustomerListSort.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }

        }
        // Drops the popup below the clicked view with a vertical offset of 10 dp converted through
        // dp2pxAuto.
        popup.showAsDropDown(view, 0, mActivity!!.dp2pxAuto(10f))
    }

    /**
     * Passes the current tab's classify so the allocate screen opens on the same tab.
     */
    private fun onAllocateClick(view: View) {
        RoutePaths.openPublicCustomerDistribute(viewModel?.classify)
    }

    /**
     * Empty text goes through the name-or-phone TextWatcher, which sets nameOrPhone to empty and
     * reloads only if StringUtls.isCanSearch accepts the empty string.
     */
    private fun clearPublicSearch(view: View) {
        etPublicCustomerSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivPublicCustomerSearchClose)
    }
}
