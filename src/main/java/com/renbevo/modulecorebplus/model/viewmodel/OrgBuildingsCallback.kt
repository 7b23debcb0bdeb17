/*
 * Adapts a function to the callback type for org building results, a nullable list. Both invoke
 * and onOrgBuildings pass the list on unchanged, including null.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.renbevo.modulecorebplus.model.result.QryOrgResult
import java.util.ArrayList

internal class OrgBuildingsCallback(private val callback: (ArrayList<QryOrgResult>?) -> Unit) :
    (ArrayList<QryOrgResult>?) -> Unit {

    override fun invoke(result: ArrayList<QryOrgResult>?) {
        onOrgBuildings(result)
    }

    fun onOrgBuildings(result: ArrayList<QryOrgResult>?) {
        callback(result)
    }

}
