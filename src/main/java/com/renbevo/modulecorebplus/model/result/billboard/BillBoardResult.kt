/*
 * Holds summary counts and rates for a billboard and turns them into header cells.
 * createHeaderList builds five BillBoardHeaderResult entries in a fixed order. Each entry pairs a
 * raw count with a rate formatted by getRateNum. getNumWithType and getRateNum match those in
 * BillBoardListResult.
 */
package com.renbevo.modulecorebplus.model.result.billboard

import com.renbevo.module_base_component.utils.StringUtls

class BillBoardResult(
    var followViews: String? = null,
    var followViewsSubscriptionRate: String? = null,
    var interact: String? = null,
    var interactFollowViewsRate: String? = null,
    var interactRetainRate: String? = null,
    var mcsId: String? = null,
    var rank: String? = null,
    var retain: String? = null,
    var sign: String? = null,
    var signInteractRate: String? = null,
    var subscription: String? = null,
    var subscriptionSignRate: String? = null
) {

    /**
     * The order of the adds sets the order of the cells. Counts are passed unformatted and may be
     * null. The fifth entry gets no tip, so its tip stays null.
     */
    fun createHeaderList(): ArrayList<BillBoardHeaderResult> {
        val list = ArrayList<BillBoardHeaderResult>()
        list.add(BillBoardHeaderResult("互动", interact, getRateNum(interactRetainRate)))
        list.add(BillBoardHeaderResult("留资", retain, getRateNum(interactFollowViewsRate)))
        list.add(BillBoardHeaderResult("到访", followViews, getRateNum(followViewsSubscriptionRate)))
        list.add(BillBoardHeaderResult("认购", subscription, getRateNum(subscriptionSignRate)))
        list.add(BillBoardHeaderResult("签约", sign))
        return list
    }

    /**
     * This matches createHeaderList: code "1" returns the first entry's tip, and so on through "4"
     * for the fourth. Any other code, including null, returns "".
     */
    fun getNumWithType(type: String?): String = when (type) {
        "1" -> getRateNum(interactRetainRate)
        "2" -> getRateNum(interactFollowViewsRate)
        "3" -> getRateNum(followViewsSubscriptionRate)
        "4" -> getRateNum(subscriptionSignRate)
        else -> ""
    }

    fun getRateNum(num: String?): String {
        // Empty or null text returns "" at once, so only non-empty text is parsed, scaled by 100
        // and given a "%" suffix.
        return if (StringUtls.isEmpty(num)) "" else (StringUtls.getNumWithSize(StringUtls.stringToDouble(num) * 100, 2) + "%")
    }
}
