/*
 * Holds one contact row and presents it through ListShowIconInterface. Title and content go
 * through StringUtls.getFitString, the display code is always an empty string, and every row
 * reports the phone/WeChat view type.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

class ContactListResult(
    var title: String?,
    var content: String?,
    var icon: Int,
    var type: Int
) : ListShowIconInterface {
    override fun getDisplayIcon(): Int =
        icon
    override fun getDisplayCode(): String =
        ""
    override fun getDisplayInfo(): String =
        StringUtls.getFitString(content)
    override fun getDisplayTitle(): String =
        StringUtls.getFitString(title)
    override fun getItemType(): Int = ListShowIconInterface.view_type_phone_wechat
}
