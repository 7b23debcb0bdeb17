/*
 * Shows a paged, pull-to-refresh list of customers for the current building. The user can narrow
 * it with date, channel, progress, more-criteria and sort popups, a delayed search box and a
 * building picker. The date, channel, progress and sort selections write their state into
 * NewDtCustomerListModel and call loadFirst(), whose pageNext callback updates the count label,
 * the adapter and the empty view. A building change, whether picked here or announced over
 * EventBus, goes through updateBuildingState, which resets the filters before reloading. The
 * activity registers with EventBus in initInfo and unregisters in onDestroy, and it handles four
 * event types; the remind banner is drawn only while hasNoFilter() reports an unfiltered request.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_CUSTOMER_LIST
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_LIST_TIP
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TIP_TODO_TASK
import com.lorlatra.commonlibrary.model.result.SortResult
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.CustomerListAdapter2
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.NewDtCustomerListModel
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routed page built on RefreshBaseActivity with paging and refresh both turned on. The view model
 * is created in createViewModel and reached through the inherited viewModel property, and the UI
 * hooks are wired in initListener and initInfo.
 */
@SuppressLint("SetTextI18n")
@Route(path = "/moduleCoreCusomter/cusdetail/DTCustomerListActivity")
class NewDtCustomerListActivity : RefreshBaseActivity<NewDtCustomerListModel>() {

    var listAdapter: CustomerListAdapter2? = null // 客户列表适配器
    var datePopup: DatePickerPopup? = null // 日期筛选弹窗
    /**
     * Updated on every edit of the search field. hasNoFilter treats any non-empty value as an
     * active filter, which keeps the remind banner hidden.
     */
    var searchText: String? = null // 搜索关键字

    companion object {
        /**
         * Request code passed to CustomerDetailsActivity.startCustomerDetails; onActivityResult
         * reloads the list only when a RESULT_OK comes back with this code. It is a mutable
         * companion var, so a change affects every instance.
         */
        var chooseRequestCode: Int = 54
    }

    override fun isPage(): Boolean {
        // 开启分页
        return true
    }

    override fun isRefresh(): Boolean {
        // 开启刷新
        return true
    }

    override fun getLayoutRes(): Int {
        // 页面布局
        return R.layout.cus_activity_dt_customer_list
    }

    override fun createViewModel(): NewDtCustomerListModel {
        val localViewModel = NewDtCustomerListModel()
        // Runs after each page load. It shows the total from getListGroup() converted by
        // StringUtls.stringToInt (a total of "37" gives 共37个客户), ends the header or footer
        // animation, redraws the whole adapter and swaps between the list and the no-data view. If
        // the adapter or its data is null, the size comparison is false and the list stays
        // visible.
        localViewModel.pageNext = {
            findViewById<TextView>(R.id.tvCustomerCount).text =
                "共" + StringUtls.stringToInt(viewModel?.getListGroup()?.total) + "个客户"

            closeHeaderOrFooter()
            listAdapter?.notifyDataSetChanged()
            if (listAdapter?.data?.size == 0) {
                getRvInfo()?.visibility = View.GONE
                getNoDataRoot()?.visibility = View.VISIBLE
            } else {
                getRvInfo()?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
            }
        }
        // The callback handed to the view model redraws the remind banner through
        // showRemindMessage.
        localViewModel.setCallback {
            showRemindMessage()
        }
        return localViewModel
    }

