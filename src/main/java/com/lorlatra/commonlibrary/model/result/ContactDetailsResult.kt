/*
 * Builds the rows of a contact list from one contact record, in a fixed order: main phone, then
 * each standby number, then WeChat. Phone rows use type 0 with the call icon; the WeChat row uses
 * type 1 with the copy icon.
 */
package com.lorlatra.commonlibrary.model.result

import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class ContactDetailsResult(
    var phone: String? = null,
    var standbyPhone: String? = null,
    var wechat: String? = null
){
    fun getContacts(): ArrayList<ContactListResult> {
        return ArrayList<ContactListResult>().apply {

            if (StringUtls.isNotEmpty(phone)) {
                add(
                    ContactListResult(
                        title = "手机号：",
                        content = "$phone",
                        icon = R.mipmap.clib_icon_phone_call,
                        type = 0
                    )
                )
            }
            // standbyPhone holds comma-separated numbers. For example, "123,,456" splits into
            // three parts and the empty middle one is skipped, giving two rows. A null
            // standbyPhone adds no rows.
            standbyPhone?.split(",")?.forEach {
                if (it.isNotEmpty()) {
                    add(
                        ContactListResult(
                            title = "备用号：",
                            content = "$it",
                            icon = R.mipmap.clib_icon_phone_call,
                            type = 0
                        )
                    )
                }

            }

            if (!wechat.isNullOrEmpty()) {
                add(
                    ContactListResult(
                        title = "微信号：",
                        content = "$wechat",
                        type = 1,
                        icon = R.mipmap.clib_icon_copy
                    )
                )
            }
        }
    }

}
