/*
 * Shows a manager the visit records of clue customers and lets them narrow the list by visit tab,
 * date range, channel, name or phone, and consultant. Each filter writes its value into the
 * CaseCustomerVisitRecordModel and then calls loadFirst. The model's pageNext callback then
 * refreshes both adapters and switches between the list and the empty view. EventBus messages
 * either reload the whole list or patch a single record in place. The activity registers with
 * EventBus in initInfo and unregisters in onDestroy.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_DISTRIBUTE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.renbevo.modulemanager.R
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.adapter.CustomerVisitRecordAdapter
import com.renbevo.modulemanager.model.viewmodel.customer.CaseCustomerVisitRecordModel
import kotlinx.android.synthetic.main.manager_activity_clue_customer_visit_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 线索客户 - 到访记录（客户经理端）
 */
class ClueCustomerVisitRecordActivity : RefreshBaseActivity<CaseCustomerVisitRecordModel>() {
    /**
     * Passes the order id list as the "order_id_list" extra; onRemindTipClick later reads it back
     * through viewModel.orderIdList.
     */
    companion object Launcher {
        fun start(context: Context, orderIdList: java.util.ArrayList<String>?) {
            ActivityStarter.startActivity(
                context,
                ClueCustomerVisitRecordActivity::class.java,
                "order_id_list" to orderIdList
            )
        }
    }

    /**
     * Date range picker; it is created in initInfo and must exist before bindFilterClicks runs, or
     * its dismiss listener is never attached.
     */
    var datePopWindow: DatePickerPopup? = null

