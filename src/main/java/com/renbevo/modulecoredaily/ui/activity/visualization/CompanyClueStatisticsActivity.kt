/*
 * Shows group-level clue statistics as a list of organizations, with date-range filters, a focus
 * toggle per row and a sort toggle. All filter state lives on the ClueStatisticsModel: each date
 * button writes startTime, endTime and selectDateType there, then calls updateDateUi. updateDateUi
 * highlights the matching button, shows the range text and reloads through loadData and loadFirst.
 * Results come back through the pageNext callback set in createViewModel, which updates the empty
 * view and totals and redraws the adapter built in initInfo. starTime and endTime keep the last
 * custom range apart from the model, so it can be reapplied.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.orderstatistics.ClueStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.ClueDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.ClueStatisticsModel

/**
 * 集团端线索统计
 *
 **/
@Route(path = "/modulecoredaily/ui/activity/visualization/CompanyClueStatisticsActivity")
class CompanyClueStatisticsActivity : RefreshBaseActivity<ClueStatisticsModel>() {

    /**
     * Created in initInfo over viewModel.statisticsList; it is redrawn from pageNext and from the
     * focus callbacks, and stays null before initInfo runs.
     */
    var adapter: ClueStatisticsAdapter? = null

    //时间选择器
    var datePopup: DatePickerDialog? = null
    /**
     * Flipped on each tap of llAttentionRoot and passed to updateFocusOn; initInfo hides that row.
     */
    var isSelectAttention = false
    /**
     * Sort direction, false at start; tvSort flips it on each accepted click and its label follows
     * it.
     */
    var isSelectUp = false
    /**
     * Last range returned by datePopup; it stays null until the picker first returns, and tvDefine
     * checks it to choose between opening the picker and reusing the range.
     */
    var starTime: String? = null
    var endTime: String? = null

    /**
     * 起始页面
     * @param organizationId 当前级别ID
     * @param organizationLevel 当前级别
     * @param title 标题名字
     */
    companion object {
        /**
         * Packs the arguments as extras under these string keys and starts the activity for a
         * result with request code 1.
         */
        fun start(context: Context, organizationId: String?, organizationLevel: String?, timeType: String?, startTime: String?, endTime: String?, title: String?) {
            ActivityStarter
                    .startActivityForResult(context, CompanyClueStatisticsActivity::class.java, 1,
                            "organization_id" to organizationId,
                            "organization_level" to organizationLevel,
                            "select_date_type" to timeType,
                            "start_time" to startTime,
                            "end_time" to endTime,
                            "sop_title" to title)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_bu_clue_statistics

    /**
     * Calls super first, then builds views and listeners' targets; it ends with updateDateUi,
     * which triggers the first load whatever selectDateType holds.
     */
    override fun initInfo() {
        super.initInfo()

        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        //添加水印
        val userInfo = "${viewModel?.userName}  ${viewModel?.workNo}"
        // A Kotlin string template renders a null name or work number as the text "null", joined
        // by two spaces.
        WatermarkUtil.addWatermark(this, userInfo)

        //共计日期不显示
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = View.GONE

        // The first lambda opens building clue statistics for the tapped row's org, level and
        // name, passing the current date filter and this screen's organization; the second toggles
        // the row's focus state.
        adapter = ClueStatisticsAdapter(viewModel?.statisticsList, {
            RoutePaths.openBuildingClueStatistics(
                    it?.orgId,
                    it?.level,
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime,
                    it?.orgName,
                    viewModel?.organizationId,
                    it?.housesStatus,
                    viewModel?.organizationLevel
            )
        }, {
            // True only when isFocusOn is exactly false, so a null isFocusOn takes the unAttention
            // branch.
            val isSelect = it?.isFocusOn == false
            // true：关注 false：取消关注
            if (isSelect) {
                // The row flag changes only inside the callback, so the list is redrawn and the
                // toast shown only when the model invokes it.
                viewModel?.attention(viewModel?.organizationId, it?.orgId) {
                    it?.isFocusOn = true
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                }

            } else {
                viewModel?.unAttention(viewModel?.organizationId, it?.orgId) {
                    it?.isFocusOn = false
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
        getRvInfo()?.adapter = adapter


        //时间弹窗
        datePopup = DatePickerDialog(this) { start, end ->
            //自定义
            starTime = start
            // An empty end means a single day: start is used for both ends, so start equals end.
            endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            // The range is stored both in starTime/endTime and on the model, so a later tap on
            // tvDefine can restore it after a preset was chosen.
            viewModel?.selectDateType = "CUSTOM"
            updateDateUi()
        }

        // Sorting starts unselected, and the attention and type rows are hidden on this screen.
        findViewById<TextView>(R.id.tvSort).isSelected = isSelectUp
        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE

        // First call that highlights the current date type and loads page one.
        updateDateUi()
    }


    /**
     * Each preset takes index 0 of the DateUtils array as start and index 1 as end, and sets a
     * type string that updateDateUi must match exactly.
     */
    override fun initListener() {
        super.initListener()

        //今天
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateUi()

        }

        //昨天
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateUi()

        }

        //本周
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateUi()
        }

        //本月
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateUi()

        }

        //本年
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateUi()

        }


        // 自定义
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // The first time, the picker opens seeded with the current range; after a custom range
            // exists, it is reapplied without the picker, and tvChooseDateModify is the way to
            // change it.
            if (starTime.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                //已经有自定义过，重新传之前保存的值
                viewModel?.startTime = starTime
                viewModel?.endTime = endTime
                viewModel?.selectDateType = "CUSTOM"
                updateDateUi()
            }

        }

        // 修改自定义的值
        findViewById<TextView>(R.id.tvChooseDateModify)
                .setOnClickListener {
                    if (!Utils.isFastDoubleClick()) return@setOnClickListener
                    datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
                }

        //点击我的关注
        findViewById<LinearLayout>(R.id.llAttentionRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The flag flips before the request; the view selection and the reload happen only in
            // the updateFocusOn callback.
            isSelectAttention = !isSelectAttention
            viewModel?.updateFocusOn(isSelectAttention) {
                findViewById<TextView>(R.id.tvAttentionSelect).isSelected = isSelectAttention
                loadData()
            }
        }

        //点击正序 倒序
        findViewById<TextView>(R.id.tvSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Example: the first accepted tap makes isSelectUp true, so the callback marks tvSort
            // selected, labels it 倒序 and reloads; the next tap gives 正序.
            isSelectUp = !isSelectUp

            viewModel?.updateOrderBy(isSelectUp) {
                findViewById<TextView>(R.id.tvSort).isSelected = isSelectUp

                if (isSelectUp) {
                    findViewById<TextView>(R.id.tvSort).text = "倒序"
                } else {
                    findViewById<TextView>(R.id.tvSort).text = "正序"
                }
                loadData()
            }

        }
    }


