/*
 * Handles an undone-case list result. If the result and its records are both non-null, it stores
 * the records on the view model's SOP execute object, and then it calls done.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseListResult

internal class TaskBuildingCallback(private val done: () -> Unit, private val model: WorkBenchViewModel) :
    (HomeTaskUndoneCaseListResult?) -> Unit {

    override fun invoke(result: HomeTaskUndoneCaseListResult?) {
        onTaskBuilding(result)
    }

    fun onTaskBuilding(result: HomeTaskUndoneCaseListResult?) {
        result?.records?.let {
            model.getSopExecute().homeTaskUndoneCaseResultList = it
        }
        // Runs whether or not records were stored, so completion is signalled even for a null
        // result.
        done()
    }

}
