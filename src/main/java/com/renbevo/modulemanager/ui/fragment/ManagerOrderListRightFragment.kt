/*
 * Shows a paged, refreshable list of orders with a column of counselor tabs, a search box, a
 * consultant search overlay and four filter dropdowns: channel, product type, status and date
 * range. Each control writes its choice into ManagerOderListRightModel and then calls reloadData
 * or loadFirst. The model's pageNext callback, set in createViewModel, pushes each loaded page
 * back into the list adapter, the tab column, the order count and the empty view. Search state
 * also travels over EventBus: this fragment posts SELECT_ROOM_TO_FRAGMENT tagged with its own
 * name, copies in searches posted under other names, and replaces single rows on
 * EVENT_BUS_REFRESH_SINGLE_BACK_ORDER. The subscription is opened in initInfo and closed in
 * onDestroy.
 */
package com.renbevo.modulemanager.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_BACK_ORDER
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_TO_FRAGMENT
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.OrderListAdapter
import com.renbevo.modulemanager.model.viewmodel.ManagerOderListRightModel
import com.renbevo.modulemanager.ui.activity.ManagerRetreatOrderActivity
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.lorlatra.commonlibrary.model.result.SearchFragmentResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.OrderSearchView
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManagerOrderListRightFragment :
    ViewPagerChildBaseFragment<ManagerOderListRightModel>() {
    /**
     * Built in initData over the view model's orderList. The single-order refresh in onEvent
     * replaces one row in place, and pageNext redraws the whole list.
     */
    var orderAdapter: OrderListAdapter? = null
    /**
     * Built in initInfo over the view model's tabList. Its selectedPosition is set both on a tab
     * tap and from selectedTabIndex in pageNext.
     */
    var counselorAdapter: TodoTaskTabAdapter? = null
    /**
     * Created in initInfo. initListener attaches its dismiss listener through ?., so that listener
     * is set only if initInfo has already run.
     */
    var popWindow: DatePickerPopup? = null
    var searchKeyword: String? = null
    /**
     * Latest text of the consultant search box, written by the TextWatcher and compared by
     * SearchRunnable when its delay ends.
     */
    var searchConsultantText: String? = null

    /**
     * 跳转页面，刷新界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The companion's requestCode is named in full because the parameter has the same name.
        // Only an OK result for that code reloads, and reloadData also moves back to the first
        // counselor tab.
        if (resultCode == Activity.RESULT_OK && requestCode == ManagerOrderListRightFragment.requestCode) {
            reloadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            SELECT_ROOM_RETURN -> {
                val bean = GsonUtils().fromJson(msg.jsonString, RoomSearchResult::class.java)
                // Room picks reach every subscriber, so only results tagged with this fragment's
                // name are taken. A roomId or roomName of "-1" leaves both the search text and
                // roomId unchanged. The new roomId is stored without reloading.
                if (bean?.fragmentName == "ManagerOrderListRightFragment" && msg.type == SELECT_ROOM_RETURN) {
                    if (bean.roomId != "-1" && bean.roomName != "-1") {
                        requireView().findViewById<OrderSearchView>(R.id.ovsManagerOrderList)
                            .setSearchTest(bean.roomName)
                        getViewModel()?.roomId = bean.roomId
                    }
                }
            }

            SELECT_ROOM_TO_FRAGMENT -> {
                val searchFragmentResult =
                    GsonUtils().fromJson(msg.jsonString, SearchFragmentResult::class.java)
                // 不是当前页面跳转的搜索事件
                if (searchFragmentResult?.fragmentName != "ManagerOrderListRightFragment") {
                    // A non-empty searchId means a room search: roomId takes it and customerName
                    // is cleared. Otherwise searchData is used as a customer name and roomId is
                    // emptied. For example, searchId "" with searchData "abc" gives roomId "" and
                    // customerName "abc".
                    if (searchFragmentResult?.searchId.isNullOrEmpty().not()) {
                        getViewModel()?.roomId = searchFragmentResult?.searchId
                        getViewModel()?.customerName = ""
                    } else {
                        getViewModel()?.roomId = ""
                        getViewModel()?.customerName = searchFragmentResult?.searchData
                    }
                    // Picks the filter whose index equals searchType. If several match, the last
                    // one wins. If none match, the old searchFilter stays.
                    getViewModel()?.searchFilterList?.forEach {
                        if (searchFragmentResult?.searchType == it.index) {
                            getViewModel()?.searchFilter = it
                        }
                    }
                    getViewModel()?.sortType = searchFragmentResult?.searchType
                    // Defers the view update: onRefreshLoading copies searchKeyword and sortType
                    // into the search view once and then clears this flag.
                    getViewModel()?.isInitialized = true
                    getViewModel()?.searchKeyword = searchFragmentResult?.searchData
                }
            }

            EVENT_BUS_REFRESH_SINGLE_BACK_ORDER -> {
                // position ends as the index of the last row whose backId matches the refreshed
                // order. When no loaded row matches, the list and adapter are left untouched, so
                // the order is not added.
                var position: Int? = null
                if (StringUtls.isNotEmpty(msg.jsonString)) {
                    // msg.jsonString was checked non-empty just above, so the !! holds here.
                    getViewModel()?.getRefreshSingleOrderList(msg.jsonString!!) {
                        if (it != null) {
                            getViewModel()?.orderList?.forEachIndexed { index, item ->
                                if (item.backId == it.backId) {
                                    position = index
                                }
                            }
                            if (position != null) {
                                // Replacing the element and notifying only that index redraws one
                                // row, without reloading or moving the scroll position.
                                getViewModel()?.orderList?.set(position!!, it)
                                orderAdapter?.notifyItemChanged(position!!)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRefreshLoading() {
        super.onRefreshLoading()
        // Applies the pending search-view values from SELECT_ROOM_TO_FRAGMENT only once. Clearing
        // the flag keeps later refreshes from overwriting what the user has typed since.
        if (getViewModel()?.isInitialized == true) {
            view?.findViewById<OrderSearchView>(R.id.ovsManagerOrderList)?.apply {
                setSearchTest(getViewModel()?.searchKeyword)
                setSelectType(getViewModel()?.sortType)
            }
            getViewModel()?.isInitialized = false
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.manager_fragment_order_list
    }

    override fun fristLoading() {
        // Stored for the base class to call on refresh. It clears orderIds, so the next load
        // starts with none set.
        onRefreshNext = {
            getViewModel()?.orderIds = null
        }
        // The labels are restored first, because initData may then overwrite the status label from
        // statusList and orderStatusDictionaries.
        updateFilterTextColors()
        initData()
    }

    override fun initInfo() {
        super.initInfo()
        EventBusUtils.getInstance().register(this)

        // The callback handles three cases: an empty startDate means the range was cleared, an
        // empty endDate means a single day, and otherwise a full range was chosen. Every case ends
        // in reloadData.
        popWindow = DatePickerPopup(getMActivity()!!) { _, startDate, endDate ->
            getViewModel()?.startTime = startDate
            getViewModel()?.endTime = endDate
            if (startDate.isNullOrEmpty()) {
                // Only orderType "1" and "2" have a default date label. Any other type keeps
                // whatever text the label already had.
                if (getViewModel()?.orderType == "1") {
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退购日期"
                } else if (getViewModel()?.orderType == "2") {
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退签日期"
                }
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).setTextColor(
                    ContextCompat.getColor(
                        getMActivity()!!,
                        R.color.color_text_important
                    )
                )
            } else if (endDate.isNullOrEmpty()) {
                // A single day is sent as a range whose start and end are both that day, replacing
                // the empty endDate stored above.
                getViewModel()?.endTime = startDate
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).apply {
                    text = startDate.toString()
                    setTextColor(
                        ContextCompat.getColor(
                            getMActivity()!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).apply {
                    // Shows the day count from DateUtils.betweenDays. Unlike
                    // updateFilterTextColors, this path shows the count even when it is 1 or less.
                    text = "已选${DateUtils.betweenDays(startDate, endDate)}天"
                }
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).setTextColor(
                    ContextCompat.getColor(
                        getMActivity()!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            reloadData()
        }

        requireView().findViewById<RecyclerView>(R.id.rvOrderCounselor).apply {
            // The smoothScrollToPosition calls in the tab click handler and in pageNext go through
            // this CenterLayoutManager.
            layoutManager = CenterLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)
        }
        counselorAdapter =
            TodoTaskTabAdapter(getMActivity()!!, getViewModel()?.tabList) { position, data ->
                view?.findViewById<RecyclerView>(R.id.rvOrderCounselor)?.apply {
                    layoutManager?.smoothScrollToPosition(
                        this,
                        RecyclerView.State(),
                        position
                    )
                }
                // A tap filters by that counselor's label. loadFirst is called directly instead of
                // reloadData, because reloadData would reset selectedTabIndex to 0 and pageNext
                // would then scroll back to the first tab.
                getViewModel()?.counselorId = data.label
                getViewModel()?.selectedTabIndex = position
                getViewModel()?.loadFirst()
                // The highlight is set here and set again in pageNext from selectedTabIndex once
                // the page arrives.
                counselorAdapter?.selectedPosition = position
            }
        requireView().findViewById<RecyclerView>(R.id.rvOrderCounselor).adapter = counselorAdapter
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()

        requireView().findViewById<OrderSearchView>(R.id.ovsManagerOrderList).run {
            // onEvent compares against this name, so SELECT_ROOM_RETURN results started from this
            // search view come back to this fragment.
            updateFragmentName("ManagerOrderListRightFragment")
            // The !! requires the view model to exist by the time listeners are wired.
            setSearchTypeChangeListener(getViewModel()!!.searchFilterList) {
                getViewModel()?.searchFilter = it
            }
            buildingId = getViewModel()?.houseId
            setOnSearchInPutListener {
                val isEmptyInput = it == ""
                // An empty input clears roomId before the event is built, so the posted
                // SearchFragmentResult then carries a null roomId.
                if (isEmptyInput) {
                    getViewModel()?.roomId = null
                }
                // The event carries this fragment's name, so the 648 branch of this fragment's own
                // onEvent ignores it.
                EventBusUtils.getInstance().post(EventBusMsg(SELECT_ROOM_TO_FRAGMENT).apply {
                    jsonString =
                        Gson().toJson(
                            SearchFragmentResult(
                                getSelectTypeIndex(),
                                search,
                                getViewModel()?.roomId,
                                "ManagerOrderListRightFragment"
                            )
                        )
                })
                // The model is updated after the event is posted. Its name argument is the raw
                // input, while the event carries the view's search property.
                getViewModel()?.onCustomerNameChanged(name = it)
            }
        }

        requireView().findViewById<TextView>(R.id.tvSearchConsultant).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Shows the consultant search overlay. tvSearchCancel hides it again.
            requireView().findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.VISIBLE
        }

        requireView().findViewById<EditText>(R.id.etSearchConsultantInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    searchConsultantText = s.toString()
                    // Every change schedules a SearchRunnable 500 ms later, and none is cancelled;
                    // each fires only if the text still equals what it captured. For example,
                    // typing "a" then "ab" within 500 ms: the first runnable sees "ab" and does
                    // nothing, and the second searches "ab".
                    requireView().findViewById<EditText>(R.id.etSearchConsultantInput).postDelayed(
                        SearchRunnable(
                            this@ManagerOrderListRightFragment,
                            searchConsultantText.toString()
                        ), 500
                    )
                } catch (e: Exception) {
                    // Catches failures such as requireView throwing once the fragment has no view.
                    // The change is then only logged.
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })

        requireView().findViewById<EditText>(R.id.etSearchConsultantInput).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Acts only when the action comes with a KeyEvent, because of event?.let. The list
                // then reloads and the keyboard is hidden through the search view's close icon,
                // which must be non-null.
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_SEARCH -> event?.let {
                    reloadData()
                    KeyBoardUtil.hideKeyboard(requireView().findViewById<OrderSearchView>(R.id.ovsManagerOrderList).mIvChooseSearchClose!!)
                }
                else -> {}
            }
            // Returning false also lets the editor's default handling of the action run.
            false
        }

        requireView().findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener {
            // Clearing the text fires the TextWatcher, so about 500 ms later the view model
            // receives an empty adviser keyword.
            requireView().findViewById<EditText>(R.id.etSearchConsultantInput).setText("")
            KeyBoardUtil.hideKeyboard(requireView().findViewById<OrderSearchView>(R.id.ovsManagerOrderList).mIvChooseSearchClose!!)
            requireView().findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.GONE
        }

        //渠道名称
        requireView().findViewById<RelativeLayout>(R.id.rlDTChannelType).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The label is marked selected and turns blue while the popup is open. The dismiss
            // listener undoes both unless channels are chosen.
            requireView().findViewById<TextView>(R.id.tvDTChannelType).isSelected = true

            requireView().findViewById<TextView>(R.id.tvDTChannelType).setTextColor(
                ContextCompat.getColor(
                    getMActivity()!!,
                    R.color.clib_color_4A6DDB
                )
            )

            // The popup is built only after postSelectChannel calls back. bind needs
            // channelResultList to be non-null at that point, and it restores the previous
            // pageIndex.
            getViewModel()?.postSelectChannel {
                val window = SourceChoosPopWindow(getMActivity()!!) { data, pageIndex ->
                    getViewModel()?.channelResultList = data
                    getViewModel()?.pageIndex = pageIndex
                    updateChannelType(pageIndex)
                }.apply {
                    setOnDismissListener {
                        requireView().findViewById<TextView>(R.id.tvDTChannelType).isSelected = false
                        requireView().findViewById<TextView>(R.id.tvDTChannelType).setTextColor(
                            ContextCompat.getColor(getMActivity()!!, R.color.color_text_important)
                        )
                        // The default color is set first and replaced by blue when any channel id
                        // is still chosen, so the label stays highlighted while a channel filter
                        // is active.
                        if ((getViewModel()?.channelIdList?.size ?: 0) > 0) {
                            requireView().findViewById<TextView>(R.id.tvDTChannelType).setTextColor(
                                ContextCompat.getColor(
                                    getMActivity()!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }
                    }
                }.bind(getViewModel()?.channelResultList!!, getViewModel()?.pageIndex)
                window.showAsDropDown(requireView().findViewById<RelativeLayout>(R.id.rlDTChannelType))
            }
        }

        //产品类型
        requireView().findViewById<RelativeLayout>(R.id.rlDTProductType).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            requireView().findViewById<TextView>(R.id.tvDTProductType).isSelected = true
            // The popup is pre-checked from productTypeSelector, which this callback overwrites
            // with each new choice.
            val window =
                SelectorTypePopWindow(getMActivity()!!) { data ->
                    getViewModel()?.productTypeSelector = data

                    // list collects the dictValue of each chosen entry, and each map value must be
                    // a DictionaryBean or the cast throws. One entry shows its dictLabelCn,
                    // several show "已选N个", and none restores the default text. For example, three
                    // entries give three values and "已选3个".
                    val list = ArrayList<String>()
                    val chooseMap = data?.chooseMap
                    chooseMap?.forEach {
                        val element: DictionaryBean = it.value as DictionaryBean
                        list.add(StringUtls.getFitString(element.dictValue))
                        if (chooseMap.size == 1) {
                            requireView().findViewById<TextView>(R.id.tvDTProductType).text =
                                element.dictLabelCn
                        }
                    }
                    // A null chooseMap leaves the label unchanged but still sets productTypes to
                    // an empty list before reloading.
                    if (chooseMap != null) {
                        if (chooseMap.size > 0) {
                            requireView().findViewById<TextView>(R.id.tvDTProductType).setTextColor(
                                ContextCompat.getColor(getMActivity()!!, R.color.clib_color_4A6DDB)
                            )
                            if (chooseMap.size > 1) {
                                requireView().findViewById<TextView>(R.id.tvDTProductType).text =
                                    "已选${chooseMap.size}个"
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tvDTProductType).setTextColor(
                                ContextCompat.getColor(
                                    getMActivity()!!,
                                    R.color.clib_color_text_important
                                )
                            )
                            requireView().findViewById<TextView>(R.id.tvDTProductType).text = "产品类型"
                        }
                    }
                    getViewModel()?.productTypes = list
                    reloadData()
                }.apply {
                    setOnDismissListener {
                        requireView().findViewById<TextView>(R.id.tvDTProductType).isSelected = false
                        if ((getViewModel()?.productTypes?.size ?: 0) > 0) {
                            requireView().findViewById<TextView>(R.id.tvDTProductType).setTextColor(
                                ContextCompat.getColor(
                                    getMActivity()!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }
                    }
                }.updateSelection(getViewModel()?.productTypeSelector)
            window.showAsDropDown(requireView().findViewById<RelativeLayout>(R.id.rlDTProductType))
        }

        //退购状态
        requireView().findViewById<RelativeLayout>(R.id.rlDTOrderStatus).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).isSelected = true
            // Works like the product-type popup, but the result goes to statusList and the
            // empty-state label depends on orderType. The popup is pre-checked from
            // backStatusSelector.
            val window =
                SelectorTypePopWindow(getMActivity()!!) { data ->
                    val list = ArrayList<String>()
                    val chooseMap = data?.chooseMap
                    chooseMap?.forEach {
                        val element: DictionaryBean = it.value as DictionaryBean
                        list.add(StringUtls.getFitString(element.dictValue))
                        if (chooseMap.size == 1) {
                            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text =
                                element.dictLabelCn
                        }
                    }
                    if (chooseMap != null) {
                        if (chooseMap.size > 0) {
                            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                                ContextCompat.getColor(getMActivity()!!, R.color.clib_color_4A6DDB)
                            )
                            if (chooseMap.size > 1) {
                                requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text =
                                    "已选${chooseMap.size}个"
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                                ContextCompat.getColor(getMActivity()!!, R.color.clib_color_text_important)
                            )
                            if (getViewModel()?.orderType == "1") {
                                requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text = "退购状态"
                            } else if (getViewModel()?.orderType == "2") {
                                requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text = "退签状态"
                            }
                        }
                    }
                    getViewModel()?.statusList = list
                    reloadData()
                }.apply {
                    setOnDismissListener {
                        requireView().findViewById<TextView>(R.id.tvDTOrderStatus).isSelected = false
                        if ((getViewModel()?.statusList?.size ?: 0) > 0) {
                            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                                ContextCompat.getColor(
                                    getMActivity()!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }

                    }
                }.updateSelection(getViewModel()?.backStatusSelector)
            window.showAsDropDown(requireView().findViewById<RelativeLayout>(R.id.rlDTOrderStatus))
        }

        //日期
        requireView().findViewById<RelativeLayout>(R.id.rlDTSubscriptDate)
            .setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).isSelected = true
                // The popup is opened and then given the model's current startTime and endTime, so
                // it starts from the last chosen range.
                popWindow?.showAsDropDown(requireView().findViewById<RelativeLayout>(R.id.rlDTSubscriptDate))
                popWindow?.setDateRange(getViewModel()?.startTime, getViewModel()?.endTime, 1)
            }

        // Colors the date label from startTime alone: a blank start means no date filter and the
        // default color.
        popWindow?.setOnDismissListener {
            requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).isSelected = false
            if (getViewModel()?.startTime.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).setTextColor(
                    ContextCompat.getColor(
                        getMActivity()!!,
                        R.color.color_text_important
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).setTextColor(
                    ContextCompat.getColor(getMActivity()!!, R.color.clib_color_4A6DDB)
                )
            }
        }

        //重置
        requireView().findViewById<TextView>(R.id.tvRemindMessage).setOnClickListener {
            // Reset clears the status, product and channel filters, the counselor and both dates.
            // It then reapplies the single status value "3" with the label "待审核" before reloading.
            // statusList?.add does nothing if statusList is null.
            getViewModel()?.statusList?.clear()
            getViewModel()?.productTypes?.clear()
            getViewModel()?.channelIdList?.clear()
            getViewModel()?.counselorId = ""
            getViewModel()?.startTime = ""
            getViewModel()?.endTime = ""

            if (getViewModel()?.orderType == "1") {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退购日期"
            } else if (getViewModel()?.orderType == "2") {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退签日期"
            }
            requireView().findViewById<TextView>(R.id.tvDTChannelType).setTextColor(
                ContextCompat.getColor(getMActivity()!!, R.color.color_text_important)
            )
            // The status label turns blue here rather than taking the default color, matching the
            // one status value added at the end.
            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                ContextCompat.getColor(getMActivity()!!, R.color.clib_color_4A6DDB)
            )
            requireView().findViewById<TextView>(R.id.tvDTSubscriptDate)
                .setTextColor(
                    ContextCompat.getColor(
                        getMActivity()!!,
                        R.color.color_text_important
                    )
                )
            requireView().findViewById<TextView>(R.id.tvDTProductType).setTextColor(
                ContextCompat.getColor(getMActivity()!!, R.color.color_text_important)
            )

            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text = "待审核"
            requireView().findViewById<TextView>(R.id.tvDTProductType).text = "产品类型"
            requireView().findViewById<TextView>(R.id.tvDTChannelType).text = "渠道名称"
            getViewModel()?.statusList?.add("3")
            // reloadData also resets selectedTabIndex to 0, so the tab column returns to the first
            // counselor.
            reloadData()
        }
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun createViewModel(): ManagerOderListRightModel {
        return ManagerOderListRightModel().apply {
            // Runs after the model loads a page. It ends the refresh or load-more indicator,
            // redraws the list, scrolls the counselor tabs to selectedTabIndex and highlights that
            // tab, and updates the count.
            pageNext = {
                closeHeaderOrFooter()
                orderAdapter?.notifyDataSetChanged()
                getViewModel()?.also {
                    view?.findViewById<RecyclerView>(R.id.rvOrderCounselor)?.apply {
                        layoutManager?.smoothScrollToPosition(
                            this,
                            RecyclerView.State(),
                            it.selectedTabIndex
                        )
                    }
                    counselorAdapter?.selectedPosition = it.selectedTabIndex
                }
                counselorAdapter?.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvOrderListCount).text =
                    "共${StringUtls.stringToInt(getViewModel()?.orderListResult?.total)}笔订单"
                if (StringUtls.stringToInt(getViewModel()?.orderListResult?.total) > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyRoot).visibility = View.GONE
                    getRvInfo()?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyRoot).visibility = View.VISIBLE
                    getRvInfo()?.visibility = View.GONE
                }
            }
        }
    }

    override fun canLoading(): Boolean {
        return true
    }

    override fun refreshLoading() {
        // Unlike reloadData, this keeps selectedTabIndex, so a pull-to-refresh stays on the
        // current counselor tab.
        updateRemindMessage()
        getViewModel()?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        getViewModel()!!.also {
            // Tapping a row opens ManagerRetreatOrderActivity with that row's backId and the
            // current orderType.
            orderAdapter = OrderListAdapter(it.orderList) { backId ->
                ManagerRetreatOrderActivity.navigateTo(
                    getMActivity()!!,
                    backId?.backId,
                    getViewModel()?.orderType
                )
            }
            getRvInfo()?.apply {
                layoutManager = LinearLayoutManager(getMActivity()).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
            getRvInfo()?.adapter = orderAdapter
        }

        getViewModel()?.also {
            // With more than one status preselected, the label shows the count. With exactly one,
            // the label is only marked selected and keeps its text.
            if (it.statusList?.size != null && it.statusList?.size!! > 0) {
                requireView().findViewById<TextView>(R.id.tvDTOrderStatus).isSelected = true
                if (it.statusList?.size != null && it.statusList?.size!! > 1) {
                    requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text =
                        "已选${it.statusList?.size}个"
                }
            }
        }

        getViewModel()!!.also {
            // Runs after the statusList block. It overwrites the label when
            // orderStatusDictionaries is non-empty: one entry shows its dictLabelCn, and more show
            // the count.
            if ((it.orderStatusDictionaries?.size ?: 0) > 0) {
                requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                    ContextCompat.getColor(getMActivity()!!, R.color.clib_color_4A6DDB)
                )
                if (it.orderStatusDictionaries?.size == 1) {
                    requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text =
                        it.orderStatusDictionaries?.get(0)?.dictLabelCn
                } else if (it.orderStatusDictionaries?.size!! > 1) {
                    requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text =
                        "已选${it.orderStatusDictionaries?.size}个"
                }
            }
        }
    }

    /**
     * The count from getAnnexAuditCount becomes the text of tvRemindMessage, shown only when it is
     * non-empty and permissionType is not "3". Otherwise the view is hidden. initListener also
     * uses this view as the reset button.
     */
    private fun updateRemindMessage() {
        getViewModel()?.getAnnexAuditCount { size ->
            if (StringUtls.isNotEmpty(size) && permissionType != "3") {
                requireView().findViewById<TextView>(R.id.tvRemindMessage).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvRemindMessage)
                    .text = StringUtls.getFitString(size)
            } else {
                requireView().findViewById<TextView>(R.id.tvRemindMessage).visibility = View.GONE
            }
        }
    }

    /**
     * Every filter change goes through here. The tab index returns to 0 before loadFirst, so
     * pageNext scrolls to and highlights the first counselor tab.
     */
    private fun reloadData() {
        getViewModel()?.apply {
            this.selectedTabIndex = 0
        }
        getViewModel()?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun updateChannelType(integer: Int?) {
        val list = ArrayList<String>()
        if (integer != null) {
            var temp: String? = ""
            var selectNum = 0
            // The displayCode of every selected item goes into the filter list, and the first
            // selected item's displayInfo is kept for the label. For example, two selected items
            // give two codes and the label "已选2個".
            getViewModel()?.channelResultList?.forEach {
                if (it.isSelected) {
                    list.add(it.displayCode)
                    selectNum++
                    if (selectNum == 1) {
                        temp = it.displayInfo
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.tvDTChannelType).apply {
                when {
                    selectNum == 0 -> {
                        this.text = "渠道名称"
                        this.setTextColor(
                            ContextCompat.getColor(
                                getMActivity()!!,
                                R.color.color_text_important
                            )
                        )
                    }

                    selectNum == 1 -> {
                        this.text = temp
                        this.setTextColor(
                            ContextCompat.getColor(
                                getMActivity()!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                    }

                    else -> {
                        this.text = "已选${selectNum}个"
                        this.setTextColor(
                            ContextCompat.getColor(
                                getMActivity()!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                    }
                }
            }
        }
        getViewModel()?.channelIdList = list
        reloadData()
    }

    @SuppressLint("SetTextI18n")
    private fun updateFilterTextColors() {
        // Restores the date label from the model on first load. With no start it shows the default
        // color, with a start only it shows the start date, and with both it shows "已选N天" when
        // betweenDays is above 1 and otherwise the start date.
        getViewModel()!!.apply {
            if (this.startTime.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvDTSubscriptDate)
                    .setTextColor(
                        ContextCompat.getColor(
                            getMActivity()!!,
                            R.color.color_text_important
                        )
                    )
            } else {
                if (this.endTime.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).apply {
                        this.text = startTime.toString()
                        setTextColor(
                            ContextCompat.getColor(
                                getMActivity()!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                    }
                } else {
                    val betweenDays = DateUtils.betweenDays(startTime, endTime)
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).apply {
                        text = if (betweenDays > 1) {
                            "已选${betweenDays}天"
                        } else {
                            startTime.toString()
                        }
                        setTextColor(
                            ContextCompat.getColor(
                                getMActivity()!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                    }
                }
            }
            // The other three labels get the default color, and the product and channel labels get
            // their default texts, regardless of the filters stored in the model.
            requireView().findViewById<TextView>(R.id.tvDTOrderStatus).setTextColor(
                ContextCompat.getColor(
                    getMActivity()!!,
                    R.color.clib_color_text_important
                )
            )
            requireView().findViewById<TextView>(R.id.tvDTProductType).setTextColor(
                ContextCompat.getColor(
                    getMActivity()!!,
                    R.color.clib_color_text_important
                )
            )
            requireView().findViewById<TextView>(R.id.tvDTChannelType).setTextColor(
                ContextCompat.getColor(
                    getMActivity()!!,
                    R.color.clib_color_text_important
                )
            )

            requireView().findViewById<TextView>(R.id.tvDTProductType).text = "产品类型"
            requireView().findViewById<TextView>(R.id.tvDTChannelType).text = "渠道名称"
            // 未选择开始时间时，修改相关参数
            if (this.startTime.isNullOrEmpty()) {
                // Only orderType "1" and "2" set default date and status labels. The status label
                // changes here only when no start time is set.
                if (this.orderType == "1") {
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退购日期"
                    requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text = "退购状态"
                } else if (this.orderType == "2") {
                    requireView().findViewById<TextView>(R.id.tvDTSubscriptDate).text = "退签日期"
                    requireView().findViewById<TextView>(R.id.tvDTOrderStatus).text = "退签状态"
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult compares results against this value. Because it is a var, changing it
         * changes which results reload the list.
         */
        var requestCode = 0x11 //回传码
    }
}
