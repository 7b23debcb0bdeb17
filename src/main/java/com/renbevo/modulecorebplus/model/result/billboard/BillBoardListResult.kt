/*
 * Holds one billboard ranking row as nullable strings and formats its stored rates as percentage
 * text. getNumWithType picks one of four rates by a string code and passes it to getRateNum, which
 * does the scaling and formatting.
 */
package com.renbevo.modulecorebplus.model.result.billboard

import com.renbevo.module_base_component.utils.StringUtls

data class BillBoardListResult(
    var avatarUrl: String? = null,
    var dataId: String? = null,
    var followViews: String? = null,
    var followViewsSubscriptionRate: String? = null,
    var interact: String? = null,
    var interactFollowViewsRate: String? = null,
    var interactRetainRate: String? = null,
    var mcsId: String? = null,
    var monthFlag: String? = null,
    var rank: String? = null,
    var retain: String? = null,
    var sign: String? = null,
    var signInteractRate: String? = null,
    var subscription: String? = null,
    var subscriptionSignRate: String? = null,
    var timeFlag: String? = null,
    var userName: String? = null
) {

    /**
     * Codes "1" to "4" each select one rate field. Any other code, including null, gives an empty
     * string.
     */
    fun getNumWithType(type: String?): String = when (type) {
        "1" -> getRateNum(interactRetainRate)
        "2" -> getRateNum(interactFollowViewsRate)
        "3" -> getRateNum(followViewsSubscriptionRate)
        "4" -> getRateNum(subscriptionSignRate)
        else -> ""
    }

    fun getRateNum(num: String?): String {
        // Null or empty input returns "" before stringToDouble runs. Otherwise the value is
        // multiplied by 100 and formatted by getNumWithSize with 2, then "%" is appended; for
        // example, "0.1234" becomes 12.34 before formatting.
        return if (StringUtls.isEmpty(num)) "" else (StringUtls.getNumWithSize(StringUtls.stringToDouble(num) * 100, 2) + "%")
    }
}
