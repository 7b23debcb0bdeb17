/*
 * A callback that ignores the throwable it gets; getModelList passes it as error.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

internal object ModelListErrorIgnorer : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {

    }

}
