/*
 * Shows one person's deduction summary: a header with name, work number, role and organization
 * line, three count tabs (monthly deductions, monthly zero scores, yearly zero scores) and a pager
 * with one fragment per tab. initInfo builds the three fragments with the same four identity
 * arguments from the view model, then loads today's score summary and the appeal tip. initListener
 * selects the first page and wires the clicks, and every tab handler pairs page index i with
 * setTabSelected type i + 2. Picking a month reloads the summary for that month and posts an
 * EventBusMsg carrying the query date. The title's right text opens a reused rule dialog, and the
 * tip line opens the zero-score appeal list.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_MASK_DETAILS_VIEW
import com.lorlatra.commonlibrary.view.dialog.IntegrationRuleDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.mask.PersonnelMaskDetailsModel
import com.renbevo.moduleintegration.ui.fragment.mask.MonthlyIntegralFragment
import com.renbevo.moduleintegration.ui.fragment.mask.MonthlyZeroScoreFragment
import com.renbevo.moduleintegration.ui.fragment.mask.YearZeroScoreFragment
import java.util.Date

/**
 * 功能描述：个人扣分详情页面
 */
@Route(path = "/moduleintegration/ui/activity/mask/PersonnelMaskDetailsActivity")
class PersonnelMaskDetailsActivity : ViewPagerBaseActivity<PersonnelMaskDetailsModel>() {

    /**
     * Kept only while initInfo builds the pages; after being added to mFragments, no other code
     * here reads these three fields.
     */
    private var monthlyIntegralFragment: MonthlyIntegralFragment? = null
    private var monthlyZeroScoreFragment: MonthlyZeroScoreFragment? = null
    private var yearZeroScoreFragment: YearZeroScoreFragment? = null
    /**
     * Created on the first rule tap and reused afterwards, so every later tap shows the same
     * dialog instance.
     */
    private var integrationRuleDialog: IntegrationRuleDialog? = null

    override fun getLayoutRes(): Int = R.layout.activity_personnel_mask_details
    override fun createViewModel(): PersonnelMaskDetailsModel = PersonnelMaskDetailsModel()

    /**
     * The fragments must be in mFragments before initListener refreshes vAdapter and selects page
     * 0.
     */
    override fun initInfo() {
        super.initInfo()

        // If viewModel is null, no fragments are created and mFragments gains nothing, so the
        // pager has no pages.
        viewModel?.let {
            monthlyIntegralFragment = MonthlyIntegralFragment().apply {
                val bundle = Bundle()
                // The keys are spelled differently ("organization_id" versus camel case), so a
                // fragment must read them with exactly these strings.
                bundle.putString("organization_id", it.organizationId)
                bundle.putString("buildingId", it.buildingId)
                bundle.putString("userId", it.userId)
                bundle.putString("roleId", it.roleId)
                arguments = bundle
            }
            monthlyZeroScoreFragment = MonthlyZeroScoreFragment().apply {
                val bundle = Bundle()
                bundle.putString("organization_id", it.organizationId)
                bundle.putString("buildingId", it.buildingId)
                bundle.putString("userId", it.userId)
                bundle.putString("roleId", it.roleId)
                arguments = bundle
            }
            yearZeroScoreFragment = YearZeroScoreFragment().apply {
                val bundle = Bundle()
                bundle.putString("organization_id", it.organizationId)
                bundle.putString("buildingId", it.buildingId)
                bundle.putString("userId", it.userId)
                bundle.putString("roleId", it.roleId)
                arguments = bundle
            }

            // The order here must match createTabViews, because each tab's click handler selects a
            // page by index 0, 1 or 2. The !! cannot fail, since each field was assigned just
            // above.
            mFragments.add(monthlyIntegralFragment!!)
            mFragments.add(monthlyZeroScoreFragment!!)
            mFragments.add(yearZeroScoreFragment!!)
        }

        // 赋值
        findViewById<TitleView>(R.id.tvIntegrationTitle).tvRight?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The unfinished-task tab stays hidden, and setTabSelected type 1, which would highlight
        // it, is never called in this class.
        findViewById<LinearLayout>(R.id.llUnfinishedTaskNum).visibility = View.GONE
        // The label starts at the current month, matching the summary request for today's date on
        // the next line.
        findViewById<TextView>(R.id.tvDateType).text = DateUtils.getNowMonth()
        loadScoreInfo(DateUtils.getNowDate())
        loadTipData()
    }

