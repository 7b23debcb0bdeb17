/*
 * Function object that recomputes the fragment's totals first and then redraws its adapter so the
 * new totals show; null parts are skipped.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart


internal class ChannelTagRefreshCallback(
    private val fragment: ChannelStatisticsChartFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel?.calculateTotal()
        fragment.adapter?.notifyDataSetChanged()
    }
}
