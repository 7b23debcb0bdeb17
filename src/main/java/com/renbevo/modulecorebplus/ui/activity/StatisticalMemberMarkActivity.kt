/*
 * Runs a member points statistics screen with a tab list, a paged member list, three count cards,
 * and search, date, role and sort controls. Most controls write their choice into the view model
 * and then reload from page one. The view model's pageNext callback, set in createViewModel,
 * refreshes both adapters, switches between the list and the empty view, and rewrites the counts.
 * Search text is debounced through SearchRunnable, which reads searchKeyword back from this
 * activity. The three count cards act as mutually exclusive filters that share the selected state
 * of six text views, which onRefreshNext and updateCountTexts also reset.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.modulecorebplus.R
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.RoleChooseResult
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.lorlatra.commonlibrary.view.pop.ListIconPopup
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.adapter.home.MemberMarkAdapter
import com.renbevo.modulecorebplus.adapter.StatisticalSopTabAdapter
import com.renbevo.modulecorebplus.model.viewmodel.StatisticalMemberMarkViewModel
import kotlinx.android.synthetic.main.activity_statistical_member_mark.*

/**
 * 积分
 */
class StatisticalMemberMarkActivity : RefreshBaseActivity<StatisticalMemberMarkViewModel>() {
    // Built in initInfo on the view model's tabList and refreshed by pageNext.
    var tabAdapter: StatisticalSopTabAdapter? = null
    var memberAdapter: MemberMarkAdapter? = null
    // Latest text in the search box, set on every edit; SearchRunnable compares its own keyword
    // with this value to drop stale searches.
    var searchKeyword: String? = null