    /**
     * Visit record list adapter; it is handed viewModel.recordResults, which the event handlers
     * edit in place before notifying it.
     */
    var infoAdapter: CustomerVisitRecordAdapter? = null
    /**
     * Tab adapter for the visit-status and consultant tabs built from viewModel.tabList; its
     * selectedPosition marks the active tab.
     */
    var titleAdapter: TodoTaskTabAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_clue_customer_visit_record
    }

    /**
     * Wires the refresh reset, the date picker, the tab list and the record list, then requests
     * the first page and shows the reminder tip.
     */
    override fun initInfo() {
        super.initInfo()
        EventBusUtils.getInstance().register(this)
        // On pull-to-refresh the date range is cleared and the date label goes back to its default
        // text and colour, so a refresh always reloads without a date filter.
        onRefreshNext = {
            this@ClueCustomerVisitRecordActivity.viewModel?.visitStartDate = null
            this@ClueCustomerVisitRecordActivity.viewModel?.visitEndDate = null
            tvDTCustomerListDate.text = "日期"
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        }
        // The callback receives the chosen start and end; type is not used here.
        datePopWindow = DatePickerPopup(mActivity!!) { type: Int, start: String?, end: String? ->
            viewModel?.visitStartDate = start
            viewModel?.visitEndDate = end
            if (start.isNullOrEmpty()) {
                tvDTCustomerListDate.text = "日期"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else if (end.isNullOrEmpty()) {
                tvDTCustomerListDate.text = start
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                // With a start but no end, the end is set equal to the start, so the query covers
                // that one day while the label shows the single date.
                viewModel?.visitEndDate = start
            } else {
                // With both ends set, the label shows the day count that DateUtils.betweenDays
                // gives for the pair.
                val days = DateUtils.betweenDays(start, end)
                tvDTCustomerListDate.text = "已选${days}天"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            // Every path through the callback, including a cleared range, reloads from the first
            // page.
            viewModel?.loadFirst()
        }
        rvVisitRecordTitle.layoutManager = CenterLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // Tab click: positions 0, 1 and 2 only set clueVisit (null, 1 and 0 in that order) and
        // clear the consultant ids. Any later position clears clueVisit and filters by the tab's
        // label, so tapping position 4 with label "a" gives clueVisit = null and visitCounselorIds
        // = ["a"].
        titleAdapter = TodoTaskTabAdapter(mActivity!!, viewModel?.tabList) { position, data ->
            rvVisitRecordTitle?.layoutManager?.smoothScrollToPosition(rvVisitRecordTitle, RecyclerView.State(), position)
            when (position) {
                0 -> {
                    viewModel?.clueVisit = null
                    viewModel?.visitCounselorIds?.clear()
                }

                1 -> {
                    viewModel?.clueVisit = 1
                    viewModel?.visitCounselorIds?.clear()
                }

                2 -> {
                    viewModel?.clueVisit = 0
                    viewModel?.visitCounselorIds?.clear()
                }

                else -> {
                    viewModel?.clueVisit = null
                    viewModel?.visitCounselorIds?.clear()
                    data.label?.let {
                        viewModel?.visitCounselorIds?.add(it)
                    }
                }
            }
            // The selection highlight is stored after the reload request; the redraw comes from
            // titleAdapter.notifyDataSetChanged in pageNext.
            viewModel?.loadFirst()
            titleAdapter?.selectedPosition = position
        }
        rvVisitRecordTitle.adapter = titleAdapter
        // Tapping a record opens customer details by customerId and userCustomerId, with type "1".
        infoAdapter = CustomerVisitRecordAdapter(viewModel?.recordResults, viewModel?.dateIndexMap) {
            RoutePaths.openCustomerDetailsByType(it.customerId, it.userCustomerId, "1")
        }
        rvInfo?.adapter = infoAdapter
        // First data load for the screen; later loads come from filters, refresh, search or
        // events.
        viewModel?.loadFirst()
        showRemindTip()
    }


    override fun initListener() {
        super.initListener()
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Debounces the name/phone search: each change stores its text, and only the change
            // whose text is still current 500 ms later runs the search.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    // This shared field is what the delayed check compares against, so a newer
                    // keystroke makes older pending posts do nothing.
                    sourceSearchKeyword = text
                    if (text.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    // Each keystroke posts its own delayed check; none are cancelled, they are
                    // just ignored once the text has changed.
                    etChooseSearchInput.postDelayed({
                        try {
                            if (sourceSearchKeyword == text) {
                                // StringUtls.isCanSearch decides whether the text qualifies; text
                                // that fails it, such as a cleared box, starts no search from this
                                // path.
                                if (StringUtls.isCanSearch(text)) {
                                    searchSource(text)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=${e}")
                        }
                    }, 500)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=${e}")
                }
            }
        })
        etChooseSearchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key reloads the list only when the IME sends a KeyEvent; returning
                // false lets the default editor handling go on as well.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        reload()
                        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
                    }
                }
                return false
            }
        })
        ivChooseSearchClose.setOnClickListener { v: View -> onSearchClearClick(v) }
        //顾问搜索
        tvSearchConsultant.setOnClickListener { v: View -> onConsultantSearchClick(v) }
        etSearchConsultantInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same 500 ms debounce as the name/phone box, but without an isCanSearch check, so an
            // empty consultant keyword is also searched.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    consultantSearchKeyword = text
                    etSearchConsultantInput.postDelayed({
                        try {
                            if (consultantSearchKeyword == text) {
                                searchConsultant(text)
                            }
                        } catch (e: Exception) {
                            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=${e}")

                        }
                    }, 500)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=${e}")
                }
            }
        })
        etSearchConsultantInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Unlike the debounced path, the search key reloads with whatever keyword the
                // model already holds.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        viewModel?.loadFirst()
                        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
                    }
                }
                return false
            }
        })
        tvSearchCancel.setOnClickListener {
            onConsultantSearchCancel(
                it
            )
        }

        // Attaches the date and channel filter handlers and hides the customer filter entry.
        bindFilterClicks()
        rlCloseTip.setOnClickListener { v: View -> onCloseTipClick(v) }
        tvRemindTip.setOnClickListener { v: View -> onRemindTipClick(v) }
    }

    /**
     * pageNext runs after each page result: it closes the refresh header or footer, redraws both
     * lists and shows noDataRoot when the record adapter is empty.
     */
    override fun createViewModel(): CaseCustomerVisitRecordModel? {
        return CaseCustomerVisitRecordModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                infoAdapter?.notifyDataSetChanged()
                titleAdapter?.notifyDataSetChanged()
                if (infoAdapter?.data?.size == 0) {
                    // A null adapter or null data compares unequal to 0, so those cases show the
                    // list rather than the empty view.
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
     * Turns on pull-to-refresh, and isPage turns on paged loading, in RefreshBaseActivity.
     */
    override fun isRefresh(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initInfo, so no events reach a destroyed activity.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Handled on the main thread because every branch touches adapters or views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventBusMsg) {
        when (message.type) {
            EVENT_BUS_CASE_CUSTOMER -> {
                reload()
            }

            // The message's jsonString is passed to refreshSingleRecord; the returned detail
            // replaces the last record with the same userCustomerId, and only that row is redrawn.
            // A null detail or no match changes nothing.
            EVENT_BUS_REFRESH_SINGLE_CUSTOMER -> {
                if (StringUtls.isNotEmpty(message.jsonString)) {
                    viewModel?.refreshSingleRecord(message.jsonString!!) { detail ->
                        if (detail != null) {
                            val index = viewModel?.recordResults?.withIndex()
                                ?.lastOrNull { it.value.userCustomerId == detail.userCustomerId }?.index
                            index?.let {
                                viewModel?.recordResults?.set(it, detail)
                                this.infoAdapter?.notifyItemChanged(it)
                            }
                        }
                    }
                }
            }

            EVENT_BUS_DISTRIBUTE_CUSTOMER -> {
                if (StringUtls.isNotEmpty(message.jsonString)) {
                    // With no consultant tab active, a distributed customer is refreshed in place.
                    // With a consultant filter active, jsonString is compared with userCustomerId
                    // directly and the last matching record is removed from the list.
                    if (viewModel!!.visitCounselorIds.size == 0) {
                        viewModel?.refreshSingleRecord(message.jsonString!!) { detail ->
                            if (detail != null) {
                                val index = viewModel?.recordResults?.withIndex()
                                    ?.lastOrNull { it.value.userCustomerId == detail.userCustomerId }?.index
                                index?.let {
                                    viewModel?.recordResults?.set(it, detail)
                                    this.infoAdapter?.notifyItemChanged(it)
                                }
                            }
                        }
                    } else if (StringUtls.isNotEmpty(message.jsonString)) {
                        val index = viewModel?.recordResults?.withIndex()
                            ?.lastOrNull { it.value.userCustomerId == message.jsonString }?.index
                        index?.let {
                            viewModel?.recordResults?.removeAt(it)
                            this.infoAdapter?.notifyDataSetChanged()
                        }
                    }

                }
            }
        }
    }

    /**
     * Latest texts from the two search boxes; the debounce checks compare the posted text with
     * these.
     */
    var consultantSearchKeyword: String? = null
    var sourceSearchKeyword: String? = null

    /**
     * Reloads with all current filters, starting from the first page.
     */
    fun reload() {
        viewModel?.loadFirst()
    }

    fun searchConsultant(keyword: String?) {
        viewModel?.searchByAdviserKeyword(keyword)
    }

    fun searchSource(keyword: String?) {
        viewModel?.searchByNameOrPhone(keyword)
    }

    /**
     * Clearing the text fires the text watcher, which hides the clear icon and posts a delayed
     * check for the empty string.
     */
    private fun onSearchClearClick(v: View) {
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    private fun onConsultantSearchClick(v: View) {
        // The action proceeds only when Utils.isFastDoubleClick returns true; the same guard is
        // used by every click handler below.
        if (!Utils.isFastDoubleClick()) return
        rlSearchConsultant.visibility = View.VISIBLE
    }

    /**
     * Clearing the text starts the consultant debounce with an empty keyword before the search
     * panel is hidden.
     */
    private fun onConsultantSearchCancel(v: View) {
        etSearchConsultantInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        rlSearchConsultant.visibility = View.GONE
    }

    private fun onCloseTipClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        rlTip.visibility = View.GONE
    }

    /**
     * Opens the filtered case customer list, passing only the order id list that this screen was
     * started with.
     */
    private fun onRemindTipClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        RoutePaths.openManagerCaseCustomerListFiltered(
            null, null, null, null, null, null, null, viewModel?.orderIdList
        )
    }

    /**
     * Builds a two-colour tip: grey explanatory text followed by an orange 14-size link text, then
     * makes the tip row visible.
     */
    private fun showRemindTip() {
        tvRemindTip.text = SpannableStringUtils.Builder("本页面仅显示线索客户的到访记录，如需查看“到访客户”详情，请")
            .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
            .append("前往”到访客户“页面")
            .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_f2863a))
            .setFontSize(14, true)
            .create()
        rlTip.visibility = View.VISIBLE
    }

    /**
     * Highlights the date entry, opens the picker below it and preloads the picker with the
     * current range.
     */
    private fun onDateClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        tvDTCustomerListDate.isSelected = true
        tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        datePopWindow?.showAsDropDown(rlDTCustomerListDate)
        // The range is set after showAsDropDown, so the picker is already showing when it receives
        // the stored dates.
        datePopWindow?.setDateRange(viewModel?.visitStartDate, viewModel?.visitEndDate, 1)
    }

    /**
     * On dismiss the date label stays highlighted only if a start date is stored; the label text
     * itself is left unchanged.
     */
    private fun onDateDismiss() {
        tvDTCustomerListDate.isSelected = false
        if (viewModel?.visitStartDate.isNullOrBlank()) {
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else {
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /**
     * Channels are loaded through ensureChannelsLoaded before the popup is built, because bind
     * needs a non-null channelList.
     */
    private fun onSourceClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        tvDTCustomerListSource.isSelected = true
        tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))

        viewModel?.ensureChannelsLoaded {
            val mActivity = mActivity!!
            val pop = SourceChoosPopWindow(mActivity) { results: ArrayList<ChannelResult>, tempSaveSum: Int? ->
                viewModel?.channelList = results
                viewModel?.selectedChannelId = tempSaveSum
                updateSourceSelection(tempSaveSum)
            }
            pop.setOnDismissListener {
                tvDTCustomerListSource.isSelected = false
                tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity, R.color.color_text_important))
                // On dismiss the label first goes back to the default colour and is highlighted
                // again only if at least one channel source is stored.
                if (viewModel?.visitChannelSources != null && viewModel?.visitChannelSources!!.isNotEmpty()) {
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity, R.color.clib_color_4A6DDB))
                }
            }
            pop.bind(viewModel?.channelList!!, viewModel?.selectedChannelId)
                .showAsDropDown(rlDTCustomerListSource)
        }
    }

    /**
     * Called from initListener and depends on datePopWindow from initInfo for the dismiss
     * listener.
     */
    fun bindFilterClicks() {
        rlDTCustomerListDate.setOnClickListener { v: View -> onDateClick(v) }
        datePopWindow?.setOnDismissListener { this.onDateDismiss() }
        rlDTCustomerListSource.setOnClickListener { v: View -> onSourceClick(v) }
        rlDTCustomerListCustomerFilter.visibility = View.GONE
    }

    /**
     * Rebuilds the channel filter from the isSelected flags in channelList. With three channels
     * and two selected, codes holds their two displayCodes and the label reads "已选2个". With one
     * selected, the label shows that channel's displayInfo.
     */
    fun updateSourceSelection(tempSaveSum: Int?) {
        val codes = ArrayList<String>()
        // A null tempSaveSum skips both the scan and the label update, so codes stays empty and
        // the channel filter is cleared.
        if (tempSaveSum != null) {
            var count = 0
            var firstText = ""
            // Only the first selected channel's text is kept, for the single-selection label.
            viewModel?.channelList?.forEachIndexed { _, result ->
                if (result.isSelected) {
                    codes.add(result.displayCode)
                    // text of the first selected channel
                    if (count == 0) {
                        firstText = result.displayInfo
                    }
                    count += 1
                }
            }

            when {
                count == 0 -> {
                    tvDTCustomerListSource.text = "渠道"
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                }

                count == 1 -> {
                    tvDTCustomerListSource.text = firstText
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }

                else -> {
                    tvDTCustomerListSource.text = "已选${count}个"
                    tvDTCustomerListSource.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
        }
        // The codes list replaces the stored sources in every case, and the list reloads from the
        // first page.
        viewModel?.visitChannelSources = codes
        viewModel?.loadFirst()
    }
}
