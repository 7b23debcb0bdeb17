/*
 * Shows four chart fragments (PK data, customer, channel and sales statistics) in a view pager,
 * with a drop-down list on the tvChangeDaily text view for switching between them. The view model
 * supplies the shared inputs: the time range, date type and organization id, plus the
 * selectedPosition index and the chartList that fills the popup. initInfo builds the fragments,
 * stamps the watermark and picks the first page from viewType. initListener then reads that
 * selectedPosition to show the page, so it relies on initInfo having run first.
 */
package com.renbevo.modulecoredaily.ui.activity.chart

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.DailyChartResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.viewmodel.chart.PkDataChartModel
import com.renbevo.modulecoredaily.ui.fragment.chart.ChannelStatisticsChartFragment
import com.renbevo.modulecoredaily.ui.fragment.chart.CustomerStatisticsChartFragment
import com.renbevo.modulecoredaily.ui.fragment.chart.PkDataChartFragment
import com.renbevo.modulecoredaily.ui.fragment.chart.SalesStatisticsChartFragment

class ChartPkDataActivity : ViewPagerBaseActivity<PkDataChartModel>() {

    /**
     * pk数据
     */
    var pkDataFragment: PkDataChartFragment? = null

    /**
     * 客户统计
     */
    var customerFragment: CustomerStatisticsChartFragment? = null

    /**
     * 渠道统计
     */
    var channelFragment: ChannelStatisticsChartFragment? = null

    /**
     * 销售统计
     */
    var salesFragment: SalesStatisticsChartFragment? = null

    override fun createViewModel(): PkDataChartModel {
        return PkDataChartModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_chart
    }

    @SuppressLint("SetTextI18n")
    override fun initInfo() {
        super.initInfo()

        // The watermark text is userName, two spaces, then workNo. A null value is appended by
        // StringBuilder as the text "null", for example "null  1024".
        WatermarkUtil.addWatermark(
            this,
            StringBuilder().append(viewModel?.userName).append("  ").append(viewModel?.workNo).toString()
        )

        // The fragments and the adapter are only set up when viewModel is non-null. Each fragment
        // gets its own Bundle with the same four keys that start() puts into the launching intent.
        viewModel?.let {
            pkDataFragment = PkDataChartFragment().apply {
                arguments = Bundle().apply {
                    putString("start_time", it.startTime)
                    putString("end_time", it.endTime)
                    putString("select_date_type", it.selectDateType)
                    putString("organization_id", it.organizationId)
                }
            }

            customerFragment = CustomerStatisticsChartFragment().apply {
                arguments = Bundle().apply {
                    putString("start_time", it.startTime)
                    putString("end_time", it.endTime)
                    putString("select_date_type", it.selectDateType)
                    putString("organization_id", it.organizationId)
                }
            }

            channelFragment = ChannelStatisticsChartFragment().apply {
                arguments = Bundle().apply {
                    putString("start_time", it.startTime)
                    putString("end_time", it.endTime)
                    putString("select_date_type", it.selectDateType)
                    putString("organization_id", it.organizationId)
                }
            }

            salesFragment = SalesStatisticsChartFragment().apply {
                arguments = Bundle().apply {
                    putString("start_time", it.startTime)
                    putString("end_time", it.endTime)
                    putString("select_date_type", it.selectDateType)
                    putString("organization_id", it.organizationId)
                }
            }

            // The order of these adds fixes the page indices: PK data is 0, customer 1, channel 2
            // and sales 3. The viewType mapping below and the popup positions both index into this
            // order.
            mFragments.add(pkDataFragment!!)
            mFragments.add(customerFragment!!)
            mFragments.add(channelFragment!!)
            mFragments.add(salesFragment!!)
            // The adapter is attached after the list is filled, and notifyDataSetChanged makes the
            // pager pick up all four fragments.
            getViewPagerView()?.adapter = vAdapter
            vAdapter?.notifyDataSetChanged()
        }
        // viewType 1 to 4 selects page viewType minus 1, e.g. 3 gives index 2 and the title
        // "渠道统计". Null or any other value leaves selectedPosition and the title text unchanged.
        when (viewModel?.viewType) {
            1 -> {
                viewModel?.selectedPosition = 0
                findViewById<TextView>(R.id.tvChangeDaily).text = "PK数据"
            }

            2 -> {
                viewModel?.selectedPosition = 1
                findViewById<TextView>(R.id.tvChangeDaily).text = "客户统计"
            }

            3 -> {
                viewModel?.selectedPosition = 2
                findViewById<TextView>(R.id.tvChangeDaily).text = "渠道统计"
            }

            4 -> {
                viewModel?.selectedPosition = 3
                findViewById<TextView>(R.id.tvChangeDaily).text = "销售统计"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()

        // The pager and clickPosition get the same index, so the shown page and the click state
        // start out matching.
        setCurrentItem(viewModel!!.selectedPosition)
        clickPosition(viewModel!!.selectedPosition)

        findViewById<TextView>(R.id.tvChangeDaily).setOnClickListener {
            // The handler does nothing unless Utils.isFastDoubleClick() returns true.
            if (Utils.isFastDoubleClick()) {
                // If chartList is empty, the popup waits until loadModeConfigs finishes and calls
                // back.
                if (viewModel!!.chartList.size > 0) {
                    showDailyPopWindow()
                } else {
                    // chart list not loaded yet: load it first, then show the selector
                    viewModel?.loadModeConfigs { showDailyPopWindow() }
                }
            }
        }
    }

    /**
     * tvChangeDaily stays selected while the popup is open, and its dismiss callback clears that
     * state.
     */
    private fun showDailyPopWindow() {
        findViewById<TextView>(R.id.tvChangeDaily).isSelected = true
        ListSelectBuildPopWindow(
            this
        ) { position: Int, reslut: DailyChartResult ->
            viewModel?.selectedPosition = position
            setCurrentItem(viewModel!!.selectedPosition)
            clickPosition(viewModel!!.selectedPosition)
            findViewById<TextView>(R.id.tvChangeDaily).text = reslut.dailyChartName
        }.updateData(viewModel?.chartList, viewModel!!.selectedPosition)
            .setOnDismissCallback { findViewById<TextView>(R.id.tvChangeDaily).isSelected = false }
            .showAsDropDown(
                findViewById(R.id.tvChangeDaily), 0,
                dp2pxAuto(this@ChartPkDataActivity, 10f)
            )
    }

    companion object Launcher {
        fun start(
            context: Context, organizationId: String?, startTime: String?, endTime: String?,
            selectDateType: String?, viewType: Int?, requestCode: Int
        ) {
            // The result comes back to the caller under requestCode. A null viewType is passed
            // through as is, which leaves the activity on its default page.
            ActivityStarter.startActivityForResult(
                context, ChartPkDataActivity::class.java,
                requestCode, "organization_id" to organizationId,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "view_type" to viewType
            )
        }
    }
}
