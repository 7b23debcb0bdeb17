/*
 * Shows a paged, filterable list of tasks held in ReceiveTaskModel and keeps its search state in
 * step with sibling fragments over EventBus. Every filter (consultant, date range, task status,
 * search input) writes its values into view model fields and then calls loadFirst. The view
 * model's pageNext callback updates the count label, closes the refresh header or footer and
 * redraws the adapter. Setup runs in order: createViewModel wires pageNext, fristLoading builds
 * the adapter and date popup and loads the first page, initListener wires the controls, and
 * initInfo registers for events until onDestroy unregisters.
 */
package com.renbevo.modulemanager.ui.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_TO_FRAGMENT
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.DictionaryBean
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
import com.renbevo.modulemanager.adapter.ReceiveTaskAdapter
import com.renbevo.modulemanager.model.viewmodel.ReceiveTaskModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiveTaskFragment :
    ViewPagerChildBaseFragment<ReceiveTaskModel>() {

    /**
     * Built in fristLoading over viewModel.taskList, the same list the delete event handler edits
     * in place, so notifyDataSetChanged alone redraws after either change.
     */
    var adapter: ReceiveTaskAdapter? = null
    var searchKeyword: String? = null

    /**
     * Created once in fristLoading and reused on every date click; before fristLoading runs it is
     * null and the date click shows nothing.
     */
    var datePopWindow: DatePickerPopup? = null

    override fun getLayoutRes(): Int = R.layout.manager_fragment_receive_task

    override fun canLoading(): Boolean = true

    override fun createViewModel(): ReceiveTaskModel? {
        // pageNext is set before the model is returned, so the count label and adapter are
        // refreshed after every page load, including those started by filters and events.
        return ReceiveTaskModel().apply {
            pageNext = {
                view!!.findViewById<TextView>(R.id.tvTaskListCount).text = "共${viewModel?.total}个回款任务"
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun fristLoading() {
        // Tapping an item opens ContractFormActivity for that item's contractId and
        // repaymentPlanId.
        adapter = ReceiveTaskAdapter(viewModel?.taskList) {
            ContractFormActivity.startWithReceipt(context, it?.contractId, 0, 2, "", it?.repaymentPlanId.toString())
        }

        getRvInfo()?.adapter = adapter

        datePopWindow = DatePickerPopup(activity!!) { type, startDate, endDate ->
            viewModel?.startDate = startDate
            // A single-day pick arrives with an empty endDate, so endDate is stored as startDate;
            // the model's range is then never open-ended, and viewModel.endDate is empty only when
            // startDate is empty too.
            viewModel?.endDate = (
                when {
                    (endDate == null || endDate.isEmpty()) -> startDate
                    else -> endDate
                }
            )
            // The label has three states: no start date resets it to "日期" in the default color, a
            // start date alone shows that date, and a full range shows the day count, e.g. "已选N天"
            // with N from DateUtils.betweenDays.
            when {
                (startDate == null || startDate.isEmpty()) -> {
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate).text = "日期"
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate)
                        .setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.color_text_important
                            )
                        )
                }
                (endDate == null || endDate.isEmpty()) -> {
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate).text = startDate.toString()
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate)
                        .setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate).text =
                        "已选${DateUtils.betweenDays(startDate, endDate)}天"
                    view!!.findViewById<TextView>(R.id.tvDTPlanDate)
                        .setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                }
            }
            // Every confirmed date choice reloads from the first page with the new range.
            viewModel?.loadFirst()
        }

        // First page load, started only after the adapter and popup exist so pageNext has an
        // adapter to notify.
        viewModel?.loadFirst()
    }

    override fun initListener() {

        super.initListener()

        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).fragmentName =
            "ReceiveTaskFragment"

        // Clears viewModel.ids before each pull-to-refresh.
        onRefreshNext = {
            viewModel?.ids = null
        }

        view!!.findViewById<RelativeLayout>(R.id.rlDTAttributeConsultant).setOnClickListener {
           onConsultantClick(it)
        }
        view!!.findViewById<RelativeLayout>(R.id.rlDTPlantDate).setOnClickListener {
            onPlanDateClick(it)
        }
        view!!.findViewById<TextView>(R.id.tvDTTaskStatus).setOnClickListener {
            onTaskStatusClick(it)
        }

        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).updateFragmentName("ReceiveTaskFragment")

        // The search type list is viewModel.filterItems, and the picked item is written back as
        // selectedFilter, the same field the SELECT_ROOM_TO_FRAGMENT handler sets when syncing
        // from another fragment.
        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).setSearchTypeChangeListener(
            viewModel!!.filterItems,
            {
                viewModel?.selectedFilter = it
            }
        )

        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask)
            .buildingId = viewModel?.buildingId

        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).setOnSearchInPutListener {
            // Empty input clears roomId before the event is built, so the posted result carries
            // the cleared value.
            if (it == "") {
                viewModel?.roomId = null
            }
            // Broadcasts this fragment's search type, text and roomId tagged with its own name;
            // onEvent skips results with that name, so only other fragments pick them up.
            EventBusUtils.getInstance().post(EventBusMsg(SELECT_ROOM_TO_FRAGMENT).apply {
                jsonString = Gson().toJson(
                    SearchFragmentResult(
                        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).getSelectTypeIndex(),
                        view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).search,
                        viewModel?.roomId,
                        "ReceiveTaskFragment"
                    )
                )
            })
            // The local query is applied only after the broadcast has been posted.
            viewModel?.applyCustomerInput(it)
        }
    }

    /**
     * 归属顾问
     */
    private fun onConsultantClick(v: View) {
        // The handler continues only when Utils.isFastDoubleClick() returns true; otherwise it
        // returns without opening the popup.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The consultant list is loaded first; the popup is built and shown in the callback, with
        // the label highlighted while it is open.
        viewModel?.loadAttributeConsultants {
            view!!.findViewById<TextView>(R.id.tvAttributeConsultant).isSelected = true
            view!!.findViewById<TextView>(R.id.tvAttributeConsultant)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            SelectorTypePopWindow(mActivity!!) { result ->
                viewModel?.consultantSelection = result
                // Collects the userId of each chosen consultant; a null result leaves this list
                // empty, so typeIds becomes empty and the next load has no consultant filter.
                val consultants = ArrayList<String>()
                if (result != null) {
                    val map = result.chooseMap
                    if (map != null) {
                        val iterator: Iterator<*> = map.iterator()
                        while (iterator.hasNext()) {
                            val (_, value) = iterator.next() as Map.Entry<*, *>
                            val item = value as CounselorResult
                            consultants.add(StringUtls.getFitString(item.userId))
                            // With exactly one choice the label shows that consultant's userName;
                            // with several it is overwritten below with the count, e.g. 3 choices
                            // give "已选3个".
                            if (map.size == 1) {
                                view!!.findViewById<TextView>(R.id.tvAttributeConsultant).setText(
                                    item.userName
                                )
                            }
                        }
                    }
                    when {
                        map != null -> {
                            val tvType = view!!.findViewById<TextView>(R.id.tvAttributeConsultant)
                            if (map.size > 0) {
                                tvType.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                                if (map.size > 1) {
                                    tvType.setText("已选" + map.size + "个")
                                }
                            } else {
                                tvType.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!,
                                        R.color.clib_color_text_important
                                    )
                                )
                                tvType.setText("归属顾问")
                            }
                        }
                    }
                }
                // typeIds is set on every confirm, even when unchanged, and the list reloads from
                // page one.
                viewModel?.typeIds = consultants
                viewModel?.loadFirst()
            }.apply {
                setOnDismissListener {
                    onConsultantDismiss()
                }
            }.updateSelection(viewModel?.consultantSelection)
                .showAsDropDown(view?.findViewById<RelativeLayout>(R.id.rlDTAttributeConsultant))
        }
    }

    /**
     * 消失
     */
    private fun onConsultantDismiss() {
        // On close the label loses its open highlight but stays blue while any consultant filter
        // is active.
        view!!.findViewById<TextView>(R.id.tvAttributeConsultant).isSelected = false
        view!!.findViewById<TextView>(R.id.tvAttributeConsultant)
            .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        if (viewModel?.typeIds != null && viewModel?.typeIds!!.size > 0) {
            view!!.findViewById<TextView>(R.id.tvAttributeConsultant)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /************************************************* 日期 *****************************************/

    /**
     * 日期点击
     */
    private fun onPlanDateClick(v: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        view!!.findViewById<TextView>(R.id.tvDTPlanDate).setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        view!!.findViewById<TextView>(R.id.tvDTPlanDate).isSelected = true
        // Presets the picker with the current range so reopening shows the last choice.
        datePopWindow?.apply {
            setDateRange(viewModel?.startDate, viewModel?.endDate, 1)
        }
        datePopWindow?.setOnDismissListener {
            onPlanDateDismiss()
        }
        datePopWindow?.showAsDropDown(view?.findViewById<RelativeLayout>(R.id.rlDTPlantDate))
    }

    /**
     * 日期隐藏
     */
    private fun onPlanDateDismiss() {
        view!!.findViewById<TextView>(R.id.tvDTPlanDate).isSelected = false

        // Because endDate was filled from startDate on confirm, an empty endDate here means no
        // date filter, so the label goes back to the default color.
        if (viewModel?.endDate == null || viewModel?.endDate!!.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tvDTPlanDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_text_important
                )
            )
        } else {
            view!!.findViewById<TextView>(R.id.tvDTPlanDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        }
    }

    /*********************************************** 任务状态筛选 *******************************/

    /**
     * 任务状态筛选
     */
    private fun onTaskStatusClick(v: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        view!!.findViewById<TextView>(R.id.tvDTTaskStatus).isSelected = true
        view!!.findViewById<TextView>(R.id.tvDTTaskStatus)
            .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        // Same flow as the consultant popup, but the chosen DictionaryBean values fill sourceIds
        // and the label shows dictLabelCn for one choice or "已选N个" for several.
        SelectorTypePopWindow(activity!!) { result ->
            viewModel?.contractStatusSelection = result
            val consultants = ArrayList<String>()
            if (result != null) {
                val map = result.chooseMap
                if (map != null) {
                    val iterator: Iterator<*> = map.iterator()
                    while (iterator.hasNext()) {
                        val (_, value) = iterator.next() as Map.Entry<*, *>
                        val item = value as DictionaryBean
                        consultants.add(StringUtls.getFitString(item.dictValue))
                        if (map.size == 1) {
                            view!!.findViewById<TextView>(R.id.tvDTTaskStatus).setText(
                                item.dictLabelCn
                            )
                        }
                    }
                }
                when {
                    map != null -> {
                        val tvType = view!!.findViewById<TextView>(R.id.tvDTTaskStatus)
                        if (map.size > 0) {
                            tvType.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                            if (map.size > 1) {
                                tvType.setText("已选" + map.size + "个")
                            }
                        } else {
                            tvType.setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_text_important
                                )
                            )
                            tvType.setText("任务状态")
                        }
                    }
                }
            }
            // As with the consultant filter, a null result sets sourceIds to an empty list before
            // reloading.
            viewModel?.sourceIds = consultants
            viewModel?.loadFirst()
        }.apply {
            setOnDismissListener {
                onTaskStatusDismiss()
            }
        }.updateSelection(viewModel?.contractStatusSelection)
            .showAsDropDown(view?.findViewById<RelativeLayout>(R.id.rlDTTaskStatus))
    }

    /**
     * The default color is set first and then replaced with blue when sourceIds is not empty, so
     * the result depends only on whether a status filter is active.
     */
    private fun onTaskStatusDismiss() {
        view!!.findViewById<TextView>(R.id.tvDTTaskStatus)
            .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        if (viewModel?.sourceIds != null && viewModel?.sourceIds!!.size > 0) {
            view!!.findViewById<TextView>(R.id.tvDTTaskStatus)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
        view!!.findViewById<TextView>(R.id.tvDTTaskStatus).isSelected = false
    }

    /************************************************* 全局搜索 *****************************************/

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            SELECT_ROOM_TO_FRAGMENT -> {
                val result = GsonUtils().fromJson(msg.jsonString, SearchFragmentResult::class.java)
                // Only search results from other fragments are applied; this fragment's own
                // broadcast is ignored here.
                if (result?.fragmentName != "ReceiveTaskFragment") {
                    // A searchId selects a room and clears typed input; without one, roomId is set
                    // to an empty string and the typed text is kept as customerInput.
                    if (!result?.searchId.isNullOrEmpty()) {
                        viewModel?.roomId = result?.searchId
                        viewModel?.customerInput = ""
                    } else {
                        viewModel?.roomId = ""
                        viewModel?.customerInput = result?.searchData
                    }
                    // Matches the sender's searchType against filterItems by index; if no item
                    // matches, selectedFilter keeps its old value.
                    viewModel?.filterItems?.forEach {
                        if (result != null && it.index == result.searchType) {
                            viewModel?.selectedFilter = it
                        }
                    }
                    viewModel?.selectType = result?.searchType
                    // Nothing reloads here; the refreshing flag makes the next onRefreshLoading
                    // copy keyword and selectType into the search view.
                    viewModel?.refreshing = true
                    viewModel?.keyword = result?.searchData
                }
            }
            SELECT_ROOM_RETURN -> {
                val result = GsonUtils().fromJson(msg.jsonString, RoomSearchResult::class.java)
                // Applied only when addressed to this fragment, and skipped when roomId or
                // roomName is "-1".
                if (result?.fragmentName == "ReceiveTaskFragment" && msg.type == SELECT_ROOM_RETURN && result.roomId != "-1" && result.roomName != "-1") {
                    viewModel?.customerInput = ""
                    // The search box shows the room name while roomId holds the selected room's
                    // id.
                    view!!.findViewById<OrderSearchView>(R.id.osvReceiveTask).setSearchTest(result.roomName)
                    viewModel?.customerInput = ""
                    viewModel?.roomId = result.roomId
                }
            }
            EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE -> {
                var delPosition: Int? = null
                // The message carries a repaymentPlanId; the task is fetched again, and when the
                // lookup returns null the matching entry is removed from the list.
                if (StringUtls.isNotEmpty(msg.jsonString)) {
                  viewModel?.loadTaskById(msg.jsonString!!){
                      // 任务详情为空时从列表中移除该任务
                      if (it==null) {
                          val list = viewModel?.taskList
                          // If several entries share the id, delPosition ends at the last match
                          // and only that one entry is removed.
                          list?.forEachIndexed { index, contractDetailBean ->
                              if (contractDetailBean.repaymentPlanId == msg.jsonString) {
                                  delPosition = index
                              }
                          }
                          if (delPosition!=null) {
                              viewModel?.taskList?.removeAt(delPosition!!)
                              adapter?.notifyDataSetChanged()
                          }
                      }
                  }
                }
            }
        }
    }

    override fun isPage(): Boolean = true

    override fun refreshLoading() {
        viewModel?.loadFirst()
    }

    /**
     * After the base refresh, a pending sync from another fragment (refreshing true) copies the
     * shared keyword and search type into the search view once, then clears the flag.
     */
    override fun onRefreshLoading() {
        super.onRefreshLoading()
        viewModel?.apply {
            if (refreshing) {
                view?.findViewById<OrderSearchView>(R.id.osvReceiveTask)?.apply {
                    setSearchTest(viewModel?.keyword)
                    setSelectType(viewModel?.selectType)
                }
                viewModel?.refreshing = false
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // Registration happens here and is undone in onDestroy, so events keep arriving until the
        // fragment is destroyed.
        EventBusUtils.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

}
