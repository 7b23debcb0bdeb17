/*
 * Shows per-organization sales figures for one SOP task, filtered by a date range, a branch-name
 * search and a "followed only" switch, and lets the user follow or unfollow rows and drill down
 * into one organization. Preset date tabs, the custom date picker, the search box and the follow
 * switch all write filters into SalesAndSopDetailsModel and then call reload(), which asks the
 * model for the first page. The model fills its result list and calls pageNext, which refreshes
 * the adapter and the empty-state view. updateDateSelection() must run after the model's date type
 * and times are set, because it reads them back to draw the tabs and the range text.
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

@Route(path = "/modulemanager/ui/activity/bu/BuSalesDetailsActivity")
class BuSalesDetailsActivity : RefreshBaseActivity<SalesAndSopDetailsModel>() {

    companion object Starter {
        /**
         * Opens the screen with request code 1 and passes every argument as a string extra under
         * the keys below. Null arguments are passed through unchanged.
         */
        fun start(context: Context, organizationId: String?, dateType: String?, startTime: String?,
                  endTime: String?, sopTitle: String?, taskId: String?, skipType: String?) {
            ActivityStarter.startActivityForResult(context, BuSalesDetailsActivity::class.java, 1,
                    "start_time" to startTime,
                    "end_time" to endTime,
                    "select_date_type" to dateType,
                    "organization_id" to organizationId,
                    "sop_title" to sopTitle,
                    "sop_task_id" to taskId,
                    "skip_type" to skipType)
        }
    }

    // Built once in initInfo over the model's result list, so pageNext only needs to call
    // notifyDataSetChanged.
    var salesAdapter: SopSalesDetailsAdapter? = null

    var datePicker: DatePickerDialog? = null

    var searchKeyword: String? = null
    var attentionSelected: Boolean = false

    // Remembers the last range chosen in the picker, apart from the model's times, which the
    // preset tabs overwrite. tvDefine uses these to restore the custom range without reopening the
    // dialog.
    var startDate: String? = null
    var endDate: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_sales_details
    }

    // Deselects all six date tabs so that updateDateSelection can then mark at most one of them.
    fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    override fun initInfo() {
        super.initInfo()

        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.getSopTitle())
        etChooseSearchInput.hint = "通过分公司名称搜索"

        // The first lambda handles a row tap and drills down with the literal "2" and the current
        // date filters. When skip type is "1" it passes orgThreeName as the title, otherwise
        // orgName. The second lambda toggles follow state.
        salesAdapter = SopSalesDetailsAdapter(viewModel?.getResultList(), viewModel?.getOrganizationLevel(), viewModel?.getSkipType(), { levelResult ->
            if (viewModel?.getSkipType() == "1") {
                CompanySalesDetailsActivity.start(mActivity!!, levelResult?.orgId, "2", viewModel?.getDateType(), viewModel?.getStartTime(), viewModel?.getEndTime(),
                        levelResult?.orgThreeName, viewModel?.getTaskId(), viewModel?.getSkipType())
            } else {
                CompanySalesDetailsActivity.start(mActivity!!, levelResult?.orgId, "2", viewModel?.getDateType(), viewModel?.getStartTime(), viewModel?.getEndTime(),
                        levelResult?.orgName, viewModel?.getTaskId(), viewModel?.getSkipType())
            }
        }, { result ->
            if (viewModel?.getSkipType() == "1") {
                // Skip type "1" rows keep the follow flag in isFocusOn as "true"/"false", and
                // other rows keep it in isAttention as "1"/"0". Any other value, null included,
                // takes the unfollow branch. In every case the row flag is changed only inside the
                // model's success callback, so the list never shows a state the server has not
                // accepted.
                if (result?.isFocusOn == "false") {
                    viewModel?.attention(viewModel?.getOrgId(), result?.orgId) {
                        result.isFocusOn = "true"
                        salesAdapter?.notifyDataSetChanged()
                        val toast = Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    viewModel?.cancelAttention(viewModel?.getOrgId(), result?.orgId) {
                        result?.isFocusOn = "false"
                        salesAdapter?.notifyDataSetChanged()
                        val toast = Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            } else {
                if (result?.isAttention == "0") {
                    viewModel?.attention(viewModel?.getOrgId(), result?.orgId) {
                        result.isAttention = "1"
                        salesAdapter?.notifyDataSetChanged()
                        val toast = Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    viewModel?.cancelAttention(viewModel?.getOrgId(), result?.orgId) {
                        result?.isAttention = "0"
                        salesAdapter?.notifyDataSetChanged()
                        val toast = Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }

        })
        rvInfo?.adapter = salesAdapter

        // The picker may return an empty end. In that case the range collapses to one day, so
        // picking only day D gives D to D for both the stored fields and the model.
        datePicker = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) {
                start
            } else {
                end
            }
            viewModel?.setStartTime(start)
            viewModel?.setEndTime(if (end.isNullOrEmpty()) {
                start
            } else {
                end
            })
            viewModel?.setDateType("CUSTOM")
            updateDateSelection()
        }
        // Draws the tabs for the date type the model already holds, and its reload() triggers the
        // screen's first data request.
        updateDateSelection()
    }

    // Every date-filter change goes through here. For TODAY and YESTERDAY the label is the first
    // element of the DateUtils pair. For the other types it is "start到end" read back from the
    // model. Only CUSTOM shows the edit button. An unknown or null type leaves every tab cleared
    // and the label unchanged, but still reloads.
    private fun updateDateSelection() {
        clearDateSelection()
        when (viewModel?.getDateType()) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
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

    override fun createViewModel(): SalesAndSopDetailsModel? {
        // Fixes the organization level at "1" before the adapter reads it in initInfo.
        return SalesAndSopDetailsModel().apply {
            setOrganizationLevel("1")

            // Called by the model after a page arrives. If the result list is null, the empty view
            // keeps its previous visibility.
            pageNext = {
                closeHeaderOrFooter()//隐藏底部加载更多
                viewModel?.getResultList()?.let { list ->
                    if (list.size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                salesAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Always restarts from the first page. The callback parameter is not used.
    private fun reload(callback: (() -> Unit)? = null) {
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()

        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            // Debounces the search by 500 ms. Each change posts a check that fires only if
            // searchKeyword still equals the text captured at that moment. For example, typing "a"
            // then "ab" quickly posts two checks, and when the first runs, "ab" ≠ "a", so only
            // "ab" is searched.
            override fun afterTextChanged(editable: Editable?) {
                val content = editable.toString()
                searchKeyword = content
                if (content.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }
                // Search only if the input has not changed during the delay
                etChooseSearchInput.postDelayed(Runnable {
                    if (searchKeyword.equals(content)) {
                        // The reload runs only after the model confirms it has applied the name
                        // filter.
                        viewModel?.applyOrgName(content) {
                            reload()
                        }
                    }
                }, 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The handler goes on only when isFastDoubleClick() returns true, and otherwise returns at
        // once. Clearing the text triggers afterTextChanged, which then searches with an empty
        // name.
        ivChooseSearchClose.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(it)
        }

        // Each preset tab sets the start and end times from the two-element DateUtils array, then
        // the type, and only then redraws. updateDateSelection reads those values back, so the
        // order matters.
        tvToday.setOnClickListener {
            viewModel?.setStartTime(DateUtils.getCurrentDays()[0])
            viewModel?.setEndTime(DateUtils.getCurrentDays()[1])
            viewModel?.setDateType("TODAY")
            updateDateSelection()
        }
        tvYesToday.setOnClickListener {
            viewModel?.setStartTime(DateUtils.getYesterdays()[0])
            viewModel?.setEndTime(DateUtils.getYesterdays()[1])
            viewModel?.setDateType("YESTERDAY")
            updateDateSelection()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.setStartTime(DateUtils.getWeekdays()[0])
            viewModel?.setEndTime(DateUtils.getWeekdays()[1])
            viewModel?.setDateType("THIS_WEEK")
            updateDateSelection()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.setStartTime(DateUtils.getMonthDays()[0])
            viewModel?.setEndTime(DateUtils.getMonthDays()[1])
            viewModel?.setDateType("THIS_MONTH")
            updateDateSelection()
        }
        tvThisYear.setOnClickListener {
            viewModel?.setStartTime(DateUtils.getYearDays()[0])
            viewModel?.setEndTime(DateUtils.getYearDays()[1])
            viewModel?.setDateType("THIS_YEAR")
            updateDateSelection()
        }
        // If nothing has been picked yet, opens the picker seeded with the current range.
        // Otherwise it restores the remembered custom range straight away, and the picker is then
        // reachable only through tvChooseDateModify.
        tvDefine.setOnClickListener {
            if (startDate.isNullOrEmpty()) {
                datePicker?.setSelectedDates(viewModel?.getStartTime(), viewModel?.getEndTime())?.show()
            } else {
                viewModel?.setStartTime(startDate)
                viewModel?.setEndTime(endDate)
                viewModel?.setDateType("CUSTOM")
                updateDateSelection()
            }
        }

        // Uses the same isFastDoubleClick() gate as the other tappable controls. It reopens the
        // picker seeded with the model's current range.
        tvChooseDateModify.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            datePicker?.setSelectedDates(viewModel?.getStartTime(), viewModel?.getEndTime())?.show()

        }

        llAttentionRoot.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The field flips at once, but the check mark and the reload wait for the model's
            // callback. So the field and the view agree only after setFocusOnFlag completes.
            attentionSelected = !attentionSelected
            viewModel?.setFocusOnFlag(attentionSelected) {
                tvAttentionSelect.isSelected = attentionSelected
                reload()
            }
        }


    }
}
