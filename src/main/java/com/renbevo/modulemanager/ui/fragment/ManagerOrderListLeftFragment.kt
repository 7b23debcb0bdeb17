/*
 * Shows a paged order list with a filter bar for channel, product type, status and date, a
 * counselor tab strip, a counselor search box and a shared search view. Each filter handler in the
 * companion object takes the fragment explicitly, writes its choice into the view model, updates
 * its label and color, and then calls reloadFirstPage. The pageNext callback installed in
 * createViewModel updates the adapter, the highlighted counselor tab, the total count and the
 * empty state after every load. Search state moves between fragments as EventBus messages tagged
 * with a fragment name. The subscriber is registered in initInfo and unregistered in onDestroy.
 * The date popup gets its dismiss listener in initListener only if initInfo has already created
 * it.
 */
package com.renbevo.modulemanager.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.google.gson.Gson
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_ORDER
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_TO_FRAGMENT
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.lorlatra.commonlibrary.model.result.SearchFragmentResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.OrderListAdapter
import com.renbevo.modulemanager.model.viewmodel.ManagerOderListLeftModel
import kotlinx.android.synthetic.main.manager_fragment_order_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManagerOrderListLeftFragment : ViewPagerChildBaseFragment<ManagerOderListLeftModel>() {
    /**
     * Every helper here is private and works on the fragment passed in. requestCode lives in the
     * companion, so a single value is shared by all instances of this fragment class.
     */
    companion object {
        /**
         * This value is passed when either form activity is started and is compared in
         * onActivityResult. It starts at 17, and a changed value only matches results from forms
         * launched after the change.
         */
        fun getRequestCode(): Int = requestCode
        private var requestCode: Int = 17
        fun setRequestCode(requestCode: Int) {
            this.requestCode = requestCode
        }

        /**
         * Lets the popup callbacks reach the fragment's private reloadFirstPage, which resets the
         * counselor tab and loads page one.
         */
        private fun reloadList(fragment: ManagerOrderListLeftFragment) {
            fragment.reloadFirstPage()
        }

        /**
         * Forwards the channel popup's result code. A null code clears channelIdList but leaves
         * the channel label untouched.
         */
        private fun onChannelSelectionChanged(fragment: ManagerOrderListLeftFragment, resultCode: Int?) {
            fragment.updateChannelSelection(resultCode)
        }

        /**
         * The popup opens only when Utils.isFastDoubleClick returns true. The View parameter is
         * shadowed inside the popup callback, where `it` is the selection result.
         */
        private fun onProductTypeClick(fragment: ManagerOrderListLeftFragment, it: View) {
            if (Utils.isFastDoubleClick()) {
                // Keeps the label in its selected state while the popup is open.
                // onProductTypePopupDismiss clears it again.
                fragment.tvDTProductType.isSelected = true
                // Saving the raw selection as productTypeFilter lets the next open restore the
                // same ticks through updateSelection.
                val popWindow = SelectorTypePopWindow(fragment.mActivity!!) {
                    fragment.viewModel?.productTypeFilter = it
                    //选择产品类型
                    val productTypesCode = ArrayList<String>()
                    it?.let { pt ->
                        pt.chooseMap?.let {
                            for (item in it.entries.iterator()) {
                                // `as` throws if a map value is not a DictionaryBean, so every
                                // chooseMap entry must hold one.
                                val demo = item.value as DictionaryBean
                                productTypesCode.add(StringUtls.getFitString(demo.dictValue))
                                // With exactly one entry the label becomes that entry's
                                // dictLabelCn. With several entries the count label set further
                                // down wins.
                                if (it.size == 1) {
                                    fragment.tvDTProductType.text = demo.dictLabelCn
                                }
                            }
                        }
                    }
                    // Covers three cases. One or more entries turn the label to the highlight
                    // color, and more than one also sets the count text, so three picks read 已选3个.
                    // An empty map restores the default label and color. A null map or null result
                    // changes neither, yet productTypes still becomes empty.
                    it?.let {
                        if (it.chooseMap != null) {
                            if (it.chooseMap!!.size > 0) {
                                fragment.tvDTProductType.setTextColor(
                                    ContextCompat.getColor(
                                        fragment.mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                                if (it.chooseMap!!.size > 1) {
                                    fragment.tvDTProductType.text = "已选" + it.chooseMap!!.size.toString() + "个"
                                }
                            } else {
                                fragment.tvDTProductType.setTextColor(
                                    ContextCompat.getColor(
                                        fragment.mActivity!!,
                                        R.color.clib_color_text_important
                                    )
                                )
                                fragment.tvDTProductType.text = "产品类型"
                            }
                        }
                    }
                    // Product types are written before the reload so the first page request sees
                    // the new filter.
                    fragment.viewModel?.productTypes = productTypesCode
                    reloadList(fragment)
                }
                popWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    onProductTypePopupDismiss(fragment)
                })
                // The popup opens anchored under the product-type row, pre-ticked with the last
                // saved selection.
                popWindow.updateSelection(fragment.viewModel?.productTypeFilter)
                        .showAsDropDown(fragment.rlDTProductType)
            }
        }

        /**
         * Only clears the selected state and re-highlights when product types remain. The reset to
         * the default color for an empty choice happens in the selection callback instead.
         */
        private fun onProductTypePopupDismiss(fragment: ManagerOrderListLeftFragment) {
            fragment.tvDTProductType.isSelected = false
            if (fragment.viewModel?.productTypes != null && fragment.viewModel?.productTypes!!.size > 0) {
                fragment.tvDTProductType.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }

        }

        /**
         * Works the same way as the product-type filter but writes statusList. Its empty-selection
         * label depends on orderType.
         */
        private fun onOrderStatusClick(fragment: ManagerOrderListLeftFragment, it: View) {
            if (Utils.isFastDoubleClick()) {
                fragment.tvDTOrderStatus.isSelected = true
                val popWindow = SelectorTypePopWindow(fragment.mActivity!!) {
                    val statusList = ArrayList<String>()
                    //状态
                    it?.let { pt ->
                        pt.chooseMap?.let {
                            for (item in it.entries.iterator()) {
                                val demo = item.value as DictionaryBean
                                statusList.add(StringUtls.getFitString(demo.dictValue))
                                if (it.size == 1) {
                                    fragment.tvDTOrderStatus.text = demo.dictLabelCn
                                }
                            }
                        }
                    }
                    it?.let {
                        if (it.chooseMap != null) {
                            if (it.chooseMap!!.size > 0) {
                                fragment.tvDTOrderStatus.setTextColor(
                                    ContextCompat.getColor(
                                        fragment.mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                                if (it.chooseMap!!.size > 1) {
                                    fragment.tvDTOrderStatus.text = "已选" + it.chooseMap!!.size.toString() + "个"
                                }
                            } else {
                                //清空为反选
                                fragment.tvDTOrderStatus.setTextColor(
                                    ContextCompat.getColor(
                                        fragment.mActivity!!,
                                        R.color.clib_color_text_important
                                    )
                                )
                                // When the selection is cleared, an orderType of "1" or "2" picks
                                // the matching default status label. Any other orderType keeps the
                                // current text.
                                val status = fragment.viewModel?.orderType
                                if (status == "1") {
                                    fragment.tvDTOrderStatus.text = "认购状态"
                                } else if (status == "2") {
                                    fragment.tvDTOrderStatus.text = "签约状态"
                                }
                            }
                        }
                    }
                    // statusList is replaced before reloadList so the reload uses the new status
                    // filter.
                    fragment.viewModel?.statusList = statusList
                    reloadList(fragment)
                }
                popWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    onOrderStatusPopupDismiss(fragment)
                })
                // The pre-selection comes from viewModel.statusFilter, not from statusList.
                popWindow.updateSelection(fragment.viewModel?.statusFilter)
                        .showAsDropDown(fragment.rlDTOrderStatus)
            }
        }

        /**
         * Re-highlights only when statusList is non-empty, which is also the case right after
         * resetFilters seeds its default status.
         */
        private fun onOrderStatusPopupDismiss(fragment: ManagerOrderListLeftFragment) {
            fragment.tvDTOrderStatus.isSelected = false
            if (fragment.viewModel?.statusList != null && fragment.viewModel?.statusList!!.size > 0) {
                fragment.tvDTOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }

        }

        /**
         * Seeds the picker with the current start and end times. The chosen range is handled by
         * the callback built in initInfo, which stores it and reloads.
         */
        private fun onSubscriptDateClick(fragment: ManagerOrderListLeftFragment, it: View) {
            if (Utils.isFastDoubleClick()) {
                fragment.tvDTSubscriptDate.isSelected = true
                //时间选择
                fragment.datePopWindow?.setDateRange(
                    fragment.viewModel?.startTime,
                    fragment.viewModel?.endTime,
                    1
                )
                fragment.datePopWindow?.showAsDropDown(fragment.rlDTSubscriptDate)
            }
        }

        /**
         * A blank startTime means no date filter, so the label goes back to the plain color. Any
         * non-blank start keeps it highlighted.
         */
        private fun onSubscriptDatePopupDismiss(fragment: ManagerOrderListLeftFragment) {
            fragment.tvDTSubscriptDate.isSelected = false
            if (fragment.viewModel?.startTime.isNullOrBlank()) {
                fragment.tvDTSubscriptDate.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.color_text_important
                    )
                )
            } else {
                fragment.tvDTSubscriptDate.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
        }

        /**
         * Runs when the remind message is tapped. The lists are cleared in place, and a null list
         * is simply skipped by `?.`. Counselor and dates are emptied and the default labels come
         * back.
         */
        private fun resetFilters(fragment: ManagerOrderListLeftFragment, it: View) {
            fragment.viewModel?.statusList?.clear()
            fragment.viewModel?.productTypes?.clear()
            fragment.viewModel?.channelIdList?.clear()
            fragment.viewModel?.counselorId = ""
            fragment.viewModel?.startTime = ""
            fragment.viewModel?.endTime = ""
            fragment.tvDTOrderStatus.text = "待审核"
            fragment.tvDTProductType.text = "产品类型"
            fragment.tvDTChannelType.text = "渠道名称"
            // After clearing, statusList is seeded with a single fixed status code for order type
            // "1" or "2". That is why the status label gets the highlight color below while the
            // other three return to the plain color.
            val status = fragment.viewModel?.orderType
            if (status == "1") {
                fragment.tvDTSubscriptDate.text = "认购日期"
                fragment.viewModel?.statusList?.add("2")
            } else if (status == "2") {
                fragment.tvDTSubscriptDate.text = "签约日期"
                fragment.viewModel?.statusList?.add("10102")
            }
            fragment.tvDTOrderStatus.setTextColor(
                ContextCompat.getColor(
                    fragment.mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            fragment.tvDTSubscriptDate.setTextColor(
                ContextCompat.getColor(
                    fragment.mActivity!!,
                    R.color.color_text_important
                )
            )
            fragment.tvDTProductType.setTextColor(
                ContextCompat.getColor(
                    fragment.mActivity!!,
                    R.color.color_text_important
                )
            )
            fragment.tvDTChannelType.setTextColor(
                ContextCompat.getColor(
                    fragment.mActivity!!,
                    R.color.color_text_important
                )
            )
            // The reload comes last so the first page is requested with every reset filter already
            // in place.
            fragment.reloadFirstPage()

        }

        /**
         * Only reveals the counselor search panel. The query itself is sent by the text watcher
         * set up in initListener.
         */
        private fun onSearchConsultantClick(fragment: ManagerOrderListLeftFragment, view: View) {
            if (Utils.isFastDoubleClick()) {
                fragment.rlSearchConsultant.visibility = View.VISIBLE
            }
        }
        /**
         * Reacts only to the unspecified or search IME actions, and only when a KeyEvent is
         * present, so an action delivered with a null event reloads nothing. Returning false
         * leaves the action unconsumed.
         */
        private fun onSearchEditorAction(fragment: ManagerOrderListLeftFragment, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (null != event) {
                    fragment.reloadFirstPage()
                    //隐藏键盘
                    KeyBoardUtil.hideKeyboard(fragment.ovsManagerOrderList.mIvChooseSearchClose as View)
                }

            }
            return false
        }

        /**
         * Clearing the text fires the text watcher, so searchCounselor is called with an empty
         * string about 500 ms later before the panel is hidden.
         */
        private fun onSearchCancelClick(fragment: ManagerOrderListLeftFragment, it: View) {
            fragment.etSearchConsultantInput.setText("")
            KeyBoardUtil.hideKeyboard(fragment.ovsManagerOrderList.mIvChooseSearchClose as View)
            fragment.rlSearchConsultant.visibility = View.GONE
        }

        /**
         * The label is highlighted immediately. The popup is built only inside loadChannelsThen's
         * callback, after channel data is available.
         */
        private fun onChannelTypeClick(fragment: ManagerOrderListLeftFragment, view: View) {
            if (Utils.isFastDoubleClick()) {
                fragment.tvDTChannelType.isSelected = true
                fragment.tvDTChannelType.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
                // 渠道数据加载完成后弹出选择框
                fragment.viewModel?.loadChannelsThen {
                    // The result list and result code are written back before
                    // onChannelSelectionChanged so that updateChannelSelection reads the fresh
                    // isSelected flags.
                    val popWindow = SourceChoosPopWindow(fragment.mActivity!!) { resultList, resultCode ->
                        // 回写选择结果到 ViewModel
                        fragment.viewModel?.channelResults = resultList
                        fragment.viewModel?.badgeCount = resultCode
                        onChannelSelectionChanged(fragment, resultCode)
                    }
                    popWindow.setOnDismissListener(PopupWindow.OnDismissListener {
                        onChannelTypePopupDismiss(fragment)
                    })
                    // The `!!` requires channelResults to be non-null by the time loadChannelsThen
                    // calls back.
                    popWindow.bind(fragment.viewModel?.channelResults!!, fragment.viewModel?.badgeCount)
                        .showAsDropDown(fragment.rlDTChannelType)
                }
            }
        }

        /**
         * First resets to the plain color, then re-highlights when channelIdList still holds ids,
         * so the final color follows the stored filter.
         */
        private fun onChannelTypePopupDismiss(fragment: ManagerOrderListLeftFragment) {
            fragment.tvDTChannelType.isSelected = false
            fragment.tvDTChannelType.setTextColor(
                ContextCompat.getColor(
                    fragment.mActivity!!,
                    R.color.color_text_important
                )
            )
            if (fragment.viewModel?.channelIdList != null && fragment.viewModel?.channelIdList!!.size > 0) {
                fragment.tvDTChannelType.setTextColor(
                    ContextCompat.getColor(
                        fragment.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
        }
    }

    /**
     * Created in initData over viewModel.orders. onEvent relies on that shared list when it
     * replaces a single refreshed order.
     */
    var adapter: OrderListAdapter? = null
    /**
     * Built in initInfo over viewModel.tabs. pageNext moves its selectedPosition after each load.
     */
    var counselorAdapter: TodoTaskTabAdapter? = null
    /**
     * Created in initInfo. It stays null until then, and every caller goes through `?.` or a null
     * check.
     */
    var datePopWindow: DatePickerPopup? = null

    var selectedFilter: String? = null
    /**
     * Holds the latest counselor search text, which lets the delayed task in afterTextChanged tell
     * whether typing continued.
     */
    var searchInput: String? = null

    /**
     * 用户权限
     */
    var permissionType: String? = null


    /**
     * The result text is shown only when it is non-empty and getPermissionType() is not "3".
     * Otherwise the message is hidden.
     */
    private fun updateRemindMessage() {
        viewModel?.loadAnnexAuditCount {
            if (StringUtls.isNotEmpty(it) && getPermissionType() != "3") {
                tvRemindMessage.visibility = View.VISIBLE
                tvRemindMessage.text = StringUtls.getFitString(it)
            } else {
                tvRemindMessage.visibility = View.GONE
            }
        }
    }

    /**
     * Resets selectedTabIndex to 0 before loading, and pageNext then scrolls to and highlights tab
     * 0. counselorId is left as it was.
     */
    private fun reloadFirstPage() {
        viewModel?.selectedTabIndex = 0
        viewModel?.loadFirst()
    }

    /**
     * Counts the channelResults entries flagged isSelected and keeps their displayCode values. Two
     * selected channels give the label 已选2个, one shows that channel's displayInfo, and none
     * restores 渠道名称.
     */
    @SuppressLint("SetTextI18n")
    private fun updateChannelSelection(resultCode: Int?) {
        val selectedIds = ArrayList<String>()
        if (resultCode != null) {
            var selectedCount = 0
            var singleName = ""
            viewModel?.channelResults?.forEach {
                if (it.isSelected) {
                    selectedIds.add(it.displayCode)
                    selectedCount++
                    if (selectedCount == 1) singleName = it.displayInfo ?: ""
                }
            }
            when (selectedCount) {
                0 -> {
                    tvDTChannelType.text = "渠道名称"
                    tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                }
                1 -> {
                    tvDTChannelType.text = singleName
                    tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
                else -> {
                    tvDTChannelType.text = "已选${selectedCount}个"
                    tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
        }
        // Runs even for a null resultCode, in which case the id list is empty and the label is
        // untouched before the reload.
        viewModel?.channelIdList = selectedIds
        reloadFirstPage()
    }

    /**
     * Sets up the filter bar from the view model on first load, so the view model must exist. The
     * date label shows startTime alone when there is no end or the span is at most one day.
     * Otherwise it shows the day count, so betweenDays returning 3 gives 已选3天.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFilterTextColors() {
        val vm = viewModel!!
        if (vm.startTime.isNullOrEmpty()) {
            tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else {
            if (vm.endTime.isNullOrEmpty()) {
                tvDTSubscriptDate.text = "${vm.startTime}"
                tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            } else {
                LogUtil.e("BBB", "date" + DateUtils.betweenDays(vm.startTime, vm.endTime))
                val date = DateUtils.betweenDays(vm.startTime, vm.endTime)
                if (date > 1) {
                    tvDTSubscriptDate.text = "已选${date}天"
                } else {
                    tvDTSubscriptDate.text = "${vm.startTime}"
                }
                tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
        // The other three filters are always reset to the plain color, and the product label
        // always goes back to its default text, whatever the view model holds.
        tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTOrderStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTProductType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTProductType.text = "产品类型"
        // The default date and status labels are applied only when no start date is set. An
        // orderType other than "1" or "2" leaves both labels unchanged.
        if (vm.startTime.isNullOrEmpty()) {
            val orderTypeLocaldefault = vm.orderType
            if (orderTypeLocaldefault == "1") {
                tvDTSubscriptDate.text = "认购日期"
                tvDTOrderStatus.text = "认购状态"
            } else if (orderTypeLocaldefault == "2") {
                tvDTSubscriptDate.text = "签约日期"
                tvDTOrderStatus.text = "签约状态"
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.manager_fragment_order_list


    /**
     * onRefreshNext is set to a block that clears orderIdList. updateFilterTextColors runs before
     * initData so that initData's pre-selected status label overrides the default written here.
     */
    override fun fristLoading() {
        onRefreshNext = {
            viewModel?.orderIdList = null
        }
        updateFilterTextColors()
        initData()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun createViewModel(): ManagerOderListLeftModel {
        // pageNext runs the UI work after a page arrives. It closes the header or footer, redraws
        // the list, scrolls to and highlights selectedTabIndex, and shows the total.
        val model = ManagerOderListLeftModel()
        model.pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            //UI显示修改
            viewModel?.let { vm ->
                val stest = vm.selectedTabIndex
                rvOrderCounselor?.let { reCounselor ->
                    val layoutManager: RecyclerView.LayoutManager? = reCounselor.layoutManager
                    // smoothScrollToPosition is given a new RecyclerView.State, and the layout
                    // manager is read from the current counselor view.
                    layoutManager?.smoothScrollToPosition(reCounselor, RecyclerView.State(), stest)
                }
                counselorAdapter?.selectedPosition = stest
            }
            counselorAdapter?.notifyDataSetChanged()
            tvOrderListCount.text = "共" + StringUtls.stringToInt(viewModel?.lastResult?.total)
                .toString() + "笔订单"
            if (StringUtls.stringToInt(viewModel?.lastResult?.total) > 0) {
                // A total of "12" shows 共12笔订单 and the list. A total of 0 hides the list and shows
                // the empty view instead.
                llEmptyRoot.visibility = View.GONE
                rvInfo?.visibility = View.VISIBLE
            } else {
                llEmptyRoot.visibility = View.VISIBLE
                rvInfo?.visibility = View.GONE
            }
        }
        return model
    }


    @SuppressLint("SetTextI18n")
    fun initData() {
        permissionType = getPermissionType()
        // Tapping an order opens the subscription form for orderType "1" or the contract form for
        // "2", and does nothing for any other type. Both pass getRequestCode so that a RESULT_OK
        // return reloads page one.
        adapter = OrderListAdapter(viewModel!!.orders) {
            val orderType = viewModel?.orderType
            if (orderType == "1") {
                SubscriptionFormActivity.startWithBuilding(
                    mActivity!!, getRequestCode(),
                    it?.orderId, viewModel?.buildingId
                )
            } else if (orderType == "2") {
                // This starter takes the order id before the request code, which is the reverse of
                // the subscription starter's argument order.
                ContractFormActivity.startWithBuilding(
                    mActivity!!, it?.orderId, getRequestCode(),
                    viewModel?.buildingId
                )
            }
        }
        //设置布局
        rvInfo?.let {
            val linearLayoutManager = LinearLayoutManager(mActivity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = linearLayoutManager
        }
        rvInfo?.adapter = adapter
        // A pre-set orderStatusList highlights the status label. One entry shows its dictLabelCn,
        // and more show the 已选N个 count.
        if (viewModel?.orderStatusList != null && viewModel!!.orderStatusList!!.size > 0) {
            tvDTOrderStatus.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            if (viewModel!!.orderStatusList!!.size == 1) {
                tvDTOrderStatus.text = viewModel?.orderStatusList?.get(0)?.dictLabelCn
            } else if (viewModel!!.orderStatusList!!.size > 1) {
                tvDTOrderStatus.text = "已选" + viewModel!!.orderStatusList!!.size.toString() + "个"
            }

        }
    }

    @SuppressLint("SetTextI18n")
    override fun initInfo() {
        super.initInfo()
        // Registration here must be balanced by the unregister in onDestroy, or events would keep
        // reaching a destroyed fragment.
        EventBusUtils.getInstance().register(this)
        //初始化时间选择
        datePopWindow = DatePickerPopup(
            mActivity!!
        ) { type: Int, startData: String?, endData: String? ->
            viewModel?.startTime = startData
            viewModel?.endTime = endData
            if (startData.isNullOrEmpty()) {
                //清空为反选
                val orderTypeLocaldefault = viewModel?.orderType
                if (orderTypeLocaldefault == "1") {
                    tvDTSubscriptDate.text = "认购日期"
                } else if (orderTypeLocaldefault == "2") {
                    tvDTSubscriptDate.text = "签约日期"
                }
                tvDTSubscriptDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
            } else if (endData.isNullOrEmpty()) {
                // A start with no end is treated as a single day: endTime is set to the start and
                // the label shows that date.
                viewModel?.endTime = startData
                tvDTSubscriptDate.text = "${startData}"
                tvDTSubscriptDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            } else {
                // With both ends the label always shows the day count, such as 已选5天 when
                // betweenDays returns 5, unlike updateFilterTextColors, which shows the start date
                // for spans of one day or less.
                tvDTSubscriptDate.text = "已选" + DateUtils.betweenDays(startData, endData)
                    .toString() + "天"
                tvDTSubscriptDate.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            // Every picker confirmation reloads page one, including one that clears the dates.
            reloadList(this)
        }

        // 初始化置业顾问 tab（使用自定义 RecyclerView 居中布局管理器）
        rvOrderCounselor.layoutManager = CenterLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // A tab tap centers that tab and filters by the item's label. It also records the position
        // so that pageNext keeps the tab highlighted after the load.
        counselorAdapter = TodoTaskTabAdapter(mActivity!!, viewModel?.tabs) { position, item ->
            // 平移选中项至居中
            val layoutManager: RecyclerView.LayoutManager? = rvOrderCounselor.layoutManager
            layoutManager?.smoothScrollToPosition(rvOrderCounselor, RecyclerView.State(), position)
            viewModel?.counselorId = item.label
            viewModel?.selectedTabIndex = position
            // loadFirst is called directly here, not through reloadFirstPage, so that
            // selectedTabIndex keeps the tapped position instead of being reset to 0.
            viewModel?.loadFirst()
            counselorAdapter?.selectedPosition = position
        }
        rvOrderCounselor.adapter = counselorAdapter

    }

    override fun initListener() {
        super.initListener()
        // 初始化 OrderSearchView
        ovsManagerOrderList.updateFragmentName("ManagerOrderListLeftFragment")
        // Choosing a search type only stores the chosen item, and no reload happens here.
        ovsManagerOrderList.setSearchTypeChangeListener(
            viewModel!!.searchItems
        ) { searchItem ->
            viewModel?.selectedFilterItem = searchItem
        }
        ovsManagerOrderList.buildingId = viewModel?.buildingId
        // Empty input drops the room filter before the broadcast, so the posted result carries a
        // null roomId. The message is tagged with this fragment's name, so its own 648 branch in
        // onEvent ignores it.
        ovsManagerOrderList.setOnSearchInPutListener {
            // 清空搜索内容时重置房号
            if (it == "") {
                // Setting roomId to null here makes the broadcast below carry a null room id.
                viewModel?.roomId = null
            }

            val msg = EventBusMsg(SELECT_ROOM_TO_FRAGMENT)
            msg.jsonString = Gson().toJson(
                SearchFragmentResult(
                    ovsManagerOrderList.getSelectTypeIndex(),
                    ovsManagerOrderList.search,
                    viewModel?.roomId,
                    "ManagerOrderListLeftFragment"
                )
            )
            // Other fragments receive this through their SELECT_ROOM_TO_FRAGMENT branch, and the
            // customer name is applied to this view model afterwards.
            EventBusUtils.getInstance().post(msg)
            viewModel?.onCustomerNameChanged(it)
        }



        //查询置业顾问
        tvSearchConsultant.setOnClickListener {
            onSearchConsultantClick(this, it)
        }
        //置业顾问input输入
        etSearchConsultantInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each change records the text and posts a check for 500 ms later, and only a check
            // whose captured text still equals searchInput runs the search. Typing "a" then "ab"
            // quickly makes the "a" check find "ab" and skip it. Going "a", "ab", "a" within the
            // window lets both "a" checks search.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val search = s.toString()
                    searchInput = search   //传递参数
                    // 500ms 后输入未变化才查询
                    etSearchConsultantInput.postDelayed({
                        try {
                            if (searchInput.equals(search)) viewModel?.searchCounselor(
                                search
                            )
                        } catch (e: Exception) {
                            LogUtil.e(
                                "etChooseSearchInput",
                                "etChooseSearchInput.postDelayed e=$e"
                            )
                        }
                    }, 500L)
                } catch (e: java.lang.Exception) {
                    LogUtil.e(
                        "etChooseSearchInput",
                        "etChooseSearchInput.doAfterTextChanged e=$e"
                    )
                }
            }
        })

        //输入法搜索按钮
        etSearchConsultantInput.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(this, v, actionId, event)
        }
        tvSearchCancel.setOnClickListener {
            onSearchCancelClick(this, it)
        }
        //渠道刷选
        rlDTChannelType.setOnClickListener { onChannelTypeClick(this, it) }

        //选择产品类型
        rlDTProductType.setOnClickListener { onProductTypeClick(this, it) }

        //状态
        rlDTOrderStatus.setOnClickListener { onOrderStatusClick(this, it) }

        //选择时间状态
        rlDTSubscriptDate.setOnClickListener { onSubscriptDateClick(this, it) }

        // The dismiss listener is attached only when initInfo has already created the date popup.
        if (datePopWindow != null) {
            datePopWindow!!.setOnDismissListener {
                onSubscriptDatePopupDismiss(this)
            }
        }
        //重置 缓存的历史数据
        tvRemindMessage.setOnClickListener {
            resetFilters(this, it)
        }
    }

    /**
     * Only results for the shared request code with RESULT_OK reload page one. Cancelled forms and
     * other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == getRequestCode()) {
            reloadFirstPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initInfo.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Runs on the main thread, so every branch can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_BUS_REFRESH_SINGLE_ORDER -> {
                if (StringUtls.isNotEmpty(msg.jsonString)) {
                    // The refreshed order replaces the last entry with the same orderId, and only
                    // that row is redrawn. When no entry matches, nothing changes.
                    viewModel?.refreshSingleOrder(msg.jsonString!!) { orderBean ->
                        orderBean?.let {
                            viewModel?.orders?.indexOfLast { item -> item.orderId == it.orderId }
                                ?.takeIf { index -> index != -1 }
                                ?.let { index ->
                                    viewModel?.orders?.set(index, it)
                                    adapter?.notifyItemChanged(index)
                                }
                        }
                    }
                }
            }
            // Accepts only results tagged with this fragment's name. A roomId or roomName of "-1"
            // skips the update, and no reload is triggered here.
            SELECT_ROOM_RETURN ->{
                val event =
                    GsonUtils().fromJson(msg.jsonString, RoomSearchResult::class.java)
                if (event != null && event.fragmentName == "ManagerOrderListLeftFragment") {
                    if (msg.type == SELECT_ROOM_RETURN) {
                        if (event.roomId != "-1" && event.roomName != "-1") {
                            ovsManagerOrderList.setSearchTest(event.roomName)
                            // 按房号查询
                            viewModel?.roomId = event.roomId
                        }
                    }
                }
            }

            // Handles search state broadcast by other fragments, since this fragment's own
            // messages fail the name check. A non-empty searchId becomes the room filter and
            // clears the customer name. Otherwise the room filter is emptied and searchData
            // becomes the customer name.
            SELECT_ROOM_TO_FRAGMENT -> {
                val result =
                    GsonUtils().fromJson(msg.jsonString, SearchFragmentResult::class.java)
                if (result?.fragmentName != "ManagerOrderListLeftFragment") {
                    if (!result?.searchId.isNullOrEmpty()) {
                        viewModel?.roomId = result?.searchId

                        viewModel?.customerName =""
                    }else{
                        viewModel?.roomId = ""
                        viewModel?.customerName =result?.searchData
                    }
                    // Selects the search item whose index equals the broadcast searchType. When
                    // none match, the previous selection stays.
                    viewModel?.searchItems?.forEach {
                        if (it.index == result?.searchType) {
                            viewModel?.selectedFilterItem = it
                        }
                    }
                    viewModel?.tabCount = result?.searchType
                    // Setting firstPageLoaded defers applying the text and type to the search view
                    // until the next onRefreshLoading.
                    viewModel?.firstPageLoaded = true
                    viewModel?.searchText = result?.searchData
                }
            }

        }
    }

    override fun onRefreshLoading() {
        super.onRefreshLoading()
        // Pushes any pending search text and type into the search view once, then clears the flag
        // so later refreshes do not overwrite what the user types.
        if (viewModel?.firstPageLoaded == true) {
            //初始化 搜索栏的内容
            ovsManagerOrderList?.let { search ->
                search.setSearchTest(viewModel?.searchText)
                search.setSelectType(viewModel?.tabCount)
            }
            viewModel?.firstPageLoaded = false
        }

    }

    /**
     * Unlike reloadFirstPage, this keeps selectedTabIndex as it is, and it also refreshes the
     * remind message count.
     */
    override fun refreshLoading() {
        viewModel?.loadFirst()
        updateRemindMessage()
    }

    override fun canLoading(): Boolean = true

    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = true
}
