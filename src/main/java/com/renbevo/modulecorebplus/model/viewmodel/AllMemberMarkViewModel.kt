/*
 * Fetches the building's member marks for one chosen date into memberMarkList, then runs the
 * caller's callback. setBundle fills buildingId, userId and markTypes from the personal info,
 * while the request reads the building id from personalInfoResult.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.renbevo.modulecorebplus.model.request.HomeMarkRequest
import com.renbevo.modulecorebplus.model.result.MemberMarkResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class AllMemberMarkViewModel: BaseBplusViewModel() {
    var buildingId: String? = null
    var userId: String?=null
    var selectDate: String? = null
    var memberMarkList:ArrayList<MemberMarkResult> = arrayListOf()
    var markTypes: MutableList<Int>?=arrayListOf()


    fun loadAllMemberMark(selectDate: String,next: () ->Unit){
        this.selectDate = selectDate
        apiStores.let {
            var request = HomeMarkRequest().apply {
                // Inside apply, this sets the request's own buildingId from personalInfoResult,
                // not from this view model's buildingId field.
                buildingId = personalInfoResult?.buildingId
                date = selectDate
            }
            httpRequest(
                it.getHomeMemberMark(getRequest(request)),
                {

                        // Clearing before refilling means a null result leaves the list empty and
                        // next still runs; failures leave the list untouched and skip next.
                        memberMarkList.clear()
                        if (it != null){
                            memberMarkList.addAll(it)
                        }
                        next()

                },
                {},
                {},
                object : TypeToken<ArrayList<MemberMarkResult>>() {},
                true
            )
        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            buildingId = it?.buildingId
            userId = it?.userId
        }
        // Each call appends 0, 1 and 2 without clearing markTypes first.
        markTypes?.add(0)
        markTypes?.add(1)
        markTypes?.add(2)
    }
}
