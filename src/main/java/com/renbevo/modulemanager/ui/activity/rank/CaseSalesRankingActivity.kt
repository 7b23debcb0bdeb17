/*
 * Shows a ranking of case sites by sales amount or by unit count, filtered by a date range, with a
 * horizontal list of date options, two metric tabs and a sort toggle. The view model holds the
 * state: list type, date type, range start and end (keyword and groupName), sort order and the
 * zero-show flags. Each control changes that state, updates the matching views, then calls
 * reloadData. The model reports each loaded page through pageNext, which is set in
 * createViewModel, and that callback refreshes the list, the empty view and the totals.
 */
package com.renbevo.modulemanager.ui.activity.rank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectDateTwoTextView
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ranking2.CaseRankingAdapter
import com.renbevo.modulemanager.adapter.ranking2.ChooseDateAdapter
import com.renbevo.modulemanager.model.result.CaseSalesRankingListResult
import com.renbevo.modulemanager.model.viewmodel.rank.CaseSalesRankingModel
import java.util.Date

class CaseSalesRankingActivity : RefreshBaseActivity<CaseSalesRankingModel>() {
    companion object {

        fun start(
            context: Context,
            organizationId: String?,
            selectDateType: Int?,
            sopTitle: String?,
            listType: Int?
        ) {

            // Opens the screen with request code 1, passing the caller's initial date type,
            // organization, title and list type as extras under these exact keys.
            ActivityStarter.startActivityForResult(
                context,
                CaseSalesRankingActivity::class.java,
                1,
                "select_date_type" to selectDateType,
                "organization_id" to organizationId,
                "sop_title" to sopTitle,
                "list_type" to listType
            )
        }

    }

    /**
     * Both adapters are created in initInfo and stay null until then, so every use goes through a
     * safe call.
     */
    var dateAdapter: ChooseDateAdapter? = null

    var resultAdapter: CaseRankingAdapter? = null
    /**
     * Starts false, which matches the ascending label; each sort click flips it before passing it
     * to the model.
     */
    var sortDescending = false

    /**
     * Sets the range in the model and shows it as "start到end", then runs onDone, which is where
     * callers refresh the date list and reload. The initial call in initInfo passes an empty
     * block, so it triggers no load.
     */
    @SuppressLint("SetTextI18n")
    private fun applyDateRange(
        integer: Int?,
        onDone: () -> Unit,
    ) {
        val currentYear = DateUtils.getYear(Date(System.currentTimeMillis())).toInt()

        viewModel?.dateType = integer
        // Null and 0 both mean the whole year: the range comes from the two entries of
        // DateUtils.getYearDays(). This branch does not clear the option selections, so the
        // whole-year click handler clears them itself first.
        if (integer == null || integer == 0) {
            viewModel?.keyword = DateUtils.getYearDays()[0]
            viewModel?.groupName = DateUtils.getYearDays()[1]
            findViewById<SelectDateTwoTextView>(R.id.tvWholeYear).isSelected = true
        } else {

            // Any other value is passed with the current year to get that period's first and last
            // day, and only the option whose value equals it stays selected.
            viewModel?.keyword =
                DateUtils.getSupportBeginDayofMonth(currentYear, integer)
            viewModel?.groupName =
                DateUtils.getSupportEndDayofMonth(currentYear, integer)

            viewModel?.dateOptions?.forEach { choosePlateBean ->
                choosePlateBean.isSelect = false
                if (choosePlateBean.value == integer) {
                    choosePlateBean.isSelect = true
                }
            }

            findViewById<SelectDateTwoTextView>(R.id.tvWholeYear).isSelected = false
        }
        findViewById<TextView>(R.id.tvChooseDate).text =
            "${viewModel?.keyword}到${viewModel?.groupName}"

        onDone()
    }

    /**
     * Type 1 makes the amount tab bold and dark with its marker shown. Any other value, including
     * null, does the same for the unit-count tab. Either way the list is reloaded.
     */
    private fun updateTabHighlight(integer: Int?) {
        if (integer == 1) {

            findViewById<TextView>(R.id.tvMoney).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_black_333333
                )
            )

