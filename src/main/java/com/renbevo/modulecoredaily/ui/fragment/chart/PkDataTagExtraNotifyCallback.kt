/*
 * Function object that redraws the PK fragment's chartIndexAdapter when invoked; it does nothing
 * if the adapter is null.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

internal class PkDataTagExtraNotifyCallback(
    private val fragment: PkDataChartFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.chartIndexAdapter?.notifyDataSetChanged()
    }
}
