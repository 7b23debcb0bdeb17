package com.renbevo.modulecoredaily.ui.fragment.chart

import com.renbevo.modulecoredaily.model.viewmodel.chart.ChannelStatisticsModel

internal class ChannelTagRefreshCallback(
    private val fragment: ChannelStatisticsChartFragment,
) : () -> Unit {
    /**
     * Recomputes totals before redrawing so rows bind to fresh sums.
     */
    override fun invoke() {
        (fragment.viewModel as ChannelStatisticsModel?)?.calculateTotal()
        fragment.adapter?.notifyDataSetChanged()
    }
}
