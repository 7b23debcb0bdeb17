/*
 * Holds extra customer details and formats some of them when read. intentionArea and
 * intentionTotalPrice have private setters, and their getters reformat the stored raw value on
 * every read. getStatusCode maps the status name to a stage number.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import java.io.Serializable

data class CustomerMoreBean(
    val gender: String? = null,
    val intentionAveragePrice: Any? = null,
    val livingArea: String? = null,
    val status: String? = null,
    val workingArea: String? = null
) : Serializable {

    var intentionArea: Any? = null
        get() = FormatUtils.formatRangeJson(StringUtls.getFitString("$field"), "㎡")
        private set

    var intentionTotalPrice: Any? = null
        get() {
            // This compares against the String "3", so a numeric 3 does not match and goes to the
            // range formatter instead.
            if (field == "3") {
                return "不限"
            }
            return HouseFieldFormatter.formatRangeWithDash(GsonUtils().toJson(field))
        }
        private set

    fun getStatusCode(): Int {
        // maps the status name to its numeric stage, 0 when unknown
        var statusCode: Int = 0
        when (status) {
            "APPOINTMENT" -> statusCode = 1
            "FIRST_VISIT" -> statusCode = 2
            "STEAM_AGAIN" -> statusCode = 3
            "CAPITAL_VERIFICATION" -> statusCode = 4
            "PLEDGED" -> statusCode = 5
            "INTENTION_MONEY" -> statusCode = 6
            "SUBSCRIPTION" -> statusCode = 7
            "SIGN" -> statusCode = 8
            "PAYMENT" -> statusCode = 9
            "DELIVERY" -> statusCode = 10
        }
        return statusCode
    }
}
