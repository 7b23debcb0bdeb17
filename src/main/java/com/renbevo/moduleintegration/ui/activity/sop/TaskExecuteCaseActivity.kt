/*
 * Lists unfinished personnel or case items in two tabs, keyed by listType 5 and 6, from
 * TaskExecuteCaseModel. initInfo builds the adapter over viewModel.items, loads the tab counts and
 * selects the model's preset tab. switchTab clears the search and calls loadFirst, and the model's
 * pageNext callback then refreshes the list, the reminder banner and the empty view. Typing
 * records searchKeyword and posts a SearchRunnable 500 ms later, which forwards the keyword only
 * if the text has not changed since.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.SopExecuteAdapter
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.sop.TaskExecuteCaseModel

/**
 * Registered with ARouter under this path, so other modules open it by route rather than by class.
 */
@Route(path = "/moduleintegration/ui/activity/sop/TaskExecuteCaseActivity")
class TaskExecuteCaseActivity : RefreshBaseActivity<TaskExecuteCaseModel>() {

    /**
     * Null until initInfo runs, which is why pageNext reaches it through safe calls.
     */
    var adapter: SopExecuteAdapter? = null

    /**
     * Latest text in the search box; each SearchRunnable compares its captured keyword against
     * this to drop superseded searches, and switchTab resets it to empty.
     */
    var searchKeyword: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_task_execute_case

    override fun isRefresh(): Boolean = true

    override fun isPage(): Boolean = true

