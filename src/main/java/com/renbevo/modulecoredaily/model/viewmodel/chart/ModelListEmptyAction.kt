/*
 * A callback that does nothing, which getModelList passes to httpRequest as completed.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

internal object ModelListEmptyAction : () -> Unit {

    override fun invoke() {
    }
}
