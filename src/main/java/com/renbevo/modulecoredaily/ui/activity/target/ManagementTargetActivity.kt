/*
 * Shows and edits the monthly targets of one building, one target type at a time, chosen by a
 * horizontal tab strip and a month picker. The view model holds all shared state: type, selected
 * date, tab list, target list, header and the messages about missing targets. initInfo builds both
 * lists and the picker, then calls refreshTip and loadData. Each later tab change, date choice or
 * return from the settings screen calls loadData again. A tab change or a return also calls
 * refreshTip. loadData's callback redraws the header and the target list, and the header sets
 * initialType for the settings button.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.target.TargetAdapter
import com.renbevo.modulecoredaily.adapter.target.TargetTypeTabAdapter
import com.renbevo.modulecoredaily.model.result.target.TargetTypeTabResult
import com.renbevo.modulecoredaily.model.viewmodel.target.ManagementTargetModel
import kotlinx.android.synthetic.main.activity_management_target.*
import java.util.Date

/**
 * 管理目标
 */
@Route(path = "/modulecoredaily/ui/activity/target/ManagementTargetActivity")
class ManagementTargetActivity : ViewPagerBaseActivity<ManagementTargetModel>() {

    /**
     * Built in initInfo over viewModel?.typeTabs; the tab click callback notifies it after it
     * moves the selection flag.
     */
    var tabAdapter: TargetTypeTabAdapter? = null
    /**
     * Wraps viewModel?.targetList directly, so loadData only needs to notify it once the query
     * callback runs.
     */
    var targetAdapter: TargetAdapter? = null
    /**
     * Month label in "yyyy-MM" form. It is shown in tvDateType and turned back into a timestamp
     * for the picker's default time.
     */
    var dateType: String? = null
    /**
     * Kept as a builder, not as a dialog, so each tap on tvDateType builds a fresh dialog that
     * opens on the latest default time.
     */
    var datePickerBuilder: CardDatePickerDialog.Builder? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_management_target
    }

    /**
     * Wires the two lists and the month picker, sets the first labels, then loads the tip and the
     * target details once.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()

        //目标类型
        tabAdapter = TargetTypeTabAdapter(
            this,
            viewModel?.typeTabs
        ) { pos: Int, result: TargetTypeTabResult ->
            viewModel?.type = result.type
            // The click handler makes the tapped tab the only selected one: it clears every flag,
            // sets this one, redraws the whole strip, then reloads the tip and the data for the
            // new viewModel?.type.
            rvTargetTypeTab.smoothScrollToPosition(pos)
            viewModel?.typeTabs?.forEach {
                it.isSelect = false
            }
            result.isSelect = true
            tabAdapter?.notifyDataSetChanged()
            refreshTip()
            loadData()
        }
        rvTargetTypeTab.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvTargetTypeTab.adapter = tabAdapter

        targetAdapter = TargetAdapter(viewModel?.targetList)
        rvManagementTarget.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvManagementTarget.adapter = targetAdapter

        // A preset selectDate in "yyyy-MM-dd" form is cut down to "yyyy-MM". Without one, the
        // current month from DateUtils.getNowMonth() is used.
        dateType = if (null != viewModel?.selectDate) {
            DateUtils.formatTime("yyyy-MM", viewModel?.selectDate, "yyyy-MM-dd")
        } else {
            DateUtils.getNowMonth()
        }
        tvDateType.text = dateType
        tvBuildingName.text = viewModel?.buildingName
        val myDate = Date(System.currentTimeMillis())
        // The picker's range comes from DateUtils. The lower bound is built from the current year
        // minus two and the value 1, so in year Y the earliest choice is computed from Y − 2.
        // Which kinds of columns it shows comes from viewModel?.typeIds.
        datePickerBuilder = CardDatePickerDialog.builder(mActivity!!)
            .setTitle("选择日期")
            .setDefaultTime(DateUtils.getStringToTimeStamp(dateType))
            .setMaxTime(DateUtils.getAfterTodyDay(DateUtils.getCurrentNextMonthLastDay()).toLong())
            .setMinTime(DateUtils.getSupportEndDayofMonthMillis(DateUtils.getYear(myDate).toInt() - 2, 1).toLong())
            .setDisplayType(viewModel?.typeIds)
            .setOnChoose { year ->
                dateType = DateFormat.format("yyyy-MM", year).toString()
                // The chosen millis are formatted to "yyyy-MM" and shown. They are also stored
                // back as the default time, so the next dialog opens on this month, and they are
                // passed on to applyDate to reload.
                tvDateType.text = dateType
                datePickerBuilder?.setDefaultTime(DateUtils.getStringToTimeStamp(dateType))
                applyDate(year)
            }
            .showBackNow(false)
        // Sets the default time once more after build-up, from the same dateType the builder used.
        datePickerBuilder?.setDefaultTime(DateUtils.getStringToTimeStamp(dateType))
        refreshTip()
        loadData()
    }

    /**
     * Every handler here acts only when Utils.isFastDoubleClick() returns true; otherwise the
     * click is dropped.
     */
    override fun initListener() {
        super.initListener()
        tvDateType.setOnClickListener {
            if (!Utils.isFastDoubleClick())
                return@setOnClickListener
            datePickerBuilder?.build()?.show()
        }
        // Opens the settings screen for the first entry of viewModel?.targetMsgs with a fixed
        // initial type of 1. If that list is empty, nothing happens. The request code 546 is what
        // onActivityResult matches.
        tvOperate.setOnClickListener {
            if (!Utils.isFastDoubleClick())
                return@setOnClickListener
            val type = viewModel?.type ?: 1
            viewModel?.targetMsgs?.let {
                if (it.size > 0) {
                    RoutePaths.instance.openSettingTarget(
                        it[0].settingId.toString(), viewModel?.buildingId, type, 1, this@ManagementTargetActivity, 546
                    )
                }
            }
        }
        // Opens the settings screen for the header's settingId. It passes the initialType that
        // updateHeader last stored: 2 for a locked header, 1 otherwise, and 1 before any header
        // has loaded.
        tvSetting.setOnClickListener {
            if (!Utils.isFastDoubleClick())
                return@setOnClickListener
            val type = viewModel?.type ?: 1
            RoutePaths.instance.openSettingTarget(
                viewModel?.targetHead?.settingId,
                viewModel?.buildingId,
                type,
                viewModel?.initialType ?: 1,
                this@ManagementTargetActivity,
                546
            )
        }
    }

    override fun createViewModel(): ManagementTargetModel {
        return ManagementTargetModel()
    }

    /**
     * Stores the picked time as viewModel?.selectedDate before reloading, so the query can read
     * the new month.
     */
    private fun applyDate(year: Long) {
        val myDate = Date(year)
        viewModel?.selectedDate = myDate
        loadData()
    }

    /**
     * The building name from the header is shown only when the view model had no name of its own.
     * The state badge is shown only when stateStr is non-empty.
     */
    private fun updateHeader() {
        if (StringUtls.isEmpty(viewModel?.buildingName)) {
            tvBuildingName.text = StringUtls.getFitString(viewModel?.targetHead?.buildingName)
        }
        if (StringUtls.isNotEmpty(viewModel?.targetHead?.stateStr)) {
            tvBuildingType.text = StringUtls.getFitString(viewModel?.targetHead?.stateStr)
            tvBuildingType.visibility = View.VISIBLE
        } else {
            tvBuildingType.visibility = View.GONE
        }

        // A header whose state is "已锁定" switches the button to the adjust label and sets
        // initialType to 2. Any other state gives the set label and 1. Each branch shows rlSetting
        // only if isShow passes for its own code.
        if (viewModel?.targetHead?.state == "已锁定") {
            tvSetting.text = "调整目标"
            viewModel?.initialType = 2
            if (isShow("0102290300")) {
                rlSetting.visibility = View.VISIBLE
            } else {
                rlSetting.visibility = View.GONE
            }
        } else {
            tvSetting.text = "设定目标"
            viewModel?.initialType = 1
            if (isShow("0102290200")) {
                rlSetting.visibility = View.VISIBLE
            } else {
                rlSetting.visibility = View.GONE
            }
        }

    }

    /**
     * The query fills the view model, then its callback redraws the header first. That order
     * matters because updateHeader sets initialType, which the tvSetting handler reads.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        viewModel?.queryTargetDetails {
            updateHeader()
            targetAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Any return with request code 546 reloads the tip and the details, whatever the result code.
     * It then marks this screen's own result as RESULT_OK so its caller can refresh too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 546) {
            refreshTip()
            loadData()
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Shows a tip about a target that has not been set yet, for the current viewModel?.type. The
     * tip is hidden whenever the isShow check fails or the fetched targetMsgs list is empty.
     */
    @SuppressLint("SetTextI18n")
    fun refreshTip() {
        if (!isShow("0102290100")) {
            rlTip.visibility = View.GONE
            return
        }
        viewModel?.apply {
            // The callback reads targetMsgs, the same list the tvOperate handler uses, and builds
            // the tip from its first entry only.
            getAllTargetMsg(type) {
                if (targetMsgs.size > 0) {
                    rlTip.visibility = View.VISIBLE
                    when (type) {
                        // Each type branch has two forms. If the entry's year differs from the
                        // current year, the text names that year and month "1", both highlighted.
                        // Otherwise it names only the entry's month. For example, an entry for
                        // another year gives the text "案场", then that year, then "年1月线索目标…", with
                        // the year and the 1 coloured.
                        1 -> {//1 线索 2来人 3认购 4 签约
                            if (targetMsgs[0].year
                                    .toString() != DateUtils.getYear(Date(System.currentTimeMillis()))
                            ) {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].year.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("年")
                                    .append("1")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月线索目标还未设定，请尽快设定")
                                    .create()
                            } else {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].month.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月线索目标还未设定，请尽快设定")
                                    .create()
                            }
                        }
                        // Same two forms as type 1; only the target noun differs (来人).
                        2 -> {//1 线索 2来人 3认购 4 签约
                            if (targetMsgs[0].year
                                    .toString() != DateUtils.getYear(Date(System.currentTimeMillis()))
                            ) {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].year.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("年")
                                    .append("1")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月来人目标还未设定，请尽快设定")
                                    .create()
                            } else {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].month.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月来人目标还未设定，请尽快设定")
                                    .create()
                            }
                        }
                        // Same two forms for type 3 (认购).
                        3 -> {//1 线索 2来人 3认购 4 签约
                            if (targetMsgs[0].year
                                    .toString() != DateUtils.getYear(Date(System.currentTimeMillis()))
                            ) {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].year.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("年")
                                    .append("1")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月认购目标还未设定，请尽快设定")
                                    .create()
                            } else {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].month.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月认购目标还未设定，请尽快设定")
                                    .create()
                            }
                        }
                        // Same two forms for type 4 (签约).
                        4 -> {//1 线索 2来人 3认购 4 签约
                            if (targetMsgs[0].year
                                    .toString() != DateUtils.getYear(Date(System.currentTimeMillis()))
                            ) {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].year.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("年")
                                    .append("1")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月签约目标还未设定，请尽快设定")
                                    .create()
                            } else {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].month.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月签约目标还未设定，请尽快设定")
                                    .create()
                            }
                        }
                        else -> {
                            // Reached for any type other than 1 to 4. It uses the 回款 wording with
                            // the same year/month logic.
                            if (targetMsgs[0].year
                                    .toString() != DateUtils.getYear(Date(System.currentTimeMillis()))
                            ) {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].year.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("年")
                                    .append("1")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月回款目标还未设定，请尽快设定")
                                    .create()
                            } else {
                                tvTip.text = SpannableStringUtils.Builder("案场")
                                    .append(targetMsgs[0].month.toString())
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_ff9f00))
                                    .append("月回款目标还未设定，请尽快设定")
                                    .create()
                            }
                        }
                    }
                } else {
                    // An empty message list means there is nothing to remind about, so the tip
                    // area is hidden.
                    rlTip.visibility = View.GONE
                }

            }
        }
    }
}