    /**
     * Resets all six date buttons so that, after updateDateUi, at most the matched one is
     * highlighted.
     */
    fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    /**
     * Only starts the request; rows, totals and the empty view are filled later in pageNext.
     */
    private fun loadData() {
        viewModel?.loadFirst()
    }


    /**
     * Inside the lambda, viewModel reads the activity property, while this@apply is the model
     * being built here.
     */
    override fun createViewModel(): ClueStatisticsModel? {
        return ClueStatisticsModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.statisticsList?.apply {
                    val root = getNoDataRoot()
                    // If statisticsList is null, the apply block is skipped and the no-data view
                    // keeps its previous visibility.
                    if (size > 0) {
                        root?.visibility = View.GONE
                    } else {
                        root?.visibility = View.VISIBLE
                    }
                }

                updateTotalClue(viewModel?.pageResult)
                findViewById<TextView>(R.id.tvTotalTip).text = "共" + this@apply.pageResult?.pages + "个案场"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 顶部案场统计数据
     *
     */
    fun updateTotalClue(result: ClueDetailsListPageResult?) {
        // Each count is passed through getFitString, with a null result or value passing null.
        findViewById<TextView>(R.id.tvTotalClue).text = StringUtls.getFitString(result?.value?.totalClueCount)
        findViewById<TextView>(R.id.tvInputClue).text = StringUtls.getFitString(result?.value?.buildingClueCount)
        findViewById<TextView>(R.id.tvMarketingClue).text = StringUtls.getFitString(result?.value?.channelClueCount)
    }

    /**
     * 点击日期切换后更新UI状态
     *  1.日期选中状态
     *  2.请求接口
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateUi() {
        // Clears first, then sets; a type matching no branch leaves every button cleared and the
        // date text unchanged, but the data is still reloaded.
        clearDateSelection()

        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // TODAY and YESTERDAY show a single date taken from DateUtils, not the model
                // range; the other types show start到end from the model.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = viewModel?.startTime + "到" + viewModel?.endTime
            }
            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = viewModel?.startTime + "到" + viewModel?.endTime
            }
            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = viewModel?.startTime + "到" + viewModel?.endTime
            }
            "CUSTOM" -> {
                // The modify link is shown only for CUSTOM, and each preset branch hides it again.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = viewModel?.startTime + "到" + viewModel?.endTime

            }
        }

        // Every date change, preset or custom, reloads from the first page.
        loadData()
    }
}