    override fun initListener() {
        super.initListener()
        initTopSelectPopup()

        // Default banner click, keyed on getSelectedIndex(). For 1, 2 and 3 it posts
        // EVENT_BUS_TIP_TODO_TASK with the index minus one ("0" to "2") and closes the page, and
        // for 5 it posts the index minus two ("3"). For 4 it filters this list in place, and any
        // other value, null included, does nothing. showRemindMessage replaces this listener
        // whenever it finds a pending reminder.
        findViewById<TextView>(R.id.tvRemindMessage).setOnClickListener {
            val msg = EventBusMsg(EVENT_BUS_TIP_TODO_TASK)
            when (viewModel?.getSelectedIndex()) {
                1,
                2,
                3 -> {
                    msg.jsonString = (viewModel!!.getSelectedIndex() - 1).toString()
                    EventBusUtils.getInstance().post(msg)
                    mActivity?.finish()
                }

                4 -> {
                    // Case 4 applies the first option of the choose-more result and refreshes the
                    // 更多 label. If read ids are pending, it marks those customers read and hides
                    // the banner when that call returns. It then limits customerMaintain to "2"
                    // and reloads from the first page.
                    viewModel?.getChooseMoreResult()?.selList?.get(0)?.let {
                        viewModel?.getChooseMoreResult()?.chooseChild(it) { }
                    }
                    updateCustomerFilterText()

                    if (viewModel!!.getReadIds().size > 0) {
                        viewModel?.changCustomerHasReadStatus {
                            findViewById<TextView>(R.id.tvRemindMessage).visibility =
                                View.GONE
                        }
                    }

                    viewModel?.getCustomerMaintain()?.clear()
                    viewModel?.getCustomerMaintain()?.add("2")
                    viewModel?.loadFirst()
                }

                5 -> {
                    msg.jsonString = (viewModel!!.getSelectedIndex() - 2).toString()
                    EventBusUtils.getInstance().post(msg)
                    mActivity?.finish()
                }
            }
        }

        // 关闭离开楼盘提醒
        findViewById<ImageView>(R.id.ivCloseLeaveBuildTips).setOnClickListener {
            // The key is the building id joined with the user id. showBuildDialog reads the same
            // key with a default of true, so writing false here keeps the leave-building tip
            // hidden for this building and user from then on.
            SharedPreferenceUtil.setValue(
                mActivity,
                viewModel?.getBuildingId() + "" + viewModel?.getUserId(),
                false
            )
            findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
        }

        // 添加客户
        findViewById<ImageView>(R.id.ivAddCustomer).setOnClickListener {
            // The building-status request is made only when checkBuildChange reports true, that is
            // when no switch is pending or the user confirmed the switch dialog.
            checkBuildChange { changed ->
                if (changed) {
                    viewModel?.getCommonViewModel()?.getBuildingStatus(NewDtProjectStatusCallback(this))
                }
            }
        }

        // 选择楼盘
        findViewById<TextView>(R.id.tvChangeBuild).setOnClickListener {
            // Reloads the building list on each tap. The picker opens only when more than one
            // building comes back, so with a single building the tap changes nothing.
            viewModel?.getBulidingList("1") {
                if (viewModel!!.getBuildingList().size > 1) {
                    showBuildDialog()
                }
            }
        }

        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Stores the text, shows the clear icon only for non-empty input and schedules a
            // delayed search check. Exceptions are logged rather than thrown out of the watcher.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    searchText = text
                    if (text.isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                    }
                    // 输入停顿后再检索
                    // Each keystroke posts its own delayed check. Only the runnable whose
                    // captured text still equals searchText after 500 ms searches for it, so
                    // typing "abc" quickly gives one load for "abc", not three.
                    findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(NewDtSearchRunnable(this@NewDtCustomerListActivity, text), 500L)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })
        // Searches at once on IME_NULL or IME_ACTION_SEARCH, but only when a KeyEvent comes with
        // the action. Returning false leaves the editor's default handling in place.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { _, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                viewModel?.loadFirst()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            false
        }
        // Clearing the text fires afterTextChanged with an empty string. That hides this icon and
        // schedules a search check for the empty query.
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
        }
    }

    // 显示客户提醒信息
    private fun showRemindMessage() {
        // Hides the leave-building tip first. Then, if any filter is active, it hides the banner
        // and stops.
        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
        if (!hasNoFilter()) {
            findViewById<TextView>(R.id.tvRemindMessage).visibility = View.GONE
            return
        }
        // Only the first customerMaintain entry with a positive number is shown. The bare return
        // inside the inline forEach leaves showRemindMessage itself, so later entries are skipped.
        // If no entry has a positive number, the banner keeps its current visibility.
        viewModel?.getClueCustomerTop()?.customerMaintain?.forEach { maintain ->
            if (maintain.number > 0) {
                findViewById<TextView>(R.id.tvRemindMessage).visibility = View.VISIBLE
                // Replaces the listener from initListener. A tap applies the entry's status as tip
                // type and its customer ids as the filter, then reloads; onRefreshNext clears both
                // again.
                findViewById<TextView>(R.id.tvRemindMessage).setOnClickListener {
                    viewModel?.setTipType(maintain.status)
                    viewModel?.setUserCustomerIds(maintain.userCustomerIds)
                    viewModel?.loadFirst()
                }
                // Status codes "11" to "16" each pick a message built around maintain.number. Any
                // other status leaves the banner visible with its previous text.
                when (maintain.status) {
                    "11" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            "您有" + maintain.number + "个客户的信息未填写完整，请尽快完善"
                    }

                    "12" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            "您有" + maintain.number + "个客户的置业计划书未发送，请尽快发送"
                    }

                    "13" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            "您有" + maintain.number + "个到访客户未及时跟进，请尽快跟进"
                    }

                    "14" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            "专案给您分配了" + maintain.number + "个客户"
                    }

                    "15" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            maintain.number.toString() + "个客户即将超过保护期，请及时跟进"
                    }

                    "16" -> {
                        findViewById<TextView>(R.id.tvRemindMessage).text =
                            "您有" + maintain.number + "个客户访问了多个案场"
                    }

                    else -> {}
                }
                return
            }
        }
    }

    // 根据 userCustomerId 更新单个客户数据并刷新列表
    private fun refreshCustomerItem(msg: EventBusMsg, activity: NewDtCustomerListActivity) {
            // Does nothing when jsonString is empty; otherwise it fetches the single customer with
            // that id.
            if (StringUtls.isNotEmpty(msg.jsonString)) {
                    activity.viewModel?.getRefreshSingleCustomer(msg.jsonString!!) {
                            val item = it
                            var index: Int? = null
                            // Linear scan for the row with the same userCustomerId. If several
                            // rows match, the last one wins because index is overwritten on each
                            // match.
                            activity.viewModel?.getCustomerList()?.forEachIndexed { currentIndex, customerListResult ->
                                if (customerListResult.userCustomerId == item.userCustomerId) {
                                    index = currentIndex
                                }
                            }
                            // When no row matches, index stays null and the list is untouched.
                            // Otherwise the row is replaced in the view model's list and only that
                            // adapter position is redrawn, which relies on adapter positions
                            // lining up with getCustomerList().
                            index?.let {
                                    activity.viewModel?.getCustomerList()?.set(it, item)
                                    activity.listAdapter?.notifyItemChanged(it)
                            }
                    }
            }
    }
    override fun initInfo() {
        super.initInfo()
        // Registered here and unregistered in onDestroy, so onEvent receives messages for the life
        // of the activity.
        EventBusUtils.getInstance().register(this)

        findViewById<TextView>(R.id.tvChangeBuild).text = StringUtls.getFitString(viewModel?.getBuildingAlias())
        // Once the building list arrives, the d_build_id saved in shared preferences becomes the
        // current building. The dropdown arrow is drawn only when there is more than one building;
        // otherwise a transparent drawable is set.
        viewModel?.getBulidingList("1") {
            viewModel?.setBuildingId(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build_id", "").toString())
            viewModel?.updateSelectedBuilding()
            StringUtls.setTVDrawables(
                findViewById<TextView>(R.id.tvChangeBuild),
                if (viewModel!!.getBuildingList().size > 1) R.drawable.clib_sel_tab_down_up else R.color.transparent,
                2,
                dp2pxAuto(9.0f),
                dp2pxAuto(6.0f)
            )
        }

        getRvInfo()?.run {
            layoutManager = LinearLayoutManager(mActivity).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
        }
        // The first lambda handles the call action and the second opens customer details with
        // chooseRequestCode. The selected org is passed only when the building is not on record,
        // which matches showBuildDialog, where the org is stored only in that case.
        listAdapter = CustomerListAdapter2(viewModel?.getCustomerList(),
            { child ->
                if (child.hasMask == "2") {
                    mActivity?.let {
                        Toast.makeText(it, "该客户无号码，请先进行补全", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // When isPrivacy is 1, the adviser's privacy number is bound and dialled;
                    // otherwise the customer's contacts are loaded and dialled.
                    if (child.isPrivacy == 1) {
                        viewModel?.getCallPhoneViewModel()?.queryAdviserPrivacyNumber(NewDtPrivacyResultCallback(child, this))
                    } else {
                        viewModel?.getCommonViewModel()?.getContactList(child.userCustomerId, ContactListCallback(this))
                    }
                }
            }, { child ->
                CustomerDetailsActivity.startCustomerDetails(
                    mActivity!!, 1,
                    child.customerId,
                    child.userCustomerId,
                    child.historyInfoId,
                    chooseRequestCode,
                    viewModel?.isOnRecord(),
                    if (!viewModel!!.isOnRecord()) viewModel?.getSelectedOrg() else null
                )
            })
        getRvInfo()?.adapter = listAdapter
        // With no item animator, notifyItemChanged in refreshCustomerItem redraws the row without
        // the default change animation.
        getRvInfo()?.itemAnimator = null
        // First page load. Later loads come from loadFirst calls made by filters, events and
        // activity results.
        viewModel?.loadFirst()

        // Hook given to the refresh base class: it clears the reminder filter (customer ids and
        // tip type) set by a banner tap.
        onRefreshNext = {
            viewModel?.setUserCustomerIds(null)
            viewModel?.setTipType(null)
        }

    }


    // 根据楼盘信息更新客户列表检索状态
    fun updateBuildingState(
        onRecord: Boolean?,
        dBuildId: String?,
        onRecordCityCode: String?
    ) {
        // Null or empty arguments keep the view model's current values. Filters are reset before
        // loadFirst so the new building is queried without the previous criteria. An exception
        // before loadFirst is printed and the reload is skipped.
        try {
            if (onRecord != null) {
                viewModel?.setOnRecord(onRecord)
            }
            if (StringUtls.isNotEmpty(dBuildId)) {
                viewModel?.setBuildingId(dBuildId)
            }
            if (StringUtls.isNotEmpty(onRecordCityCode)) {
                viewModel?.setCityCode(onRecordCityCode)
            }

            resetFilters()
            viewModel?.loadFirst()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 更新更多按钮显示内容
    fun updateCustomerFilterText() {
        // 获取已选择的个数
        var i = 0
        // i counts selected codes over all standing-book items; a displayCode of "a,b" adds 2.
        // label takes the displayInfo of the option whose displayCode equals each item's first
        // code, so with several items it holds the last match.
        var label: String? = ""
        viewModel?.getStandingBookList()?.forEach {
            // Each standing-book entry must be a DEditChooseMoreResult; any other type makes this
            // cast throw ClassCastException.
            val item = it as DEditChooseMoreResult
            val displayCode = it.displayCode
            if (!displayCode.isNullOrEmpty()) {
                val split = displayCode.split(",")
                i += split.size

                val displayCodeTmp = split[0]
                item.selList.forEach { select ->
                    if (select is CriteriaResult) {
                        if (displayCodeTmp == select.displayCode) {
                            //选中的 只返回一条数据
                            label = select.displayInfo
                        }
                    } else if (select is DSelShowList) {
                        if (displayCodeTmp == select.displayCode) {
                            //选中的 只返回一条数据
                            label = select.displayInfo
                        }
                    }
                }
            }
        }

        // Zero selections restore 更多 in the default colour, and one selection shows its label.
        // More than one shows a count, so three selections give 已选3个.
        if (i == 0) {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "更多"
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else if (i == 1) {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = label
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        } else {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "已选" + i + "个"
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /**
     * 更新渠道选择展示
     */
    @SuppressLint("SetTextI18n")
    fun updateChannelSelection(integer: Int?) {
        // When integer is null, the labels are left alone and the list stays empty, so the channel
        // filter is cleared and the list still reloads.
        val arrayList: ArrayList<String> = ArrayList<String>()
        if (integer != null) {
            var label: String? = ""
            var count = 0
            var hasFirst = false
            // Collects the displayCode of every selected channel. label keeps the first selected
            // channel's displayInfo because hasFirst blocks later overwrites.
            viewModel?.getChannelList()?.forEach {
                if (it.isSelected) {
                    arrayList.add(it.displayCode)
                    count++
                    // 只展示第一个选中的渠道
                    if (!hasFirst) {
                        label = it.displayInfo
                    }
                    hasFirst = true
                }
            }
            // Two selected channels give 已选2个, one gives its name and none restores 渠道.
            if (count == 0) {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = "渠道"
                findViewById<TextView>(R.id.tvDTCustomerListSource)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else if (count == 1) {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = label
                findViewById<TextView>(R.id.tvDTCustomerListSource)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = "已选" + count + "个"
                findViewById<TextView>(R.id.tvDTCustomerListSource)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
        // The collected codes replace the channel filter before the reload, even when nothing is
        // selected.
        viewModel?.setChannelSource(arrayList)
        viewModel?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for chooseRequestCode trigger a reload; other codes and
        // cancelled results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == chooseRequestCode) {
                    viewModel?.loadFirst()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handlers below update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        try {
            when (msg.type) {
                EVENT_BUS_REFRESH_LIST_TIP -> {
                    // Tips are reloaded only for on-record buildings.
                    if (viewModel?.isOnRecord() == true) {
                        viewModel?.loadTips { }
                    }
                }

                EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST -> {
                    // Another screen changed the building. The id is read back from d_build_id,
                    // the selected building and its alias are refreshed, and updateBuildingState
                    // gets the view model's own values, which resets the filters and reloads.
                    viewModel?.setBuildingId(
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build_id", "").toString())
                    viewModel?.updateSelectedBuilding()
                    findViewById<TextView>(R.id.tvChangeBuild).text = viewModel?.getBuildingAlias()

                    updateBuildingState(
                        viewModel?.isOnRecord(),
                        viewModel?.getBuildingId(),
                        viewModel?.getCityCode()
                    )
                }

                EVENT_BUS_REFRESH_CUSTOMER_LIST -> {
                    viewModel?.loadFirst()
                }
                // Waits one second on the main looper, then fetches the customer and patches just
                // that row.
                EVENT_BUS_REFRESH_SINGLE_CUSTOMER -> Handler(Looper.getMainLooper()).postDelayed({
                    refreshCustomerItem(msg, this)
                }, 1000)

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 重置筛选条件
    fun resetFilters() {
        // Clears the filter state held by the view model, including the sort type and the keyword
        // and remark fields, which hold the date range for the date popup. This method does not
        // reload; callers call loadFirst afterwards.
        viewModel?.getSelectedStatuses()?.clear()
        viewModel?.getIntentionLevel()?.clear()
        viewModel?.getIntentionHouseType()?.clear()
        viewModel?.getIntentionArea()?.clear()
        viewModel?.getSelectedStatuses()?.clear()
        viewModel?.getCustomerMaintain()?.clear()
        viewModel?.getIntentionTotalPrice()?.clear()
        viewModel?.getChannelSource()?.clear()
        viewModel?.setVisitDateEnd(null)
        viewModel?.setVisitDateStart(null)
        viewModel?.setCreateDateEnd(null)
        viewModel?.setCreateDateStart(null)
        viewModel?.setUserCustomerIds(null)
        viewModel?.setFollowDateEnd(null)
        viewModel?.setFollowDateStart(null)
        viewModel?.setKeyword("")
        viewModel?.setRemark("")
        viewModel?.getStandingBookList()?.clear()
        viewModel?.getChannelList()?.clear()
        viewModel?.setSortType(null)
        viewModel?.getProductType()?.chooseMap?.clear()

        // Restores each of the five header labels to its default text, unselected state and
        // default colour. A failure here is printed, and the view model reset above still stands.
        try {
            findViewById<TextView>(R.id.tvDTCustomerListDate).text = "日期"
            findViewById<TextView>(R.id.tvDTCustomerListDate).isSelected = false
            findViewById<TextView>(R.id.tvDTCustomerListDate)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            findViewById<TextView>(R.id.tvDTCustomerListSource).text = "渠道"
            findViewById<TextView>(R.id.tvDTCustomerListSource).isSelected = false
            findViewById<TextView>(R.id.tvDTCustomerListSource)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            findViewById<TextView>(R.id.tvDTCustomerListProgress).text = "进度"
            findViewById<TextView>(R.id.tvDTCustomerListProgress).isSelected = false
            findViewById<TextView>(R.id.tvDTCustomerListProgress)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "更多"
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).isSelected = false
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            findViewById<TextView>(R.id.tvDTCustomerListSort).text = "排序"
            findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = false
            findViewById<TextView>(R.id.tvDTCustomerListSort)
                .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 筛选项弹窗与事件初始化
    @SuppressLint("SetTextI18n")
    fun initTopSelectPopup() {
        // Whichever of types 0, 1 and 2 is chosen, the other two date pairs are cleared, so only
        // one kind of date filters at a time. A type outside 0 to 2 leaves all three pairs
        // unchanged.
        datePopup = DatePickerPopup(mActivity!!) { type, s1, s2 ->
            // 处理日期选择：0 创建日期，1 首访日期，2 跟进日期
            when (type) {
                0 -> {
                    viewModel?.setCreateDateStart(s1)
                    viewModel?.setCreateDateEnd(s2)
                    viewModel?.setVisitDateStart(null)
                    viewModel?.setVisitDateEnd(null)
                    viewModel?.setFollowDateStart(null)
                    viewModel?.setFollowDateEnd(null)
                }

                1 -> {
                    viewModel?.setCreateDateEnd(null)
                    viewModel?.setCreateDateStart(null)
                    viewModel?.setVisitDateStart(s1)
                    viewModel?.setVisitDateEnd(s2)
                    viewModel?.setFollowDateStart(null)
                    viewModel?.setFollowDateEnd(null)
                }

                2 -> {
                    viewModel?.setCreateDateEnd(null)
                    viewModel?.setCreateDateStart(null)
                    viewModel?.setVisitDateStart(null)
                    viewModel?.setVisitDateEnd(null)
                    viewModel?.setFollowDateStart(s1)
                    viewModel?.setFollowDateEnd(s2)
                }
            }

            // keyword and remark keep the raw start and end so setDateRange can reopen the popup
            // on the same range. The dismiss listener also colours the label from keyword.
            viewModel?.setKeyword(s1)
            viewModel?.setRemark(s2)
            // With no start, the label resets. A start D with no end becomes the range D to D: the
            // matching end date and remark are also set to D. With both dates, the label shows
            // DateUtils.betweenDays(s1, s2) followed by 天.
            if (s1.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate).text = "日期"
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else if (s2.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate).text = s1.toString()
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                when (type) {
                    0 -> {
                        viewModel?.setCreateDateEnd(s1)
                    }

                    1 -> {
                        viewModel?.setVisitDateEnd(s1)
                    }

                    2 -> {
                        viewModel?.setFollowDateEnd(s1)
                    }
                }
                viewModel?.setRemark(s1)
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListDate).text =
                    "已选" + DateUtils.betweenDays(
                        s1,
                        s2
                    ) + "天"
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            viewModel?.loadFirst()
        }
        // Each header cell opens its popup only when Utils.isFastDoubleClick() returns true, and
        // it highlights its label while the popup is open.
        findViewById<RelativeLayout>(R.id.rlDTCustomerListDate).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate).isSelected = true
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                datePopup?.showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListDate))
                // The range is restored from keyword and remark after the popup is shown.
                datePopup?.setDateRange(viewModel?.getKeyword(), viewModel?.getRemark())
            }
        }
        // On dismiss, the date label stays highlighted only while a start date is stored in
        // keyword.
        datePopup?.setOnDismissListener {
            findViewById<TextView>(R.id.tvDTCustomerListDate).isSelected = false

            if (viewModel?.getKeyword().isNullOrBlank()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListDate)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSource).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                findViewById<TextView>(R.id.tvDTCustomerListSource).isSelected = true
                findViewById<TextView>(R.id.tvDTCustomerListSource)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // 渠道选择
                viewModel?.postSelectChannel {
                    // Channel options are fetched first. A choice in the popup stores the groups,
                    // and updateChannelSelection then rebuilds the filter and reloads.
                    val popWindow = SourceChoosPopWindow(mActivity!!) { groups, index -> viewModel?.setChannelList(groups); updateChannelSelection(index) }
                    // On dismiss, the label keeps the highlight colour only while
                    // getChannelSource() is non-empty.
                    popWindow.setOnDismissListener {
                        findViewById<TextView>(R.id.tvDTCustomerListSource).isSelected = false
                        findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                        val channelSelectCount = viewModel?.getChannelSource()
                        if (channelSelectCount != null && channelSelectCount.size > 0) {
                            findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                        }
                    }
                    // channelList must be non-null once postSelectChannel calls back.
                    popWindow.bind(viewModel?.getChannelList()!!, viewModel?.getPosition())
                        .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListSource))
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlDTCustomerListProgress).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                findViewById<TextView>(R.id.tvDTCustomerListProgress).isSelected = true
                findViewById<TextView>(R.id.tvDTCustomerListProgress)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // Statuses are fetched before the popup opens. Its selection callback reloads the
                // list, and updateSelection gets the product type's current choices.
                viewModel?.getStatus {
                    // 进度选择
                    val popWindow = SelectorTypePopWindow(mActivity!!) { viewModel?.loadFirst() }
                    popWindow.setOnDismissListener {
                        findViewById<TextView>(R.id.tvDTCustomerListProgress).isSelected = false
                        findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                        val progressSelect = viewModel?.getSelectedStatuses()
                        // The progress label stays highlighted only while getSelectedStatuses() holds a
                        // selection.
                        if (progressSelect != null && progressSelect.size > 0) {
                            findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                        }
                    }
                    popWindow.updateSelection(viewModel?.getProductType())
                        .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListProgress))
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).isSelected = true
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // Criteria are fetched and stored with setCriteriaGroup, and then the
                // standing-book data is loaded. Only after that is the filter popup built and
                // bound to getStandingBookList(); on dismiss, the 更多 label is recomputed from that
                // list.
                viewModel?.let { model ->
                    viewModel?.postSelectAggregationCriteria { model.setCriteriaGroup(it); model.postStandingBookGet {
                        val popWindow = CustomerFilterPopWindow(mActivity!!, RequestFilterCallback(this))
                        popWindow.setOnDismissListener {
                            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).isSelected = false
                            updateCustomerFilterText()
                        }
                        popWindow.bind(model.getStandingBookList())
                            .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter))
                    } }
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSort).setOnClickListener { view ->
            if (Utils.isFastDoubleClick()) {
                findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = true
                findViewById<TextView>(R.id.tvDTCustomerListSort)
                    .setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // The sort popup opens after isHideOverdueCustomerBtn calls back. A choice stores
                // its position as the sort type, shows the option's text and reloads. The popup
                // sits 10 dp, converted by dp2pxAuto, below the tapped cell.
                viewModel?.isHideOverdueCustomerBtn {
                    ListSelectBuildPopWindow<SortResult>(mActivity!!) { position, child ->
                        viewModel?.setSortType(position)
                        findViewById<TextView>(R.id.tvDTCustomerListSort).text = child.displayInfo
                        viewModel?.loadFirst()
                    }.updateData(
                        viewModel?.getSortList(), viewModel?.getSortType()
                    ).setOnDismissCallback {
                        findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = false
                    }.showAsDropDown(
                        view,
                        0,
                        mActivity!!.dp2pxAuto(10.0f)
                    )
                }
            }
        }
    }

    // 显示选择楼盘弹窗
    private fun showBuildDialog() {
        // Marks the building label selected while the picker is open; the dismiss callback clears
        // it again.
        if (!findViewById<TextView>(R.id.tvChangeBuild).isSelected) {
            findViewById<TextView>(R.id.tvChangeBuild).isSelected = true
        }
        // An on-record pick is persisted: the building id, the serialized org and, under
        // d_building_change, the alias that checkBuildChange reads once to confirm adding a
        // customer. An off-record pick is kept only in memory, as the selected org passed when
        // opening customer details.
        ListSelectBuildPopWindow(mActivity!!) { position: Int, child: QryOrgResult ->
            viewModel?.setBuildingPosition(position)
            personalInfoResult?.choosePosition = position
            if (child.onRecord!!) {
                SharedPreferenceUtil.setValue(
                    BaseApplication.getInstance(),
                    "d_build_id",
                    child.buildingId
                )
                SharedPreferenceUtil.setValue(this, "d_build", GsonUtils().toJson(child))
                SharedPreferenceUtil.setValue(this, "d_building_change", child.buildingAlias)
                personalInfoResult?.initOrgnize()
                viewModel?.setSelectedOrg(null)
            } else {
                viewModel?.setSelectedOrg(child)
            }

            // City, building id and the first-load flag are set before updateBuildingState, which
            // resets the filters and reloads.
            viewModel?.setCityCode(child.cityCode)
            viewModel?.setBuildingId(child.buildingId)
            viewModel?.setFirstLoad(true)
            findViewById<TextView>(R.id.tvChangeBuild).text = StringUtls.getFitString(child.buildingAlias)
            child.onRecord?.let { onRecord ->
                viewModel?.setOnRecord(onRecord)
                // An off-record building hides the add button and the banner. It also shows the
                // leave-building tip unless the tip was closed for this building and user (key is
                // building id plus user id, default true).
                if (!onRecord) {
                    findViewById<ImageView>(R.id.ivAddCustomer).visibility = View.GONE
                    findViewById<TextView>(R.id.tvRemindMessage).visibility = View.GONE
                    if (SharedPreferenceUtil.getValue(
                            mActivity,
                            viewModel?.getBuildingId() + "" + viewModel?.getUserId(),
                            true
                        ) as Boolean
                    ) {
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.ivAddCustomer).visibility = View.VISIBLE
                }
            }

            updateBuildingState(viewModel?.isOnRecord(), child.buildingId, child.cityCode)
        }.updateData(
            viewModel!!.getBuildingList(), viewModel?.getBuildingPosition()
        ).setOnDismissCallback { findViewById<TextView>(R.id.tvChangeBuild).isSelected = false }.showAsDropDown(
            findViewById<RelativeLayout>(R.id.rlTopTitle)
        )
    }

    // 检查楼盘切换并处理提示
    private fun checkBuildChange(next: (Boolean) -> Unit) {
        // The pending alias is read and cleared at once, so the confirmation appears at most once
        // per switch. With no pending alias, next(true) runs directly; otherwise next gets true or
        // false from the dialog buttons.
        val changeBuild = SharedPreferenceUtil.getValue(this, "d_building_change", "").toString()
        SharedPreferenceUtil.setValue(this, "d_building_change", "")
        if (StringUtls.isNotEmpty(changeBuild)) {
            mActivity?.run {
                AlertDialog(this, true).builder().setTitle("")
                    .setMsg("您已切换至“$changeBuild”\n确认要为此案场录入客户？")
                    .setPositiveButton("确定") {
                        next(true)
                    }.setNegativeButton("取消") {
                        next(false)
                    }.show()
            }
        } else {
            next(true)
        }
    }

    // 创建客户入口选择
    fun handleStandGroup(
        standGroupResult: StandGroupResult
    ) {
        // Scans the options of the status field: "未到访" supplies the clue entry and "首访" the visit
        // entry, each with its optionId. If a value repeats, the later option wins.
        var choiceClue: ChooseTabResult? = null
        var choiceVisit: ChooseTabResult? = null
        // 获取跟进状态名称
        standGroupResult.baseInfoVos?.forEach {
            if (it.fieldKey == "status") {
                it.optionVOs?.forEach { list ->
                    if (list.optionValue == "未到访") {
                        choiceClue = ChooseTabResult("线索客户", StringUtls.getFitString(list.optionId))
                    }
                    if (list.optionValue == "首访") {
                        choiceVisit = ChooseTabResult("到访客户", StringUtls.getFitString(list.optionId))
                    }
                }
            }
        }

        // Bottom dialog with two create entries and a cancel row. Each entry opens customer
        // creation with its tab's name and code and request code 0x111, or shows a toast when no
        // code was found. The dialog is dismissed in either case.
        val dialog = BaseDialog.Builder(this)
            .setContentView(
                LayoutInflater.from(this).inflate(R.layout.cus_dialog_create_customer, null)
            )
            .fromGravity(Gravity.BOTTOM).setCancelable(true)
            .setCanceledOnTouchOutside(true).setFullWidth()
            .setDialogOnClickListener(
                R.id.llCreateClue
            ) { v, view ->
                if (StringUtls.isNotEmpty(choiceClue?.code)) {
                    RoutePaths.openCreatCustomer(
                        mActivity!!, standGroupResult, choiceClue?.name,
                        choiceClue?.code, 0x111, "creatCustomerClue"
                    )
                } else {
                    mActivity?.let {
                        Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
                    }
                }

                v.dismiss()
            }
            .setDialogOnClickListener(
                R.id.llCreateVisit
            ) { v, view ->
                if (StringUtls.isNotEmpty(choiceVisit?.code)) {
                    RoutePaths.openCreatCustomer(
                        mActivity!!, standGroupResult, choiceVisit?.name,
                        choiceVisit?.code, 0x111, "creatCustomerVisit"
                    )
                } else {
                    mActivity?.let {
                        Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
                    }
                }
                v.dismiss()
            }
            .setDialogOnClickListener(
                R.id.tvDialogListSelectCancel
            ) { v, view -> v.dismiss() }
            .create()
        dialog.show()

    }


    /**
     * 是否为空筛选条件
     */
    private fun hasNoFilter(): Boolean {
        // Builds the request the list would send. It counts as unfiltered only when every checked
        // field is null or empty and the search text is empty, and a null request also counts as
        // unfiltered.
        val request = viewModel?.buildCustomerListRequest(null, null, false)
        return request == null || (request.firstContactEndDate == null &&
                request.tipType == null &&
                searchText.isNullOrEmpty() &&
                request.createDateEnd == null &&
                request.sortType == null &&
                request.userCustomerIds == null && (request.customerMaintain == null ||
                request.customerMaintain!!.isEmpty()) && (request.intentionTotalPrice == null ||
                request.intentionTotalPrice!!.isEmpty()) && (request.intentionArea == null ||
                request.intentionArea!!.isEmpty()) && (request.intentionHouseType == null ||
                request.intentionHouseType!!.isEmpty()) && (request.intentionLevel == null ||
                request.intentionLevel!!.isEmpty()) && (request.status == null ||
                request.status!!.isEmpty())
                )
    }

}