    companion object Launcher {

        fun start(context: Any?) {
            ActivityStarter.startActivity(
                context,
                StatisticalMemberMarkActivity::class.java
            )
        }

        /**
         * Same as start, but adds the list as an extra under the key "params".
         */
        fun startWithParams(context: Any?, params: ArrayList<Int>) {
            ActivityStarter.startActivity(
                context,
                StatisticalMemberMarkActivity::class.java,
                *arrayOf("params" to params)
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_statistical_member_mark
    }

    // Today's date goes into both the view model and the date label before the adapters are built,
    // so the first load uses the date the label shows. The member adapter receives the view
    // model's memberList and is never re-created, so later pages reach the screen only through
    // pageNext calling notifyDataSetChanged on that list.
    override fun initInfo() {
        super.initInfo()
        viewModel?.date = DateUtils.getNowDate()
        tvDateType.text = DateUtils.getNowDate()
        memberAdapter = MemberMarkAdapter(
            this,
            true,
            viewModel?.memberList,
            MemberClickListener
        )
        rvInfo?.adapter = memberAdapter
        tabAdapter = StatisticalSopTabAdapter(
            this,
            viewModel?.tabList
        ) {
            // Picking a tab narrows the data to that tab's orgCompanyId and restarts from the
            // first page.
            viewModel?.orgCompanyId = it.orgCompanyId
            loadFirstPage()
        }
        rvStatisticalTitle.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvStatisticalTitle.adapter = tabAdapter
        // The first load is passed as the callback of initTabList rather than called directly
        // here.
        viewModel?.initTabList {
            loadFirstPage()
        }
        // Stored in the base class's onRefreshNext. It clears the date picker's scoreOptions and
        // the selected count filter, and deselects all six counter views so the screen matches the
        // cleared selectedTab.
        onRefreshNext = {
            viewModel?.scoreOptions?.clear()
            viewModel?.selectedTab = null
            tvYesTodayMinusNum.isSelected = false
            tvMonthZeroNum.isSelected = false
            tvMoreZeroMarkNum.isSelected = false
            tvYesTodayMinusNumTitle.isSelected = false
            tvMonthZeroNumTitle.isSelected = false
            tvMoreZeroMarkNumTitle.isSelected = false
        }
    }

    override fun initListener() {
        super.initListener()
        // Captured for SearchRunnable, because inside the TextWatcher object below, this refers to
        // the watcher.
        val activity = this
        tvSearchFilterDrop.setOnClickListener { view -> openSearchFilter(view) }
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            // Each edit posts its own SearchRunnable. For example, typing a and then ab quickly
            // queues two runnables. When the a runnable fires, searchKeyword is already ab, so
            // only the last runnable reloads.
            override fun afterTextChanged(s: Editable?) {
                // Stored before posting, so any runnable already queued sees the newest text.
                searchKeyword = s.toString()
                if (s.toString().length > 0) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                } else {
                    ivChooseSearchClose.visibility = View.GONE
                }

                // search only once the input has stayed unchanged for 500 ms
                etChooseSearchInput.postDelayed(SearchRunnable(activity, s.toString()), 500)
            }

            // Left empty; only afterTextChanged drives the search.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Clearing goes through setText, so the watcher above hides the close icon and schedules a
        // search for the empty keyword.
        ivChooseSearchClose.setOnClickListener { view -> clearSearchInput(view) }
        rlDateType.setOnClickListener { view -> openDatePicker(view) }
        rlRoleType.setOnClickListener { view -> openRoleFilter(view) }
        rlSort.setOnClickListener { view -> openSortMenu(view) }
        // These three counter cards are the exclusive filters handled by the toggle methods below.
        llYesTodayMinusNum.setOnClickListener { view -> toggleYesterdayMinusFilter(view) }
        llMonthZeroNum.setOnClickListener { view -> toggleMonthZeroFilter(view) }
        llMoreZeroMarkNum.setOnClickListener { view -> toggleMoreZeroFilter(view) }
    }


    // Single entry point for reloading from page one after a filter change.
    private fun loadFirstPage() {
        viewModel?.loadFirst()
    }


    // Highlights the role label while the popup is open. On each pick it rebuilds roleIds from the
    // chosen entries and reloads. The label shows the role's name for one entry, 已选3个 for three
    // entries, and the default 角色 text in the normal colour for none.
    private fun openRoleFilter(view: View) {
        // Continues only when Utils.isFastDoubleClick() returns true; otherwise the tap is
        // ignored. The other click handlers use the same guard.
        if (!Utils.isFastDoubleClick()) return
        tvRoleType.isSelected = true
        tvRoleType.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )
        SelectorTypePopWindow(mActivity!!) {
            // Kept so that updateSelection can restore the previous choice when the popup is
            // reopened.
            viewModel?.productType = it
            val ids = ArrayList<String>()

            it?.chooseMap?.let { chooseMap ->
                for ((_, entryValue) in chooseMap.entries) {
                    // Each value is cast to RoleChooseResult, so any other value type in chooseMap
                    // throws ClassCastException.
                    val value = entryValue as RoleChooseResult
                    ids.add(StringUtls.getFitString(value.code))
                    // With one entry, its name becomes the label; with several, the count text set
                    // below replaces it.
                    if (chooseMap.size == 1) {
                        tvRoleType.text = value.name
                    }
                }
            }
            // If the result or its chooseMap is null, the label is left unchanged, but roleIds
            // still becomes the empty list below.
            it?.let {
                it.chooseMap?.let { it1 ->
                    if (it1.size > 0) {
                        tvRoleType.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_4A6DDB
                            )
                        )
                        if (it1.size > 1) {
                            tvRoleType.text = "已选" + it1.size.toString() + "个"
                        }

                    } else {
                        tvRoleType.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.clib_color_text_important
                            )
                        )
                        tvRoleType.text = "角色"
                    }
                }

            }
            viewModel?.roleIds = ids
            loadFirstPage()
        }.apply {
            setOnDismissListener {
                onRoleFilterDismiss()
            }
        }.updateSelection(viewModel?.productType)
            .showAsDropDown(rlRoleType)
    }

    // Restores the normal colour, then re-applies the highlight if any role ids are still
    // selected, so an active role filter stays visible after the popup closes.
    private fun onRoleFilterDismiss() {
        tvRoleType.isSelected = false
        tvRoleType.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.color_text_important
            )
        )

        viewModel?.roleIds?.let {
            if (it.size > 0) {
                tvRoleType.setTextColor(
                    ContextCompat.getColor(
                        mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
            }
        }
    }

    private fun openSortMenu(view: View) {
        if (!Utils.isFastDoubleClick()) return
        tvSort.isSelected = true
        tvSort.setTextColor(
            ContextCompat.getColor(
                mActivity!!,
                R.color.clib_color_4A6DDB
            )
        )

        // The chosen row's position, 0, 1 or 2, becomes sortType. sortCode is not read here, so
        // the order of the three rows defines the sort value.
        ListSelectBuildPopWindow<SortResult>(mActivity!!) { position, it ->
            viewModel?.sortType = position
            loadFirstPage()
        }.updateData(
            arrayListOf(
                SortResult().apply { sortCode = "0"; sortName = "默认排序" },
                SortResult().apply { sortCode = "0"; sortName = "根据当前积分正序" },
                SortResult().apply { sortCode = "0"; sortName = "根据当前积分倒序" },
            ),
            viewModel?.sortType
        ).setOnDismissCallback {
            // Clears the open state when the menu closes.
            tvSort.isSelected = false
        }.showAsDropDown(view, 0, dp2pxAuto(mActivity!!, 10f))
    }

    // Does nothing unless yesterdayDeductionPeopleCount parses to more than 0. A tap on a selected
    // card clears all six views and reloads with no tab. A tap on an unselected card selects only
    // this card and its title, then reloads with tab "1". For example, with a count of "4" and
    // nothing selected, the first tap applies tab "1" and a second tap returns to null.
    private fun toggleYesterdayMinusFilter(view: View) {
        if (!Utils.isFastDoubleClick()) return
        if (StringUtls.stringToInt(
                viewModel?.statisticalResult
                    ?.yesterdayDeductionPeopleCount
            ) > 0
        ) {
            if (tvYesTodayMinusNum.isSelected) {
                tvYesTodayMinusNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMoreZeroMarkNum.isSelected = false
                tvYesTodayMinusNumTitle.isSelected = false
                tvMonthZeroNumTitle.isSelected = false
                tvMoreZeroMarkNumTitle.isSelected = false
                viewModel?.selectTabAndReload(null)
            } else {
                tvYesTodayMinusNum.isSelected = true
                tvMonthZeroNum.isSelected = false
                tvMoreZeroMarkNum.isSelected = false
                tvYesTodayMinusNumTitle.isSelected = true
                tvMonthZeroNumTitle.isSelected = false
                tvMoreZeroMarkNumTitle.isSelected = false
                viewModel?.selectTabAndReload("1")
            }
        }
    }

    // Same pattern as toggleYesterdayMinusFilter, guarded by monthZeroPeopleCount and using tab
    // "2".
    private fun toggleMonthZeroFilter(view: View) {
        if (!Utils.isFastDoubleClick()) return
        if (StringUtls.stringToInt(
                viewModel?.statisticalResult
                    ?.monthZeroPeopleCount
            ) > 0
        ) {
            if (tvMonthZeroNum.isSelected) {
                tvYesTodayMinusNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMoreZeroMarkNum.isSelected = false
                tvYesTodayMinusNumTitle.isSelected = false
                tvMonthZeroNumTitle.isSelected = false
                tvMoreZeroMarkNumTitle.isSelected = false
                viewModel?.selectTabAndReload(null)
            } else {
                tvYesTodayMinusNum.isSelected = false
                tvMonthZeroNum.isSelected = true
                tvMoreZeroMarkNum.isSelected = false
                tvYesTodayMinusNumTitle.isSelected = false
                tvMonthZeroNumTitle.isSelected = true
                tvMoreZeroMarkNumTitle.isSelected = false
                viewModel?.selectTabAndReload("2")
            }
        }
    }

    // Same pattern, guarded by repeatedlyZeroCount and using tab "3".
    private fun toggleMoreZeroFilter(view: View) {
        if (!Utils.isFastDoubleClick()) return
        if (StringUtls.stringToInt(
                viewModel?.statisticalResult
                    ?.repeatedlyZeroCount
            ) > 0
        ) {
            if (tvMoreZeroMarkNum.isSelected) {
                tvYesTodayMinusNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMoreZeroMarkNum.isSelected = false
                tvYesTodayMinusNumTitle.isSelected = false
                tvMonthZeroNumTitle.isSelected = false
                tvMoreZeroMarkNumTitle.isSelected = false
                viewModel?.selectTabAndReload(null)
            } else {
                tvYesTodayMinusNum.isSelected = false
                tvMonthZeroNum.isSelected = false
                tvMoreZeroMarkNum.isSelected = true
                tvYesTodayMinusNumTitle.isSelected = false
                tvMonthZeroNumTitle.isSelected = false
                tvMoreZeroMarkNumTitle.isSelected = true
                viewModel?.selectTabAndReload("3")
            }
        }
    }

    // Flips the arrow's selected state on open, and onSearchFilterDismiss flips it back, so the
    // two must stay paired. Picking a type only updates searchType, the label and the hint without
    // reloading, so the new type applies from the next keyword search.
    private fun openSearchFilter(view: View) {
        if (!Utils.isFastDoubleClick()) return
        tvSearchFilterDrop.isSelected = !tvSearchFilterDrop.isSelected
        ListIconPopup<HomeAddResult>(
            mActivity!!
        ) { position, obj ->
            viewModel?.searchType = obj
            tvSearchFilterDrop.text = obj.displayInfo
            etChooseSearchInput.hint = "输入" + obj.displayInfo + "进行搜索"
        }.apply {
            setOnDismissListener { onSearchFilterDismiss() }
        }.updateData(viewModel!!.searchTypeList)
            .showAsDropDown(
                tvSearchFilterDrop, dp2pxAuto(mActivity!!, 25f),
                -dp2pxAuto(mActivity!!, 4f)
            )
    }

    private fun onSearchFilterDismiss() {
        tvSearchFilterDrop.isSelected = !tvSearchFilterDrop.isSelected
    }

    private fun clearSearchInput(view: View) {
        if (!Utils.isFastDoubleClick()) return
        etChooseSearchInput.setText("")
        KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
    }

    // Limits the choice to between 730 days before today and now, matching the two-year tip.
    // scoreOptions is passed as the display type, so the picker's mode follows the view model.
    private fun openDatePicker(view: View) {
        if (!Utils.isFastDoubleClick()) return
        CardDatePickerDialog.builder(mActivity!!)
            .setTitle("选择日期").setTips("提示：您可查看自当月起往前两年的积分记录信息")
            .setDisplayType(viewModel?.scoreOptions)
            .setMaxTime(System.currentTimeMillis())
            .setMinTime(DateUtils.getAfterTodyDay(-730).toLong())
            .setOnChoose {
                // The chosen time is formatted as yyyy-MM-dd into both the label and the view
                // model before reloading.
                val date = DateFormat.format("yyyy-MM-dd", it).toString()
                tvDateType.text = date
                viewModel?.date = date
                loadFirstPage()
            }.showBackNow(false)
            .build()
            .show()
    }

    // Called from pageNext after each load. After writing the three counts, it deselects the
    // selected card if that card's count is now 0 and clears selectedTab, without reloading. For
    // example, with tab "2" selected and monthZeroPeopleCount now "0", the card turns off and
    // selectedTab becomes null.
    private fun updateCountTexts() {
        tvYesTodayMinusNum.text =
            StringUtls.getFitString(viewModel?.statisticalResult?.yesterdayDeductionPeopleCount)
        tvMonthZeroNum.text =
            StringUtls.getFitString(viewModel?.statisticalResult?.monthZeroPeopleCount)
        tvMoreZeroMarkNum.text =
            StringUtls.getFitString(viewModel?.statisticalResult?.repeatedlyZeroCount)

        // drop a selected filter whose count has fallen to zero
        when (viewModel?.selectedTab) {
            "1" -> {
                if (StringUtls.stringToInt(
                        viewModel?.statisticalResult?.yesterdayDeductionPeopleCount
                    ) == 0
                ) {
                    tvYesTodayMinusNum.isSelected = false
                    tvYesTodayMinusNumTitle.isSelected = false
                    viewModel?.selectedTab = null
                }
            }
            "2" -> {
                if (StringUtls.stringToInt(
                        viewModel?.statisticalResult?.monthZeroPeopleCount
                    ) == 0
                ) {
                    tvMonthZeroNum.isSelected = false
                    tvMonthZeroNumTitle.isSelected = false
                    viewModel?.selectedTab = null
                }
            }
            "3" -> {
                if (StringUtls.stringToInt(
                        viewModel?.statisticalResult?.repeatedlyZeroCount
                    ) == 0
                ) {
                    tvMoreZeroMarkNum.isSelected = false
                    tvMoreZeroMarkNumTitle.isSelected = false
                    viewModel?.selectedTab = null
                }
            }
        }
    }

    // pageNext is set before the model is returned, so the callback exists for the first load. It
    // calls closeHeaderOrFooter, refreshes both adapters, shows noDataRoot instead of rvInfo when
    // memberList is empty, and updates the counts. A null memberList keeps rvInfo visible, because
    // null == 0 is false.
    override fun createViewModel(): StatisticalMemberMarkViewModel? {
        var model = StatisticalMemberMarkViewModel()
        model.pageNext = {
            closeHeaderOrFooter()
            tabAdapter?.notifyDataSetChanged()
            memberAdapter?.notifyDataSetChanged()
            if (viewModel?.memberList?.size == 0) {
                rvInfo?.visibility = View.GONE
                noDataRoot?.visibility = View.VISIBLE
            } else {
                rvInfo?.visibility = View.VISIBLE
                noDataRoot?.visibility = View.GONE
            }
            updateCountTexts()
        }
        return model
    }


}
