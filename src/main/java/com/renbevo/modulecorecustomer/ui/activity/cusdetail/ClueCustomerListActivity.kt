/*
 * Shows a paged list of lead customers for the selected building, with filters for date, channel,
 * extra criteria, sort order and a source tab (all, manual, marketing). Each filter handler writes
 * its choice into fields of ClueCustomerListModel and then calls reloadList or loadFirst. The
 * model answers through two callbacks set in createViewModel: pageNext toggles the empty view and
 * refreshes the tab counts, and afterTipsCallback decides whether the reminder bar shows. The
 * selected building is shared through the "d_build_id" preference and an EventBus message, so
 * initInfo registers for events and onDestroy unregisters. Tapping a row either starts contact or
 * opens the detail screen, whose OK result reloads the list.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.inputmethod.EditorInfo
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_CUSTOMER_LIST
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.CustomerListAdapter
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerMaintain
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.ClueCustomerListModel
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter finds this screen by this exact path string, so navigation by path depends on it staying
 * unchanged.
 */
@Route(path = "/moduleCoreCusomter/cusdetail/ClueCustomerListActivity")
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class ClueCustomerListActivity :
    RefreshBaseActivity<ClueCustomerListModel>() {
    companion object {
        /**
         * This is a mutable companion value shared by every instance. onDetailClick sends it as
         * the request code and onActivityResult matches against it, so changing it changes both
         * sides together.
         */
        var resultRequestCode = 0x36
    }

    /**
     * Built in initInfo around viewModel.customerList. pageNext reads its data size to choose
     * between the list and the empty view, and refreshCustomerItemFromEvent notifies it by row
     * index.
     */
    var customerListAdapter: CustomerListAdapter? = null
    /**
     * Created in initTopSelects during initListener and null before then, which is why every use
     * goes through a safe call.
     */
    var dateFilterPopup: DatePickerPopup? = null
    /**
     * Updated on every keystroke in the search box. isDefaultFilter reads it, so any typed text
     * counts as an active filter and hides the reminder bar.
     */
    var searchText: String? = null
    /**
     * Both callbacks are attached before the model is returned, so they are already in place when
     * initInfo issues the first load.
     */
    override fun createViewModel(): ClueCustomerListModel {
        val model = ClueCustomerListModel()
        // Runs after each page arrives. It closes the refresh header or load-more footer, redraws
        // the whole list and swaps in the empty view on an empty result. The size check compares a
        // nullable Int with 0, so a null adapter or null data takes the else branch and leaves the
        // list visible.
        model.pageNext = {
            closeHeaderOrFooter()
            customerListAdapter?.notifyDataSetChanged()
            if (customerListAdapter?.data?.size == 0) {
                getRvInfo()?.visibility = View.GONE
                getNoDataRoot()?.visibility = View.VISIBLE
            } else {
                getRvInfo()?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
            }
            refreshTabCounts()
        }
        // Lets the model ask for the reminder bar to be recomputed once its top-of-list result is
        // ready.
        model.afterTipsCallback = {
            refreshLeaveBuildTips()
        }
        return model
    }

    /**
     * 复制微信号，并跳转至微信
     */
    fun copyWechatAndOpen(str: String?) {
        // The text goes to the clipboard first, so it stays copied even if the app launch below
        // fails.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        //创建ClipData对象
        //第一个参数只是一个标记，随便传入
        //第二个参数是要复制到剪贴板的文本
        val clipData = ClipData.newPlainText("", str)

        // 传递clipData对象.
        clipboard.setPrimaryClip(clipData)
        // This toast appears before the launch attempt, so the user sees it even when the target
        // app is missing.
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
        try {
            // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit component starts the named
            // external app the way a home-screen icon would.
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK lets the external activity open in its own task instead of on
            // top of this screen's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught here. It is thrown when no installed
            // activity matches the explicit component.
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 刷新tab上显示的各类型数量
     */
    fun refreshTabCounts() {
        // Does nothing until the model has a tab result. With all=12 and manual=5, the labels read
        // "全部（12）" and "手动录入5"; only the first label puts its count in brackets.
        val tabResult = viewModel?.clueCustomerTabResult ?: return
        findViewById<TextView>(R.id.tvAllType).text = "全部（${tabResult.all}）"
        findViewById<TextView>(R.id.tvManualEntry).text = "手动录入${tabResult.manual}"
        findViewById<TextView>(R.id.tvCaseMarket).text = "案场营销${tabResult.marketing}"
    }


    override fun getLayoutRes(): Int {
        // Every view id that this class looks up with findViewById must exist in this layout.
        return R.layout.cus_activity_clue_customer_list
    }

    /**
     * Order here: register for events, select the All tab by default, show the current building
     * alias, then request the building list. When that list arrives, the building id is re-read
     * from preferences and applied. The adapter and the first load are set up right after the
     * request, without waiting for its callback.
     */
    override fun initInfo() {
        super.initInfo()
        // Paired with the unregister call in onDestroy, so events reach this instance only while
        // it exists.
        EventBusUtils.getInstance().register(this)
        findViewById<TextView>(R.id.tvAllType).isSelected = true
        findViewById<TextView>(R.id.tvChangeBuild).text =
            StringUtls.getFitString(viewModel?.buildingAlias)
        viewModel?.loadBuildingList("1") {
            // Reads the building id chosen elsewhere in the app, with "" as the default when
            // nothing has been stored yet.
            viewModel?.buildingId = SharedPreferenceUtil.getValue(
                BaseApplication.getInstance(),
                "d_build_id", ""
            ).toString()
            viewModel?.applyBuildingSelection()
            findViewById<TextView>(R.id.tvChangeBuild).apply {
                // Shows the dropdown arrow only when more than one building is available. With one
                // building a transparent drawable is used, which matches onChangeBuildClick
                // opening no dialog in that case.
                StringUtls.setTVDrawables(
                    this,
                    if (viewModel!!.buldingResults.size > 1) R.drawable.clib_sel_tab_down_up else R.color.transparent,
                    2,
                    this@ClueCustomerListActivity.dp2pxAuto(9f),
                    this@ClueCustomerListActivity.dp2pxAuto(6f)
                )
            }
        }
        // Both row callbacks skip null rows through let, so onCallClick and onDetailClick always
        // receive a non-null CustomerListResult.
        customerListAdapter = CustomerListAdapter(viewModel?.customerList, { it?.let(this::onCallClick) }, { it?.let(this::onDetailClick) })
        getRvInfo()?.adapter = customerListAdapter
        // With no item animator, the notifyItemChanged in refreshCustomerItemFromEvent swaps the
        // row in place without a change animation.
        getRvInfo()?.itemAnimator = null
        reloadList()
        // On pull-to-refresh, the reminder-driven filter set by onLeaveBuildTipsClick is dropped,
        // so the refreshed list is no longer limited to those customers.
        onRefreshNext = {
            viewModel?.orderIds = null
            viewModel?.tipsType = null
        }
    }

    /**
     * The branches are checked in order. customerType "1" copies the wechat field and opens the
     * external app, isPrivacy 1 goes through the privacy-number query, hasMask "2" only shows a
     * toast, and anything else loads the contact list. A row with customerType "1" therefore never
     * reaches the privacy check.
     */
    private fun onCallClick(customerResult: CustomerListResult) {
        if (customerResult.customerType == "1") {
            copyWechatAndOpen(customerResult.wechat)
        } else if (customerResult.isPrivacy == 1) {//加密状态
            // A private-mode row with no stored real phone stops here with a toast, before any
            // network query.
            if(StringUtls.isEmpty(customerResult.haoFangTruePhone)){
                Toast.makeText(this, "客户手机号异常", Toast.LENGTH_SHORT).show()
                return
            }
            customerResult.haoFangTruePhone?.let{hfPhone ->
                if(customerResult.isMaskPhone == 1){
                    // The follow-up reminder dialog appears only after the query calls back. The
                    // empty lambda passed to it ignores which button the user taps.
                    viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber {
                        showFollowUpPrompt { }
                    }
                }else{
                    viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber {
                        showFollowUpPrompt { }
                    }
                }
            }

        } else if(customerResult.hasMask == "2") {//无号码，需先补全
            // If mActivity is null, no toast is shown and nothing else happens.
            mActivity?.let { Toast.makeText(it, "该客户无号码，请先进行补全", Toast.LENGTH_SHORT).show() }
        }else{//非加密
            viewModel?.commonViewModel?.apply {
                // Nothing happens when commonViewModel is null. Otherwise the reminder dialog
                // follows the contact-list callback, as it does in the private-mode branch.
                getContactList(customerResult.userCustomerId) {
                    showFollowUpPrompt { }
                }
            }
        }
    }

    private fun onDetailClick(customerResult: CustomerListResult) {
        // Binding ids take precedence over the row's own ids through the elvis operator. The
        // building object is passed only when the current building is not on record. The last
        // argument is "1" only when hasCustomer is true; false or null gives "4". viewModel!!
        // throws if the model is null.
        mActivity.run {
            CustomerDetailsActivity.startCustomerDetails(
                mActivity!!,
                1,
                customerResult.bindingCustomerId ?: customerResult.customerId,
                customerResult.bindingUserCustomerId ?: customerResult.userCustomerId,
                customerResult.historyInfoId,
                resultRequestCode,
                viewModel?.onRecord,
                if (!viewModel!!.onRecord) viewModel?.iBuillding else null,
                if (customerResult.hasCustomer == true) "1" else "4"
            )
        }

    }


    override fun initListener() {
        // Filter bars are wired first through initTopSelects, then the header, search and tab
        // controls.
        super.initListener()
        initTopSelects()
        findViewById<ImageView>(R.id.ivAddCustomer).setOnClickListener { onAddCustomerClick(it) }
        findViewById<TextView>(R.id.tvChangeBuild).setOnClickListener { onChangeBuildClick(it) }
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Each change stores the text, shows the clear icon only for non-empty input
                    // and posts a SearchRunnable 500 ms later. Every keystroke posts its own
                    // runnable carrying the text as it was at that moment.
                    val searchInputText = s.toString()
                    searchText = searchInputText
                    if (searchInputText.isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                    }
                    findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(SearchRunnable(this@ClueCustomerListActivity,searchInputText), 500)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Delegates to onSearchEditorAction, whose return value decides whether the editor also
        // applies its default action handling.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener onSearchEditorAction(
                v,
                actionId,
                event
            )
        }
        // Clearing the box through this icon also fires the TextWatcher above, which hides the
        // icon again and schedules a search with empty text.
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener { onSearchCloseClick(it) }
        // The three source tabs behave like radio buttons: each handler selects itself, deselects
        // the other two and reloads with its own type.
        findViewById<TextView>(R.id.tvAllType).setOnClickListener { onAllTypeClick(it) }
        findViewById<TextView>(R.id.tvManualEntry).setOnClickListener { onManualEntryClick(it) }
        findViewById<TextView>(R.id.tvCaseMarket).setOnClickListener { onCaseMarketClick(it) }

    }

    /**
     * 刷新客户列表
     */
    fun reloadList() {
        // Reloading starts from the first page with whatever filter fields the model currently
        // holds.
        viewModel?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with the code from resultRequestCode triggers a reload. Results for other
        // request codes, such as the 0x111 used by the create-customer screens, are ignored here.
        if (resultCode == RESULT_OK) when (requestCode) {//此处请求码，以分辨请求来源
            resultRequestCode -> {
                try {
                    reloadList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the register call in initInfo.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which lets the handlers below touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        try {
            // Only three message types are handled and all others are ignored. Any exception is
            // printed and does not propagate back to the event bus.
            when (msg.type) {
                EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST -> {
                    // Another screen has already stored the new building in preferences, so the id
                    // is read from there before the selection is applied.
                    viewModel?.buildingId = SharedPreferenceUtil.getValue(
                        BaseApplication.getInstance(),
                        "d_build_id", ""
                    ).toString()
                    LogUtil.e("fff","onEvent  buildingId======${viewModel?.buildingId}")
                    viewModel?.applyBuildingSelection()
                    findViewById<TextView>(R.id.tvChangeBuild).text = viewModel?.buildingAlias
                    // applyBuildingChange then clears every filter and reloads, so a building
                    // switch elsewhere resets this screen's filters.
                    applyBuildingChange(viewModel?.onRecord,viewModel?.buildingId,viewModel?.cityCode)
                }
                EVENT_BUS_REFRESH_CUSTOMER_LIST -> {
                    //刷新客户列表
                    reloadList()
                }
                EVENT_BUS_REFRESH_SINGLE_CUSTOMER -> {
                    //更新单个客户数据
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The update runs one second after the event arrives, through a Handler on
                        // the main looper.
                        refreshCustomerItemFromEvent(msg)
                    }, 1000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据消息中的客户信息查询接口，刷新单个客户数据
     */
    private fun refreshCustomerItemFromEvent(msg: EventBusMsg) {
        // Only messages that carry a non-empty JSON string trigger a fetch. Without one the event
        // is dropped.
        if (StringUtls.isNotEmpty(msg.jsonString)) {
            viewModel?.refreshSingleCustomer(msg.jsonString!!) { customerListResult ->
                customerListResult?.let {
                    // The last row whose userCustomerId matches gets replaced. If the list holds A
                    // (id 7) and B (id 9) and the result has id 9, index 1 is replaced and only
                    // that row redraws. An index of -1 means no match, and the list is left
                    // unchanged.
                    viewModel?.customerList?.indexOfLast { it1 -> it1.userCustomerId == customerListResult.userCustomerId }
                        ?.takeIf { index -> index >= 0 }
                        ?.let { index ->
                            viewModel?.customerList?.set(
                                index,
                                customerListResult
                            )
                            customerListAdapter?.notifyItemChanged(index)
                        }
                }
            }
        }
    }

    private fun applyBuildingChange(onRecord: Boolean?,buildingId: String?,cityCode: String?) {
        try {
            // A null onRecord leaves the model's flag unchanged, and an empty buildingId or
            // cityCode keeps the previous value. Filters are cleared before the reload so the new
            // building's first page is not narrowed by old criteria.
            onRecord?.let { viewModel?.onRecord = it }
            if (StringUtls.isNotEmpty(buildingId)) {
                viewModel?.buildingId = buildingId
            }
            if (StringUtls.isNotEmpty(cityCode)) {
                viewModel?.cityCode = cityCode
            }
            clearFilters()
            reloadList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 无筛选时展示客户维护提醒
     */
    private fun refreshLeaveBuildTips() {
        // Any active filter hides the bar and returns, so reminders show only on the unfiltered
        // list.
        if (!isDefaultFilter()) {
            findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
            return
        }
        val topResult = viewModel?.clueCustomerTopResult ?: return
        val maintainList = topResult.customerMaintain ?: return
        // The first entry with a positive number wins. The bar is shown, wired to that entry and
        // given a message chosen by its status, and the loop then returns. For example, with
        // status 2 at number 0 and status 3 at number 4, the status 3 text is shown with 4. A
        // status outside 1 to 5 keeps whatever text was there before. If no entry is positive, the
        // bar's visibility is left as it was.
        for (custMaintain in maintainList) {
            if (custMaintain.number > 0) {
                findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llLeaveBuildTips).setOnClickListener {
                    onLeaveBuildTipsClick(custMaintain, it)
                }
                when (custMaintain.status) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "您有${custMaintain.number}个线索客户未及时跟进，请尽快跟进"
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "专案给您分配了${custMaintain.number}个客户"
                    }
                    "3" -> {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "您有${custMaintain.number}个线索客户已被其他顾问转到访"
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "您有${custMaintain.number}个线索客户已转到访"
                    }
                    "5" -> {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "您有${custMaintain.number}个客户访问了多个案场"
                    }
                    else -> {
                    }
                }
                return
            }
        }
    }

    private fun onLeaveBuildTipsClick(maintain: CustomerMaintain, view: View) {
        // The list is narrowed to the entry's customer ids and tip type. onRefreshNext clears both
        // on pull-to-refresh, and clearFilters clears orderIds.
        viewModel?.tipsType = maintain.status
        viewModel?.orderIds = maintain.userCustomerIds
        viewModel?.loadFirst()
    }

    private fun onSearchCloseClick(view: View) {
        findViewById<EditText>(R.id.etChooseSearchInput).setText("")
        // The clear icon is passed only as a view to hide the keyboard from. The text reset above
        // also triggers the TextWatcher.
        KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
    }

    private fun onSearchEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // The reload happens only
        // when a key event is present. Returning false leaves default editor handling in place.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Hardware Enter arrives as IME_NULL with a KeyEvent, so that path always reloads. A
            // search action delivered without an event leaves the list as it is.
            if (event != null) {
                reloadList()
                //隐藏键盘
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            return false
        }
        return false
    }

    private fun onChangeBuildClick(view: View) {
        // The building list is fetched again on every tap. The dialog opens only when more than
        // one building exists, so a single building makes the title tap do nothing.
        viewModel?.loadBuildingList("1") {
            if (viewModel!!.buldingResults.size > 1) {
                showBuildDialog()
            }
        }
    }

    /**
     * 点击案场切换
     */
    private fun showBuildDialog() {
        // The title stays selected while the popup is open. The dismiss callback below resets it.
        if (!findViewById<TextView>(R.id.tvChangeBuild).isSelected){
            findViewById<TextView>(R.id.tvChangeBuild).isSelected = true
        }

        // The selected position is stored both in the model and in the shared personalInfoResult,
        // so other screens see the same choice. data.onRecord!! throws if the server left onRecord
        // null.
        ListSelectBuildPopWindow(mActivity!!, selectListener = { p, data: QryOrgResult ->
            viewModel?.selectBuildPosition = p
            personalInfoResult?.choosePosition = p
            if (data.onRecord!!) {
                // For an on-record building, the choice is saved app-wide: its id, the serialized
                // object and its alias. checkBuildingChangeThenNext later reads the alias once to
                // confirm the building before a new customer is added. iBuillding is then cleared.
                SharedPreferenceUtil.setValue(
                    BaseApplication.getInstance(),
                    "d_build_id", data.buildingId
                )
                SharedPreferenceUtil.setValue(
                    this,
                    "d_build", GsonUtils().toJson(data)
                )
                SharedPreferenceUtil.setValue(
                    this,
                    "d_building_change", data.buildingAlias
                )
                personalInfoResult?.initOrgnize()
                viewModel?.iBuillding = null
            } else {
                // An off-record building is kept only in the model and is not persisted.
                // onDetailClick passes this object to the detail screen when onRecord is false.
                viewModel?.iBuillding = data
            }
            viewModel?.cityCode = data.cityCode
            viewModel?.buildingId = data.buildingId
            viewModel?.isLoadingFirst = true
            findViewById<TextView>(R.id.tvChangeBuild).text = StringUtls.getFitString(data.buildingAlias)
            data.onRecord?.let {
                viewModel?.onRecord = it
                // Off-record buildings hide the add button. The "left this building" notice shows
                // as long as the preference under buildingTag is true, which is also the default
                // when nothing has been stored.
                if (!it) {
                    findViewById<ImageView>(R.id.ivAddCustomer).visibility = View.GONE
                    // For buildingId "B1" and userId "U2" the key is "B1U2clue". A null value
                    // becomes the text "null" inside the template.
                    val buildingTag = "${viewModel?.buildingId}${viewModel?.userId}clue"
                    if (SharedPreferenceUtil.getValue(this@ClueCustomerListActivity.mActivity,
                            buildingTag,
                            true) as Boolean
                    ) {
                        findViewById<TextView>(R.id.tvLeaveBuildRemindMessage).text =
                            "您已从该案场调离，以下为您的历史客户"
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.ivAddCustomer).visibility = View.VISIBLE
                }
            }
            applyBuildingChange(viewModel?.onRecord, data.buildingId,data.cityCode)
        }).updateData(viewModel?.buldingResults, viewModel?.selectBuildPosition)
            .setOnDismissCallback { findViewById<TextView>(R.id.tvChangeBuild).isSelected = false }.showAsDropDown(findViewById<RelativeLayout>(R.id.rlTopTitle))
    }

    private fun onAddCustomerClick(view: View) {
        // A new customer is allowed only after the building confirmation, if one is needed. The
        // building-status request is sent only when the user confirms.
        checkBuildingChangeThenNext { canAdd ->
            if (canAdd) {
                viewModel?.commonViewModel?.getBuildingStatus(ProjectStatusCallback(this))
            }
        }
    }

    /**
     * Looks for the "status" field in baseInfoVos. The option valued "未到访" becomes the lead tab
     * and "首访" becomes the visit tab, each with the option id as its code. A later matching option
     * overwrites an earlier one. When a value is absent its tab stays null, and the matching
     * create button shows the empty-ledger toast.
     */
    fun applyGroup(result: StandGroupResult) {
        var clueTab: ChooseTabResult? = null
        var visitTab: ChooseTabResult? = null
        result.baseInfoVos?.forEach {
            if (it.fieldKey == "status") {
                it.optionVOs?.forEach { list ->
                    if (list.optionValue == "未到访") {
                        clueTab = ChooseTabResult(
                            "线索客户",
                            StringUtls.getFitString(list.optionId)
                        )
                    }
                    if (list.optionValue == "首访") {
                        visitTab = ChooseTabResult(
                            "到访客户",
                            StringUtls.getFitString(list.optionId)
                        )
                    }
                }
            }
        }

        // Inflated with no parent, because BaseDialog takes the view as its whole content.
        val customerAddView = LayoutInflater.from(this)
            .inflate(R.layout.cus_dialog_create_customer, null)
        // A bottom sheet that spans the full width and can be cancelled by back or an outside tap.
        // Each of its three buttons dismisses it after acting.
        val dialog = BaseDialog.Builder(this)
            .setContentView(customerAddView)
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setFullWidth()
            .setDialogOnClickListener(R.id.llCreateClue) { dialog, view ->
                onCreateClueClick(clueTab, result, dialog, view)
            }
            .setDialogOnClickListener(R.id.llCreateVisit) { dialog, view ->
                onCreateVisitClick(visitTab, result, dialog, view)
            }
            .setDialogOnClickListener(R.id.tvDialogListSelectCancel) { dialog, view ->
                onCreateCustomerCancelClick(
                    dialog,
                    view
                )
            }
            .create()
        dialog.show()
    }

    private fun onCreateClueClick(clueTab: ChooseTabResult?, result: StandGroupResult, dialog: Dialog, view: View) {
        // A missing tab or empty code shows a toast instead of navigating. The dialog is dismissed
        // in both cases.
        if (StringUtls.isNotEmpty(clueTab?.code)) {
            RoutePaths.openCreatCustomer(
                mActivity!!,
                result,
                clueTab?.name,
                clueTab?.code,
                0x111,
                "creatCustomerClue"
            )
        } else {
            mActivity?.let { Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show() }
        }
        dialog.dismiss()
    }

    private fun onCreateVisitClick(visitTab: ChooseTabResult?, result: StandGroupResult, dialog: Dialog, view: View) {
        // Works like onCreateClueClick, but uses the visit tab and its own tag. It also passes the
        // request code 0x111, which onActivityResult here does not match.
        if (StringUtls.isNotEmpty(visitTab?.code)) {
            RoutePaths.openCreatCustomer(
                mActivity!!,
                result,
                visitTab?.name,
                visitTab?.code,
                0x111,
                "creatCustomerVisit"
            )
        } else {
            mActivity?.let { Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show() }
        }
        dialog.dismiss()
    }

    private fun onCreateCustomerCancelClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * 切换过案场时，录入客户前先确认要录入的案场
     */
    private fun checkBuildingChangeThenNext(next: (Boolean) -> Unit) {
        // The alias is read and then cleared at once, so the confirmation appears only on the
        // first add after a building switch, even if the user cancels it.
        val buildTips = SharedPreferenceUtil.getValue(
            this,
            "d_building_change",
            ""
        ).toString()
        SharedPreferenceUtil.setValue(
            this,
            "d_building_change",
            ""
        )
        if (StringUtls.isNotEmpty(buildTips)) {
            // If mActivity is null while an alias is pending, next is never called and no customer
            // is added.
            mActivity?.let {
                AlertDialog(it, true)
                .builder()
                .setTitle("")
                .setMsg("您已切换至“$buildTips”\n确认要为此案场录入客户？")
                .setPositiveButton("确定") {
                    next(true)
                }
                .setNegativeButton("取消") {
                    next(false)
                }.show()
            }
        } else {
            // With no pending alias the caller continues at once, as if the user had confirmed.
            next(true)
        }

    }

    private fun showFollowUpPrompt(next: (Boolean) -> Unit) {
        // Nothing is shown when mActivity is null. Both buttons forward a Boolean to next, and the
        // callers in this class pass empty lambdas.
        mActivity?.let {
            AlertDialog(it, true).builder().setTitle("提示")
                    .setMsg("拨打客户电话后无论是否打通都需要写跟进记录，否则将会被扣分")
                    .setMsgLeft()
                    .setPositiveButton("填写跟进") { next(true) }
                    .setNegativeButton("稍后填写") { next(false) }.show()
        }
    }

    private fun onDateClick(view: View) {
        // The popup opens only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
            isSelected = true
            setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
        // The popup is shown first and then given the model's current range, so it opens on the
        // last choice.
        dateFilterPopup?.showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListDate))
        dateFilterPopup?.setDateRange(
            viewModel?.dateFilterStart,
            viewModel?.dateFilterEnd
        )
    }

    private fun onDateDismiss() {
        findViewById<TextView>(R.id.tvDTCustomerListDate)?.isSelected = false
        // Once the popup closes, the label stays highlighted only while a start date is set, so a
        // cleared range returns it to the normal color.
        if (viewModel?.dateFilterStart.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
                setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
        } else {
            findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
                setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
    }
    /**
     * 渠道
     */
    private fun onSourceClick(view: View) {
        // The same isFastDoubleClick guard as the date filter applies here.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        findViewById<TextView>(R.id.tvDTCustomerListSource)?.apply {
            isSelected = true
            setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
        viewModel?.loadChannels {
            // The popup is bound to viewModel.results, and !! throws if it is null. A selection
            // stores the returned groups back into results and rebuilds the label and
            // channelSources through updateSourceTitle.
            SourceChoosPopWindow(mActivity!!) { groups, index -> viewModel?.results = groups; updateSourceTitle(index) }.apply {
                setOnDismissListener {
                    // Closing the popup first resets the label color, then re-highlights it when
                    // any channel source is still selected.
                    findViewById<TextView>(R.id.tvDTCustomerListSource)?.apply {
                        isSelected = false
                        setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.color_text_important
                            )
                        )
                        if ((viewModel?.channelSources?.size ?: 0) > 0) {
                            setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }
                    }
                }
            }.bind(viewModel?.results!!, 0)
                .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListSource))
        }
    }

    private fun onCustomerFilterClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)?.apply {
            isSelected = true
            setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
        // Options are loaded before the popup opens. Its selections go through ListSelectCallback,
        // and closing it recounts the label through refreshFilterCount.
        viewModel?.loadStandingBookOptions {
            CustomerFilterPopWindow(mActivity!!, ListSelectCallback(this)).apply {
                setOnDismissListener {
                    findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter)?.isSelected =
                        false
                    refreshFilterCount()
                }
            }.bind(viewModel?.dEditInterfaces!!)
                .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter))
        }
    }


    /**
     * Builds the date popup and attaches the four filter-bar click handlers. The popup is created
     * once here and reused on every tap.
     */
    private fun initTopSelects() {
        //  顶部1-日期  2-渠道 3-更多 4-排序
        //日期
        dateFilterPopup = DatePickerPopup(mActivity!!) { type, start, end ->
            when (type) {
                0 -> {
                    viewModel?.createDateStart = start
                    viewModel?.createDateEnd = end
                    viewModel?.visitDateStart = null
                    viewModel?.visitDateEnd = null
                    viewModel?.followDateStart = null
                    viewModel?.followDateEnd = null
                }
                1 -> {
                    viewModel?.createDateStart = null
                    viewModel?.createDateEnd = null
                    viewModel?.visitDateStart = start
                    viewModel?.visitDateEnd = end
                    viewModel?.followDateStart = null
                    viewModel?.followDateEnd = null
                }
                2 -> {
                    viewModel?.createDateStart = null
                    viewModel?.createDateEnd = null
                    viewModel?.visitDateStart = null
                    viewModel?.visitDateEnd = null
                    viewModel?.followDateStart = start
                    viewModel?.followDateEnd = end
                }
            }
            viewModel?.dateFilterStart = start
            viewModel?.dateFilterEnd = end
            // Empty start means no filter. A start without an end is a single day: with type 1 and
            // start S, both visitDateStart and visitDateEnd become S, and so does dateFilterEnd.
            // With both values set, the label shows the day count from DateUtils.betweenDays.
            if (start.isNullOrEmpty()) {
                //无筛选
                findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
                    text = "日期"
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                }
            } else if (end.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
                    text = "$start"
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
                when (type) {
                    0 -> {
                        viewModel?.createDateEnd = start
                    }
                    1 -> {
                        viewModel?.visitDateEnd = start
                    }
                    2 -> {
                        viewModel?.followDateEnd = start
                    }
                }
                viewModel?.dateFilterEnd = start
            } else {
                //两个值都有
                findViewById<TextView>(R.id.tvDTCustomerListDate)?.apply {
                    text = "已选${DateUtils.betweenDays(start, end)}天"
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
            // Every pick, including a cleared one, reloads the list.
            reloadList()
        }.apply {
            // The popup labels its option with this text and passes true alongside it.
            setVisitTimeTitle("线索首触日期", true)
        }
        findViewById<RelativeLayout>(R.id.rlDTCustomerListDate).setOnClickListener { onDateClick(it) }
        dateFilterPopup?.setOnDismissListener { onDateDismiss() }
        //来源
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSource)
            .setOnClickListener { onSourceClick(it) }
        //更多
        findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter)
            .setOnClickListener { onCustomerFilterClick(it) }
        //排序
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSort).setOnClickListener { onSortClick(it) }
    }



    fun updateSourceTitle(integer: Int?) {
        // With a null index, the label is left as it is but channelSources becomes an empty list,
        // which clears the channel filter before reloading. Otherwise the displayCode of every
        // selected channel is collected, and the label reflects the count: none gives "渠道", one
        // gives that channel's displayInfo, and three give "已选3个".
        val channelList = arrayListOf<String>()
        if (integer != null) {
            var channelCount = 0
            var firstChannelName = ""
            for ((index, channel) in (viewModel?.results?: arrayListOf()).withIndex()) {
                if (!channel.isSelected) {
                    continue
                }
                channelList.add(channel.displayCode)
                if (channelCount == 0) {
                    firstChannelName = channel.displayInfo
                }
                channelCount += 1
            }
            when (channelCount) {
                0 -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).apply {
                        text = "渠道"
                        setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    }
                }
                1 -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).apply {
                        text = firstChannelName
                        setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).apply {
                        text = "已选$channelCount" + "个"
                        setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
            }
        }
        viewModel?.channelSources = channelList
        reloadList()
    }

    /**
     * 当前是否没有任何筛选条件
     */
    fun isDefaultFilter(): Boolean {
        // Builds the request the model would send, passing null, null, false and false, and
        // inspects its fields. A null model counts as unfiltered. Empty collections count the same
        // as null, and search text is checked directly because it comes from this activity.
        val request = viewModel?.buildCustomerListRequest(
            null,
            null,
            false,
            false
        ) ?: return true
        return (request.firstContactEndDate == null
                && (request.tipType == null)
                && (searchText.isNullOrEmpty())
                && request.createDateEnd == null
                && (request.sortType == null)
                && (request.userCustomerIds == null)
                && (request.customerMaintain == null || request.customerMaintain?.isEmpty() == true)
                && (request.intentionTotalPrice == null || request.intentionTotalPrice?.isEmpty() == true)
                && (request.intentionArea == null || request.intentionArea?.isEmpty() == true)
                && (request.intentionHouseType == null || request.intentionHouseType?.isEmpty() == true)
                && (request.intentionLevel == null || request.intentionLevel?.isEmpty() == true))
    }

    private fun clearFilters() {
        // Resets the model's filter fields, cleared options and channel groups.
        // networkCustomerType, sortType, tipsType and the search text are left as they are.
        viewModel?.apply {
            intentionLevels?.clear()
            intentionHouseTypes?.clear()
            intentionAreas?.clear()
            intentionTotalPrices?.clear()
            customerMaintenance?.clear()
            intentionPurposes?.clear()
            channelSources?.clear()
            visitDateEnd = null
            visitDateStart = null
            createDateStart = null
            createDateEnd = null
            orderIds = null
            followDateEnd = null
            followDateStart = null
            dEditInterfaces?.clear()
            results?.clear()
        }
        // The view lookups are guarded so that a missing view prints an error instead of stopping
        // the reset.
        try {
            findViewById<TextView>(R.id.tvDTCustomerListDate).apply {
                text = "日期"
                isSelected = false
                setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
            findViewById<TextView>(R.id.tvDTCustomerListSource).apply {
                text = "渠道"
                isSelected = false
                setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).apply {
                text = "更多"
                isSelected = false
                setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun refreshFilterCount() {
        var totalCount = 0
        var name = ""
        // Each entry is treated as a DEditChooseMoreResult. Its displayCode is comma-separated,
        // and every piece adds to the count. Split keeps empty pieces, so "a," counts as 2.
        viewModel?.dEditInterfaces?.forEach {
            val moreResult = it as DEditChooseMoreResult
            val code = it.displayCode
            if (!code.isNullOrEmpty()) {
                val c = code.split(",")
                totalCount += c.size
                // name takes the displayInfo of an option whose code equals the entry's first
                // piece. A later match overrides an earlier one, and the name is used only when
                // the total is exactly 1.
                for (result in moreResult.selList) {
                    if (result is CriteriaResult) {
                        if (c[0] == result.displayCode) {
                            name = result.displayInfo
                        }
                    }else if(result is DSelShowList){
                        if (c[0] == result.displayCode) {
                            name = result.displayInfo
                        }
                    }
                }
            }
        }
        // Codes "a,b" plus "c" give a total of 3 and the label "已选3个". A single code "a" shows
        // that option's name.
        when (totalCount) {
            0 -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).apply {
                    text = "更多"
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                }
            }
            1 -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).apply {
                    text = name
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
            else -> {
                findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).apply {
                    text = "已选$totalCount" + "个"
                    setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
        }
    }

    /**
     * 点击排序title
     */
    private fun onSortClick(view: View) {
        // The sort popup follows the same isFastDoubleClick guard as the other filter bars.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        findViewById<TextView>(R.id.tvDTCustomerListSort)?.apply {
            isSelected = true
            setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
        // The tapped position p, not the item's sortCode, is stored as sortType, and the list
        // reloads at once. The stored position is passed back in as the highlighted row next time.
        ListSelectBuildPopWindow(mActivity!!, selectListener = { p, data: SortResult ->
            viewModel?.sortType = p
            viewModel?.loadFirst()
        }).updateData(
            arrayListOf(
                SortResult().apply {
                    sortCode = "0"
                    sortName = "默认排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据线索创建时间排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据最近跟进时间排序"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "根据线索推送时间排序"
                }
            ), viewModel?.sortType
        ).setOnDismissCallback {
            findViewById<TextView>(R.id.tvDTCustomerListSort)?.isSelected = false
        }
            .showAsDropDown(view, 0, mActivity!!.dp2pxAuto(10f))
    }

    private fun onAllTypeClick(view: View) {
        findViewById<TextView>(R.id.tvAllType).isSelected = true
        findViewById<TextView>(R.id.tvManualEntry).isSelected = false
        findViewById<TextView>(R.id.tvCaseMarket).isSelected = false
        // Switching tabs changes only the source type. Date, channel, extra-criteria and sort
        // filters stay in effect for the reload.
        viewModel?.networkCustomerType = "all"
        viewModel?.loadFirst()
    }

    private fun onManualEntryClick(view: View) {
        findViewById<TextView>(R.id.tvAllType).isSelected = false
        findViewById<TextView>(R.id.tvManualEntry).isSelected = true
        findViewById<TextView>(R.id.tvCaseMarket).isSelected = false
        viewModel?.networkCustomerType = "manual"
        viewModel?.loadFirst()
    }

    private fun onCaseMarketClick(view: View) {
        findViewById<TextView>(R.id.tvAllType).isSelected = false
        findViewById<TextView>(R.id.tvManualEntry).isSelected = false
        findViewById<TextView>(R.id.tvCaseMarket).isSelected = true
        viewModel?.networkCustomerType = "marketing"
        viewModel?.loadFirst()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }
}
