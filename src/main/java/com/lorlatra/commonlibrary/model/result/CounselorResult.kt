/*
 * Holds one counselor record and serves it as both a left-tab entry and a list row. As a tab, its
 * label is counselorId, its title is userName and its count is number, which defaults to 0. As a
 * row, its code is userId and its info is also userName. Every text getter passes its field
 * through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

class CounselorResult(
    var amortizationRatio: String? = null,
    var avatarUrl: String? = null,
    var buildingId: String? = null,
    var buildingRoles: String? = null,
    var buildingType: String? = null,
    var compile: String? = null,
    var createTime: String? = null,
    var factoryDate: String? = null,
    var groupLeader: Any? = null,
    var groupName: String? = null,
    var phone: String? = null,
    var roleNames: List<String?>? = null,
    var teamId: String? = null,
    var teamUserId: String? = null,
    var userId: String? = null,
    var counselorId: String? = null,
    var userName: String? = null,
    var workNo: String? = null,
    var number: Int = 0
) : TabLeftInterface, ListShowInterface {
    override fun getTabCount(): Int =
        number

    /**
     * The tab label comes from counselorId, while the row code comes from userId, so these two
     * identifiers can differ.
     */
    override fun getLabel(): String =
        StringUtls.getFitString(counselorId)

    override fun getTitleName(): String =
        StringUtls.getFitString(userName)
    override fun getDisplayCode(): String =
        StringUtls.getFitString(userId)
    override fun getDisplayInfo(): String =
        StringUtls.getFitString(userName)
}
