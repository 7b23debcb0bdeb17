/*
 * Shows a list of recommendation records filtered by a date range, a label tab and a building-name
 * search. Each filter change writes a field on ManagerRecommendRecordViewModel and then calls
 * loadFirst. initInfo hides the title bar, selects today, builds the date dialog and binds the
 * record list and the label tab list to the view model's records and tabs. The preset date tabs,
 * the custom-range tab and the dialog share the startDate and endDate fields and the selected
 * states that clearTabSelection resets. Results come back through the pageNext callback set in
 * createViewModel, which refreshes both adapters and switches between the list and the empty view.
 */
package com.renbevo.modulecoreestate.ui.fragment.recommend

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.recommend.RecommendRecordAdapter
import com.renbevo.modulecoreestate.model.viewmodel.record.ManagerRecommendRecordViewModel
import kotlinx.android.synthetic.main.activity_recommend_record.*

class RecommendRecortFragment : ViewPagerChildBaseFragment<ManagerRecommendRecordViewModel>() {

    private var dateDialog: DatePickerDialog? = null

    private var recordAdapter: RecommendRecordAdapter? = null

    private var labelAdapter: TodoTaskTabAdapter? = null
    // Holds the last range picked in the dialog. It survives clicks on the preset tabs, so
    // tvDefine can restore it without reopening the dialog.
    private var startDate: String? = null
    private var endDate: String? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_recommend_record
    }

    override fun initInfo() {
        super.initInfo()
        rlTitleLayout.visibility = View.GONE

        setupDefaultDate()
        initDateDialog()
        // Both adapters take the view model's collections directly, so pageNext only has to call
        // notifyDataSetChanged after a load.
        recordAdapter = RecommendRecordAdapter(mActivity!!, viewModel?.records)
        rvInfo?.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rvInfo?.adapter = recordAdapter
        labelAdapter = TodoTaskTabAdapter(mActivity!!, viewModel?.tabs) { position, item ->
            if (item.label == "0") {
                viewModel?.contentType = null
            } else {
                viewModel?.contentType = item.label
            }
            viewModel?.loadFirst()
        }
        rvClueCustomerLabel.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rvClueCustomerLabel.adapter = labelAdapter
    }

    /**
     * 设置默认日期为今天
     */
    private fun setupDefaultDate() {
        tvThisYear.visibility = View.GONE
        // Only the today tab and the shown text are set here; this method does not write startDate
        // or endDate on the view model.
        viewModel?.loadFirst()
        tvToday.isSelected = true
        tvChooseDate.text = DateUtils.getCurrentDays()[0]
        tvChooseDateModify.visibility = View.GONE
    }

    /**
     *  初始化日期选择框
     */
    private fun initDateDialog() {
        dateDialog = DatePickerDialog(context!!) { startTime, endTime ->
            startDate = startTime
            // With no end picked, the range collapses to one day: start X and an empty end give
            // X到X on screen and X for both view model bounds.
            endDate = if (endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.startDate = startTime
            viewModel?.endDate = if (endTime.isNullOrEmpty()) startTime else endTime
            // Clearing every tab before selecting tvDefine keeps one date tab selected at a time;
            // each preset handler follows the same pattern.
            clearTabSelection()
            tvDefine.isSelected = true
            tvChooseDateModify.visibility = View.VISIBLE
            tvChooseDate.text = "$startDate".plus("到").plus("$endDate")
            viewModel?.loadFirst()
        }
    }

    override fun initListener() {
        super.initListener()
        // The today and yesterday tabs use element 0 of the DateUtils array for both bounds, while
        // the week and month tabs use elements 0 and 1 as start and end. Each preset hides the
        // modify button, which only the custom range shows.
        tvToday.setOnClickListener {
            clearTabSelection()
            tvToday.isSelected = true
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getCurrentDays()[0]
            viewModel?.startDate = DateUtils.getCurrentDays()[0]
            viewModel?.endDate = DateUtils.getCurrentDays()[0]
            viewModel?.loadFirst()
        }
        tvYesToday.setOnClickListener {
            clearTabSelection()
            tvYesToday.isSelected = true
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = DateUtils.getYesterdays()[0]
            viewModel?.startDate = DateUtils.getYesterdays()[0]
            viewModel?.endDate = DateUtils.getYesterdays()[0]
            viewModel?.loadFirst()
        }
        tvThisWeek.setOnClickListener {
            clearTabSelection()
            tvThisWeek.isSelected = true
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = "${DateUtils.getWeekdays()[0]}到${DateUtils.getWeekdays()[1]}"
            viewModel?.startDate = DateUtils.getWeekdays()[0]
            viewModel?.endDate = DateUtils.getWeekdays()[1]
            viewModel?.loadFirst()
        }
        tvThisMonth.setOnClickListener {
            clearTabSelection()
            tvThisMonth.isSelected = true
            tvChooseDateModify.visibility = View.GONE
            tvChooseDate.text = "${DateUtils.getMonthDays()[0]}到${DateUtils.getMonthDays()[1]}"
            viewModel?.startDate = DateUtils.getMonthDays()[0]
            viewModel?.endDate = DateUtils.getMonthDays()[1]
            viewModel?.loadFirst()
        }
        tvDefine.setOnClickListener {
            // A second tap on an already selected custom tab does nothing; changing the range goes
            // through tvChooseDateModify instead.
            if (tvDefine.isSelected) {
                return@setOnClickListener
            } else {
                // With no stored range, the dialog opens and its callback does the loading.
                // Otherwise the stored range is reapplied and loaded directly.
                if (startDate.isNullOrEmpty()) {
                    dateDialog?.setSelectedDates(startDate, endDate)?.show()
                } else {
                    clearTabSelection()
                    tvDefine.isSelected = true
                    tvChooseDateModify.visibility = View.VISIBLE
                    viewModel?.startDate = startDate
                    viewModel?.endDate = endDate
                    tvChooseDate.text = "$startDate".plus("到").plus("$endDate")
                    viewModel?.loadFirst()
                }
            }
        }
        tvChooseDateModify.setOnClickListener {
            dateDialog?.setSelectedDates(startDate, endDate)?.show()
        }

        etrecommendSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                try {
                    val searchContent = editable.toString()
                    // buildingName is updated on every keystroke, before the delayed task runs, so
                    // each task can compare its snapshot against the latest text.
                    viewModel?.buildingName = searchContent
                    //如果输入框不为空，则右侧的删除按钮需要显示
                    if (searchContent.isNotEmpty()) {
                        ivrecommendSearchClose.visibility = View.VISIBLE
                    } else {
                        ivrecommendSearchClose.visibility = View.GONE
                    }
                    //延迟一段时间后，判断当前的字符串是否跟之前的字符串相同
                    etrecommendSearchInput.postDelayed(SearchTask(this@RecommendRecortFragment, searchContent), 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // A soft keyboard action (no KeyEvent) or a key press (ACTION_DOWN) reloads and hides the
        // keyboard. Returning false leaves the action to the default handling.
        etrecommendSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘操作
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    viewModel?.loadFirst()
                    KeyBoardUtil.hideKeyboard(ivrecommendSearchClose)
                }
            }
            false
        }

        ivrecommendSearchClose.setOnClickListener {
            // Clearing the text runs afterTextChanged with an empty string, which hides this
            // button and posts a SearchTask for "".
            etrecommendSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivrecommendSearchClose)
        }

    }

    // Holds the fragment through an explicit field rather than being an inner class, and reads the
    // view model through that field when the delay runs.
    private class SearchTask(private val fragment: RecommendRecortFragment, private val searchContent: String) : Runnable {
        override fun run() {
            try {
                //如果runnable中的输入跟当前输入框中的一致，那么进行接下来的操作
                if (fragment.viewModel?.buildingName.equals(searchContent)) {
                    // Even a search string that has stopped changing loads only if
                    // StringUtls.isCanSearch accepts it.
                    if (StringUtls.isCanSearch(searchContent)) {
                        fragment.viewModel?.loadFirst()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Resets tvThisYear as well, even though setupDefaultDate hides it.
    private fun clearTabSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    override fun createViewModel(): ManagerRecommendRecordViewModel {
        return ManagerRecommendRecordViewModel().also {
            it.pageNext = {
                closeHeaderOrFooter()
                recordAdapter?.notifyDataSetChanged()
                labelAdapter?.notifyDataSetChanged()
                if (viewModel?.records?.size == 0) {
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
    }

    override fun canLoading(): Boolean {
        return true
    }

    override fun fristLoading() {

    }

    override fun refreshLoading() {

    }
}
