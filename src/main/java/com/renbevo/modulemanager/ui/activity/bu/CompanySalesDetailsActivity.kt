/*
 * Shows a paged list of sales detail rows for one organization, which can be filtered by date
 * range, by a name keyword and by a focus flag, with focus toggled on single rows. Every filter
 * change writes to SalesAndSopDetailsModel and then calls reload, which asks the model for its
 * first page. The model's pageNext callback then redraws the adapter and the empty-state view.
 * Date presets, custom ranges from DatePickerDialog and the modify button all end in
 * updateDateFilterUi, which highlights one tab, writes the range label and reloads.
 * salesInfoAdapter and filterPopup are only assigned in initInfo; before that they are null, and
 * the safe calls on them do nothing.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.sales.SopSalesDetailsAdapter
import com.renbevo.modulemanager.model.viewmodel.bu.SalesAndSopDetailsModel
import kotlinx.android.synthetic.main.activity_bu_sales_details.*

@Route(path = "/modulemanager/ui/activity/bu/CompanySalesDetailsActivity")
class CompanySalesDetailsActivity : RefreshBaseActivity<SalesAndSopDetailsModel>() {
    companion object {
        /**
         * Launches with request code 1 and passes every argument as an extra under the keys shown;
         * any of them may be null.
         */
        fun start(context: Context, organizationId: String?, organizationLevel: String?, selectDateType: String?, startTime: String?, endTime: String?, sopTitle: String?, sopTaskId: String?, skipType: String?) {
            ActivityStarter.startActivityForResult(
                context,
                CompanySalesDetailsActivity::class.java,
                1,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "organization_id" to organizationId,
                "organization_level" to organizationLevel,
                "sop_title" to sopTitle,
                "sop_task_id" to sopTaskId,
                "skip_type" to skipType
            )
        }
    }

    // Continues only when Utils.isFastDoubleClick() returns true, then reopens the picker with the
    // model's current range preselected so a custom range can be adjusted.
    private fun onDateModifyClick() {
        if (!Utils.isFastDoubleClick()) return
        val dialog = filterPopup
        if (dialog != null) {
            val display = dialog.setSelectedDates(viewModel?.getStartTime(), viewModel?.getEndTime())
            if (display != null) {
                display.show()
            }
        }
    }

    // If no range has been picked in this activity yet (startDate null or empty), this opens the
    // picker instead of switching tabs, and the picker's callback applies the range. Otherwise it
    // restores the last picked range as CUSTOM.
    private fun onDefineClick() {
        val dialog = filterPopup
        if (startDate == null || startDate.isNullOrEmpty()) {
            if (dialog != null) {
                val display = dialog.setSelectedDates(viewModel?.getStartTime(), viewModel?.getEndTime())
                if (display != null) {
                    display.show()
                }
            }
            return
        }
        viewModel?.setStartTime(startDate)
        viewModel?.setEndTime(endDate)
        viewModel?.setDateType("CUSTOM")
        updateDateFilterUi()
    }

    // The preset handlers share one pattern: the DateUtils helper returns an array read as start
    // at index 0 and end at index 1. The model gets both bounds and a type key that
    // updateDateFilterUi matches on, and that refresh triggers the reload. The helper is called
    // once for each bound.
    private fun onThisYearClick() {
        viewModel?.setStartTime(DateUtils.getYearDays()[0])
        viewModel?.setEndTime(DateUtils.getYearDays()[1])
        viewModel?.setDateType("THIS_YEAR")
        updateDateFilterUi()
    }

    private fun onThisMonthClick() {
        viewModel?.setStartTime(DateUtils.getMonthDays()[0])
        viewModel?.setEndTime(DateUtils.getMonthDays()[1])
        viewModel?.setDateType("THIS_MONTH")
        updateDateFilterUi()
    }

    private fun onThisWeekClick() {
        viewModel?.setStartTime(DateUtils.getWeekdays()[0])
        viewModel?.setEndTime(DateUtils.getWeekdays()[1])
        viewModel?.setDateType("THIS_WEEK")
        updateDateFilterUi()
    }

    private fun onYesterdayClick() {
        viewModel?.setStartTime(DateUtils.getYesterdays()[0])
        viewModel?.setEndTime(DateUtils.getYesterdays()[1]);
        viewModel?.setDateType("YESTERDAY")
        updateDateFilterUi()
    }

    private fun onTodayClick() {
        viewModel?.setStartTime(DateUtils.getCurrentDays()[0])
        viewModel?.setEndTime(DateUtils.getCurrentDays()[1])
        viewModel?.setDateType("TODAY")
        updateDateFilterUi()
    }

    // Clearing the text fires afterTextChanged with an empty keyword. That hides the close icon
    // and, after the delay, runs the name search with an empty keyword.
    private fun onSearchClearClick() {
        if (!Utils.isFastDoubleClick()) return
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    // The local flag flips at once, but the view's selected state and the reload happen only
    // inside the model's callback.
    private fun onAttentionClick() {
        if (!Utils.isFastDoubleClick()) return
        attentionSelected = !attentionSelected
        viewModel?.setFocusOnFlag(attentionSelected) {
            tvAttentionSelect.isSelected = attentionSelected
            reload()
        }
    }

    var salesInfoAdapter: SopSalesDetailsAdapter? = null
    var filterPopup: DatePickerDialog? = null
    var searchKeyword: String? = null
    var attentionSelected = false
    // startDate and endDate hold the last range chosen in the picker. They are kept apart from the
    // model so the Define tab can restore that range after a preset tab has replaced the model's
    // range.
    var startDate: String? = null
    var endDate: String? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_sales_details
    }

    override fun initInfo() {
        super.initInfo()
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.getSopTitle())
        etChooseSearchInput.hint = "通过案场名称搜索"
        // itemNext does nothing. The attention callback toggles focus for one row, and the field
        // that holds the state depends on the skip type. The row is changed locally only inside
        // the model's callback, and then the whole list is redrawn.
        salesInfoAdapter = SopSalesDetailsAdapter(viewModel?.getResultList(), viewModel?.getOrganizationLevel(), viewModel?.getSkipType(), itemNext = {}, attentionNext = {
            // skipType 为 "1" 时按 isFocusOn 判断关注状态，否则按 isAttention 判断
            if (viewModel?.getSkipType() == "1") {
                // With skip type "1", only the exact string "false" counts as not focused; any
                // other value, null included, takes the cancel path.
                if (it?.isFocusOn == "false") {
                    viewModel?.attention(viewModel?.getOrgId(), it?.orgId) {
                        it.isFocusOn = "true"
                        salesInfoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this@CompanySalesDetailsActivity, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel?.cancelAttention(viewModel?.getOrgId(), it?.orgId) {
                        it?.isFocusOn = "false"
                        salesInfoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this@CompanySalesDetailsActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Otherwise only "0" counts as not attended; any other value takes the cancel
                // path.
                if (it?.isAttention == "0") {
                    viewModel?.attention(viewModel?.getOrgId(), it.orgId) {
                        it.isAttention = "1"
                        salesInfoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this@CompanySalesDetailsActivity, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel?.cancelAttention(viewModel?.getOrgId(), it?.orgId) {
                        it?.isAttention = "0"
                        salesInfoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this@CompanySalesDetailsActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        rvInfo?.adapter = salesInfoAdapter
        // 创建销售信息筛选弹窗
        filterPopup = DatePickerDialog(this) { start, end ->
            // 处理时间筛选条件
            startDate = start
            // An empty end makes the range a single day: picking start d with no end gives the
            // range d to d, both locally and in the model.
            endDate = if (end.isNullOrEmpty()) start else end
            viewModel?.setStartTime(start)
            viewModel?.setEndTime(if (end.isNullOrEmpty()) start else end)
            viewModel?.setDateType("CUSTOM")
            updateDateFilterUi()
        }
        updateDateFilterUi()
    }

    // Clears every tab highlight, then selects the tab that matches the model's date type. An
    // unknown or null type leaves no tab selected and the label unchanged, but the list still
    // reloads. The modify button is shown only for CUSTOM.
    private fun updateDateFilterUi() {
        clearDateSelection()
        when (viewModel?.getDateType()) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Today and yesterday label the view with the first element of the DateUtils array
                // instead of the model's start and end.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }

            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.getStartTime()}到${viewModel?.getEndTime()}"
            }

            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.getStartTime()}到${viewModel?.getEndTime()}"
            }

            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.getStartTime()}到${viewModel?.getEndTime()}"
            }

            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.getStartTime()}到${viewModel?.getEndTime()}"
            }
        }
        reload()
    }

    // Requests the first page. Results arrive through pageNext, which is set in createViewModel.
    fun reload(callback: (() -> Unit)? = null) {
        viewModel?.loadFirst()
    }

    fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    override fun initListener() {
        super.initListener()

        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit posts a check that runs 500 ms later. The check searches only if
            // searchKeyword still equals the keyword captured when it was posted, so only the last
            // edit in a quick burst calls applyOrgName. For example, typing "a" then "ab" quickly
            // posts two checks; when the "a" check fires, searchKeyword is "ab", so that check
            // skips the search.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                searchKeyword = keyword
                if (keyword.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }
                // 输入停止 500 毫秒且内容未变时才按名称搜索
                etChooseSearchInput.postDelayed({
                    if (searchKeyword.equals(keyword)) {
                        viewModel?.applyOrgName(keyword) {
                            reload()
                        }
                    }
                }, 500)
            }
        })

        ivChooseSearchClose.setOnClickListener {
            this@CompanySalesDetailsActivity.onSearchClearClick();
        }

        tvToday.setOnClickListener {
            this@CompanySalesDetailsActivity.onTodayClick();
        }

        tvYesToday.setOnClickListener {
            this@CompanySalesDetailsActivity.onYesterdayClick();
        }

        tvThisWeek.setOnClickListener {
            this@CompanySalesDetailsActivity.onThisWeekClick();
        }

        tvThisMonth.setOnClickListener {
            this@CompanySalesDetailsActivity.onThisMonthClick();
        }

        tvThisYear.setOnClickListener {
            this@CompanySalesDetailsActivity.onThisYearClick();
        }

        tvDefine.setOnClickListener {
            this@CompanySalesDetailsActivity.onDefineClick();
        }

        tvChooseDateModify.setOnClickListener {
            this@CompanySalesDetailsActivity.onDateModifyClick();
        }

        llAttentionRoot.setOnClickListener {
            this@CompanySalesDetailsActivity.onAttentionClick();
        }
    }


    // After each load, pageNext closes the refresh header or footer, redraws the list and shows
    // the empty view when the result list has no rows. If the result list is null, the empty view
    // keeps its previous visibility.
    override fun createViewModel(): SalesAndSopDetailsModel? {
        return SalesAndSopDetailsModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                salesInfoAdapter?.notifyDataSetChanged()


                viewModel?.let { viewModel ->
                    viewModel.getResultList()?.size?.let {
                        if (it > 0) {
                            noDataRoot?.visibility = View.GONE
                        } else {
                            noDataRoot?.visibility = View.VISIBLE
                        }
                    };
                }

            }
        }
    }
}
