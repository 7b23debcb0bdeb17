/*
 * Drives a report screen for recommendations: one shared `viewModel.request` holds the date range,
 * org filter and content type, and every user change edits it and then calls
 * `viewModel.loadFirst()`. Six date buttons and a custom-range dialog set the date fields. A tab
 * list sets `contentType`, and the org selector `rovRecommend` and the ViewPager of
 * `RecommendExecuteDataFragment` pages set the org fields. `initInfo` builds these parts only
 * after their async fetches return, and the pager and the selector keep each other's position in
 * step.
 */
package com.renbevo.modulecoreestate.ui.fragment.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.view.pop.RecommendExecuteDateDialog
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingFragmentPagerAdapter
import com.renbevo.modulecoreestate.model.viewmodel.record.ManagerRecommendExecuteViewModel
import kotlinx.android.synthetic.main.fragment_recommend_execute.*

/**
 *
 * description 推荐报备主界面
 * 补充：根据不同权限，设置界面展示方式
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n", "InflateParams")
class RecommendExecuteFragment : ViewPagerChildBaseFragment<ManagerRecommendExecuteViewModel>() {

    // Built only when `getLeftTab` returns, so it stays null until then; the view model's
    // `pageNext` hook refreshes it with a null-safe call.
    private var labelAdapter: TodoTaskTabAdapter? = null

    /**时间对话框*/
    private var dateDialog: RecommendExecuteDateDialog? = null

    /**开始时间*/
    private var beginDate: String? = null

    /**结束时间*/
    private var endDate: String? = null

    /**分页列表对象*/
    var fragments: ArrayList<RecommendExecuteDataFragment> = ArrayList()

    /**分页适配对象*/
    private var pagerAdapter: BaPingFragmentPagerAdapter? = null

    /***
     * 重置日期选择状态
     */
    private fun resetSelection() {
        // Clears all six date buttons; each click handler calls this first and then selects its
        // own button, so only one stays highlighted.
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    /***
     * 设置tab栏列表
     */
    private fun setupLabelList() {
        // A tab click copies the tab's label into `request.contentType` and reloads from the first
        // page; the date and org filters are left as they are.
        labelAdapter = TodoTaskTabAdapter(
                mActivity!!, viewModel?.tabs
        ) { _, child ->
            viewModel?.request?.contentType = child.label
            viewModel?.loadFirst()
        }
        rvClueCustomerLabel.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvClueCustomerLabel.adapter = labelAdapter
    }

    /***
     * 展示当前日期范围
     */
    private fun showCurrentDateRange() = tvThisWeek.apply {
        isSelected = true
        // The modify button is shown only while the custom range (`dateType` 6) is active, so
        // every preset hides it.
        tvChooseDateModify.visibility = View.GONE
        // Week is marked as the initial choice, but the shown range comes from request's existing
        // dates, not from DateUtils.
        viewModel?.request?.dateType = 3
        tvChooseDate.text = "${viewModel?.request?.beginDate}到${viewModel?.request?.endDate}"
    }

    /**
     * 设置日期弹框
     */
    private fun setupDateDialog() {
        // Built only after `getDateList` returns, so until then `dateDialog` is null and the
        // `?.show()` calls in `onDefineClick` and `onChooseDateModifyClick` do nothing.
        dateDialog = RecommendExecuteDateDialog(this.context!!, viewModel?.dataList)
        { start, end ->
            beginDate = start
            // The range is kept in the fragment's own fields as well as in the request, so
            // `onDefineClick` can bring back the last custom range without reopening the dialog.
            endDate = end
            viewModel?.request?.beginDate = start
            viewModel?.request?.endDate = end
            // `dateType` codes in this class: 1 today, 2 yesterday, 3 this week, 4 this month, 5
            // this year, 6 custom.
            viewModel?.request?.dateType = 6
            resetSelection()
            tvDefine.isSelected = true
            tvChooseDateModify.visibility = View.VISIBLE
            tvChooseDate.text = "$beginDate" + "到" + "$endDate"
            viewModel?.loadFirst()
        }
    }

    /**
     * 设置组织结构数据
     */
    private fun setupFragments() {
        // Permission "2" gets a single page that holds a full copy of the request, and no org list
        // is used.
        if (permissionType == "2") {
            val recommendExecuteDataFragment = RecommendExecuteDataFragment()
            val bundle = Bundle()
            bundle.putSerializable(
                    "executeData",
                    Utils.depCopy(viewModel?.request)
            )
            recommendExecuteDataFragment.arguments = bundle
            // When a page calls back, the left tabs are fetched again with an empty callback, so
            // `setupLabelList` is not run again.
            recommendExecuteDataFragment.requestListener = {
                viewModel?.getLeftTab { }
            }
            fragments.add(recommendExecuteDataFragment)
        } else {
            // Other permissions build pages from the selector's org data; it is filled in
            // `initInfo` before this method runs.
            val data = rovRecommend.date
            data?.let {
                // Only permission "3" gets one page per org entry; any other value gets a single
                // page. For example, with 4 org entries, "3" makes 4 pages and "1" makes 1 page.
                val size = if ("3" == permissionType) data.size else 1
                if (size > 0) {
                    for (index in 0 until size) {
                        val recommendExecuteDataFragment = RecommendExecuteDataFragment()
                        val bundle = Bundle()
                        // Each page gets its own deep copy of request, so later edits to request
                        // do not change a page's arguments. Company and building ids are cleared
                        // in each copy, so pages start without those filters.
                        val request = Utils.depCopy(viewModel?.request)?.also { req ->
                            req.orgCompanyId = null
                            req.buildingId = null
                        }
                        bundle.putSerializable("executeData", request)
                        recommendExecuteDataFragment.arguments = bundle
                        recommendExecuteDataFragment.requestListener = {
                            viewModel?.getLeftTab { }
                        }
                        fragments.add(recommendExecuteDataFragment)
                    }
                }
            }
        }
        // The first page becomes the view model's current target; `onPageSelected` and
        // `rovRecommend.next` later switch this to the page the user chose.
        viewModel?.fragment = fragments[0]

        pagerAdapter = BaPingFragmentPagerAdapter(fragmentManager!!, fragments)
        vpRecommendExcuteDetail.adapter = pagerAdapter

        // The first page gets its own copy of the request. The flag is true only when a specific
        // org is named: an `orgName` of null or "全部" both give false.
        viewModel?.fragment?.applyRequest(Utils.depCopy(viewModel?.request), viewModel?.request?.orgName != null && viewModel?.request?.orgName != "全部")

        vpRecommendExcuteDetail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The listener acts only when the selector is not already at this position. If the
            // selector already shows `position`, as when `rovRecommend.next` moved the pager, the
            // listener does nothing, so that path does not load twice.
            override fun onPageSelected(position: Int) {
                if (rovRecommend.adapter == null || rovRecommend.adapter!!.selectedPosition != position) {
                    rovRecommend.setSelectIndex(position)
                    viewModel?.fragment = fragments[position]
                    // Each level branch puts `orgId` into exactly one of the division, company,
                    // office or building ids and nulls the other three. `commpanyName` is kept
                    // only for the company level. A level that matches no branch leaves those ids
                    // as they were.
                    rovRecommend.dispatchSelected { res, p ->
                        viewModel?.request?.orgName = res?.orgName
                        viewModel?.request?.orgId = res?.orgId
                        when (res?.level) {
                            TCRolePermissionType.事业部.type -> {
                                viewModel?.request?.orgDivisionId = res?.orgId
                                viewModel?.request?.orgCompanyId = null
                                viewModel?.request?.orgOfficeId = null
                                viewModel?.request?.buildingId = null
                                viewModel?.request?.commpanyName = null
                            }
                            TCRolePermissionType.公司.type -> {
                                viewModel?.request?.commpanyName = res?.orgName
                                viewModel?.request?.orgDivisionId = null
                                viewModel?.request?.orgCompanyId = res?.orgId
                                viewModel?.request?.orgOfficeId = null
                                viewModel?.request?.buildingId = null
                            }
                            TCRolePermissionType.事业处.type -> {
                                viewModel?.request?.orgDivisionId = null
                                viewModel?.request?.orgCompanyId = null
                                viewModel?.request?.orgOfficeId = res?.orgId
                                viewModel?.request?.buildingId = null
                                viewModel?.request?.commpanyName = null
                            }
                            TCRolePermissionType.案场.type -> {
                                viewModel?.request?.orgDivisionId = null
                                viewModel?.request?.orgCompanyId = null
                                viewModel?.request?.orgOfficeId = null
                                viewModel?.request?.buildingId = res?.orgId
                                viewModel?.request?.commpanyName = null
                            }
                        }
                        // `loadFirst` below runs after `dispatchSelected` returns; the request
                        // holds the new org only if the callback has already run by then.
                        viewModel?.request?.level = res?.level
                    }
                    viewModel?.loadFirst()
                }
            }
        })
    }

    /**
     * 点击今日事件
     */
    private fun onTodayClick(view: View) {
        // Today and yesterday use element 0 as both begin and end, so the range covers one day.
        // `DateUtils` is called again for each use rather than once.
        resetSelection()
        tvToday.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        tvChooseDate.text = DateUtils.getCurrentDays()[0]
        viewModel?.request?.beginDate = DateUtils.getCurrentDays()[0]
        viewModel?.request?.endDate = DateUtils.getCurrentDays()[0]
        viewModel?.request?.dateType = 1
        viewModel?.loadFirst()
    }

    /**
     * 点击昨日日期事件
     */
    private fun onYesterdayClick(view: View) {
        resetSelection()
        tvYesToday.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        tvChooseDate.text = DateUtils.getYesterdays()[0]
        viewModel?.request?.beginDate = DateUtils.getYesterdays()[0]
        viewModel?.request?.endDate = DateUtils.getYesterdays()[0]
        viewModel?.request?.dateType = 2
        viewModel?.loadFirst()
    }

    /**
     * 点击本周日期事件
     */
    private fun onThisWeekClick(view: View) {
        // For the week, month and year ranges, element 0 of the `DateUtils` array is the begin
        // date and element 1 is the end date.
        resetSelection()
        tvThisWeek.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        tvChooseDate.text = "${DateUtils.getWeekdays()[0]}到${DateUtils.getWeekdays()[1]}"
        viewModel?.request?.beginDate = DateUtils.getWeekdays()[0]
        viewModel?.request?.endDate = DateUtils.getWeekdays()[1]
        viewModel?.request?.dateType = 3
        viewModel?.loadFirst()
    }

    /**
     * 点击本月日期事件
     */
    private fun onThisMonthClick(view: View) {
        resetSelection()
        tvThisMonth.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        tvChooseDate.text = "${DateUtils.getMonthDays()[0]}到${DateUtils.getMonthDays()[1]}"
        viewModel?.request?.beginDate = DateUtils.getMonthDays()[0]
        viewModel?.request?.endDate = DateUtils.getMonthDays()[1]
        viewModel?.request?.dateType = 4
        viewModel?.loadFirst()
    }

    /**
     * 点击今年日期事件
     */
    private fun onThisYearClick(view: View) {
        resetSelection()
        tvThisYear.isSelected = true
        tvChooseDateModify.visibility = View.GONE
        tvChooseDate.text = "${DateUtils.getYearDays()[0]}到${DateUtils.getYearDays()[1]}"
        viewModel?.request?.beginDate = DateUtils.getYearDays()[0]
        viewModel?.request?.endDate = DateUtils.getYearDays()[1]
        viewModel?.request?.dateType = 5
        viewModel?.loadFirst()
    }

    /**
     * 自定义日期弹框触发事件
     */
    private fun onDefineClick(view: View) {
        // 自定义日期显示时间
        if (!tvDefine.isSelected) {
            // Tapping custom while it is already selected does nothing. With no saved range, the
            // dialog opens with flag false. Otherwise the saved range is applied straight away
            // without the dialog.
            if (beginDate.isNullOrEmpty()) {
                dateDialog?.rebuild(viewModel?.dataList, false)?.show()
            } else {
                resetSelection()
                tvDefine.isSelected = true
                tvChooseDateModify.visibility = View.VISIBLE
                viewModel?.request?.beginDate = beginDate
                viewModel?.request?.endDate = endDate
                tvChooseDate.text = "${beginDate}" + "到" + "${endDate}"
                viewModel?.request?.dateType = 6
                viewModel?.loadFirst()
            }
        }
    }

    /**
     * 日期修改点击事件
     */
    private fun onChooseDateModifyClick(view: View) {
        // Opens the same dialog with flag true, so a saved custom range can be changed; the
        // dialog's callback reloads the data.
        dateDialog?.rebuild(viewModel?.dataList, true)?.show()
    }


    override fun fristLoading() {
        //nothing
    }

    override fun refreshLoading() {
        //nothing
    }

    /**
     * 布局资源id
     */
    override fun getLayoutRes(): Int = R.layout.fragment_recommend_execute

    // Startup order: show the initial week range, build the date dialog once the date list
    // arrives, load org data if needed before building pages, and build the tab list once the left
    // tabs arrive. These fetches complete independently.
    override fun initInfo() {
        super.initInfo()
        // 初始显示日期范围
        showCurrentDateRange()
        // 设置日期弹框数据
        viewModel?.getDateList {
            setupDateDialog()
        }
        // The org selector is shown only for permission "3". Its data is still loaded for the
        // other non-"2" permissions, because `setupFragments` reads it.
        if (permissionType != "3") {
            rovRecommend.visibility = View.GONE
        }
        // Permission "2" builds its single page right away; the other permissions must wait for
        // `setData`, since `setupFragments` reads `rovRecommend.date`.
        if (permissionType == "2") {
            setupFragments()
        } else {
            // 获取组织机构列表
            viewModel?.getOrgList {
                rovRecommend.setData(it)

                // 设置 ViewPager 选项
                setupFragments()
            }
        }
        viewModel?.getLeftTab {
            // 设置左边tab列表
            setupLabelList()
        }
    }

    override fun initListener() {
        super.initListener()
        // 今日数据
        tvToday.setOnClickListener { onTodayClick(it) }
        // 昨日数据
        tvYesToday.setOnClickListener { onYesterdayClick(it) }
        // 本周数据
        tvThisWeek.setOnClickListener { onThisWeekClick(it) }
        // 本月数据
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }
        // 今年数据
        tvThisYear.setOnClickListener { onThisYearClick(it) }
        // 自定义数据
        tvDefine.setOnClickListener { onDefineClick(it) }
        // 日期修改点击事件
        tvChooseDateModify.setOnClickListener { onChooseDateModifyClick(it) }
        // Selecting an org in the selector uses the same level mapping as page changes. It then
        // moves the pager to page `p`, which must be less than `fragments.size`, retargets the
        // view model to that page and reloads.
        rovRecommend.next = { res, p ->
            viewModel?.request?.orgName = res?.orgName
            when (res?.level) {
                TCRolePermissionType.事业部.type -> {
                    viewModel?.request?.orgDivisionId = res?.orgId
                    viewModel?.request?.orgCompanyId = null
                    viewModel?.request?.orgOfficeId = null
                    viewModel?.request?.buildingId = null
                    viewModel?.request?.commpanyName = null
                }
                TCRolePermissionType.公司.type -> {
                    viewModel?.request?.commpanyName = res?.orgName
                    viewModel?.request?.orgDivisionId = null
                    viewModel?.request?.orgCompanyId = res?.orgId
                    viewModel?.request?.orgOfficeId = null
                    viewModel?.request?.buildingId = null
                }
                TCRolePermissionType.事业处.type -> {
                    viewModel?.request?.orgDivisionId = null
                    viewModel?.request?.orgCompanyId = null
                    viewModel?.request?.orgOfficeId = res?.orgId
                    viewModel?.request?.buildingId = null
                    viewModel?.request?.commpanyName = null
                }
                TCRolePermissionType.案场.type -> {
                    viewModel?.request?.orgDivisionId = null
                    viewModel?.request?.orgCompanyId = null
                    viewModel?.request?.orgOfficeId = null
                    viewModel?.request?.buildingId = res?.orgId
                    viewModel?.request?.commpanyName = null
                }
            }
            vpRecommendExcuteDetail.currentItem = p
            viewModel?.request?.orgId = res?.orgId
            viewModel?.request?.level = res?.level
            viewModel?.fragment = fragments[p]
            viewModel?.loadFirst()
        }
    }

    /**
     * 创建viewModel实例对象，不可为空
     */
    override fun createViewModel(): ManagerRecommendExecuteViewModel = ManagerRecommendExecuteViewModel()
            .apply {
                // The view model calls this hook to redraw the tab list; it is a no-op until
                // `setupLabelList` has created `labelAdapter`.
                pageNext = {
                    labelAdapter?.notifyDataSetChanged()
                }
            }


    override fun canLoading(): Boolean = true

}
