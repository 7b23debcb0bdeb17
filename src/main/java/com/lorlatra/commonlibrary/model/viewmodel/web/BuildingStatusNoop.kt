package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for getBuildingStatus. */
internal class BuildingStatusNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows getBuildingStatus completion.
     */
    override fun invoke() = Unit
}
