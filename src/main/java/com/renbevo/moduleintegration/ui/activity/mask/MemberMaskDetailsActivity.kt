/*
 * Shows one member's score-deduction details as four pager pages: unfinished tasks, monthly
 * deductions, monthly zero scores and yearly zero scores. Each page is a fragment that gets the
 * same buildingId, userId, roleId and organization_id arguments from the view model, and a
 * matching header tab view shows that page's counter. initInfo builds the fragments and loads
 * today's header data, and initListener then picks the starting page from viewModel.listType.
 * Picking a month posts a sticky refresh message with the request day and reloads the header
 * through requestData. The pager index runs 0..3, while updateTabSelection takes the 1-based codes
 * 1..4.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_MASK_DETAILS_VIEW
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.mask.MemberMaskDetailsModel
import com.renbevo.moduleintegration.ui.fragment.mask.MonthlyIntegralFragment
import com.renbevo.moduleintegration.ui.fragment.mask.MonthlyZeroScoreFragment
import com.renbevo.moduleintegration.ui.fragment.mask.ToBeCompletedTaskFragment
import com.renbevo.moduleintegration.ui.fragment.mask.YearZeroScoreFragment
import kotlinx.android.synthetic.main.activity_member_mask_details.*
import java.util.ArrayList
import java.util.Date

/**
 *
 * @Description:成员扣分详情
 *
 */
@Route(path = "/moduleintegration/ui/activity/mask/MemberMaskDetailsActivity")
class MemberMaskDetailsActivity : ViewPagerBaseActivity<MemberMaskDetailsModel>() {


    /**
     * The order of these views must match the order fragments are added to mFragments in initInfo,
     * because setCurrentItem and clickPosition use the same index for both.
     */
    override fun createTabViews(): ArrayList<View> {
        val views = ArrayList<View>()
        views.add(llUnfinishedTaskNum)
        views.add(llMonthMaskNum)
        views.add(llMonthZeroNum)
        views.add(llYearZeroNum)
        return views
    }

    /**
     * The synthetic view references used throughout (llUnfinishedTaskNum, tvDateType and so on)
     * come from this layout.
     */
    override fun getLayoutRes(): Int = R.layout.activity_member_mask_details

    override fun createViewModel(): MemberMaskDetailsModel {
        return MemberMaskDetailsModel()
    }

    /**
     * Filled once in initInfo and then added to mFragments; stay null if viewModel is null at that
     * point.
     */
    private var toBeCompletedFragment: ToBeCompletedTaskFragment? = null
    private var monthlyIntegralFragment: MonthlyIntegralFragment? = null
    private var monthlyZeroScoreFragment: MonthlyZeroScoreFragment? = null
    private var yearZeroScoreFragment: YearZeroScoreFragment? = null

    /**
     * If viewModel is null the whole fragment block is skipped and mFragments gets no pages from
     * here, but the date header and request below still run.
     */
    override fun initInfo() {
        super.initInfo()
        viewModel?.let {
            toBeCompletedFragment = ToBeCompletedTaskFragment().apply {
                arguments = Bundle().apply {
                    // These key names, including the differently styled organization_id, are the
                    // contract the fragments read from, so a rename here must be matched there.
                    putString("buildingId", it.buildingId)
                    putString("userId", it.userId)
                    putString("roleId", it.roleId)
                    putString("organization_id", it.organizationId)
                }
            }
            monthlyIntegralFragment = MonthlyIntegralFragment().apply {
                arguments = Bundle().apply {
                    putString("buildingId", it.buildingId)
                    putString("userId", it.userId)
                    putString("roleId", it.roleId)
                    putString("organization_id", it.organizationId)
                }
            }
            monthlyZeroScoreFragment = MonthlyZeroScoreFragment().apply {
                arguments = Bundle().apply {
                    putString("buildingId", it.buildingId)
                    putString("userId", it.userId)
                    putString("roleId", it.roleId)
                    putString("organization_id", it.organizationId)
                }
            }
            yearZeroScoreFragment = YearZeroScoreFragment().apply {
                arguments = Bundle().apply {
                    putString("buildingId", it.buildingId)
                    putString("userId", it.userId)
                    putString("roleId", it.roleId)
                    putString("organization_id", it.organizationId)
                }
            }
            // Pages 0..3 in this order; the !! holds because each field was assigned just above in
            // the same block.
            mFragments.add(toBeCompletedFragment!!)
            mFragments.add(monthlyIntegralFragment!!)
            mFragments.add(monthlyZeroScoreFragment!!)
            mFragments.add(yearZeroScoreFragment!!)
        }

        // Starts in the same header state as tab code 1: month picker row hidden and today's
        // month-day label shown.
        rlDateType.visibility = View.GONE
        tvDateType.text = DateUtils.getNowMonth()
        tvDateTime.visibility = View.VISIBLE
        tvDateTime.text = DateUtils.getMonthDay(Date(System.currentTimeMillis()))
        val day = DateUtils.getNowDate()
        // Loads the header for today; applyDate later replaces this day when a month is picked.
        requestData(day)
    }