            findViewById<TextView>(R.id.tvMoney).typeface =
                Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvHouseNum).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_999999
                )
            )
            findViewById<TextView>(R.id.tvHouseNum).typeface =
                Typeface.DEFAULT
            findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvHouseNum).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_black_333333
                )
            )
            findViewById<TextView>(R.id.tvHouseNum).typeface =
                Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.VISIBLE


            findViewById<TextView>(R.id.tvMoney).setTextColor(
                ContextCompat.getColor(
                    mActivity!!,
                    R.color.clib_color_999999
                )
            )
            findViewById<TextView>(R.id.tvMoney).typeface =
                Typeface.DEFAULT
            findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE
        }
        reloadData()
    }

    /**
     * Clears firstZeroIndex before loading page one, so the model recomputes it from the new
     * results instead of reusing the old position.
     */
    fun reloadData() {
        viewModel?.firstZeroIndex = null
        viewModel?.loadFirst()
    }

    override fun createViewModel(): CaseSalesRankingModel {
        val b = CaseSalesRankingModel()
        // Runs after each load: it closes the refresh header or footer and shows the no-data view
        // only when the list is empty. The total tip shows listResult.pages followed by the
        // site-count unit.
        b.pageNext = {
            closeHeaderOrFooter()
            viewModel?.rankingList?.let {
                getNoDataRoot()?.visibility = if (it.size > 0) View.GONE else View.VISIBLE
            }
            resultAdapter?.notifyDataSetChanged()


            findViewById<TextView>(R.id.tvTotalTip).text =
                "共" + b.listResult?.pages + "个案场"

            updateTotalNum(viewModel?.listResult)
        }
        return b
    }

    /**
     * Type 1 shows the total as money, in units of ten thousand yuan when wanYuan is true and in
     * yuan otherwise. Type 2 shows it as a unit count. For any other type the text is left as it
     * was.
     */
    fun updateTotalNum(result: CaseSalesRankingListResult?) {

        when (viewModel?.listType) {
            1 -> {
                if (viewModel?.wanYuan == true) {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        StringUtls.matcherFormatWanMoney(result?.total) + "万元"
                } else {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        StringUtls.matcherFormatMoney(result?.total) + "元"
                }
            }

            2 -> {
                findViewById<TextView>(R.id.tvTotalNum).text =
                    result?.total?.toDouble()?.let { StringUtls.getFitNum(it) } + "套"
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_case_sales_ranking
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()


        // Watermarks the screen with the user's name and work number from the view model.
        WatermarkUtil.addWatermark(
            this,
            "${viewModel?.userName}  ${viewModel?.workNo}"
        )

        findViewById<RecyclerView>(R.id.rvItemChooseDate).layoutManager =
            LinearLayoutManager(
                mActivity,
                RecyclerView.HORIZONTAL,
                false
            )


        // Tapping a date option applies its value as the range, then redraws the options so the
        // new selection shows, then reloads.
        dateAdapter = ChooseDateAdapter(
            true,
            mActivity!!,
            viewModel?.dateOptions
        ) { _, dateBean ->


            applyDateRange(dateBean.value) {
                dateAdapter?.notifyDataSetChanged()
                reloadData()
            }
        }

        // Item clicks only redraw the list. zeroShowListener marks every loaded row as zero-shown
        // and records the flag for the current list type, so the amount and count tabs keep
        // separate flags.
        resultAdapter = CaseRankingAdapter(
            viewModel?.rankingList,
            itemClickListener = {
                resultAdapter?.notifyDataSetChanged()
            },
            zeroShowListener = {

                viewModel?.rankingList?.forEach {
                    it.mIsZeroShow = true
                }

                if (viewModel?.listType == 1) {
                    viewModel?.zeroShowForTypeOne = true
                } else {
                    viewModel?.zeroShowForOtherTypes = true
                }


                resultAdapter?.notifyDataSetChanged()
            }
        )

        // getRvInfo() is the base class's list; the results adapter shares viewModel.rankingList,
        // so the model's updates appear on notifyDataSetChanged.
        getRvInfo()?.adapter = resultAdapter

        findViewById<RecyclerView>(R.id.rvItemChooseDate).adapter = dateAdapter
        findViewById<TitleView>(R.id.tvCaseSalesRankTitle).tvTitle?.text =
            StringUtls.getFitString(viewModel?.sopTitle)

        findViewById<SelectDateTwoTextView>(R.id.tvWholeYear).isSelected = true
        findViewById<SelectDateTwoTextView>(R.id.tvWholeYear)
            .setBackgroundResource(R.color.clib_transparent)
        // Sets the tab style from the incoming list type; this call issues the first load.
        updateTabHighlight(viewModel?.listType)

        applyDateRange(viewModel?.dateType) {}

        // A pull-to-refresh clears both zero-show flags so the reloaded list starts without them.
        onRefreshNext = {
            viewModel?.zeroShowForTypeOne = false
            viewModel?.zeroShowForOtherTypes = false
        }
    }

    override fun initListener() {
        super.initListener()

        findViewById<RelativeLayout>(R.id.rlMoney).setOnClickListener {
            // Each tab acts only when Utils.isFastDoubleClick() returns true. It then stores the
            // new list type, and updateTabHighlight restyles the tabs and reloads.
            if (Utils.isFastDoubleClick()) {
                viewModel?.listType = 1
                updateTabHighlight(viewModel?.listType)
            }
        }

        findViewById<RelativeLayout>(R.id.rlHouseNum).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                viewModel?.listType = 2
                updateTabHighlight(viewModel?.listType)
            }
        }

        findViewById<SelectDateTwoTextView>(R.id.tvWholeYear).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                findViewById<SelectDateTwoTextView>(R.id.tvWholeYear).isSelected = true
                // Resets to date type 0 and clears every option's selection before applyDateRange,
                // because its whole-year branch leaves the selections untouched.
                viewModel?.dateType = 0
                viewModel?.dateOptions?.forEach { choosePlateBean ->
                    choosePlateBean.isSelect = false
                }
                applyDateRange(viewModel?.dateType) {
                    dateAdapter?.notifyDataSetChanged()
                    reloadData()
                }

            }
        }

        findViewById<TextView>(R.id.tvSort).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                sortDescending = !sortDescending
                // The label, selected state and reload run inside the model's callback, after it
                // has taken the new order.
                viewModel?.setDescAndThen(sortDescending) {
                    findViewById<TextView>(R.id.tvSort).isSelected = sortDescending

                    if (sortDescending) {
                        findViewById<TextView>(R.id.tvSort).text = "倒序"
                    } else {
                        findViewById<TextView>(R.id.tvSort).text = "正序"
                    }
                    reloadData()
                }


            }
        }


    }
}
