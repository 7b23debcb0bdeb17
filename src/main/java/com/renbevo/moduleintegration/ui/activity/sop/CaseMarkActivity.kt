/*
 * Lists case sites for one of four count tabs and adds a name search, backed by CaseMarkModel. On
 * start, initInfo attaches the list to the model's results and calls setTabView. setTabView
 * requests the four counts, and its callback calls selectTab with the model's current queryType.
 * selectTab highlights that tab, writes queryType into both the model and the adapter, and reloads
 * from page one; tab taps go through the same path. Typing stores searchKeyword and posts a
 * delayed SearchTextRunnable, which reloads by building name only if the text has not changed in
 * the meantime.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.SopExecuteAdapter
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.sop.CaseMarkModel

/**
 * Registered under this ARouter path so it can be opened by path rather than by class reference.
 */
@Route(path = "/moduleintegration/ui/activity/sop/CaseMarkActivity")
class CaseMarkActivity : RefreshBaseActivity<CaseMarkModel>() {

    /**
     * Latest text from the search box, overwritten on every change; it is public because
     * SearchTextRunnable reads it to tell whether its delayed search is still current.
     */
    var searchKeyword: String? = null

    /**
     * Built in initInfo over the model's results list, so it displays whatever the model loads
     * there; its viewMode is kept equal to the model's queryType.
     */
    var adapter: SopExecuteAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_member_mark
    }

    override fun createViewModel(): CaseMarkModel {
        return CaseMarkModel().apply {
            // Runs whenever the model invokes pageNext: it calls closeHeaderOrFooter, redraws the
            // list, then shows either the list or the no-data view. If adapter or its data is
            // null, the size comparison is false and the list stays visible.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.data?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Both this and isPage return true, switching on the base activity's refresh and paging flags
     * for this screen.
     */
    override fun isRefresh(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        // Assigned before setTabView issues the first request from this screen.
        viewModel?.userType = permissionType
        // The screen title, the four tab captions and the search hint are all set in code here
        // rather than taken from the layout.
        findViewById<TitleView>(R.id.tvMarkTitle).tvTitle?.text = "案场积分"
        findViewById<TextView>(R.id.tvAppraiserTitle).text = "考核案场"
        findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "昨日扣分案场"
        findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "本月0分案场"
        findViewById<TextView>(R.id.tvYearZeroTitle).text = "本年0分案场"
        findViewById<EditText>(R.id.etChooseSearchInput).hint = "搜索案场名称"
        // A row click opens the member-mark route with the current queryType and that row's
        // itemBuildingId; viewModel!! throws if the model is null at click time.
        adapter = SopExecuteAdapter(viewModel?.results) { _, member ->
            run {
                RoutePaths.openMemberMark(viewModel!!.queryType, member?.itemBuildingId)
            }
        }
        adapter?.viewMode = viewModel?.queryType
        getRvInfo()?.run {
            layoutManager = LinearLayoutManager(mActivity)
            // Qualified with the activity, because inside run the bare name adapter would resolve
            // to the RecyclerView's own property and assign it to itself.
            adapter = this@CaseMarkActivity.adapter
        }
        // Called last, after the list is attached, because its callback ends in selectTab, which
        // starts the first page load.
        setTabView()
    }

    @SuppressLint("SetTextI18n")
    private fun setTabView() {
        // The counts are written only when the model calls back; each one is formatted through
        // StringUtls.getFitString and suffixed with the counter 个.
        viewModel?.requestCaseMarkCount {
            findViewById<TextView>(R.id.tvYesTodayMinusNum).text =
                StringUtls.getFitString(viewModel?.countResult?.yesterdayDeductionBuilding) + "个"
            findViewById<TextView>(R.id.tvAppraiserNum).text =
                StringUtls.getFitString(viewModel?.countResult?.examineBuilding) + "个"
            findViewById<TextView>(R.id.tvMonthZeroNum).text =
                StringUtls.getFitString(viewModel?.countResult?.monthZeroBuilding) + "个"
            findViewById<TextView>(R.id.tvYearZeroNum).text =
                StringUtls.getFitString(viewModel?.countResult?.yearZeroBuilding) + "个"
            // Re-applies the tab stored in the model, so the first page load is started from this
            // callback rather than directly from initInfo.
            selectTab(viewModel!!.queryType)
        }
    }

    override fun initListener() {
        super.initListener()
        // Tab indices are 1 yesterday-deduction, 2 examined, 3 month-zero and 4 year-zero;
        // selectTab runs only when Utils.isFastDoubleClick() returns true.
        findViewById<LinearLayout>(R.id.llYesTodayMinusNum).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                selectTab(1)
            }
        }
        findViewById<LinearLayout>(R.id.llAppraiserNum).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                selectTab(2)
            }
        }
        findViewById<LinearLayout>(R.id.llMonthZeroNum).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                selectTab(3)
            }
        }
        findViewById<LinearLayout>(R.id.llYearZeroNum).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                selectTab(4)
            }
        }
        val etChooseSearch = findViewById<EditText>(R.id.etChooseSearchInput)
        etChooseSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Example: typing a and then b quickly posts runnables for "a" and "ab". When the
            // first one fires, searchKeyword is already "ab", so only the second can reload.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val str = s.toString()
                    searchKeyword = str
                    // The clear icon is shown only while the box contains text.
                    if (str.isNotEmpty()) findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.VISIBLE
                    else findViewById<ImageView>(R.id.ivChooseSearchClose).visibility = View.GONE
                    // Search only once the input has stayed unchanged for the delay
                    findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(
                        SearchTextRunnable(this@CaseMarkActivity, str),
                        500L
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        etChooseSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Acts only when a KeyEvent is attached; with a null event nothing happens. This
                // call passes no text, so it reloads page one with whatever the model already
                // holds, and the keyword reaches the model only through SearchTextRunnable.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        viewModel?.loadFirst()
                        // 隐藏键盘
                        KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
                    }
                }
                // Returning false leaves the action unconsumed, so the EditText's default
                // editor-action handling still runs.
                return false
            }
        })
        // Clearing the text fires afterTextChanged with an empty string, which hides this icon and
        // posts a delayed search for the empty keyword; whether that search reloads depends on
        // StringUtls.isCanSearch.
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            // 清除内容
            findViewById<EditText>(R.id.etChooseSearchInput).setText("")

            // 隐藏键盘
            KeyBoardUtil.hideKeyboard(findViewById<ImageView>(R.id.ivChooseSearchClose))
        }
    }


    /**
     * Sets isSelected on the container, number and title of the chosen tab and clears it on the
     * other three, so for values 1 to 4 exactly one tab appears selected. Any other value leaves
     * the highlights as they were, but is still stored and reloaded.
     */
    private fun selectTab(selects: Int) {
        when (selects) {
            1 -> {
                // DEDUCTION
                // 切换成选中状态UI
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = true
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = true
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            2 -> {
                // 切换成选中状态UI
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = true
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = true
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            3 -> {
                // 切换成选中状态UI
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
            }
            4 -> {
                // 切换成选中状态UI
                findViewById<LinearLayout>(R.id.llYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusNum).isSelected = false
                findViewById<TextView>(R.id.tvYesTodayMinusTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserNum).isSelected = false
                findViewById<TextView>(R.id.tvAppraiserTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = true
            }
        }
        // queryType is copied to the adapter before loadFirst, so the adapter already holds the
        // new mode when results for the new tab arrive.
        viewModel?.queryType = selects
        adapter?.viewMode = (viewModel?.queryType)
        // 开始请求数据
        viewModel?.loadFirst()
    }


}
