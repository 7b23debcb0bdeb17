/*
 * A callback that ignores the throwable it gets; getOrderChart passes it as error.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

internal object OrderChartErrorIgnorer : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {

    }

}