    override fun initListener() {
        super.initListener()
        // listType 2, 3 and 4 map to pager pages 1, 2 and 3; every other value, including null,
        // opens page 0.
        val listType = viewModel?.listType
        when (listType) {
            2 -> {
                setCurrentItem(1)
                clickPosition(1)
            }
            3 -> {
                setCurrentItem(2)
                clickPosition(2)
            }
            4 -> {
                setCurrentItem(3)
                clickPosition(3)
            }
            else -> {
                setCurrentItem(0)
                clickPosition(0)
            }
        }
        // Gets the raw listType, so 2..4 highlight the matching tab; 1 highlights the first tab,
        // but null or any other value matches no branch and leaves every tab unselected.
        updateTabSelection(listType)
        initPageChangeListener()
        tvDateType.setOnClickListener {
            // The handler goes on only when isFastDoubleClick() returns true; every tab click
            // handler below uses the same check.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Default and maximum time are both now, so no month after the current one can be
            // chosen; the display type comes from viewModel.types.
            CardDatePickerDialog.builder(mActivity!!)
                .setTitle("选择日期")
                .setDefaultTime(System.currentTimeMillis())//默认当前时间
                .setMaxTime(System.currentTimeMillis())
                .setDisplayType(viewModel?.types)
                .setOnChoose {
                    // The label shows the pick as yyyy-MM, and applyDate then works from the raw
                    // millisecond value.
                    val date = DateFormat.format("yyyy-MM", it).toString()
                    tvDateType.text = date
                    applyDate(it)
                }.showBackNow(false).build().show()
        }
        llUnfinishedTaskNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setCurrentItem(0)
            clickPosition(0)
            // Each tab click moves to pager index i and passes i + 1 to updateTabSelection, so
            // this index 0 uses code 1.
            updateTabSelection(1)
        }
        llMonthMaskNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setCurrentItem(1)
            clickPosition(1)
            updateTabSelection(2)
        }
        llMonthZeroNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setCurrentItem(2)
            clickPosition(2)
            updateTabSelection(3)
        }
        llYearZeroNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            setCurrentItem(3)
            clickPosition(3)
            updateTabSelection(4)
        }
    }

    /**
     * Turns a picked time into the day string sent to the server, posts it to listeners, reloads
     * the header and re-applies the current page.
     */
    private fun applyDate(time: Long) {
        val date = Date(time)
        val year = DateUtils.getYear(date)
        val month = DateUtils.getMonth(date)
        // Gives the month's last day as a string for the picked year and month, both parsed from
        // DateUtils strings with toInt.
        val endDayofMonth = DateUtils.getSupportEndDayofMonth(year.toInt(), month.toInt())
        val month1 = DateUtils.getNowMonth()
        // the current month only goes up to today
        val day = if (endDayofMonth.startsWith(month1)) {
            DateUtils.getNowDate()
        } else {
            endDayofMonth
        }
        // Posted as sticky under EVENT_BUS_REFRESH_MASK_DETAILS_VIEW with the day in jsonString,
        // before the header reload.
        EventBusUtils.getInstance().postSticky(EventBusMsg(EVENT_BUS_REFRESH_MASK_DETAILS_VIEW).apply {
            jsonString = day
        })
        requestData(day)
        // choosePosition is kept by the base class, so the page shown before the pick is applied
        // again with the new date.
        clickPosition(choosePosition)
    }

    private fun initPageChangeListener() {
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    /**
     * Sets all twelve selected flags in every branch, so exactly one tab's row, number and title
     * are highlighted; a value outside 1..4 changes nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTabSelection(position: Int?) {
        when (position) {
            1 -> {
                //待完成
                llUnfinishedTaskNum.isSelected = true
                tvUnfinishedTaskNum.isSelected = true
                tvUnfinishedTaskTitle.isSelected = true

                llMonthMaskNum.isSelected = false
                tvMonthMaskNum.isSelected = false
                tvMonthMaskTitle.isSelected = false

                llMonthZeroNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMonthZeroNumTitle.isSelected = false

                llYearZeroNum.isSelected = false
                tvYearZeroNum.isSelected = false
                tvYearZeroTitle.isSelected = false
                // Code 1 hides the month picker row and shows today's month-day label instead.
                rlDateType.visibility = View.GONE
                tvDateTime.visibility = View.VISIBLE
                tvDateTime.text = DateUtils.getMonthDay(Date(System.currentTimeMillis()))

            }
            2 -> {
                //月扣分
                llUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskTitle.isSelected = false

                llMonthMaskNum.isSelected = true
                tvMonthMaskNum.isSelected = true
                tvMonthMaskTitle.isSelected = true

                llMonthZeroNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMonthZeroNumTitle.isSelected = false

                llYearZeroNum.isSelected = false
                tvYearZeroNum.isSelected = false
                tvYearZeroTitle.isSelected = false
                // Codes 2 and 3 are month-based, so they show the picker row and hide the fixed
                // date label.
                rlDateType.visibility = View.VISIBLE
                tvDateTime.visibility = View.GONE

            }
            3 -> {
                //月0分
                llUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskTitle.isSelected = false

                llMonthMaskNum.isSelected = false
                tvMonthMaskNum.isSelected = false
                tvMonthMaskTitle.isSelected = false

                llMonthZeroNum.isSelected = true
                tvMonthZeroNum.isSelected = true
                tvMonthZeroNumTitle.isSelected = true

                llYearZeroNum.isSelected = false
                tvYearZeroNum.isSelected = false
                tvYearZeroTitle.isSelected = false
                rlDateType.visibility = View.VISIBLE
                tvDateTime.visibility = View.GONE

            }
            4 -> {
                //年0分
                llUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskNum.isSelected = false
                tvUnfinishedTaskTitle.isSelected = false

                llMonthMaskNum.isSelected = false
                tvMonthMaskNum.isSelected = false
                tvMonthMaskTitle.isSelected = false

                llMonthZeroNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMonthZeroNumTitle.isSelected = false

                llYearZeroNum.isSelected = true
                tvYearZeroNum.isSelected = true
                tvYearZeroTitle.isSelected = true
                // Code 4 hides the month picker and shows the current year followed by 年.
                rlDateType.visibility = View.GONE
                tvDateTime.visibility = View.VISIBLE
                tvDateTime.text = "${DateUtils.getYear(Date(System.currentTimeMillis()))}年"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestData(day: String) {
        viewModel?.let { viewModel ->
            viewModel.loadScoreBaseInfo(day) {
                try {
                    // When the response has no userBaseInfo, the header falls back to
                    // viewModel.scoreResult, and only its two handled result types fill it; any
                    // other type leaves the header text as it was.
                    if (it?.userBaseInfo == null) {
                        val resullt = viewModel.scoreResult
                        if (resullt is HomeSopPersonnelMarkResult) {
                            tvCustomerName.text = StringUtls.getFitString(resullt.userName)
                            tvCustomerType.text = StringUtls.getFitString(resullt.roleName)
                            // Builds company-office-building with a hyphen before office and
                            // building only; for example company A, no office and building B give
                            // A-B, while an empty company leaves a leading hyphen.
                            val builder = SpannableStringUtils.Builder("")
                            if (StringUtls.isNotEmpty(resullt.companyName)) {
                                builder.append(StringUtls.getFitString(resullt.companyName))
                            }
                            if (StringUtls.isNotEmpty(resullt.officeName)) {
                                builder.append("-" + StringUtls.getFitString(resullt.officeName))
                            }
                            if (StringUtls.isNotEmpty(resullt.buildingName)) {
                                builder.append("-" + StringUtls.getFitString(resullt.buildingName))
                            }
                            tvOrgRank.text = builder.create()

                        } else if (resullt is HomeTaskUndoneUserResult) {
                            tvCustomerName.text = StringUtls.getFitString(resullt.userName)
                            tvCustomerType.text = StringUtls.getFitString(resullt.roleName)
                            val builder = SpannableStringUtils.Builder("")
                            if (StringUtls.isNotEmpty(resullt.companyName)) {
                                builder.append(StringUtls.getFitString(resullt.companyName))
                            }
                            if (StringUtls.isNotEmpty(resullt.officeName)) {
                                builder.append("-" + StringUtls.getFitString(resullt.officeName))
                            }
                            if (StringUtls.isNotEmpty(resullt.buildingName)) {
                                builder.append("-" + StringUtls.getFitString(resullt.buildingName))
                            }
                            tvOrgRank.text = builder.create()

                        }
                    } else {
                        // With userBaseInfo present its name and role fields fill the header in
                        // place of userName and roleName.
                        tvCustomerName.text = StringUtls.getFitString(it.userBaseInfo?.name)
                        tvCustomerType.text = StringUtls.getFitString(it.userBaseInfo?.role)
                        val builder = SpannableStringUtils.Builder("")
                        if (StringUtls.isNotEmpty(it.userBaseInfo?.companyName)) {
                            builder.append(
                                StringUtls.getFitString(it.userBaseInfo?.companyName)
                            )
                        }
                        if (StringUtls.isNotEmpty(it.userBaseInfo?.officeName)) {
                            builder.append(
                                "-" + StringUtls.getFitString(it.userBaseInfo?.officeName)
                            )
                        }
                        if (StringUtls.isNotEmpty(it.userBaseInfo?.buildingName)) {
                            builder.append(
                                "-" + StringUtls.getFitString(it.userBaseInfo?.buildingName)
                            )
                        }
                        tvOrgRank.text = builder.create()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set outside the try and read with it?., so these four labels are written on
                // every callback, even when the header fill failed; the task count keeps its
                // string form while the other three go through stringToInt.
                tvUnfinishedTaskNum.text = "${StringUtls.getFitString(it?.undoneTask)}个"
                tvMonthMaskNum.text = "${StringUtls.stringToInt(it?.score)}分"
                tvMonthZeroNum.text = "${StringUtls.stringToInt(it?.monthZero)}次"
                tvYearZeroNum.text = "${StringUtls.stringToInt(it?.yearZero)}次"
            }
        }
    }

}