    override fun createViewModel(): TaskExecuteCaseModel =
        TaskExecuteCaseModel().apply {
            // Runs after the model loads a page. If the adapter is still null, size is null, which
            // is not 0, so the list stays visible rather than the no-data view.
            pageNext = {
                closeHeaderOrFooter()
                updateRemindTip()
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

    override fun initInfo() {
        super.initInfo()

        // Set before switchTab at the end of this method triggers the first load.
        viewModel?.roleType = getPermissionType()
        adapter =
            SopExecuteAdapter(viewModel?.items) { _, result ->   //item点击
                when (result) {
                    is HomeTaskUndoneUserResult -> {
                        // For a person, a non-empty score org opens the detail with a null
                        // building id; an empty one passes the person's buildingId instead.
                        viewModel?.commonViewModel?.getZwScoreOrg(result.roleId, result.buildingId) { s ->
                            if (StringUtls.isNotEmpty(s)) {
                                RoutePaths.instance.openMemberMaskDetailsWithScore(1, null, result.userId,
                                        result.roleId, result.orgId, result)
                            } else {
                                RoutePaths.instance.openMemberMaskDetailsWithScore(1, result.buildingId,
                                        result.userId, result.roleId, result.orgId, result)
                            }
                        }
                    }

                    is HomeTaskUndoneCaseResult ->
                        RoutePaths.instance
                            .openTaskExecute(result.itemBuildingId)
                }
            }

        // The layout manager must be in place before the adapter is attached, or the list lays out
        // nothing.
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity)
        getRvInfo()?.adapter = adapter

        // Counts load separately from the list; updateRemindTip hides the banner whenever
        // taskCount is still null.
        updateTabCounts()
        // Uses the model's preset listType. Any value other than 5 or 6 leaves both tabs
        // unselected but still stores the type and loads.
        switchTab(viewModel?.listType)
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.llUnfinishedPersonnelNum).setOnClickListener {
            onPersonnelTabClick(it)
        }
        findViewById<LinearLayout>(R.id.llUnfinishedCaseNum).setOnClickListener {
            onCaseTabClick(it)
        }
        // Debounced search: each edit records the text and schedules a delayed check instead of
        // querying at once.
        findViewById<EditText>(R.id.etChooseSearchInput).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    try {
                        val s = editable.toString()
                        searchKeyword = s
                        if (s.isNotEmpty()) {
                            findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.ivChooseSearchClose).visibility =
                                View.GONE
                        }
                        // Earlier runnables are never cancelled. Typing "a" then "ab" quickly
                        // fires both 500 ms later, but only the one holding "ab" matches
                        // searchKeyword and searches.
                        findViewById<EditText>(R.id.etChooseSearchInput).postDelayed(
                            SearchRunnable(this@TaskExecuteCaseActivity, s),
                            500
                        )     //延迟发起请求
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

        // Acts only when a KeyEvent accompanies an unspecified or search action. It reloads the
        // first page without passing the current text itself, and returns false so the default
        // editor handling still runs.
        findViewById<EditText>(R.id.etChooseSearchInput).setOnEditorActionListener { v, actionId, event ->

            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                    && event != null
            ) {
                viewModel?.loadFirst()
                KeyBoardUtil.hideKeyboard(findViewById(R.id.ivChooseSearchClose))
            }
            false

        }
        findViewById<ImageView>(R.id.ivChooseSearchClose).setOnClickListener {
            onSearchClearClick(it)
        }
    }

    private fun onPersonnelTabClick(view: View) {
        // A click proceeds only when Utils.isFastDoubleClick returns true. switchTab reloads even
        // when this tab is already selected.
        if (!Utils.isFastDoubleClick()) return
        switchTab(5)
    }

    private fun onCaseTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        switchTab(6)
    }


    /**
     * Emptying the text fires afterTextChanged, which hides this close icon and posts a
     * SearchRunnable for the empty keyword.
     */
    private fun onSearchClearClick(view: View) {
        findViewById<EditText>(R.id.etChooseSearchInput).setText("")
        KeyBoardUtil.hideKeyboard(findViewById(R.id.ivChooseSearchClose))
    }

    /**
     * 切换 Tab 并刷新数据
     */
    @SuppressLint("SetTextI18n")
    private fun switchTab(tab: Int?) {
        // Only the two known tabs change the selected state and the hint; other values fall
        // through to the reset below.
        when (tab) {
            5 -> {
                findViewById<LinearLayout>(R.id.llUnfinishedPersonnelNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedPersonnelTitle).isSelected = true
                findViewById<LinearLayout>(R.id.llUnfinishedCaseNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedCaseNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedCaseTitle).isSelected = false
                findViewById<EditText>(R.id.etChooseSearchInput).hint = "搜索员工姓名"
            }

            6 -> {
                findViewById<LinearLayout>(R.id.llUnfinishedPersonnelNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedPersonnelTitle).isSelected = false
                findViewById<LinearLayout>(R.id.llUnfinishedCaseNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedCaseNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedCaseTitle).isSelected = true
                findViewById<EditText>(R.id.etChooseSearchInput).hint = "搜索案场名称"
            }
        }

        // Stored even for null or unknown tabs; updateRemindTip treats anything but 5 as the case
        // tab.
        viewModel?.listType = tab

        // setText fires the watcher, which posts a runnable for "". Both keywords are then cleared
        // before loadFirst, so the first page is fetched unfiltered.
        findViewById<EditText>(R.id.etChooseSearchInput).setText("")
        viewModel?.searchKeyword = ""
        searchKeyword = ""
        viewModel?.loadFirst()
    }

    /**
     * 获取今日任务待办数据 更新 tab数据
     */
    @SuppressLint("SetTextI18n")
    private fun updateTabCounts() {
        // The labels are filled inside the callback, so they update only once the counts have
        // arrived.
        viewModel?.loadTaskCount {
            findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).text =
                StringUtls.getFitString(viewModel?.taskCount?.undoneUser) + "人"
            findViewById<TextView>(R.id.tvUnfinishedCaseNum).text =
                StringUtls.getFitString(viewModel?.taskCount?.undoneBuilding) + "个"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateRemindTip() {
        // pageNext can run before loadTaskCount finishes, so the banner stays hidden until counts
        // exist.
        if (viewModel?.taskCount == null) {
            findViewById<RelativeLayout>(R.id.rlRemindTip).visibility = View.GONE
            return
        }
        findViewById<RelativeLayout>(R.id.rlRemindTip).visibility = View.VISIBLE
        // The personnel tab shows plain text. Any other listType builds styled text with the
        // colour resource applied through the builder, followed by the warning about red-marked
        // staff.
        if (viewModel?.listType == 5) {
            findViewById<TextView>(R.id.tvRemindTip).text =
                "今日还有${viewModel?.taskCount?.undoneUser}人未完成任务，请及时提醒以免扣分"
        } else {
            val content =
                "以下${viewModel?.taskCount?.undoneBuilding}个案场还有今日未完成的任务，请及时提醒以免扣分。"
            val builder = SpannableStringUtils.Builder(content)
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                .append("注意：标红人员明日将扣为0分")
                .create()
            findViewById<TextView>(R.id.tvRemindTip).text = builder
        }
    }
}
