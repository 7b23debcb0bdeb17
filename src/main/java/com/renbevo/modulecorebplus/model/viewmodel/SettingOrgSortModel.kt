/*
 * Holds an organization list taken from a bundle and sends a chosen id order to the server;
 * setBundle fills organizationList, and setSortOrg runs the request and calls next whether it
 * succeeds or fails.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.request.SortOrgRequest
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class SettingOrgSortModel : BaseBplusViewModel() {

    var organizationList: ArrayList<ThreeLevel> = arrayListOf()

    // 设置组织排序，成功或失败都回调 next
    fun setSortOrg(mIds: ArrayList<String>, next: () -> Unit) {
        httpRequest(apiStores.setSortOrg(getRequest(SortOrgRequest().apply {
            // The array keeps the order of mIds.
            ids = mIds.toTypedArray()
        })), {
            next()
        }, {
            next()
        }, {}, String::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Without a bundle, the list stays as it was, empty at first.
        if (bundle == null) return
        if (bundle.containsKey("organization_list")) {
            // A missing key or null value leaves the current list in place.
            bundle.getSerializable("organization_list")?.let {
                organizationList = it as ArrayList<ThreeLevel>
            }
        }
    }


}
