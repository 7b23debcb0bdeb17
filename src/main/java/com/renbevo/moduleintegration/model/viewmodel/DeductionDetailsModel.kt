/*
 * Flattens an appeal's deduction score details into one list and records, per formatted date, an
 * index into that list. setBundle copies the building id from the personal info, and fillDetails
 * replaces both collections before calling next.
 */
package com.renbevo.moduleintegration.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.result.AppealDetailsResult
import com.renbevo.moduleintegration.model.result.ScoreDetail

class DeductionDetailsModel : IntegrationViewModel() {

    var buildingId: String? = null

    // date -> index of the first score detail on that date
    var dateIndexMap = hashMapOf<String, Int>()
    var scoreDetails = arrayListOf<ScoreDetail>()
    override fun isPage(): Boolean {
        return false
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            buildingId = it?.buildingId
        }
    }

    fun fillDetails(appealDetailsResult: AppealDetailsResult, next: () -> Unit) {
        // Clearing both collections first keeps the stored indices matched to scoreDetails when
        // fillDetails runs again.
        scoreDetails.clear()
        dateIndexMap.clear()
        // index counts every detail, so it equals the position that detail takes in scoreDetails.
        var index = 0
        for (i in appealDetailsResult.deductionDetail.scoreDetailList) {
            if (!dateIndexMap.containsKey(i.actionDate)) {
                dateIndexMap[StringUtls.getFitString(i.actionDate)] = index
            }
            scoreDetails.add(i)
            index++
        }
        // next is called only after both collections are rebuilt.
        next()
    }
}
