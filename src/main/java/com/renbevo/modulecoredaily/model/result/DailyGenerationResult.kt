/*
 * Mutable record for one generation's daily figures that also carries edit state: four input
 * holders, a list of chosen tags and an optional status listener. Its two checks tell whether a
 * cooperation mode type was set and whether the first input has text.
 */
package com.renbevo.modulecoredaily.model.result

import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls
import java.util.ArrayList

class DailyGenerationResult {

    var id: String? = null

    var createDate: String? = null

    var createId: Int? = null

    var createTime: String? = null

    var disabledFlag: Boolean? = null

    var generationId: String? = null

    var generationName: String? = null

    var updateId: Int? = null

    var updateTime: String? = null

    var buildingId: String? = null

    var clueCount: String? = null

    var arrivePeople: String? = null

    var clinchDeal: String? = null

    var cooperationModeType: Int? = null

    /**
     * Passes the nullable Int to StringUtls.isNotEmpty, so null handling follows that helper.
     */
    fun isAlreadyCooperationModeType() = StringUtls.isNotEmpty(cooperationModeType)


    /**
     * Holders are created up front, so their textValue can be read without a null check.
     */
    var inputData: InputListenerResult = InputListenerResult()
    var inputDataTwo: InputListenerResult = InputListenerResult()
    var inputDataOne: InputListenerResult = InputListenerResult()
    var inputDataThree: InputListenerResult = InputListenerResult()
    var checkTagList: ArrayList<ChartTagChooseInterface> = ArrayList()
    var statusListener: DEditStatusInterface? =null

    /**
     * Reads only inputData: null or empty text gives false, and the other inputs are ignored.
     */
    fun isAlreadyInput() =!inputData.textValue.isNullOrEmpty()

}
