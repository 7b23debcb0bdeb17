/*
 * Passes the received, possibly null, list of QryOrgResult straight through to the wrapped
 * callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.modulecorebplus.model.result.QryOrgResult

private class QryOrgBuildingsDeliver(private val callback: (result: ArrayList<QryOrgResult>?) -> Unit) : (ArrayList<QryOrgResult>?) -> Unit {
    override fun invoke(data: ArrayList<QryOrgResult>?) = callback.invoke(data)
}