    /**
     * Index 0, 1 and 2 of this list line up with the fragment order built in initInfo.
     */
    override fun createTabViews(): ArrayList<View> {
        val views = ArrayList<View>()
        views.add(findViewById<LinearLayout>(R.id.llMonthMaskNum))
        views.add(findViewById<LinearLayout>(R.id.llMonthZeroNum))
        views.add(findViewById<LinearLayout>(R.id.llYearZeroNum))
        return views
    }

    override fun initListener() {
        super.initListener()

        // Refreshes vAdapter after initInfo has filled mFragments, before the first page is
        // selected.
        vAdapter?.notifyDataSetChanged()
        setCurrentItem(0)
        clickPosition(0)
        // Type 2 is the monthly deduction tab. It shows the month picker row, hides tvDateTime and
        // highlights only the first tab, which matches page 0.
        setTabSelected(2)
        setPageChangeListener()

        findViewById<TextView>(R.id.tvDateType).setOnClickListener {
            // The handler continues only when Utils.isFastDoubleClick() returns true; every click
            // handler in this class uses the same guard.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // mActivity!! throws if the base class has not set mActivity. The default and the
            // maximum are both the current time, so no future date can be chosen.
            CardDatePickerDialog.builder(mActivity!!)
                .setTitle("选择日期")
                .setDefaultTime(System.currentTimeMillis())
                .setMaxTime(System.currentTimeMillis())
                .setDisplayType(viewModel?.tabIndexes)
                .setOnChoose {
                    // The label takes the picked year and month, so a pick in March of some year
                    // shows that year followed by -03.
                    val dataType = DateFormat.format("yyyy-MM", it).toString()
                    findViewById<TextView>(R.id.tvDateType).text = dataType
                    onDateSelected(it)
                }.showBackNow(false).build().show()
        }

        findViewById<LinearLayout>(R.id.llMonthMaskNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            setCurrentItem(0)
            clickPosition(0)
            setTabSelected(2)
        }

        findViewById<LinearLayout>(R.id.llMonthZeroNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            setCurrentItem(1)
            clickPosition(1)
            setTabSelected(3)
        }

        findViewById<LinearLayout>(R.id.llYearZeroNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            setCurrentItem(2)
            clickPosition(2)
            setTabSelected(4)
        }

        findViewById<TitleView>(R.id.tvIntegrationTitle).tvRight?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // 积分规则
            showIntegrationRule()
        }

