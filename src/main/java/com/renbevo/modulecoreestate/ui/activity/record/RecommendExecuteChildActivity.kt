/*
 * Shows a filterable list of recommendation execution records. The screen combines preset and
 * custom date tabs, a left-hand list of content-type tabs, and a ViewPager of
 * RecommendExecuteDataFragment pages. Every filter lives in the one mutable
 * viewModel.recommendExecuteRequest. Each control writes its fields there and then calls
 * loadFirst(). Setup order matters: initInfo starts the date-list and left-tab requests, reflects
 * the preset dateType, and builds the pages. With permission "2" the pages are built at once;
 * otherwise they wait until the org list has been handed to rovRecommend, because initFragments
 * reads its page list from that view.
 */
package com.renbevo.modulecoreestate.ui.activity.record

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.lorlatra.commonlibrary.view.RecommendOrgSelectView
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.RecommendExecuteDateDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingFragmentPagerAdapter
import com.renbevo.modulecoreestate.adapter.ExecuteRecordAdapter
import com.renbevo.modulecoreestate.model.viewmodel.record.RecommendExecuteViewModel
import com.renbevo.modulecoreestate.ui.fragment.recommend.RecommendExecuteDataFragment

/**
 *    des: 推荐执行记录列表
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
@Route(path = "/moduleCoreEstate/record/RecommendExecuteChildActivity")
class RecommendExecuteChildActivity : RefreshBaseActivity<RecommendExecuteViewModel>() {



    /**
     * Stays null until getDateList calls back, so until then clicks on tvDefine or
     * tvChooseDateModify do nothing, because both use ?. on it.
     */
    private var dateDialog: RecommendExecuteDateDialog? = null

    /**
     * Built only once the left tabs have loaded; pageNext in createViewModel redraws it after each
     * page load and is a no-op while it is null.
     */
    private var customerLabelAdapter: TodoTaskTabAdapter? = null

    var pageHelper: ExecuteRecordAdapter? = null

    /**
     * One fragment per ViewPager page, in page order. Both the org selector's next callback and
     * onPageSelected index into it, so their indexes must be below its size.
     */
    var fragments: ArrayList<RecommendExecuteDataFragment> =  arrayListOf()

    private var pagerAdapter: BaPingFragmentPagerAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_recommend_execute
    }

    /**
     * The last custom range chosen in the dialog is kept here so tvDefine can restore it after a
     * preset tab has overwritten the request's dates.
     */
    private var startDate: String? = null
    /**
     * Never left empty when the dialog returns a start date, because an empty end falls back to
     * startDate, making a one-day range.
     */
    private var endDate: String? = null

    override fun initInfo() {
        super.initInfo()


        // The dialog needs viewModel.dataListRequest, so it is created in this callback rather
        // than in initListener.
        viewModel?.getDateList { initDateDialog() }

        // Shows the request's initial dateType and dates before any tab is clicked, and starts the
        // first load.
        syncDateTabs()
        // With permission "2" a single page is built at once. Otherwise initFragments reads its
        // pages from rovRecommend, so it runs only after setData has received the org list.
        if (getPermissionType() == "2") {
            initFragments()
        } else {
            viewModel?.getOrgList { dataList ->
                findViewById<RecommendOrgSelectView>(R.id.rovRecommend).setData(dataList)
                initFragments()
            }
        }

        //查询左侧列表
        viewModel?.getLeftTab{
            initCustomerLabelAdapter()
        }

        findViewById<TitleView>(R.id.tvExecuteTitle).tvTitle?.text = viewModel?.recommendExecuteRequest?.orgName

    }

    /*取消今天 昨天 本周 本月 本年*/
    private fun deselectAllTabs() {
        // All six date tabs, including the custom one, are cleared. Every caller then selects
        // exactly one, which keeps the tabs single-selection.
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    /*设置左侧列表布局*/
    private fun initCustomerLabelAdapter() {
        // mActivity!! throws if the base activity has not set it yet. A tab click stores
        // child.label as contentType and reloads from the first page.
        customerLabelAdapter =
            TodoTaskTabAdapter(mActivity!!, viewModel?.leftTabs) { _: Int, child: TabLeftInterface ->
                viewModel?.recommendExecuteRequest?.contentType = child.label
                viewModel?.loadFirst()
            }
        // Each findViewById call looks the view up again; both lines reach the same RecyclerView.
        findViewById<RecyclerView>(R.id.rvClueCustomerLabel).layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvClueCustomerLabel).adapter = customerLabelAdapter
    }


    /*判断选择的日期信息*/
    private fun syncDateTabs() {
        // dateType 1 (today) shows only beginDate. Every other type shows "begin到end", so a range
        // type whose end equals its begin still shows both.
        if (viewModel?.recommendExecuteRequest?.dateType == 1) {
            findViewById<TextView>(R.id.tvChooseDate).text = viewModel?.recommendExecuteRequest?.beginDate.toString()
        } else {
            findViewById<TextView>(R.id.tvChooseDate).text =
                viewModel?.recommendExecuteRequest?.beginDate.toString() + "到" + viewModel?.recommendExecuteRequest?.endDate
        }
        // The codes 1 to 6 map to today, yesterday, this week, this month, this year and custom.
        // Any other value selects no tab, and nothing is deselected first.
        when (viewModel?.recommendExecuteRequest?.dateType) {
            1 -> findViewById<SelectTextView>(R.id.tvToday).isSelected = true
            2 -> findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
            3 -> findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
            4 -> findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
            5 -> findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
            6 -> findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
        }
        viewModel?.loadFirst()
    }

    /*日期选择的dialog初始化*/
    private fun initDateDialog() {

        // The callback runs when the user confirms a range. An empty endDate is replaced by
        // startDate in both the local copy and the request, so a single chosen day becomes begin =
        // end.
        dateDialog = RecommendExecuteDateDialog(this, viewModel?.dataListRequest)
        { startDate, endDate ->
            this.startDate = startDate
            this.endDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.recommendExecuteRequest?.beginDate = startDate
            viewModel?.recommendExecuteRequest?.endDate = if (endDate.isNullOrEmpty()) startDate else endDate
            // Choosing a range always switches the tabs to custom and shows the modify button,
            // which the preset tabs hide again.
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvChooseDate).text = this.startDate + "到" + this.endDate
            viewModel?.loadFirst()
        }
    }


    override fun initListener() {
        super.initListener()
        // The preset tabs all follow the same steps: clear the tabs, select this one, hide the
        // modify button, write the text and request dates, then reload. For today and yesterday,
        // index [0] is used as both begin and end.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvToday).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            viewModel?.recommendExecuteRequest?.beginDate = DateUtils.getCurrentDays()[0]
            viewModel?.recommendExecuteRequest?.endDate = DateUtils.getCurrentDays()[0]
            viewModel?.loadFirst()
        }

        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            viewModel?.recommendExecuteRequest?.beginDate = DateUtils.getYesterdays()[0]
            viewModel?.recommendExecuteRequest?.endDate = DateUtils.getYesterdays()[0]
            viewModel?.loadFirst()
        }


        // For week, month and year, index [0] of the DateUtils result is used as the start and [1]
        // as the end. Each call asks DateUtils again rather than reusing one result.
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text =
                DateUtils.getWeekdays()[0] + "到" + DateUtils.getWeekdays()[1]
            viewModel?.recommendExecuteRequest?.beginDate = DateUtils.getWeekdays()[0]
            viewModel?.recommendExecuteRequest?.endDate = DateUtils.getWeekdays()[1]
            viewModel?.loadFirst()
        }

        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text =
                DateUtils.getMonthDays()[0] + "到" + DateUtils.getMonthDays()[1]
            viewModel?.recommendExecuteRequest?.beginDate = DateUtils.getMonthDays()[0]
            viewModel?.recommendExecuteRequest?.endDate = DateUtils.getMonthDays()[1]
            viewModel?.loadFirst()
        }

        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            deselectAllTabs()
            findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text =
                DateUtils.getYearDays()[0] + "到" + DateUtils.getYearDays()[1]
            viewModel?.recommendExecuteRequest?.beginDate = DateUtils.getYearDays()[0]
            viewModel?.recommendExecuteRequest?.endDate = DateUtils.getYearDays()[1]
            viewModel?.loadFirst()
        }

        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // A click on the custom tab when it is already selected does nothing. Otherwise there
            // are two cases: with no saved range it only opens the dialog, and selection happens
            // in the dialog callback; with a saved range it reapplies that range without the
            // dialog.
            if (!findViewById<SelectTextView>(R.id.tvDefine).isSelected) {
                val noCustomDate = startDate.isNullOrEmpty()
                if (noCustomDate) {
                    // rebuild is given the current dataListRequest before show, so the reopened
                    // dialog works from the latest date list.
                    dateDialog?.rebuild(viewModel?.dataListRequest)?.show()
                } else {
                    deselectAllTabs()
                    findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                    viewModel?.recommendExecuteRequest?.beginDate = startDate
                    viewModel?.recommendExecuteRequest?.endDate = endDate
                    findViewById<TextView>(R.id.tvChooseDate).text = startDate + "到" + endDate
                    viewModel?.loadFirst()
                }
            }
        }

        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // The modify button reopens the dialog even when a saved range exists; its result
            // flows through the same callback set in initDateDialog.
            dateDialog?.rebuild(viewModel?.dataListRequest, true)?.show()
        }


        //推荐管理下一级跳转
        findViewById<RecommendOrgSelectView>(R.id.rovRecommend).next = { recommendOrgSelectBean, index ->
            viewModel?.recommendExecuteRequest?.buildingId = recommendOrgSelectBean?.orgId
            findViewById<ViewPager>(R.id.vpRecommendExcuteDetail).currentItem = index
            viewModel?.dataFragment = fragments[index]
            viewModel?.loadFirst()

        }
    }

    /**
     * 初始化fragment
     */
    private fun initFragments() {

        // The fragment-building code is the same in both branches. Each fragment gets the
        // Utils.depCopy result of the request under the "executeData" key, plus a listener that
        // reloads the left tabs with an empty callback, so the adapter is not rebuilt.
        if (getPermissionType() == "2") {
            val fragment = RecommendExecuteDataFragment()

            val bundle = Bundle()
            bundle.putSerializable("executeData", Utils.depCopy(viewModel?.recommendExecuteRequest))
            fragment.arguments = bundle
            fragment.requestListener = { executeDetailResult ->
                viewModel?.getLeftTab{}
            }
            fragments.add(fragment)
        } else {
            val dateList = findViewById<RecommendOrgSelectView>(R.id.rovRecommend).date
            dateList?.let { recommendPages ->
                val size = if (getPermissionType() == "3") recommendPages.size else 1
                for (i in 0..size.minus(1)) {
                    val fragment = RecommendExecuteDataFragment()

                    val bundle = Bundle()
                    bundle.putSerializable("executeData", Utils.depCopy(viewModel?.recommendExecuteRequest))
                    fragment.arguments = bundle
                    fragment.requestListener = { executeDetailResult ->
                        viewModel?.getLeftTab{}
                    }
                    fragments.add(fragment)
                }
            }
        }
        // fragments[0] throws if no page was built. Otherwise the first page becomes the active
        // fragment and is handed the shared request, with false as the second argument.
        viewModel?.dataFragment = fragments[0]
        pagerAdapter = BaPingFragmentPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.vpRecommendExcuteDetail).adapter = pagerAdapter
        viewModel?.dataFragment?.applyRequest(viewModel?.recommendExecuteRequest, false)

        findViewById<ViewPager>(R.id.vpRecommendExcuteDetail).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            // Keeps the org selector, the active fragment and the request in step with the visible
            // page before reloading.
            override fun onPageSelected(position: Int) {
                findViewById<RecommendOrgSelectView>(R.id.rovRecommend).setSelectIndex(position)
                viewModel?.dataFragment = fragments[position]

                // The callback stores orgId and level on the request. For each known level it sets
                // exactly one of orgDivisionId, orgCompanyId, orgOfficeId or buildingId to orgId
                // and nulls the other three, so only one org scope is sent. An unknown level
                // leaves those four as they were.
                findViewById<RecommendOrgSelectView>(R.id.rovRecommend).dispatchSelected { recommendOrgSelectBean, level ->
                    viewModel?.recommendExecuteRequest?.orgId = recommendOrgSelectBean?.orgId
                    when (recommendOrgSelectBean?.level) {
                        TCRolePermissionType.事业部.type -> {
                            viewModel?.recommendExecuteRequest?.orgDivisionId =
                                recommendOrgSelectBean?.orgId
                            viewModel?.recommendExecuteRequest?.orgCompanyId = null
                            viewModel?.recommendExecuteRequest?.orgOfficeId = null
                            viewModel?.recommendExecuteRequest?.buildingId = null
                        }
                        TCRolePermissionType.公司.type -> {
                            // Only the company level writes commpanyName; the other levels leave
                            // it as it was.
                            viewModel?.recommendExecuteRequest?.commpanyName = recommendOrgSelectBean?.orgName
                            viewModel?.recommendExecuteRequest?.orgDivisionId = null
                            viewModel?.recommendExecuteRequest?.orgCompanyId =
                                recommendOrgSelectBean?.orgId
                            viewModel?.recommendExecuteRequest?.orgOfficeId = null
                            viewModel?.recommendExecuteRequest?.buildingId = null
                        }
                        TCRolePermissionType.事业处.type -> {
                            viewModel?.recommendExecuteRequest?.orgDivisionId = null
                            viewModel?.recommendExecuteRequest?.orgCompanyId = null
                            viewModel?.recommendExecuteRequest?.orgOfficeId = recommendOrgSelectBean?.orgId
                            viewModel?.recommendExecuteRequest?.buildingId = null

                        }
                        TCRolePermissionType.案场.type -> {
                            viewModel?.recommendExecuteRequest?.orgDivisionId = null
                            viewModel?.recommendExecuteRequest?.orgCompanyId = null
                            viewModel?.recommendExecuteRequest?.orgOfficeId = null
                            viewModel?.recommendExecuteRequest?.buildingId = recommendOrgSelectBean?.orgId
                        }
                    }

                    viewModel?.recommendExecuteRequest?.level = recommendOrgSelectBean?.level
                }
                // Reloads from the first page using the org fields just written to the request.
                viewModel?.loadFirst()


            }

        })


    }

    /**
     * pageNext is attached before the base class starts using the view model, so every page load
     * can redraw the left tab adapter.
     */
    override fun createViewModel() = RecommendExecuteViewModel().apply {
        pageNext = {
            customerLabelAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Switches on paged loading in RefreshBaseActivity, which loadFirst resets to the first page.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Switches on refresh handling in RefreshBaseActivity for this screen.
     */
    override fun isRefresh(): Boolean {
        return true
    }
}
