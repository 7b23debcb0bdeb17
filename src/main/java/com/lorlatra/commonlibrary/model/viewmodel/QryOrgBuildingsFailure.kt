/*
 * Failure handler that accepts a throwable and discards it without any action.
 */
package com.lorlatra.commonlibrary.model.viewmodel

private object QryOrgBuildingsFailure : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
    }
}