        findViewById<TextView>(R.id.tvRemindTip).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The look request passes an empty callback, and the appeal list opens right away
            // without waiting for the reply.
            viewModel?.requestAppealTipLook {  }
            RoutePaths.openZeroAppealList(
                this,
                viewModel?.buildingId,
                viewModel?.organizationId
            )
        }
    }

    /**
     * 选中日期
     */
    private fun onDateSelected(selectTimeStamp: Long) {
        val selectDate = Date(selectTimeStamp)
        val selectYear = DateUtils.getYear(selectDate).toInt()
        val selectMonth = DateUtils.getMonth(selectDate).toInt()
        // Picking an earlier month keeps the getSupportEndDayofMonth result for that year and
        // month. Picking the current month makes the startsWith check pass, and getNowDate
        // replaces it.
        var curData = DateUtils.getSupportEndDayofMonth(selectYear, selectMonth)
        // 选中当月时取当天日期
        if (curData.startsWith(DateUtils.getNowMonth())) {
            curData = DateUtils.getNowDate()
        }
        // The same date string that reloads the header also travels in jsonString, so the header
        // and any subscriber to this event use the same date.
        val msg = EventBusMsg(EVENT_BUS_REFRESH_MASK_DETAILS_VIEW).apply {
            jsonString = curData
        }
        EventBusUtils.getInstance().postSticky(msg)
        loadScoreInfo(curData)
        // Re-applies the tab currently chosen in the base class, so the visible page stays where
        // it was after the date change.
        clickPosition(choosePosition)
    }

    /**
     * 页面切换监听
     */
    private fun setPageChangeListener() {
        // All three callbacks have empty bodies, so a swipe runs no code here and does not call
        // setTabSelected.
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        }
    }

    /**
     * 选中状态
     * @param type 1： 待办   2：月度扣分    3：月度0分    4：年度0分
     */
    @SuppressLint("SetTextI18n")
    private fun setTabSelected(type: Int) {
        // Each branch sets all twelve selection flags, with exactly one group of three true. It
        // also decides whether tvDateTime or the picker row is shown. Any type outside 1 to 4
        // changes nothing.
        when(type) {
            1 -> {
                findViewById<TextView>(R.id.tvDateTime).visibility = View.VISIBLE
                // Type 1 shows the current month and day from getMonthDay instead of the picker.
                findViewById<TextView>(R.id.tvDateTime).text = DateUtils.getMonthDay(Date(System.currentTimeMillis()))
                findViewById<RelativeLayout>(R.id.rlDateType).visibility = View.GONE

                findViewById<LinearLayout>(R.id.llMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llUnfinishedTaskNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedTaskNum).isSelected = true
                findViewById<TextView>(R.id.tvUnfinishedTaskTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
            }
            2 -> {
                findViewById<TextView>(R.id.tvDateTime).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlDateType).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.llMonthMaskNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthMaskNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthMaskTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
            }
            3 -> {
                findViewById<TextView>(R.id.tvDateTime).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlDateType).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.llMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = true

                findViewById<LinearLayout>(R.id.llUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = false
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = false
            }
            4 -> {
                findViewById<TextView>(R.id.tvDateTime).visibility = View.VISIBLE
                // The yearly tab has no picker; it shows the current year followed by 年, from
                // DateUtils.getYear on the current time.
                findViewById<TextView>(R.id.tvDateTime).text = DateUtils.getYear(Date(System.currentTimeMillis())) + "年"
                findViewById<RelativeLayout>(R.id.rlDateType).visibility = View.GONE

                findViewById<LinearLayout>(R.id.llMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthMaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNum).isSelected = false
                findViewById<TextView>(R.id.tvMonthZeroNumTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskNum).isSelected = false
                findViewById<TextView>(R.id.tvUnfinishedTaskTitle).isSelected = false

                findViewById<LinearLayout>(R.id.llYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroNum).isSelected = true
                findViewById<TextView>(R.id.tvYearZeroTitle).isSelected = true
            }
        }
    }

    /**
     * 获取用户的基本信息
     */
    @SuppressLint("SetTextI18n")
    private fun loadScoreInfo(date: String) {
        // Called with today's date at start-up and with the resolved month date after each pick.
        // Each reply overwrites every header field and all three tab counts.
        viewModel?.requestScoreBaseInfo(date) {
            // A name N with work number 7 appears as N(7). Both values pass through getFitString
            // first.
            findViewById<TextView>(R.id.tvCustomerName).text = "${StringUtls.getFitString(it?.userBaseInfo?.name)}(${StringUtls.getFitString(it?.userBaseInfo?.workNo)})"
            findViewById<TextView>(R.id.tvCustomerType).text = StringUtls.getFitString(it?.userBaseInfo?.role)
            // Joins company, office and building, skipping empty ones. Office and building carry a
            // leading dash, so company A, empty office and building B give A-B. With an empty
            // company and office O, the text starts with -O.
            val builder = SpannableStringUtils.Builder("")
            if (StringUtls.isNotEmpty(it?.userBaseInfo?.companyName)) {
                builder.append("${StringUtls.getFitString(it?.userBaseInfo?.companyName)}")
            }
            if (StringUtls.isNotEmpty(it?.userBaseInfo?.officeName)) {
                builder.append("-${StringUtls.getFitString(it?.userBaseInfo?.officeName)}")
            }
            if (StringUtls.isNotEmpty(it?.userBaseInfo?.buildingName)) {
                builder.append("-${StringUtls.getFitString(it?.userBaseInfo?.buildingName)}")
            }
            findViewById<TextView>(R.id.tvOrgRank).text = builder.create()
            // The tab counts get unit suffixes: 分 for the monthly score, and 次 for the monthly and
            // yearly zero counts.
            findViewById<TextView>(R.id.tvMonthMaskNum).text = "${StringUtls.getFitString(it?.score)}分"
            findViewById<TextView>(R.id.tvMonthZeroNum).text = "${StringUtls.getFitString(it?.monthZero)}次"
            findViewById<TextView>(R.id.tvYearZeroNum).text = "${StringUtls.getFitString(it?.yearZero)}次"

        }
    }

    /**
     * 提示
     */
    private fun loadTipData() {
        // Hides the tip line when tipMsg is empty by StringUtls.isEmpty and shows it otherwise.
        // Either way, the text is set to getFitString of the message.
        viewModel?.requestAppealTip {
            if (StringUtls.isEmpty(it?.tipMsg)) {
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
            }else {
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvRemindTip).text = StringUtls.getFitString(it?.tipMsg)
        }
    }

    /**
     * 显示分数规则
     */
    private fun showIntegrationRule() {
        // Lazy creation, so the dialog exists only after the first tap on the title's right text.
        if (integrationRuleDialog == null) {
            integrationRuleDialog = IntegrationRuleDialog()
        }
        integrationRuleDialog?.let {
            // Skips show while the dialog is already added, so quick repeated taps do not add the
            // same instance a second time.
            if (!it.isAdded) {
                it.show(supportFragmentManager, "")
            }
        }
    }
}
