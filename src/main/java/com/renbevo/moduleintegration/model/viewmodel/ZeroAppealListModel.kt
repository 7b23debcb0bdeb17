/*
 * A paged view model that loads zero-score appeals for a role, user, organization and building.
 * setBundle takes orgId and buildingId from the Bundle, and userId and roleId from the stored
 * personal info. Each page load goes through onPageLoader to appealList, which replaces resultList
 * with the response and reports whether the load finished.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.request.AppealListRequest
import com.renbevo.moduleintegration.model.result.ZeroAppealResult

class ZeroAppealListModel : IntegrationViewModel() {
    var buildingId: String? = null
    var userId: String? = null
    var roleId: String? = null
    var orgId: String? = null

    var resultList = ArrayList<ZeroAppealResult>();
    fun appealList() {
        this.httpRequest(
                apiStores.appealList(
                        getRequest(AppealListRequest().apply {
                            roleId = this@ZeroAppealListModel.roleId
                            userId = this@ZeroAppealListModel.userId
                            orgId = this@ZeroAppealListModel.orgId
                            buildingId = this@ZeroAppealListModel.buildingId
                        })
                ),
                {
                    // Clearing first makes each success replace the list rather than append to it.
                    // A null response leaves the list empty. A failure only calls
                    // onFinishLoad(false), so the earlier items stay.
                    resultList.clear()
                    it?.apply {
                        resultList.addAll(it)
                    }
                    mIPage?.setLoadStatus(true)
                    onFinishLoad(true)
                },
                {
                    onFinishLoad(false)
                },
                {
                },
                object : TypeToken<ArrayList<ZeroAppealResult>>() {},
                isLoadingFirst
        )
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        appealList()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("organization_id")) {
                orgId = getString("organization_id")
            }
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
        }
        // userId and roleId are set inside this callback, with roleId read from
        // getSaveValue("role_id"), so they hold values only once the callback has run.
        getPersonalInfo {
            userId = it?.userId
            roleId = getSaveValue("role_id")
        }
        // These four blank entries stay in resultList until the first successful appealList call
        // clears it.
        resultList.add(ZeroAppealResult())
        resultList.add(ZeroAppealResult())
        resultList.add(ZeroAppealResult())
        resultList.add(ZeroAppealResult())
    }

}
