/*
 * Lets a manager pick clue customers and hand them to another consultant. A counselor list chooses
 * whose clues fill the main list, and two tabs switch `viewModel.privacy` between 2 (clue
 * customers) and 1 (privacy-number customers). The date, channel, filter, sort and search controls
 * write criteria into `DistributeCluesModel` and reload through `loadFirst()`; its `pageNext`
 * callback then redraws the list, the counts and the counselor highlight. There are two hand-off
 * paths: checked rows send their ids, or select mode sends the whole filtered set as a serialized
 * request. Both paths fill the shared `SingleChooseConsultant` singleton before
 * `ChoseConsultantActivity` opens for a result, and `onActivityResult` then leaves select mode or
 * reloads.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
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
import com.renbevo.modulemanager.model.viewmodel.distribute.DistributeCluesModel

/**
 * Registers this screen with ARouter under this path, so other modules can open it by route string
 * as well as through `start()`.
 */
@Route(path = "/modulemanager/ui/activity/DistributeCluesActivity")
class DistributeCluesActivity : RefreshBaseActivity<DistributeCluesModel>() {
    /**
     * Shows `viewModel.clueList`. Its row callback refreshes the "已选N个客户" counter each time a
     * row's selection changes.
     */
    var adapter: ChooseCustomerAdapter? = null
    /**
     * Chooses between the two hand-off paths. When true, the action covers every clue matching the
     * current filters (`totalCount`); when false, it covers only rows whose `isSelected` is true.
     * `pageNext` copies this flag into `adapter.selectMode` after every load.
     */
    var selectMode = false
    /**
     * Latest text of the customer search box. `DelayedSearch` compares against it to drop stale
     * keystrokes.
     */
    var searchKeyword: String? = null
    /**
     * Latest text of the consultant search box, read by `DelayedSecondarySearch` the same way.
     */
    var consultantSearchKeyword: String? = null
    /**
     * Passed to `ChoseConsultantActivity.start` and checked in `onActivityResult` to tell that the
     * result came from that launch.
     */
    private val requestCode = 1
    var counselorAdapter: CounselorTabAdapter? = null
    /**
     * Built once in `initDatePop`; `bindPopupListeners` shows it and attaches its dismiss
     * listener.
     */
    var datePopWindow: DatePickerPopup? = null

