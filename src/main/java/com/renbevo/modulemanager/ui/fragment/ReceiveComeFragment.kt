/*
 * Shows a paged list of payback records inside a view pager, with popup filters for consultant,
 * date range and payback status plus a search bar. Each filter writes its choice into
 * ReceiveManageModel and calls loadFirst, and the model's pageNext callback then updates the count
 * label and refreshes the adapter. The fragment registers with EventBus in initInfo and
 * unregisters in onDestroy. Events replace one changed record, apply a room picked in room search,
 * or copy search state posted by sibling fragments. That copied state waits in the model with
 * hasLoaded set until onRefreshLoading pushes it into the search view.
 */
package com.renbevo.modulemanager.ui.fragment

import android.view.View
import androidx.core.content.ContextCompat
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_RECEIVE
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_TO_FRAGMENT
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.lorlatra.commonlibrary.model.result.SearchFragmentResult
import com.lorlatra.commonlibrary.view.OrderSearchView
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ReceiveTaskComeAdapter
import com.renbevo.modulemanager.model.viewmodel.ReceiveManageModel
import kotlinx.android.synthetic.main.manager_fragment_receive_come.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiveComeFragment : ViewPagerChildBaseFragment<ReceiveManageModel>() {

    /**
     * Tells the base fragment that this page takes part in loading.
     */
    override fun canLoading(): Boolean {
        return true
    }

    /**
     * Tells the base fragment that the list is paged.
     */
    override fun isPage(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int =
        R.layout.manager_fragment_receive_come
    var adapter: ReceiveTaskComeAdapter? = null
    var popWindow: DatePickerPopup? = null
    var searchKey: String? = null

    /**
     * Registers with EventBus here, before any sticky event can be delivered, and onDestroy undoes
     * it.
     */
    override fun initInfo() {
        super.initInfo()
        EventBusUtils.getInstance().register(this)
        tvDTTaskStatus.text = "回款状态"
        // Hook handed to the base class; before it runs, it drops any orderIdList narrowing.
        onRefreshNext = {
            viewModel?.orderIdList = null
        }
    }


    /**
     * Builds the adapter and the date popup from the view model, so it depends on createViewModel
     * having already run, then requests the first page.
     */
    override fun fristLoading() {
        // The row callback opens the contract form for the tapped record, passing its contractId
        // and receiptRecordId as a string.
        adapter = ReceiveTaskComeAdapter(viewModel?.taskList) {
            //合同详情
            ContractFormActivity.startWithReceipt(
                context,
                it?.contractId,
                0,
                2,
                it?.receiptRecordId.toString(),
                ""
            )
        }
        rvInfo?.adapter = adapter
        // The date callback stores the range on the model, updates the date label and reloads from
        // the first page.
        popWindow = DatePickerPopup(activity!!) { _, startDate, endDate ->
            viewModel?.startTime = startDate
            // When only one day is picked, the end date falls back to the start date, so both
            // bounds are equal and the query covers a single day.
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            // No start date means the range was cleared, so the label goes back to the default
            // text and colour.
            if (startDate.isNullOrEmpty()) {
                tvDTPlanDate.text = "日期"
                tvDTPlanDate.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.color_text_important
                    )
                )
            } else if (!endDate.isNullOrEmpty()) {
                // With both dates set, the label shows the day count that DateUtils.betweenDays
                // returns.
                tvDTPlanDate.text =
                    "已选" + DateUtils.betweenDays(startDate, endDate) + "天"
                tvDTPlanDate.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            } else {
                // With a start date but no end date, the label shows the start date itself.
                tvDTPlanDate.text = startDate
                tvDTPlanDate.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            viewModel?.loadFirst()
        }
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
        // Opens the consultant filter once loadConsultant has run its callback.
        rlDTAttributeConsultant.setOnClickListener { v: View? ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.loadConsultant {
                tvAttributeConsultant.isSelected = true
                tvAttributeConsultant.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
                // The selection callback turns each chosen CounselorResult into its userId, keeps
                // the whole result for later, and reloads.
                val popWindow =
                    SelectorTypePopWindow(mActivity!!) { listDictionaryBaseResult: ProductTypeBaseResult? ->
                        val strings: ArrayList<String> = arrayListOf()
                        viewModel?.consultantResult = listDictionaryBaseResult
                        if (listDictionaryBaseResult != null) {
                            val chooseMap = listDictionaryBaseResult.chooseMap
                            if (chooseMap != null) {
                                for (entry in chooseMap) {
                                    // Casts each value to CounselorResult; a map holding any other
                                    // type throws ClassCastException here.
                                    val value = entry.value as CounselorResult
                                    strings.add(
                                        StringUtls.getFitString(value.userId)
                                    )
                                    // The label depends on the count. One pick shows that
                                    // consultant's userName, several show the count (three picks
                                    // produce "已选3个"), and none restores the default label. A null
                                    // chooseMap leaves the label unchanged.
                                    if (chooseMap.size == 1) {
                                        tvAttributeConsultant.text = value.userName
                                    }
                                }
                            }
                        }
                        if (listDictionaryBaseResult != null) {
                            val chooseMap = listDictionaryBaseResult.chooseMap
                            if (chooseMap != null) {
                                if (chooseMap.size > 0) {
                                    if (chooseMap.size > 1) {
                                        tvAttributeConsultant.text =
                                            "已选" + chooseMap.size + "个"
                                    }
                                } else {
                                    tvAttributeConsultant.text = "归属顾问"
                                }
                            }
                        }
                        // The collected consultant IDs go into receiptStatusList, and loadFirst
                        // then queries with them.
                        viewModel?.receiptStatusList = strings
                        viewModel?.loadFirst()
                    }
                // On dismiss the label loses its selected state, and it keeps the accent colour
                // only when at least one ID is still stored.
                popWindow.setOnDismissListener {
                    tvAttributeConsultant.isSelected = false
                    tvAttributeConsultant.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_text_important
                        )
                    )
                    val consultantIds = viewModel?.receiptStatusList
                    if (consultantIds != null && consultantIds.size > 0) {
                        tvAttributeConsultant.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                    }
                }
                popWindow.updateSelection(viewModel?.consultantResult)
                    .showAsDropDown(rlDTAttributeConsultant)
            }
        }
        // Toggles the date label's selected state, preloads the popup with the stored range and
        // resets the state when the popup closes.
        rlDTPlantDate.setOnClickListener { v: View? ->
            tvDTPlanDate.isSelected = !tvDTPlanDate.isSelected
            popWindow?.setDateRange(viewModel?.startTime, viewModel?.endTime, 1)
            popWindow?.showAsDropDown(rlDTPlantDate)
            popWindow?.setOnDismissListener {
                tvDTPlanDate.isSelected = false
            }
        }
        // Mirrors the consultant filter, but stores the dictValue of each chosen DictionaryBean in
        // payStatusList and labels with dictLabelCn.
        tvDTTaskStatus.setOnClickListener { v: View? ->
            tvDTTaskStatus.isSelected = true
            tvDTTaskStatus.setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            val popWindow =
                SelectorTypePopWindow(activity!!) { listDictionaryBaseResult: ProductTypeBaseResult? ->
                    val strings: ArrayList<String> = arrayListOf()
                    viewModel?.returnedStatusResult = listDictionaryBaseResult
                    if (listDictionaryBaseResult != null) {
                        val chooseMap = listDictionaryBaseResult.chooseMap
                        if (chooseMap != null) {
                            for (entry in chooseMap) {
                                // Throws ClassCastException if the popup returns values that are
                                // not DictionaryBean.
                                val value = entry.value as DictionaryBean
                                strings.add(
                                    StringUtls.getFitString(value.dictValue)
                                )
                                // One pick shows its label, several show the count, and an empty
                                // map restores the default label from initInfo.
                                if (chooseMap.size == 1) {
                                    tvDTTaskStatus.text = value.dictLabelCn
                                }
                            }
                        }
                    }
                    if (listDictionaryBaseResult != null) {
                        val chooseMap = listDictionaryBaseResult.chooseMap
                        if (chooseMap != null) {
                            if (chooseMap.size > 0) {
                                if (chooseMap.size > 1) {
                                    tvDTTaskStatus.text =
                                        "已选" + chooseMap.size + "个"
                                }
                            } else {
                                tvDTTaskStatus.text = "回款状态"
                            }
                        }
                    }
                    viewModel?.payStatusList = strings
                    viewModel?.loadFirst()
                }
            // Returns the status label to normal colour, then re-highlights it if payStatusList
            // still holds any value.
            popWindow.setOnDismissListener {
                tvDTTaskStatus.isSelected = false
                tvDTTaskStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
                val statusList = viewModel?.payStatusList
                if (statusList != null && statusList.size > 0) {
                    tvDTTaskStatus.setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
            }
            popWindow.updateSelection(viewModel?.returnedStatusResult)
                .showAsDropDown(rlDTTaskStatus)
        }
        osvReceiveCome.fragmentName = "ReceiveComeFragment"
        // The !! throws if the view model is null. Picking a search type stores the matching
        // HomeAddResult as selectedFilter.
        osvReceiveCome.setSearchTypeChangeListener(viewModel!!.filterList) { selectFilter: HomeAddResult ->
            viewModel?.selectedFilter = selectFilter
        }
        osvReceiveCome.buildingId = viewModel?.buildingId
        // Each input clears roomNo when the text is empty, broadcasts the search and then hands
        // the text to the model.
        osvReceiveCome.setOnSearchInPutListener { str: String ->
            if (str == "") {
                viewModel?.roomNo = null
            }
            // share the current search with the other list fragments
            val msgObj = EventBusMsg(SELECT_ROOM_TO_FRAGMENT)
            msgObj.jsonString = Gson().toJson(SearchFragmentResult(osvReceiveCome.getSelectTypeIndex(),osvReceiveCome.search,viewModel?.roomNo,"ReceiveComeFragment"));
            EventBusUtils.getInstance().post(msgObj)
            viewModel?.applyCustomerKeyword(str)
        }
    }

    override fun createViewModel(): ReceiveManageModel? {
        return ReceiveManageModel().apply {
            // Runs after each page arrives. It closes the refresh header or footer, shows the
            // model's total and redraws the whole list.
            pageNext = {
                closeHeaderOrFooter()
                tvPaybackListCount.text =
                    "共" + viewModel?.total + "条回款流水" // 更新流水数量显示
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Applies search state copied from a sibling in onEvent: it sets the text and the search type,
     * then clears hasLoaded so this happens only once per message.
     */
    override fun onRefreshLoading() {
        super.onRefreshLoading()
        if (viewModel?.hasLoaded == true) {
            val osv = view?.findViewById<OrderSearchView>(R.id.osvReceiveCome)
            osv?.setSearchTest(viewModel?.searchText)
            osv?.setSelectType(viewModel?.maxCount)
            viewModel?.hasLoaded = false
        }
    }

    /**
     * A refresh always restarts from the first page.
     */
    override fun refreshLoading() {
        viewModel?.loadFirst()
    }

    /**
     * Without this, EventBus would keep a reference to the destroyed fragment and keep delivering
     * events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Sticky delivery means the last event of each type posted before registration reaches this
     * method as soon as initInfo registers. Delivery happens on the main thread, so views can be
     * changed here directly.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onEvent(msgObj: EventBusMsg) {
        when (msgObj.type) {
            // a single payback record changed
            EVENT_BUS_REFRESH_SINGLE_RECEIVE -> {
                var position: Int? = null
                if (StringUtls.isNotEmpty(msgObj.jsonString)) {
                    // Fetches the one changed record and replaces the list item that has the same
                    // receiptRecordId. If no item matches, nothing changes, and if several match,
                    // the last index wins.
                    viewModel?.querySinglePayBack(msgObj.jsonString!!) {
                        if (it == null){
                            return@querySinglePayBack
                        }
                        viewModel?.taskList?.forEachIndexed { index, bean ->
                            if (bean.receiptRecordId == it.receiptRecordId){
                                position = index
                            }
                        }
                        val index = position ?: return@querySinglePayBack
                        viewModel?.taskList?.set(index, it)
                        // Redraws only the replaced row instead of the whole list.
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
            // a room was picked in the room search
            SELECT_ROOM_RETURN -> {
                // The message is handled only when it names this fragment. An id or name equal to
                // "-1" returns without changing the search.
                val bean = GsonUtils().fromJson(msgObj.jsonString, RoomSearchResult::class.java)
                if (bean?.fragmentName == "ReceiveComeFragment" && msgObj.type == SELECT_ROOM_RETURN) {
                    if (bean.roomId == "-1" || bean.roomName == "-1"){
                        return
                    }
                    osvReceiveCome.setSearchTest(bean.roomName)
                    // A picked room takes over from any typed keyword, so the keyword is cleared
                    // and roomNo holds the room id.
                    viewModel?.customerKeyword = ""
                    viewModel?.roomNo = bean.roomId
                }
            }
            // search changed in another fragment
            SELECT_ROOM_TO_FRAGMENT ->{
                // Messages this fragment posted itself are ignored. An empty searchId means a
                // keyword search, so roomNo is blanked and the text becomes the keyword. Otherwise
                // the id is treated as a room and the keyword is blanked.
                val msg = GsonUtils().fromJson(msgObj.jsonString, SearchFragmentResult::class.java)
                if (msg?.fragmentName != "ReceiveComeFragment") {
                    if (msg?.searchId.isNullOrEmpty()) {
                        viewModel?.roomNo = ""
                        viewModel?.customerKeyword = msg?.searchData
                    } else {
                        viewModel?.roomNo = msg?.searchId
                        viewModel?.customerKeyword = ""
                    }
                    // Selects the filter whose index equals the incoming search type. The last
                    // match wins, and with no match the previous filter stays.
                    viewModel?.filterList?.forEach { filter -> if (msg?.searchType == filter.index) viewModel?.selectedFilter = filter }
                    viewModel?.maxCount = msg?.searchType
                    // Nothing is loaded here. hasLoaded, searchText and maxCount wait until
                    // onRefreshLoading shows them in the search view.
                    viewModel?.hasLoaded = true
                    viewModel?.searchText = msg?.searchData
                }
            }
        }
    }

}
