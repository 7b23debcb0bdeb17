/*
 * A callback that does nothing, which getOrderChart passes to httpRequest as completed.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

internal object OrderChartEmptyAction : () -> Unit {

    override fun invoke() {
    }
}