    /**
     * Layout holding every view id looked up below.
     */
    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_distribute_clues
    }

    @SuppressLint("SetTextI18n")
    override fun initInfo() {
        super.initInfo()
        // Hides the loading overlay at start; nothing in this class shows it again.
        findViewById<RelativeLayout>(R.id.rlDTCustomerListProgress).visibility = View.GONE
        // Creates the date popup before any listener that uses `datePopWindow` can run.
        initDatePop()
        adapter = ChooseCustomerAdapter(viewModel?.clueList) {
            updateSelectedCountText()
        }
        getRvInfo()?.adapter = adapter
        // `CenterLayoutManager` is the target of the `smoothScrollToPosition` calls in the click
        // handler and in `pageNext`.
        findViewById<RecyclerView>(R.id.rvCounselor).layoutManager =
            CenterLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // Picking a counselor scopes the list to that user: it records `selectedUserId` and
        // `adviserIndex`, leaves select mode and reloads. It calls `loadFirst()` directly rather
        // than `reloadData()`, because `reloadData()` would reset `adviserIndex` to 0 and
        // `pageNext` would then scroll back to the first counselor.
        counselorAdapter = CounselorTabAdapter(mActivity!!, viewModel?.counselors) { position, item ->
            findViewById<RecyclerView>(R.id.rvCounselor)?.let {
                // Passes a fresh `RecyclerView.State` only to satisfy the `smoothScrollToPosition`
                // signature.
                it.layoutManager?.smoothScrollToPosition(it, RecyclerView.State(), position)
            }
            // The adapter still shows the old mode until `pageNext` copies this flag into it after
            // the load.
            selectMode = false
            viewModel?.selectedUserId = item.userId
            viewModel?.adviserIndex = position
            viewModel?.loadFirst()
            counselorAdapter?.selectedPosition = position
        }
        findViewById<RecyclerView>(R.id.rvCounselor).adapter = counselorAdapter
        // Loads the tab-bar state and the first page for the current privacy tab.
        requestData()
        // Assigned as the base class's refresh hook. It nulls these listed criteria (assignment
        // type, SOP dates, the date popup's start/end echo and creation dates), and the refresh
        // then reloads with them gone. `firstContact*` and `lastFollowUp*` are not among the
        // fields cleared here.
        onRefreshNext = {
            viewModel?.apply {
                assignmentType = null
                sopStartDate = null
                sopEndDate = null
                searchText = null
                extraKeyword = null
                createDateStart = null
                createDateEnd = null
            }
        }
    }

    /**
     * Runs three steps: it asks for the distribution count, styles the tabs for the current
     * `privacy`, and loads the first page. The count callback shows the tab row only when
     * `hasClueData` is exactly true, so a null model or a false flag hides it. `onActivityResult`
     * calls this again after a success or retry code.
     */
    private fun requestData() {
        viewModel?.getClueDistributionCount {
            findViewById<LinearLayout>(R.id.rlTab).visibility = if (viewModel?.hasClueData == true) View.VISIBLE else View.GONE
        }
        updateTabStyle(viewModel?.privacy)
        viewModel?.loadFirst()
    }

    /**
     * Wires the search boxes, the tabs, the two hand-off buttons and the tip banner, then the
     * filter popups.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Debounces customer search. Every edit stores the text and posts a `DelayedSearch`
            // 500 ms later. Only a runnable whose keyword still equals `searchKeyword` when it
            // fires performs the search. Example: typing "a" then "ab" within 500 ms posts two
            // runnables; the "a" one sees "ab" and does nothing, so only "ab" is searched.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val keyword = s.toString()
                    searchKeyword = keyword
                    // The clear icon is visible only while the box has text.
                    findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                        if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
                    //关键字搜索
                    findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(
                        DelayedSearch(this@DistributeCluesActivity, keyword), 500
                    )
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })
        // Reloads only when the action is unspecified or search and a `KeyEvent` came with it; a
        // null event is ignored. Returning false lets the widget's default action handling
        // continue.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { _, actionId, event -> // 判断用户点击的是搜索键
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadData()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            false // 返回 true 表示事件被消耗，不再传递
        }
        // Setting "" fires `afterTextChanged` above, so clearing also posts a debounced search for
        // the empty keyword.
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener { v: View ->
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
        }
        // As in every handler guarded this way, the body runs only when
        // `Utils.isFastDoubleClick()` returns true. This one opens the consultant search overlay.
        findViewById<TextView>(R.id.tvSearchConsultant).setOnClickListener { v: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.etSearchConsultantInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same debounce as the customer box, but via `DelayedSecondarySearch` and
            // `consultantSearchKeyword`.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val keyword = s.toString()
                    consultantSearchKeyword = keyword
                    findViewById<EditText>(R.id.etSearchConsultantInput).postDelayed(
                        DelayedSecondarySearch(
                            this@DistributeCluesActivity,
                            keyword
                        ), 500
                    )
                } catch (e: Exception) {
                    LogUtil.e("etChooseSearchInput", "etChooseSearchInput.doAfterTextChanged e=$e")
                }
            }
        })
        // Same action rule as the customer box: it calls `reloadData()`, not the consultant
        // search.
        findViewById<EditText>(R.id.etSearchConsultantInput).setOnEditorActionListener { _, actionId, event -> // 判断用户点击的是搜索键
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                reloadData()
                KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            }
            false // 返回 true 表示事件被消耗，不再传递
        }
        // Cancelling empties the box, which triggers a debounced consultant search for "", then
        // hides the overlay.
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { view: View? ->
            findViewById<EditText>(R.id.etSearchConsultantInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
            findViewById<RelativeLayout>(R.id.rlSearchConsultant).visibility = View.GONE
        }
        //线索客户
        findViewById<RelativeLayout>(R.id.rlClueCustomer).setOnClickListener { view: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Styles the tab before writing `privacy`; both steps come before `reloadData()` so
            // the new page loads for this tab. Select mode is dropped on a tab switch.
            updateTabStyle(2)
            viewModel?.privacy = 2
            selectMode = false
            reloadData()
        }
        //隐私号
        findViewById<RelativeLayout>(R.id.rlPrivacyNum).setOnClickListener { view: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(1)
            viewModel?.privacy = 1
            selectMode = false
            reloadData()
        }
        // Toggles "select all" mode and, when entering it, starts the bulk hand-off.
        // `toggleSelectMode()` runs first, so `selectMode` below is the new value: turning it off
        // only clears checks. When turned on with `totalCount` > 0, the flow serializes the
        // current filter request and asks for confirmation; cancelling toggles the mode back off.
        findViewById<TextView>(R.id.tvAllSelected).setOnClickListener { view: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            toggleSelectMode()
            // `haoFangClue` is 1 only on the privacy-number tab. Example: `privacy` 2 (clue tab)
            // or null gives 0.
            var privacy = 0
            if (viewModel?.privacy == 1) {
                privacy = 1
            }

            if (selectMode) {
                // Force-unwraps `viewModel`, so it must exist when the button is tapped.
                val count = viewModel!!.totalCount
                if (count > 0) {
                    //被分配人数量
                    SingleChooseConsultant.get().operationType = 1
                    SingleChooseConsultant.get().total = count
                    // Serializes the same filter request the list uses (page 1, size 20), with
                    // `userId` set to the chosen counselor, so the next screen can describe the
                    // whole set rather than just one page.
                    SingleChooseConsultant.get().jsonString =
                        Gson().toJson(viewModel?.buildClueRequest(1, 20)?.apply {
                            userId = viewModel?.selectedUserId
                        })
                    // 需要分配的
                    showConfirmDialog {
                        if (it) {
                            ChoseConsultantActivity.start(
                                this,
                                "2",
                                requestCode, haoFangClue = privacy,
                                publicCustomer = false
                            )
                        } else {
                            // Cancelling the confirmation leaves select mode and unchecks every
                            // row.
                            toggleSelectMode()
                        }
                    }
                } else {
                    // Shown when the filtered set is empty; select mode stays on in this case.
                    Toast.makeText(this@DistributeCluesActivity, "请选择需要分配的线索", Toast.LENGTH_SHORT).show()
                }
            }
        }
        //点击小提示
        findViewById<TextView>(R.id.tvRemindTip).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Only `privacy` 2 gets the "私客" explanation; every other value gets the "承接人" one,
            // matching the tip text set in `updateTabStyle`.
            if (viewModel?.privacy == 2) {
                showClueDialog()
            } else {
                showPrivacyCustomerDialog()
            }
        }
        findViewById<RelativeLayout>(R.id.rlCloseTip).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Hides the tip banner only for this screen instance; no state is kept, so it is
            // visible again next time.
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        }
        //下一步
        findViewById<TextView>(R.id.tvNextStep).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            var privacy = 0
            if (viewModel?.privacy == 1) {
                privacy = 1
            }
            if (selectMode) {
                val count = viewModel!!.totalCount
                if (count > 0) {
                    //被分配人数量
                    SingleChooseConsultant.get().operationType = 1
                    SingleChooseConsultant.get().total = count
                    SingleChooseConsultant.get().jsonString =
                        Gson().toJson(viewModel?.buildClueRequest(1, 20)?.apply {
                            userId = viewModel?.selectedUserId
                        })
                    // 需要分配的
                    showConfirmDialog {
                        if (it) ChoseConsultantActivity.start(
                            this,
                            "2",
                            requestCode, haoFangClue = privacy,
                            publicCustomer = false
                        )
                    }
                } else {
                    Toast.makeText(this@DistributeCluesActivity, "请选择需要分配的线索", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Manual path: operation type 0 sends the ids of checked rows in `customerIds`.
                SingleChooseConsultant.get().operationType = 0
                val ids = ArrayList<Int>()
                viewModel?.clueList?.forEach {
                    if (it.isSelected) {
                        // `userCustomerId` is a string converted through `StringUtls.stringToInt`.
                        // Example: three checked rows give `ids` of size 3 and `total` 3.
                        ids.add(StringUtls.stringToInt(it.userCustomerId))
                    }
                }
                if (ids.size > 0) {
                    SingleChooseConsultant.get().customerIds = ids
                    SingleChooseConsultant.get().total = ids.size
                    ChoseConsultantActivity.start(
                        this,
                        "2",
                        requestCode, haoFangClue = privacy,
                        publicCustomer = false
                    )
                } else {
                    Toast.makeText(this@DistributeCluesActivity, "请选择需要分配的线索", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Binds the date, channel, filter and sort popups.
        bindPopupListeners()
    }

    @SuppressLint("SetTextI18n")
    fun updateSourceText(type: Int?) {
        val channelList = ArrayList<String>()
        if (type != null) {
            var cnt = 0
            var displayName = ""//第一个选中的名称
            var valName = false
            viewModel?.channelList?.forEach {
                if (it.isSelected) {
                    channelList.add(it.getDisplayCode())
                    cnt++
                    if (!valName) {
                        displayName = it.getDisplayInfo()
                    }
                    valName = true
                }
            }
            if (cnt == 0) {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = "渠道"
                findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                    ContextCompat.getColor(mActivity!!, R.color.color_text_important)
                )
            } else if (cnt == 1) {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = displayName
                findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                    ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB)
                )
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListSource).text = "已选${cnt}个"
                findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                    ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB)
                )
            }
        }
        viewModel?.channelSources = channelList
        reloadData()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun createViewModel() = DistributeCluesModel().apply {
        pageNext = {
            closeHeaderOrFooter()
            updateSelectedCountText()
            adapter?.let {
                it.selectMode = selectMode
                it.notifyDataSetChanged()
            }
            viewModel?.let {
                val index = it.adviserIndex
                findViewById<RecyclerView>(R.id.rvCounselor)?.let { rv ->
                    rv.layoutManager?.smoothScrollToPosition(rv, RecyclerView.State(), index)
                }
                counselorAdapter?.selectedPosition = index
            }
            counselorAdapter?.notifyDataSetChanged()
            refreshEmptyView()
        }
    }


    /**
     * Each dropdown header turns blue and selected while its popup is open; on dismiss it goes
     * back to the default color unless that filter holds a value.
     */
    private fun bindPopupListeners() {
        findViewById<RelativeLayout>(R.id.rlDTCustomerListDate).setOnClickListener(View.OnClickListener { v: View ->
            if (!Utils.isFastDoubleClick()) return@OnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListDate).isSelected = true
            findViewById<TextView>(R.id.tvDTCustomerListDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // Passes the stored start and end so the popup opens on the current range.
            datePopWindow?.showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListDate))
            datePopWindow?.setDateRange(viewModel?.searchText, viewModel?.extraKeyword)
        })
        // `datePopWindow` is created in `initDatePop`; if it is still null here, the `?.` skips
        // attaching this dismiss listener. On dismiss the label stays highlighted while
        // `searchText` (the chosen start) is non-blank.
        datePopWindow?.setOnDismissListener { findViewById<TextView>(R.id.tvDTCustomerListDate).isSelected = false
            if (viewModel?.searchText.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvDTCustomerListDate).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
            } else {
                findViewById<TextView>(R.id.tvDTCustomerListDate).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            } }


        // 渠道
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSource).setOnClickListener { v: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListSource).isSelected = true
            findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // The popup is built inside the `postSelectChannel` callback, so it opens only after
            // that call finishes. Its dismiss handler resets the label color, then highlights it
            // again if `channelSources` is non-empty.
            viewModel?.postSelectChannel {
                val sourcePop = SourceChoosPopWindow(mActivity!!, ApplySelectionCallback(this))
                sourcePop.setOnDismissListener {
                    findViewById<TextView>(R.id.tvDTCustomerListSource).isSelected = false
                    findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.color_text_important
                        )
                    )
                    // Reads the model through `getViewModel()` at dismiss time rather than a value
                    // captured when the popup opened.
                    val viewModel = getViewModel()
                    if (viewModel != null) {
                        val channels = viewModel.channelSources
                        if (channels != null && channels.size > 0) {
                            findViewById<TextView>(R.id.tvDTCustomerListSource).setTextColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    R.color.clib_color_4A6DDB
                                )
                            )
                        }
                    }
                }
                // The postSelectChannel callback must leave channelList non-null, because it is
                // force-unwrapped here.
                sourcePop.bind(viewModel?.channelList!!, viewModel?.defaultSortType)
                    .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListSource))
            }
        }
        // 客户筛选
        findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter).setOnClickListener { v: View? ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).isSelected = true
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).setTextColor(
                ContextCompat.getColor(mActivity!!, com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB)
            )
            // Captures `model` before the async call; `bind` later uses `model.chooseResults` from
            // that same instance.
            viewModel?.let { model ->
                viewModel?.postStandingBookGet {
                    // Confirming the filter popup applies the criteria and reloads. Dismissing it only updates the
                    // label text.
                    val filterPop = CustomerFilterPopWindow(mActivity!!, RequestFiltersCallback(this@DistributeCluesActivity))
                    filterPop.setOnDismissListener {
                        findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).isSelected = false
                        //更新过滤文本
                        updateFilterText()
                    }
                    filterPop.bind(model.chooseResults)
                        .showAsDropDown(findViewById<RelativeLayout>(R.id.rlDTCustomerListCustomerFilter))
                }
            }
        }
        // 排序
        findViewById<RelativeLayout>(R.id.rlDTCustomerListSort).setOnClickListener { v: View ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = true
            findViewById<TextView>(R.id.tvDTCustomerListSort).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // 排序
            val sortPop = ListSelectBuildPopWindow<SortResult>(
                mActivity!!,
            ) { integer, _ ->
                viewModel?.sortType = integer
                reloadData()
            }
            // `viewModel?.sortType` is passed as the current choice; each option carries
            // `sortCode` "0", so rows differ here only by name.
            sortPop.updateData(
                arrayListOf(
                    SortResult().apply { sortCode = "0";sortName="默认排序"},
                    SortResult().apply { sortCode = "0";sortName="根据线索创建时间排序"},
                    SortResult().apply { sortCode = "0";sortName="根据最近跟进时间排序"},
                    SortResult().apply { sortCode = "0";sortName="根据线索推送时间排序"}
                ), viewModel?.sortType
            ).setOnDismissCallback {
                findViewById<TextView>(R.id.tvDTCustomerListSort).isSelected = false
                if (viewModel?.sortType == 0) {
                    findViewById<TextView>(R.id.tvDTCustomerListSort).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_text_important
                        )
                    )
                } else findViewById<TextView>(R.id.tvDTCustomerListSort).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }.showAsDropDown(v, 0, mActivity!!.dp2pxAuto(2f))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleSelectMode() {
        selectMode = !selectMode
        viewModel?.clueList?.forEach { it.isSelected = false }
        adapter?.selectMode = selectMode
        adapter?.notifyDataSetChanged()
        updateSelectedCountText()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCountText() {
        if (selectMode) {
            val selected = viewModel?.clueList?.filter { it.isSelected }
            findViewById<TextView>(R.id.tvChooseCustomerCount).text =
                "已选" + StringUtls.getFitString(
                    viewModel?.totalCount.toString()
                ) + "个客户"
        } else {
            val selected = viewModel?.clueList?.filter { it.isSelected }
            findViewById<TextView>(R.id.tvChooseCustomerCount).text = "已选" + (selected?.size ?: 0) + "个客户"
        }
    }

    /**
     * 2 styles the clue-customer tab as active; any other value, null included, styles the
     * privacy-number tab. Each branch also rewrites the `tvRemindTip` text to match, and tapping
     * that text opens the matching explanation dialog.
     */
    private fun updateTabStyle(position: Int?) {
        when (position) {
            //线索客户
            2 -> {
                findViewById<TextView>(R.id.tvClueCustomer).setTextColor(
                    ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvClueCustomer).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvClueCustomerFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPrivacyNum).setTextColor(
                    ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvPrivacyNum).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvPrivacyNumFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRemindTip).text = SpannableStringUtils.Builder("请选择需分出的客户（注意：在案顾问“私客”将被隐藏，不可分配。 ")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this@DistributeCluesActivity,
                            com.renbevo.modulecorecustomer.R.color.clib_color_999999
                        )
                    )
                    .append("什么是“私客”？")
                    .append(")")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this@DistributeCluesActivity,
                            com.renbevo.modulecorecustomer.R.color.clib_color_999999
                        )
                    ).create()
            }
            //隐私号
            else -> {
                findViewById<TextView>(R.id.tvPrivacyNum).setTextColor(
                    ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvPrivacyNum).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvPrivacyNumFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvClueCustomer).setTextColor(
                    ContextCompat.getColor(mActivity!!, com.renbevo.modulecorebplus.R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvClueCustomer).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvClueCustomerFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRemindTip).text = SpannableStringUtils.Builder("请选择需分出的客户（注意：“隐私号客户”只可分配给承接人） ")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this@DistributeCluesActivity,
                            com.renbevo.modulecorecustomer.R.color.clib_color_999999
                        )
                    )
                    .append("什么是“承接人”？")
                    .create()
            }
        }
    }

    /**
     * Every filter-driven reload resets `adviserIndex` to 0, so `pageNext` scrolls the counselor
     * list back to its first entry.
     */
    fun reloadData() {
        viewModel?.adviserIndex = 0
        viewModel?.loadFirst()
    }

    /**
     * Shows the no-data view only when `clueList` exists and is empty. A null list compares as not
     * empty, so the list stays visible.
     */
    private fun refreshEmptyView() {
        val empty = viewModel?.clueList?.size == 0
        if (empty) {
            getRvInfo()?.visibility = View.GONE
            getNoDataRoot()?.visibility = View.VISIBLE
        } else {
            getRvInfo()?.visibility = View.VISIBLE
            getNoDataRoot()?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initDatePop() {
        datePopWindow = DatePickerPopup(mActivity!!) { visitTimeType, dateStart, dateEnd ->
            when (visitTimeType) {
                0 -> {
                    viewModel?.createDateStart=dateStart
                    viewModel?.createDateEnd=dateEnd
                    viewModel?.firstContactStartDate=null
                    viewModel?.firstContactEndDate=null
                    viewModel?.lastFollowUpStartTime=null
                    viewModel?.lastFollowUpEndTime=null
                }
                1-> {
                    viewModel?.createDateStart=null
                    viewModel?.createDateEnd=null
                    viewModel?.firstContactStartDate=dateStart
                    viewModel?.firstContactEndDate=dateEnd
                    viewModel?.lastFollowUpStartTime=null
                    viewModel?.lastFollowUpEndTime=null
                }
                2-> {
                    viewModel?.createDateStart=null
                    viewModel?.createDateEnd=null
                    viewModel?.firstContactStartDate=null
                    viewModel?.firstContactEndDate=null
                    viewModel?.lastFollowUpStartTime=dateStart
                    viewModel?.lastFollowUpEndTime=dateEnd
                }
            }
            viewModel?.searchText=dateStart
            viewModel?.extraKeyword=dateEnd
            val view = findViewById<TextView>(R.id.tvDTCustomerListDate)
            // An empty start means the filter was cleared: the label goes back to "日期".
            if (dateStart.isNullOrEmpty()) {
                view.text = "日期"
                view.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            } else {
                // A single day becomes a one-day range: the active pair's end is set to the start,
                // and `extraKeyword` mirrors it.
                if (dateEnd.isNullOrEmpty()) {
                    view.text = dateStart
                    view.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    when (visitTimeType) {
                        0 -> viewModel?.createDateEnd = dateStart
                        1 -> viewModel?.firstContactEndDate = dateStart
                        2-> viewModel?.lastFollowUpEndTime = dateStart
                    }
                    viewModel?.extraKeyword =dateStart
                } else {
                    // A full range shows the day count from `DateUtils.betweenDays(dateStart,
                    // dateEnd)` as "已选N天".
                    view.text = "已选" + DateUtils.betweenDays(dateStart, dateEnd) + "天"
                    view.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                }
            }
            reloadData()
        }
        // Sets the popup's heading text and flag before it is first shown.
        datePopWindow?.setVisitTimeTitle("线索首触日期",true)
    }

    /**
     * 显示分配确认对话框
     */
    private fun showConfirmDialog(next:((Boolean) -> Unit)) {
        // Without an activity, neither callback is invoked, so the caller's flow simply stops.
        val activity = mActivity ?: return
        // Builds the message "您将…共N组。请确认…" with the middle part, including `total`, in the
        // highlight color. N is the count stored in `SingleChooseConsultant` just before this
        // call.
        val builder: SpannableStringBuilder = SpannableStringUtils.Builder("您将")
            .append("分出列表中所有线索客户，共" + SingleChooseConsultant.get().total + "组")
            .setForegroundColor(
                (ContextCompat.getColor(activity, R.color.clib_color_e8592e))
            )
            .append("。请确认是否继续该操作？")
            .create()
        // Confirm calls `next(true)` and cancel `next(false)`; each caller decides what each
        // outcome does.
        AlertDialog(activity).builder()
            .setTitle("客户分配确认")
            .setMsg(builder)
            .setMsgStyle().setPositiveButton("确认") {
                next(true)
            }
            .setNegativeButton("取消") {
                next(false)
            }
            .show()
    }

    /**
     * Explains "私客" for the clue tab. The dialog is bound to `dialogGroup` and has an empty title.
     */
    private fun showClueDialog() {
        EnterModelDialog(this@DistributeCluesActivity)
            .setTitleText("")
            .setContent("“私客”指由顾问自主获取的线索客户，包括：手动录入客户、通过自主发送的营销工具获取的客户")
            .setRightButton("我知道了") { }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }


    /**
     * Explains "承接人" for the privacy-number tab, in the same dialog style.
     */
    private fun showPrivacyCustomerDialog() {
        EnterModelDialog(this@DistributeCluesActivity)
            .setTitleText("")
            .setContent("”承接人”指已配置虚拟号的顾问")
            .setRightButton("我知道了") { }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    /**
     * Called only by `DelayedSearch` once the keyword has stayed the same for 500 ms.
     */
    fun searchCustomers(keyword: String?) {
        viewModel?.searchByNameOrPhone(keyword)
    }

    /**
     * Called only by `DelayedSecondarySearch` once the consultant keyword has stayed the same for
     * 500 ms.
     */
    fun searchConsultants(adviserKeyword: String?) {
        viewModel?.searchByAdviserKeyword(adviserKeyword)
    }

    @SuppressLint("SetTextI18n")
    fun updateFilterText() {
        //客户筛选文本
        var selectCount = 0
        var fistValsName = ""
        viewModel?.chooseResults?.forEach {
            // Every entry must be both a `DEditChooseMoreResult` and a `DEditInterface`; otherwise
            // these casts throw.
            val result = (it as DEditChooseMoreResult)
            val v = (it as DEditInterface).getDisplayCode()
            val displayCodes = v
            // Entries with an empty code add nothing to the count or name.
            if (displayCodes.isNotEmpty()) {
                val list = displayCodes.split(",")
                selectCount += list.size
                // Only the first value of each entry is looked up; with several entries the last
                // match wins, but the name is shown only when the total count is 1.
                val fistVal = list[0]
                result.selList.forEach {
                    if (it is CriteriaResult) {
                        if (fistVal == it.getDisplayCode()) {
                            fistValsName = it.getDisplayInfo()
                        }
                    } else if (it is DSelShowList) {
                        if (fistVal == it.getDisplayCode()) {
                            fistValsName = it.getDisplayInfo()
                        }
                    }
                }
            }
        }

        if (selectCount == 0) {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "更多"
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.color_text_important
                )
            )
        } else if (selectCount == 1) {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = fistValsName
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        } else {
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).text = "已选" + selectCount + "个"
            findViewById<TextView>(R.id.tvDTCustomerListCustomerFilter).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        }
    }

    /**
     * `RESULT_OK` from this screen's own request ends select mode, which also clears checks. The
     * consultant screen's success and retry codes re-run `requestData()` to refresh counts, tabs
     * and the list. The `RESULT_OK` branch is tested first, so another code that equals it would
     * never reach the branches below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            //重置选择状态
            if (requestCode == this.requestCode && selectMode) {
                toggleSelectMode()
            }
        } else if (resultCode == ChoseConsultantActivity.getSuccessCode()) {
            requestData()
        } else if (resultCode == ChoseConsultantActivity.getRetryCode()) {
            requestData()
        }
    }

    companion object {
        /**
         * Opens this screen for a result, passing `userId` under the "userId" extra.
         */
        fun start(context: Context, userId: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                context,
                DistributeCluesActivity::class.java,
                requestCode,
                "userId" to userId
            )
        }
    }

    // Searches only if the keyword is unchanged after the delay.
    private class DelayedSearch : Runnable {
        /**
         * Held strongly until the runnable fires, about 500 ms after it is posted.
         */
        private var activity: DistributeCluesActivity
        private var keyword: String

        constructor(activity: DistributeCluesActivity, keyword: String) {
            this.activity = activity
            this.keyword = keyword
        }

        /**
         * Searches only if `keyword` still equals `activity.searchKeyword`, so a newer edit
         * cancels this search in effect.
         */
        override fun run() {
            if (keyword == activity.searchKeyword) {
                activity.searchCustomers(keyword)
            }
        }
    }

    // Searches consultants only if the keyword is unchanged after the delay.
    private class DelayedSecondarySearch : Runnable {
        private var activity: DistributeCluesActivity
        /**
         * Keyword captured at post time, compared with the activity's current one when the
         * runnable fires.
         */
        private var consultantSearchKeyword: String?

        constructor(activity: DistributeCluesActivity, consultantSearchKeyword: String?) {
            this.activity = activity
            this.consultantSearchKeyword = consultantSearchKeyword
        }

        override fun run() {
            // Compares with `==`, so two nulls also count as equal and would search with null.
            if (consultantSearchKeyword == activity.consultantSearchKeyword) {
                activity.searchConsultants(consultantSearchKeyword)
            }
        }
    }
}
