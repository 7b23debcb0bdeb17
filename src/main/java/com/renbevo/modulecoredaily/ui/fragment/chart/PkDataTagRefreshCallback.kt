/*
 * Function object that recomputes totals on the PK fragment's view model and then redraws
 * chartIndexAdapter so they appear; null parts are skipped.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart


internal class PkDataTagRefreshCallback(
    private val fragment: PkDataChartFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel?.calculateTotal()
        fragment.chartIndexAdapter?.notifyDataSetChanged()
    }
}
