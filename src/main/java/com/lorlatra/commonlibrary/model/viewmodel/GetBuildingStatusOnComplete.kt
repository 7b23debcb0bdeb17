/*
 * Completion callback for the building status request, one lazily built shared instance running
 * the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetBuildingStatusOnComplete : () -> Unit {
    companion object {
        val instance: GetBuildingStatusOnComplete by lazy {
            GetBuildingStatusOnComplete()
        }
    }
    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }
}
