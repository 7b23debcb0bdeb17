/*
 * Lists visit customers, filtered and searchable, so a user can pick some or all of them and send
 * them on to ChoseConsultantActivity for assignment. Each filter popup, search box and tab writes
 * its criteria into DistributeCustomerModel and then reloads the first page. The model's pageNext
 * hook then refreshes the customer list, the consultant tabs, the selected-count label and the
 * empty view. A distribution passes either the ids of ticked customers (operationType 0) or a
 * serialized list request with the total count (operationType 1, "select mode") through the
 * SingleChooseConsultant singleton before the next screen starts. That screen's result either
 * leaves select mode or reloads everything through requestData.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.CounselorTabAdapter
import com.renbevo.modulemanager.adapter.customer.ChooseCustomerAdapter
import com.renbevo.modulemanager.model.viewmodel.distribute.DistributeCustomerModel
import kotlinx.android.synthetic.main.manager_activity_chose_customer.*

class DistributeCustomerActivity : RefreshBaseActivity<DistributeCustomerModel>() {

    // Built in initInfo over viewModel.customerList; its selectMode flag is kept in step with the
    // activity's selectMode by toggleSelectMode and pageNext.
    var customerAdapter: ChooseCustomerAdapter? = null
    // Consultant tabs over viewModel.counselorList; selectedPosition is set both on tab click and
    // after every page load from counselorIndex.
    var counselorAdapter: CounselorTabAdapter? = null
    // When true, the whole filtered list (viewModel.totalCount customers) is distributed through a
    // serialized request instead of individually ticked items, and the count label shows
    // totalCount.
    var selectMode = false
    // Passed to ChoseConsultantActivity.start and compared in onActivityResult, where the
    // parameter of the same name forces the this.requestCode qualifier.
    val requestCode = 1
    // Created once in initDatePopup; the date bar reuses it and preloads the last chosen range
    // before each showing.
    var datePopWindow: DatePickerPopup? = null

    // Latest text of the customer search box; a delayed check compares against it so that only the
    // newest edit triggers a search.
    var searchKeyword: String? = null
    // Latest text of the consultant search box, used the same way as searchKeyword for the
    // consultant search debounce.
    var consultantKeyword: String? = null


    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_chose_customer
    }

    @SuppressLint("SetTextI18n")
    override fun initInfo() {
        super.initInfo()
        findViewById<TextView>(R.id.tvClueCustomer).text="到访客户"
        initDatePopup()
        // The lambda handed to the adapter recomputes the "已选N个客户" label whenever the adapter
        // calls it.
        customerAdapter = ChooseCustomerAdapter(viewModel?.customerList) {
            updateSelectedCount()
        }
        rvInfo?.adapter = customerAdapter
        rvCounselor.layoutManager = CenterLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // A tab click leaves select mode and filters by the tapped consultant's userId. It keeps
        // counselorIndex at the tapped position and calls loadFirst directly, unlike
        // reloadFirstPage, which would reset the index to 0.
        counselorAdapter =
            CounselorTabAdapter(mActivity!!, viewModel?.counselorList) { position, item ->
                rvCounselor?.layoutManager?.smoothScrollToPosition(rvCounselor, RecyclerView.State(), position)
                selectMode = false
                viewModel?.userId = item?.userId
                viewModel?.counselorIndex = position
                viewModel?.loadFirst()
                counselorAdapter?.selectedPosition = position
            }
        rvCounselor.adapter = counselorAdapter
        requestData()
    }

    @SuppressLint("SetTextI18n")
    private fun initDatePopup() {
        // type selects which date pair is filtered: 0 fills createDate*, 1 fills visitDate*, 2
        // fills lastFollowUp*; the other two pairs are cleared, so only one date criterion is
        // active at a time. Any other type leaves all three pairs untouched.
        datePopWindow = DatePickerPopup(mActivity!!) { type, begin, end ->
            when (type) {
                0 -> {
                    viewModel?.createDateStart = begin
                    viewModel?.createDateEnd = end
                    viewModel?.visitDateStart = null
                    viewModel?.visitDateEnd = null
                    viewModel?.lastFollowUpStartTime = null
                    viewModel?.lastFollowUpEndTime = null
                }
                1 -> {
                    viewModel?.createDateStart = null
                    viewModel?.createDateEnd = null
                    viewModel?.visitDateStart = begin
                    viewModel?.visitDateEnd = end
                    viewModel?.lastFollowUpStartTime = null
                    viewModel?.lastFollowUpEndTime = null
                }
                2 -> {
                    viewModel?.createDateStart = null
                    viewModel?.createDateEnd = null
                    viewModel?.visitDateStart = null
                    viewModel?.visitDateEnd = null
                    viewModel?.lastFollowUpStartTime = begin
                    viewModel?.lastFollowUpEndTime = end
                }
            }
            // filterStartDate/filterEndDate remember the raw selection so setDateRange can restore
            // it the next time the popup opens.
            viewModel?.filterStartDate = begin
            viewModel?.filterEndDate = end

            // Label rules: no begin shows the default "日期" text; a begin without an end shows that
            // single date; both dates show "已选N天", with N from DateUtils.betweenDays(begin, end).
            if (begin.isNullOrEmpty()) {
                tvDTCustomerListDate.text = "日期"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!,
                    R.color.color_text_important))
            } else if (end.isNullOrEmpty()) {
                tvDTCustomerListDate.text = begin.toString()
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!,
                    R.color.clib_color_4A6DDB))
                //未确定结束时间,同步为起始时间
                when (type) {
                    0 -> {
                        viewModel?.createDateEnd = begin
                    }
                    1 -> {
                        viewModel?.visitDateEnd = begin
                    }
                    2 -> {
                        viewModel?.lastFollowUpEndTime = begin
                    }
                }
                viewModel?.filterEndDate = begin
            } else {
                tvDTCustomerListDate.text = "已选${DateUtils.betweenDays(begin, end)}天"
                tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!,
                    R.color.clib_color_4A6DDB))
            }
            // Every date change restarts paging from page one with the consultant tab reset to
            // index 0.
            reloadFirstPage()
        }
    }

    // Wires the five filter-bar buttons. Each handler continues only when
    // Utils.isFastDoubleClick() returns true, then highlights its label and opens a dropdown
    // anchored under its row.
    private fun initTopClicks() {
        rlDTCustomerListDate.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListDate.isSelected = true
            tvDTCustomerListDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            datePopWindow?.showAsDropDown(rlDTCustomerListDate)

            datePopWindow?.setDateRange(viewModel?.filterStartDate, viewModel?.filterEndDate)
        }
        rlDTCustomerListSource.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // The popup is built only inside postSelectChannel's callback, and channelList is
            // force-unwrapped there, so it must be non-null by then or the bind throws.
            viewModel?.postSelectChannel {
                val popup = SourceChoosPopWindow(this, ChannelSelectionCallback(this))
                popup.bind(viewModel?.channelList!!, viewModel?.sourceIndex)
                    .showAsDropDown(rlDTCustomerListSource)
            }
        }
        rlDTCustomerListProgress.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListProgress.isSelected = true
            tvDTCustomerListProgress.setTextColor(ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB))

            // The status popup is created after getStatus completes. On dismiss, the label first
            // returns to the default colour and is re-highlighted only when viewModel.status is
            // non-empty.
            viewModel?.getStatus {
                val popup = SelectorTypePopWindow(mActivity!!, ProgressSelectionCallback(this))
                popup.setOnDismissListener {
                    tvDTCustomerListProgress.isSelected = false
                    tvDTCustomerListProgress.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    val progressList = viewModel?.status
                    if (progressList != null && progressList.size > 0) {
                        tvDTCustomerListProgress.setTextColor(ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB))
                    }
                }
                popup.updateSelection(viewModel?.productTypeResult)
                    .showAsDropDown(rlDTCustomerListProgress)
            }
        }

        rlDTCustomerListCustomerFilter.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListCustomerFilter.isSelected = true
            tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!,
                com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB))
            // model is captured once so the popup binds the same instance's filterItems that
            // postStandingBookGet has just loaded. Dismissing the popup recomputes the label
            // through updateFilterText.
            viewModel?.let { model ->
                viewModel?.postStandingBookGet {
                    val popup = CustomerFilterPopWindow(mActivity!!, RequestFilterCallback(this))

                    popup.setOnDismissListener {
                        tvDTCustomerListCustomerFilter.isSelected = false
                        updateFilterText()
                    }
                    popup.bind(model.filterItems)
                        .showAsDropDown(rlDTCustomerListCustomerFilter)
                }
            }
        }

        rlDTCustomerListSort.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            tvDTCustomerListSort.isSelected = true
            tvDTCustomerListSort.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            // sortType receives the position reported by the popup, not the sortCode string. The
            // dismiss callback shows the default colour only when sortType is 0, and the popup
            // opens 2dp below the anchor.
            ListSelectBuildPopWindow<SortResult>(mActivity!!) { position, _ ->
                viewModel?.sortType = position
                reloadFirstPage()
            }.updateData(
                    arrayListOf(
                        SortResult().apply { sortCode = "0";sortName = "默认排序" },
                        SortResult().apply { sortCode = "1";sortName = "根据创建时间排序" },
                        SortResult().apply { sortCode = "2";sortName = "根据到访时间排序" },
                        SortResult().apply { sortCode = "3";sortName = "根据跟进时间排序" },
                    ),
                    viewModel?.sortType
                )
                .setOnDismissCallback {
                    tvDTCustomerListSort.isSelected = false
                    if (viewModel?.sortType == 0) {
                        tvDTCustomerListSort.setTextColor(ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_text_important))
                    } else {
                        tvDTCustomerListSort.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }.showAsDropDown(it, 0, dp2pxAuto(mActivity!!, 2F))
        }
    }

    /**
     * 动态更新过滤文本
     */
    @SuppressLint("SetTextI18n")
    internal fun updateFilterText() {
        // Counts selected codes across all filter groups and picks a title for the one-selection
        // case. Example: one group with displayCode "a,b" and another with "" gives count 2 and
        // the label "已选2个". A single group with "c" shows the displayInfo of the selList entry
        // whose displayCode is "c".
        var count = 0
        var title: String? = ""
        viewModel?.filterItems?.forEach {
            // Every entry of filterItems must be a DEditChooseMoreResult, otherwise this cast
            // throws ClassCastException.
            val selModel = it as DEditChooseMoreResult
            if (selModel.displayCode.isNotEmpty()) {
                val codeStr = selModel.displayCode.split(",")
                count += codeStr.size
                // Only the first code of a group is matched for the title, and a later group's
                // match overwrites an earlier one, because title is reassigned inside the loop.
                val firstCode = codeStr[0]
                selModel.selList.forEach { selItem ->
                    if (selItem is CriteriaResult) {
                        if (firstCode == selItem.displayCode) {
                            title = selItem.displayInfo
                        }
                    } else if (selItem is DSelShowList && firstCode == selItem.displayCode) {
                        title = selItem.displayInfo
                    }
                }
            }
        }
        if (count == 0) {
            tvDTCustomerListCustomerFilter.text = "更多"
            tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
        } else if (count == 1) {
            tvDTCustomerListCustomerFilter.text = title
            tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        } else {
            tvDTCustomerListCustomerFilter.text = "已选${count}个"
            tvDTCustomerListCustomerFilter.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /**
     *  动态更新来源文本
     */
    @SuppressLint("SetTextI18n")
    internal fun updateSourceText(position: Int?) {
        // Rebuilds the channel label and the channel filter from the isSelected flags in
        // channelList. A null position skips the label update entirely.
        var title: String? = ""
        var titleSet = false
        var selCount = 0
        val selCodes = arrayListOf<String>()
        if (position != null) {
            viewModel?.channelList?.forEach {
                if (it.isSelected) {
                    selCodes.add(it.displayCode)
                    selCount += 1
                    // The first selected channel supplies the title; titleSet stops later
                    // selections from replacing it.
                    if (!titleSet) {
                        title = it.displayInfo
                    }
                    titleSet = true
                }
            }
            if (selCount == 0) {
                tvDTCustomerListSource.text = "渠道"
                tvDTCustomerListSource.setTextColor(ContextCompat.getColor(
                    this,
                    R.color.color_text_important))
            } else if (selCount == 1) {
                tvDTCustomerListSource.text = title
                tvDTCustomerListSource.setTextColor(ContextCompat.getColor(
                    this,
                    R.color.clib_color_4A6DDB))
            } else {
                tvDTCustomerListSource.text = "已选${selCount}个"
                tvDTCustomerListSource.setTextColor(ContextCompat.getColor(
                    this,
                    R.color.clib_color_4A6DDB))
            }
        }
        // With a null position, selCodes is still empty here, so the channel filter is cleared
        // while the label keeps its previous text.
        viewModel?.channelSource = selCodes
        //渠道回调时重置咨询师
        reloadFirstPage()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun createViewModel(): DistributeCustomerModel {
        // pageNext refreshes the screen after a load. It closes the refresh header or footer,
        // refreshes the count label, pushes selectMode into the customer adapter and re-highlights
        // the counselorIndex tab.
        return DistributeCustomerModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                updateSelectedCount()
                customerAdapter?.apply {
                    // Inside customerAdapter.apply a bare selectMode would be the adapter's own
                    // property, so the activity's value is reached through the qualified this.
                    selectMode = this@DistributeCustomerActivity.selectMode
                    notifyDataSetChanged()
                }
                viewModel?.apply {
                    // This viewModel is the activity's model, so the tab scroll follows
                    // counselorIndex: 0 after reloadFirstPage, or the tapped position after a tab
                    // click.
                    val position = counselorIndex
                    rvCounselor?.layoutManager?.smoothScrollToPosition(rvCounselor, RecyclerView.State(), position)
                    counselorAdapter?.selectedPosition = position
                }
                counselorAdapter?.notifyDataSetChanged()

                if (viewModel?.customerList?.size ==0) {
                    // The empty view appears only when customerList is non-null with size 0; a
                    // null list compares unequal to 0 and keeps the RecyclerView visible.
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
    }

    // Full refresh used at start-up and after ChoseConsultantActivity reports success or retry.
    // The tab bar is shown only if the asynchronous count call sets hasClueDistribution to true.
    // Tab styling follows the current privacy value, and counselorIndex is not reset here.
    private fun requestData() {
        viewModel?.getClueDistributionCount {
            if (viewModel?.hasClueDistribution == true) rlTab.visibility = View.VISIBLE else rlTab.visibility = View.GONE
        }
        updateTabStyle(viewModel?.privacy)
        viewModel?.loadFirst()
    }

    internal fun reloadFirstPage() {
        // Resetting counselorIndex makes pageNext scroll the consultant tabs back to the first
        // entry after the load.
        viewModel?.counselorIndex = 0
        viewModel?.loadFirst()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        initTopClicks()
        tvRemindTip.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Only on the privacy tab (privacy 1) does the tip text end with the "什么是“承接人”？"
            // prompt, so only then does a tap open the explanation dialog; a null model counts as
            // 0.
            if ((viewModel?.privacy ?: 0) == 1) showPrivacyCustomerDialog()
        }
        rlCloseTip.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            rlTip.visibility = View.GONE
        }
        tvAllSelected.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // toggleSelectMode clears every item's tick. Entering select mode here means
            // "distribute everything in the current filter", confirmed through the dialog.
            toggleSelectMode()

            updateSelectedCount()

            // The privacy tab flag is forwarded to ChoseConsultantActivity as 1, and any other
            // privacy value, including null, as 0.
            val selected = (viewModel?.privacy ?: 0) == 1

            if (selectMode) {
                if (viewModel!!.totalCount > 0) {
                    // The singleton receives operationType 1, the total and the request built by
                    // buildCaseCustomerRequest with userId set to the current consultant tab,
                    // serialized with Gson, before ChoseConsultantActivity is started.
                    SingleChooseConsultant.get().operationType = 1
                    SingleChooseConsultant.get().total = viewModel!!.totalCount
                    SingleChooseConsultant.get().jsonString = Gson().toJson(
                        viewModel?.buildCaseCustomerRequest(
                            1,
                            20,

                        )?.also { it.userId = viewModel?.userId})
                    showCustomerConfirmDialog {
                        if (it) {
                            ChoseConsultantActivity.start(
                                this,
                                "1",
                                requestCode,
                                if (selected) 1 else 0,
                                false,

                            )
                        } else {
                            // Cancelling the confirmation leaves select mode again, which also
                            // clears the ticks.
                            toggleSelectMode()
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show()
                }
            }
        }

        tvNextStep.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            val selected = (viewModel?.privacy ?: 0) == 1

            // In select mode the singleton is filled before totalCount is checked. Here cancelling
            // the dialog does nothing and select mode stays on.
            if (selectMode) {
                SingleChooseConsultant.get().operationType = 1
                SingleChooseConsultant.get().total = viewModel!!.totalCount
                SingleChooseConsultant.get().jsonString = Gson().toJson(
                    viewModel?.buildCaseCustomerRequest(1, 20)?.also { it.userId = viewModel?.userId })
                if (viewModel!!.totalCount > 0) {
                    showCustomerConfirmDialog {
                        if (it) {
                            ChoseConsultantActivity.start(
                                this,
                                "1",
                                requestCode,
                                if (selected) 1 else 0,
                                false
                            )
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Outside select mode only ticked customers in the loaded list are sent, by id
                // parsed with StringUtls.stringToInt, and total equals the number of ids.
                SingleChooseConsultant.get().operationType = 0
                val customerIds = ArrayList<Int>()
                viewModel?.customerList?.forEach {
                    if (it.isSelected) {
                        customerIds.add(StringUtls.stringToInt(it.customerId))
                    }
                }
                if (customerIds.size > 0) {
                    SingleChooseConsultant.get().customerIds = customerIds
                    SingleChooseConsultant.get().total = customerIds.size
                    ChoseConsultantActivity.start(
                        this,
                        "1",
                        requestCode,
                        if (selected) 1 else 0,
                        false
                    )
                } else {
                    Toast.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show()
                }
            }
        }
        etChooseSearchInput.addTextChangedListener(object :TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit stores the text and posts a 500ms check. Example: typing "a" then "b"
            // 100ms apart posts two checks; the one holding "a" finds searchKeyword is "ab" and
            // does nothing, and the later one searches "ab" and reloads.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    searchKeyword = text
                    if (text.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    etChooseSearchInput.postDelayed({
                        // search only once the input has stayed unchanged for the delay
                        if (text == searchKeyword) {
                            searchCustomers(text)
                            reloadFirstPage()
                        }
                    }, 500)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput","etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })
        // Enter or the search action reloads with whatever keyword the model already holds, since
        // searchCustomers is not called here. Returning false lets the editor still handle the
        // action itself.
        etChooseSearchInput.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadFirstPage()
                KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            }
            false
        }
        ivChooseSearchClose.setOnClickListener {
            // Clearing the text goes through the TextWatcher, which hides the clear icon and,
            // 500ms later, pushes the empty keyword and reloads.
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        }
        tvSearchConsultant.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            rlSearchConsultant.visibility = View.VISIBLE
        }

        etSearchConsultantInput.addTextChangedListener(object  :TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same debounce as the customer search, applied to the consultant keyword through
            // updateAdviserKeyword.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    consultantKeyword = text
                    etSearchConsultantInput.postDelayed({
                        // search only once the input has stayed unchanged for the delay
                        if (text == consultantKeyword) {
                            searchConsultants(text)
                            reloadFirstPage()
                        }
                    }, 500)
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput","etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })
        etSearchConsultantInput.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadFirstPage()
                KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            }
            false
        }
        // Clearing the text triggers the watcher's delayed reload with an empty keyword, and the
        // panel is hidden at once.
        tvSearchCancel.setOnClickListener {
            etSearchConsultantInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            rlSearchConsultant.visibility = View.GONE
        }
        // Switching tabs restyles them, sets privacy (2 here, 1 below) and drops select mode. The
        // adapter only sees selectMode = false once the reload's pageNext runs.
        rlClueCustomer.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(2)
            viewModel?.privacy = 2
            selectMode = false
            reloadFirstPage()
        }
        rlPrivacyNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(1)
            viewModel?.privacy = 1
            selectMode = false
            reloadFirstPage()
        }
    }

    // type 2 styles the clue tab as active; any other value, null included, styles the
    // privacy-number tab as active and shows the tip with the "承接人" prompt that tvRemindTip reacts
    // to.
    private fun updateTabStyle(type: Int?) {
        if(type == 2) {
            tvClueCustomer.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_black_333333))
            tvClueCustomer.typeface = Typeface.DEFAULT_BOLD
            tvClueCustomerFlag.visibility = View.VISIBLE

            tvPrivacyNum.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_color_999999))
            tvPrivacyNum.typeface = Typeface.DEFAULT
            tvPrivacyNumFlag.visibility = View.GONE

            tvRemindTip.text = "请选择需分出的客户（注意：如果将客户分配给非“顾问”角色人员，则分配后无法发起认购或签约）"

        } else {
            tvPrivacyNum.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_black_333333))
            tvPrivacyNum.typeface = Typeface.DEFAULT_BOLD
            tvPrivacyNumFlag.visibility = View.VISIBLE

            tvClueCustomer.setTextColor(ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_color_999999))
            tvClueCustomer.typeface = Typeface.DEFAULT
            tvClueCustomerFlag.visibility = View.GONE

            tvRemindTip.text = SpannableStringUtils.Builder("请选择需分出的客户（注意：“隐私号客户”只可分配给承接人） ")
                .setForegroundColor(ContextCompat.getColor(this, com.renbevo.modulecorecustomer.R.color.clib_color_999999))
                .append("什么是“承接人”？")
                .create()

        }
    }

    // Only updates the model's name or phone keyword; callers reload the list themselves.
    fun searchCustomers(keyword: String?) {
        viewModel?.updateNameOrPhone(keyword)
    }
    fun searchConsultants(keyword: String?) {
        viewModel?.updateAdviserKeyword(keyword)
    }

    // The message reads its count from SingleChooseConsultant.total, so callers must set total
    // before calling. next receives true on confirm and false on cancel. If mActivity is null, no
    // dialog is shown and next is never called.
    private fun showCustomerConfirmDialog(next: (proceed: Boolean) -> Unit) {
        mActivity?.let {
            val content = SpannableStringUtils.Builder("您将")
                .append("分出列表中所有到访客户，共${SingleChooseConsultant.get().total}组")
                .setForegroundColor(ContextCompat.getColor(it, R.color.clib_color_e8592e))
                .append("。请确认是否继续该操作？")
                .create()
            AlertDialog(it).builder()
                .setTitle("客户分配确认")
                .setMsg(content)
                .setMsgStyle()
                .setPositiveButton("确认") { next.invoke(true) }
                .setNegativeButton("取消") { next.invoke(false) }
                .show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleSelectMode() {
        selectMode = !selectMode
        viewModel?.customerList?.forEach { it.isSelected = false }
        customerAdapter?.selectMode = selectMode
        customerAdapter?.notifyDataSetChanged()

        updateSelectedCount()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount() {
        // In select mode the label shows the model's totalCount formatted by
        // StringUtls.getFitString rather than the ticked items. Otherwise it counts ticked items
        // in the loaded list, with a null list counting as 0.
        if (selectMode) {
            val count = viewModel?.customerList?.filter { it.isSelected }
            tvChooseCustomerCount.text =  "已选${StringUtls.getFitString(viewModel?.totalCount.toString())}个客户"
        } else {
            val count = viewModel?.customerList?.filter { it.isSelected }
            tvChooseCustomerCount.text = "已选${count?.size ?: 0}个客户"
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK is checked first. The success and retry codes defined by
        // ChoseConsultantActivity trigger a full requestData reload rather than just leaving
        // select mode.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode && selectMode) {
                // 选择成员页面返回后，取消选择状态
                toggleSelectMode()
            }
        } else if (resultCode == ChoseConsultantActivity.getSuccessCode()) {
            requestData()
        } else if (resultCode == ChoseConsultantActivity.getRetryCode()) {
            requestData()
        }
    }

    // Explains "承接人" and is opened only from tvRemindTip while privacy is 1.
    private fun showPrivacyCustomerDialog() {
        EnterModelDialog(this@DistributeCustomerActivity)
            .setTitleText("")
            .setContent("“承接人”指已配置虚拟号的顾问")
            .setRightButton("我知道了") { }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    companion object {

        /**
         * Starts this screen for a result, with userId passed as the "userId" extra through
         * ActivityStarter.
         */
        fun launch(context: Context, userId: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(context, DistributeCustomerActivity::class.java, requestCode,
                "userId" to userId)
        }
    }
}
