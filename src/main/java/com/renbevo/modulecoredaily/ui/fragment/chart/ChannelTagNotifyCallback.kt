/*
 * Function object that redraws the channel chart fragment's adapter when invoked; it does nothing
 * if the adapter is null.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

internal class ChannelTagNotifyCallback(
    private val fragment: ChannelStatisticsChartFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.adapter?.notifyDataSetChanged()
    }
}
