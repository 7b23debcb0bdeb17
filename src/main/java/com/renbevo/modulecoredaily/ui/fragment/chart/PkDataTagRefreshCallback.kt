package com.renbevo.modulecoredaily.ui.fragment.chart

import com.renbevo.modulecoredaily.model.viewmodel.chart.PkDataModel

internal class PkDataTagRefreshCallback(
    private val fragment: PkDataChartFragment,
) : () -> Unit {
    /**
     * Recomputes totals before redrawing so rows bind to fresh sums.
     */
    override fun invoke() {
        (fragment.viewModel as PkDataModel?)?.calculateTotal()
        fragment.chartIndexAdapter?.notifyDataSetChanged()
    }
}
