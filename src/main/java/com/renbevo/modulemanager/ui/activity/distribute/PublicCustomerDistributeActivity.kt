/*
 * Lists public-pool customers, lets the user narrow them with counselor, channel, "more", date,
 * sort and name-or-phone filters, and passes the chosen customers to ChoseConsultantActivity for
 * allocation. Every filter control writes its choice into a field of the view model (classify,
 * tabIndex, privacy, sortType, channelSource, poolStartTime, poolEndTime, nameOrPhone) and then
 * calls reloadData, which reloads the first page from those fields. The pageNext callback set in
 * createViewModel redraws the list, the selected count, the tip and the tab highlight. Selection
 * has two modes: individual rows flagged isSelected, or isAllSelected, which means every customer
 * in viewModel.total. Before ChoseConsultantActivity starts, the chosen mode and its data are
 * written into the SingleChooseConsultant singleton, and onActivityResult reacts to the codes that
 * screen returns.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.view.CustomerFilterPopWindow
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.customer.ChooseCustomerAdapter
import com.renbevo.modulemanager.model.viewmodel.distribute.DistributePublicCustomerViewModel

/**
 * 公客池客户分配
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@Route(path = "/modulemanager/ui/activity/PublicCustomerDistributeActivity")
class PublicCustomerDistributeActivity : RefreshBaseActivity<DistributePublicCustomerViewModel>() {

    /**
     * Row adapter built on viewModel.customerList. The lambda it is given recounts the selection
     * through updateSelectedCount.
     */
    private var infoAdapter: ChooseCustomerAdapter? = null
    /**
     * Built once in initDatePop, which initInfo runs first. The date click reuses this popup, so
     * it must exist before that click.
     */
    var datePopWindow: DatePickerPopup? = null
    var tabAdapter: TodoTaskTabAdapter? = null
    /**
     * True when the selection covers every customer matching the current filters, counted by
     * viewModel.total, rather than the flagged rows. A tab change, a privacy switch or a
     * successful allocation sets it back to false.
     */
    var isAllSelected: Boolean = false
    /**
     * Request code passed to ChoseConsultantActivity.start and matched in onActivityResult to know
     * that an all-select allocation came back.
     */
    private val chooseRequestCode = 0x01

    override fun isRefresh(): Boolean = true

    override fun isPage(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.manager_activity_public_customer_pond_distribute

    /**
     * Order matters: the date popup and both adapters are set up before loadData, so the first
     * results already have views to fill.
     */
    override fun initInfo() {
        super.initInfo()
        initDatePop()
        // This label belongs to the tab that the rlClueCustomer click selects (privacy 2), so that
        // tab reads as the public-pool tab.
        findViewById<TextView>(R.id.tvClueCustomer).text = "公客池客户"
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // The adapter holds the view model's customer list. Rows toggle isSelected on these shared
        // objects, and the Next-step handler reads those flags.
        infoAdapter = ChooseCustomerAdapter(viewModel?.customerList) { updateSelectedCount() }
        getRvInfo()?.adapter = infoAdapter

        findViewById<RecyclerView>(R.id.rvPublicCustomerTab).layoutManager =
            CenterLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // Every tab item must be a HomeTaskTabResult, otherwise the cast throws. Clicking a tab
        // stores its tag as classify and its position as tabIndex, drops all-select and loads page
        // one. pageNext then re-applies the adapter's select mode and scrolls to the tab.
        tabAdapter = TodoTaskTabAdapter(mActivity!!, viewModel?.tabList) { index: Int, child: TabLeftInterface ->
            val tabData = child as HomeTaskTabResult
            // classify picks targetRole for allocation ("1" for 1, 2 or 4, otherwise "2"), decides
            // which tip updateTipVisibility shows, and decides whether the clue dialog can open.
            viewModel?.classify = tabData.getTag()
            viewModel?.tabIndex = index
            isAllSelected = false
            tabAdapter?.selectedPosition = index
            viewModel?.loadFirst()
        }
        findViewById<RecyclerView>(R.id.rvPublicCustomerTab).adapter = tabAdapter

        // Loads the clue count and the first page only after all views and adapters exist.
        loadData()
    }

    override fun initListener() {
        super.initListener()
        /*顶部筛选*/
        findViewById<RelativeLayout>(R.id.rlPublicCustomerCounselor).setOnClickListener {
            // Like the other guarded handlers below, this one goes on only when
            // Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Counselors are loaded before the label is highlighted and the popup opens. If the
            // load never calls back, nothing visible happens.
            viewModel?.loadCounselors {
                findViewById<TextView>(R.id.tvPublicCustomerCounselor).isSelected = true
                findViewById<TextView>(R.id.tvPublicCustomerCounselor).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
                SelectorTypePopWindow(mActivity!!, TopSelectCounselorCallback(this)).apply {
                    setOnDismissListener {
                        findViewById<TextView>(R.id.tvPublicCustomerCounselor).isSelected = false
                        findViewById<TextView>(R.id.tvPublicCustomerCounselor).setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_text_important
                            )
                        )
                        // When the popup closes the label goes back to its normal colour, then
                        // turns blue again if counselorList is non-empty, so the colour shows
                        // whether a counselor filter is active.
                        viewModel?.run {
                            if (counselorList?.isNotEmpty() == true) {
                                findViewById<TextView>(R.id.tvPublicCustomerCounselor).setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                            }
                        }
                    }
                }.updateSelection(viewModel?.productType)
                    .showAsDropDown(findViewById(R.id.rlPublicCustomerCounselor))
            }
        }
        // Unlike the counselor filter, this label is highlighted before the channels load.
        findViewById<RelativeLayout>(R.id.rlPublicCustomerChannel).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvPublicCustomerChannel).isSelected = true
            findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // The popup's bind call uses viewModel.channelList with `!!`, so channelList must be
            // non-null by the time this callback runs, or it throws. Choices come back through
            // ChannelGroupCallback, and updateChannelSummary handles the reload.
            viewModel?.loadChannels {
                SourceChoosPopWindow(mActivity!!, ChannelGroupCallback(this)).apply {
                    setOnDismissListener {
                        findViewById<TextView>(R.id.tvPublicCustomerChannel).isSelected = false
                        findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.color_text_important
                            )
                        )
                        // Same rule as for counselors: a non-empty channelSource keeps the label
                        // blue after the popup closes.
                        viewModel?.run {
                            if (channelSource?.isNotEmpty() == true) {
                                findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                                    ContextCompat.getColor(
                                        mActivity!!,
                                        R.color.clib_color_4A6DDB
                                    )
                                )
                            }
                        }
                    }
                }
                    .bind(viewModel?.channelList!!, viewModel?.count)
                    .showAsDropDown(findViewById(R.id.rlPublicCustomerChannel))
            }
        }
        findViewById<RelativeLayout>(R.id.rlPublicCustomerMore).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvPublicCustomerMore).isSelected = true
            findViewById<TextView>(R.id.tvPublicCustomerMore).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // Inside run, `this` is the view model, so editList comes from it and the callback is
            // given the activity through the labelled this.
            viewModel?.run {
                viewModel?.loadStandingBook {
                    CustomerFilterPopWindow(
                        mActivity!!, ClickTopSelectFilterCallback(this@PublicCustomerDistributeActivity))
                        .apply {
                            setOnDismissListener {
                                findViewById<TextView>(R.id.tvPublicCustomerMore).isSelected = false
                                // Closing the popup rebuilds the "more" label text and colour from
                                // editList through updateMoreSummary.
                                updateMoreSummary()
                            }
                        }
                        .bind(editList)
                        .showAsDropDown(findViewById(R.id.rlPublicCustomerMore))
                }
            }
        }
        findViewById<TextView>(R.id.tvPublicCustomerDate).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvPublicCustomerDate).isSelected = true
            findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // The picker opens first and then receives the current poolStartTime and poolEndTime,
            // with a third argument of 1. Its dismiss listener from initDatePop restores the
            // colour.
            datePopWindow?.showAsDropDown(findViewById(R.id.tvPublicCustomerDate))
            datePopWindow?.setDateRange(viewModel?.poolStartTime, viewModel?.poolEndTime, 1)
            datePopWindow?.showDateChoseMode()
        }

        // Five fixed entries share the sortCode "0", so only their position matters: the chosen
        // index becomes sortType. For example, the third entry gives sortType 2.
        findViewById<RelativeLayout>(R.id.rlPublicCustomerSort).setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvPublicCustomerSort).isSelected = true
            findViewById<TextView>(R.id.tvPublicCustomerSort).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
            // Choosing an entry stores its index in sortType and reloads the first page.
            ListSelectBuildPopWindow(mActivity!!) { index: Int, _: SortResult ->
                viewModel?.sortType = index
                reloadData()
            }.updateData(
                arrayListOf(
                    SortResult().apply { sortCode = "0"
                        sortName = "默认排序" },
                    SortResult().apply { sortCode = "0"
                        sortName = "根据创建时间排序" },
                    SortResult().apply { sortCode = "0"
                        sortName = "根据跟进时间排序" },
                    SortResult().apply { sortCode = "0"
                        sortName = "根据线索推送时间排序" },
                    SortResult().apply { sortCode = "0"
                        sortName = "根据到访时间排序" }
                ),
                viewModel?.sortType
            ).setOnDismissCallback {
                findViewById<TextView>(R.id.tvPublicCustomerSort).isSelected = false
                // After dismissal the label keeps the highlight only when a sort other than the
                // default index 0 is active.
                if (viewModel?.sortType == 0){
                    findViewById<TextView>(R.id.tvPublicCustomerSort).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_text_important
                        )
                    )
                }else{
                    findViewById<TextView>(R.id.tvPublicCustomerSort).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
            }.showAsDropDown(view, 0, mActivity!!.dp2pxAuto(2f))
        }

        /*提示*/
        findViewById<TextView>(R.id.tvRemindTip).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // With privacy 1 the virtual-number explanation opens. Otherwise the clue explanation
            // opens only for classify "3" or "5"; any other case does nothing.
            viewModel?.run {
                if (privacy == 1) {
                    showPrivacyCustomerDialog()
                } else if (classify == "3" || classify == "5") {
                    showClueDialog()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlCloseTip).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Hides the tip banner until the next page load, when updateTipVisibility may show it
            // again.
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        }
        /*下一步*/
        findViewById<TextView>(R.id.tvNextStep).setOnClickListener {
            // type is 1 for privacy 1 and 0 for every other value, including null. It goes to
            // ChoseConsultantActivity in both branches. This handler has no double-click guard.
            val type = if (viewModel?.privacy == 1) 1 else 0
            // In all-select mode the filters, not the rows, define the customers.
            // SingleChooseConsultant gets operationType 1, the total, and the JSON of the page-1,
            // size-20 request, and the user must confirm before the consultant screen opens. With
            // a total of 0 only a toast is shown.
            if (isAllSelected) {
                //全选
                if (viewModel!!.total > 0) {
                    SingleChooseConsultant.get().operationType = 1
                    SingleChooseConsultant.get().total = viewModel!!.total
                    SingleChooseConsultant.get()
                        .jsonString = Gson().toJson(viewModel?.buildCustomerListRequest(1, 20))
                    showAllocateConfirm {
                        if (it) {
                            // The same classify-to-role rule appears three times in this file.
                            // Keep them identical: "1" for classify 1, 2 or 4, and "2" otherwise,
                            // including null.
                            val targetRole =
                                if (viewModel?.classify == "1" || viewModel?.classify == "2" || viewModel?.classify == "4") "1" else "2"
                            ChoseConsultantActivity.start(
                                this,
                                targetRole,
                                chooseRequestCode,
                                type,
                                true
                            )
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择需要分配的公客池客户", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Row mode: operationType 0. The ids are the flagged rows' customerPublicId values
                // converted by StringUtls.stringToInt. For example, three ticked rows give a list
                // of three ids and a total of 3.
                SingleChooseConsultant.get().operationType = 0
                val customerIds = ArrayList<Int>()
                viewModel?.customerList?.forEach {
                    if (it.isSelected) {
                        customerIds.add(StringUtls.stringToInt(it.customerPublicId))
                    }
                }
                // If nothing is ticked, the toast is shown and no screen starts.
                if (customerIds.size > 0) {
                    SingleChooseConsultant.get().customerIds = customerIds
                    SingleChooseConsultant.get().total = customerIds.size
                    val targetRole =
                        if (viewModel?.classify == "1" || viewModel?.classify == "2" || viewModel?.classify == "4") "1" else "2"
                    ChoseConsultantActivity.start(
                        this,
                        targetRole,
                        chooseRequestCode,
                        type,
                        true
                    )
                } else {
                    Toast.makeText(this, "请选择需要分配的公客池客户", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /*全选*/
        findViewById<TextView>(R.id.tvPublicCustomerAllSelect).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Toggles first, so the checks below see the new state. Turning all-select off only
            // clears the selection and does nothing more.
            toggleAllSelect()
            val type = if (viewModel?.privacy == 1) 1 else 0
            // Unlike Next step, this branch writes SingleChooseConsultant before checking the
            // total, and showAllocateConfirm reads that total for its message.
            if (isAllSelected) {
                //全选
                SingleChooseConsultant.get().operationType = 1
                SingleChooseConsultant.get().total = viewModel!!.total
                SingleChooseConsultant.get()
                    .jsonString = Gson().toJson(viewModel?.buildCustomerListRequest(1, 20))
                if (viewModel!!.total > 0) {
                    showAllocateConfirm {
                        if (it) {
                            val targetRole =
                                if (viewModel?.classify == "1" || viewModel?.classify == "2" || viewModel?.classify == "4") "1" else "2"
                            ChoseConsultantActivity.start(
                                this,
                                targetRole,
                                chooseRequestCode,
                                type,
                                true
                            )
                        } else {
                            // Cancelling the confirmation toggles again, which turns all-select
                            // back off and clears the rows.
                            toggleAllSelect()
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择需要分配的公客池客户", Toast.LENGTH_SHORT).show()
                }
            }
        }

        //输入监听
        findViewById<EditText>(R.id.etPublicCustomerSearchInput).addTextChangedListener(
            object : TextWatcher {
                // Only afterTextChanged does work. The other two callbacks are empty because
                // TextWatcher requires them.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Debounce. Each edit stores the text at once, then checks again 500 ms later and
                // reloads only if nameOrPhone still holds that text. For example, typing "13" then
                // "138" within 500 ms reloads once, for "138".
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val text = s.toString()
                        viewModel?.nameOrPhone = text
                        if (text.isNotEmpty()) {
                            findViewById<ImageView>(R.id.ivPublicCustomerSearchClose).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.ivPublicCustomerSearchClose).visibility = View.GONE
                        }
                        // The delayed runnable is posted on the input view. It compares against
                        // the view model field, not the view, so a later edit makes earlier
                        // runnables skip the reload.
                        findViewById<EditText>(R.id.etPublicCustomerSearchInput).postDelayed(
                            {
                                if (text == viewModel?.nameOrPhone) {
                                    reloadData()
                                }
                            }, 500
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })

        findViewById<EditText>(R.id.etPublicCustomerSearchInput).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Reloads and hides the keyboard only for the search action or IME_NULL, and
                    // only when a key event is present. Returning false lets the editor's default
                    // handling continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                        if (event != null) {
                            reloadData()
                            KeyBoardUtil.hideKeyboard(findViewById(R.id.ivPublicCustomerSearchClose))
                        }
                    }
                    return false
                }
            }
        )

        findViewById<ImageView>(R.id.ivPublicCustomerSearchClose).setOnClickListener {
            // Clearing the text goes through the text watcher, which empties nameOrPhone, hides
            // this icon and schedules the debounced reload.
            findViewById<EditText>(R.id.etPublicCustomerSearchInput).setText("")
            KeyBoardUtil.hideKeyboard(findViewById(R.id.ivPublicCustomerSearchClose))
        }

        /*点击切换到线索界面*/
        findViewById<RelativeLayout>(R.id.rlClueCustomer).setOnClickListener {
            // Switching to the privacy-2 tab also drops all-select. The adapter's select mode is
            // reset when pageNext runs.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(2)
            viewModel?.privacy = 2
            isAllSelected = false
            reloadData()
        }

        /*点击切换*/
        findViewById<RelativeLayout>(R.id.rlPrivacyNum).setOnClickListener {
            // Switching to the privacy-1 tab works the same way. This is the mode that the
            // virtual-number tip and dialog describe.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(1)
            viewModel?.privacy = 1
            isAllSelected = false
            reloadData()
        }
    }

    private fun showClueDialog() {
        // Explains "private customers" (leads a consultant obtains alone). It opens from the tip
        // only for classify "3" or "5" and is bound to the base class's dialogGroup.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("“私客”指由顾问自主获取的线索客户，包括：手动录入客户、通过自主发送的营销工具获取的客户")
            .setRightButton("我知道了") { }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    private fun showPrivacyCustomerDialog() {
        // Explains that a "receiver" is a consultant set up with a virtual number. It opens from
        // the tip when privacy is 1.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("“承接人”指已配置虚拟号的顾问")
            .setRightButton("我知道了") { }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    private fun showAllocateConfirm(block: (Boolean) -> Unit) {
        // Callers must set SingleChooseConsultant.total first, because the message shows it.
        // Confirm calls block(true) and cancel calls block(false). If mActivity is null, no dialog
        // appears and block is never called.
        mActivity?.run {
            // The middle part, with the customer count, is coloured to stand out from the
            // surrounding text.
            val attach = SpannableStringUtils.Builder("您将")
                .append("分出列表中所有客户池客户，共${SingleChooseConsultant.get().total}组")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_e8592e))
                .append("。请确认是否继续该操作？")
                .create()
            AlertDialog(this).builder().setTitle("客户分配确认").setMsg(attach).setMsgStyle()
                .setPositiveButton("确认", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        block.invoke(true)
                    }
                })
                .setNegativeButton("取消", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        block.invoke(false)
                    }
                })
                .show()
        }
    }

    /**
     * 设置 tab 样式
     * @param classify 类型
     */
    private fun updateTabStyle(classify: Int?) {
        // Any value other than 2, including null, highlights the privacy tab (bold text and its
        // flag shown) and dims the other tab. A value of 2 does the reverse.
        if (classify == null || classify != 2) {
            findViewById<TextView>(R.id.tvPrivacyNum).setTextColor(
                ContextCompat.getColor(
                    mActivity!!, com.renbevo.modulecorebplus.R.color.clib_black_333333
                )
            )
            findViewById<TextView>(R.id.tvPrivacyNum).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvPrivacyNumFlag).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvClueCustomer).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    com.renbevo.modulecorebplus.R.color.clib_color_999999
                )
            )
            findViewById<TextView>(R.id.tvClueCustomer).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tvClueCustomerFlag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvClueCustomer).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    com.renbevo.modulecorebplus.R.color.clib_black_333333
                )
            )
            findViewById<TextView>(R.id.tvClueCustomer).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvClueCustomerFlag).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvPrivacyNum).setTextColor(
                ContextCompat.getColor(
                    mActivity!!, com.renbevo.modulecorebplus.R.color.clib_color_999999
                )
            )
            findViewById<TextView>(R.id.tvPrivacyNum).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tvPrivacyNumFlag).visibility = View.GONE

        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The tab strip rlTab is shown only when the clue-count request reports hasClue. Otherwise
        // only one pool is reachable.
        viewModel?.run {
            loadClueDistributionCount {
                if (hasClue) {
                    findViewById<LinearLayout>(R.id.rlTab).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.rlTab).visibility = View.GONE
                }
            }
        }
        // The tab style follows the view model's current privacy before the first page loads. This
        // also runs after a returned allocation.
        updateTabStyle(viewModel?.privacy)
        viewModel?.loadFirst()

    }

    /**
     * Every filter change funnels through here. It always restarts at page one, using whatever
     * filter fields the view model currently holds.
     */
    internal fun reloadData() {
        viewModel?.loadFirst()
    }

    /**
     * Privacy 2 with classify 1, 2 or 4 shows the role warning. Privacy 2 with any other classify
     * hides the banner. Any other privacy shows the receiver note, whose trailing question matches
     * the tip click that opens showPrivacyCustomerDialog.
     */
    private fun updateTipVisibility() {
        if (viewModel?.privacy == 2) {
            val classify = viewModel?.classify
            if (classify == "1" || classify == "2" || classify == "4") {
                findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRemindTip).text =
                    "请选择需分出的客户（注意：如果将客户分配给非“顾问”角色人员，则分配后无法发起认购或签约）"
                return
            }
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRemindTip).text =
                SpannableStringUtils.Builder("请选择需分出的客户（注意：“隐私号客户”只可分配给承接人） ")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this,
                            com.renbevo.modulecorecustomer.R.color.clib_color_999999
                        )
                    )
                    .append("什么是“承接人”？")
                    .create()
        }
    }

    /**
     * The flagged rows are collected in both modes but counted only in row mode.
     */
    private fun updateSelectedCount() {
        val selectedCustomerList = mutableListOf<CustomerListResult>()
        viewModel?.customerList?.forEach {
            if (it.isSelected) {
                selectedCustomerList.add(it)
            }
        }
        // All-select shows viewModel.total passed through StringUtls.getFitString. Row mode shows
        // the flagged count; for example, two ticked rows read "已选2个客户".
        if (isAllSelected) {
            findViewById<TextView>(R.id.tvAllocateCount).text =
                "已选" + StringUtls.getFitString(viewModel?.total.toString()) + "个客户"
        } else {
            findViewById<TextView>(R.id.tvAllocateCount).text =
                "已选" + selectedCustomerList.size + "个客户"
        }
    }

    /**
     * Public because Next step, confirm-cancel and onActivityResult all use it. Every row flag is
     * cleared in both directions, so row picks and all-select never mix, and the adapter's
     * selectMode follows the flag.
     */
    fun toggleAllSelect() {
        isAllSelected = !isAllSelected
        viewModel?.customerList?.forEach { it.isSelected = false }
        infoAdapter?.run {
            selectMode = isAllSelected
            notifyDataSetChanged()
        }
        updateSelectedCount()
    }

    /**
     * 更新“更多”筛选的摘要
     */
    internal fun updateMoreSummary() {
        // size counts the selected codes across all "more" items. moreInfo ends as the display
        // text of the last item whose first code found a match.
        var size = 0
        var moreInfo: CharSequence? = ""
        // Every entry in editList must be a DEditChooseMoreResult, or the cast throws.
        viewModel?.editList?.forEach {
            (it as DEditChooseMoreResult).run {
                val displayCode = it.displayCode
                if (displayCode.isNotEmpty()) {
                    // displayCode is a comma list. For example, "3,7" adds 2 to size, and only "3"
                    // is looked up. An empty displayCode adds nothing.
                    val split = displayCode.split(",")
                    size += split.size
                    // The first code is matched against selList entries of either type,
                    // CriteriaResult or DSelShowList, and the first match's displayInfo is taken.
                    val code = split[0]
                    for (listShow in selList) {
                        if (listShow is CriteriaResult) {
                            if (code == listShow.displayCode) {
                                moreInfo = listShow.displayInfo
                                break
                            }
                        }
                        if (listShow is DSelShowList) {
                            if (code == listShow.displayCode) {
                                moreInfo = listShow.displayInfo
                                break
                            }
                        }
                    }
                }
            }
        }
        // 0 restores the "更多" default, 1 shows the matched option's text (empty if nothing
        // matched), and more than 1 shows "已选N个".
        if (size != 0) {
            if (size == 1) {
                findViewById<TextView>(R.id.tvPublicCustomerMore).text = moreInfo
                findViewById<TextView>(R.id.tvPublicCustomerMore).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_4A6DDB
                    )
                )
            } else {
                findViewById<TextView>(R.id.tvPublicCustomerMore).text = "已选${size}个"
                findViewById<TextView>(R.id.tvPublicCustomerMore).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_4A6DDB
                    )
                )
            }
        } else {
            findViewById<TextView>(R.id.tvPublicCustomerMore).text = "更多"
            findViewById<TextView>(R.id.tvPublicCustomerMore).setTextColor(
                ContextCompat.getColor(
                    mActivity!!, R.color.color_text_important
                )
            )
        }
    }

    /**
     * With a null type the label is left as it is, and channelSource becomes an empty list, which
     * clears the channel filter. With any other type the selected channels' codes are collected
     * and the label is rebuilt.
     */
    internal fun updateChannelSummary(type: Int?) {
        val channelList = ArrayList<String>()
        if (type != null) {
            var selCount = 0
            var displayInfo = ""
            // The first selected channel's displayInfo is kept for the case where it is the only
            // one. For example, two selected channels give "已选2个" and two codes.
            viewModel?.channelList?.forEachIndexed { _, channelResult ->
                if (channelResult.isSelected) {
                    channelList.add(channelResult.displayCode)
                    selCount++
                    if (selCount == 1) {
                        displayInfo = channelResult.displayInfo
                    }
                }
            }

            if (selCount != 0) {
                if (selCount == 1) {
                    findViewById<TextView>(R.id.tvPublicCustomerChannel).text = displayInfo
                    findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvPublicCustomerChannel).text = "已选" + selCount + "个"
                    findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_4A6DDB
                        )
                    )
                }
            } else {
                findViewById<TextView>(R.id.tvPublicCustomerChannel).text = "渠道"
                findViewById<TextView>(R.id.tvPublicCustomerChannel).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.color_text_important
                    )
                )
            }
        }
        // Runs for every type, so each call replaces the channel filter and reloads page one.
        viewModel?.channelSource = channelList
        reloadData()
    }

    /**
     * 刷新日期
     */
    private fun refreshDateColor() {
        // Runs when the date popup closes. The label stays blue only while a start date is set.
        findViewById<TextView>(R.id.tvPublicCustomerDate).isSelected = false
        if (viewModel?.poolStartTime.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.color_text_important
                )
            )
        } else {
            findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_4A6DDB
                )
            )
        }
    }

    /**
     * Needs mActivity at initInfo time. Every pick stores start and end on the view model and
     * reloads, and the label shows the range.
     */
    private fun initDatePop() {
        datePopWindow = DatePickerPopup(mActivity!!) { _: Int, start: String?, end: String? ->
            viewModel?.poolStartTime = start
            viewModel?.poolEndTime = end
            // No start date clears the filter and the label goes back to "日期".
            if (start.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvPublicCustomerDate).text = "日期"
                findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.color_text_important
                    )
                )
            } else if (end.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvPublicCustomerDate).text = start
                findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_4A6DDB
                    )
                )
                // A start without an end is treated as a single day, so poolEndTime becomes the
                // start date.
                viewModel?.poolEndTime = start
            } else {
                // With both dates the label shows the day count from DateUtils.betweenDays.
                findViewById<TextView>(R.id.tvPublicCustomerDate).text =
                    "已选" + DateUtils.betweenDays(start, end) + "天"
                findViewById<TextView>(R.id.tvPublicCustomerDate).setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
            reloadData()
        }
        // The colour is reset on close, because only the pick callback changes the label text.
        datePopWindow?.setOnDismissListener {
            refreshDateColor()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK for this request while all-select is on turns all-select off and clears the
        // rows. This branch does not reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == chooseRequestCode && isAllSelected) {
                toggleAllSelect()
            }
        } else if (resultCode == ChoseConsultantActivity.getSuccessCode()) {
            // Success and retry codes from ChoseConsultantActivity both run the full loadData,
            // including the clue count and tab style.
            loadData()
        } else if (resultCode == ChoseConsultantActivity.getRetryCode()) {
            loadData()
        }
    }

    /**
     * The view model gets two callbacks. onRefreshNext is assigned on the activity and redraws
     * both adapters. pageNext restores all page-dependent UI.
     */
    override fun createViewModel(): DistributePublicCustomerViewModel {
        return DistributePublicCustomerViewModel().apply {
            this@PublicCustomerDistributeActivity.onRefreshNext = {
                infoAdapter?.notifyDataSetChanged()
                tabAdapter?.notifyDataSetChanged()
            }
            // The count, tip and adapter select mode are recomputed from isAllSelected, so a tab
            // or privacy switch that cleared the flag shows here.
            pageNext = {
                closeHeaderOrFooter()
                updateSelectedCount()
                updateTipVisibility()
                infoAdapter?.run {
                    selectMode = isAllSelected
                    notifyDataSetChanged()
                }

                viewModel?.run {
                    // Reads the activity's viewModel property, scrolls the tab list to tabIndex
                    // with a fresh RecyclerView.State, and marks that tab as selected.
                    val index = tabIndex
                    findViewById<RecyclerView>(R.id.rvPublicCustomerTab)?.layoutManager?.smoothScrollToPosition(findViewById(R.id.rvPublicCustomerTab), RecyclerView.State(), index)
                    tabAdapter?.selectedPosition = index
                }
                tabAdapter?.notifyDataSetChanged()
                if (viewModel?.customerList?.size == 0) {
                    // An empty list shows the no-data view. A null customerList fails the size ==
                    // 0 test, so the list view stays visible.
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }
}
