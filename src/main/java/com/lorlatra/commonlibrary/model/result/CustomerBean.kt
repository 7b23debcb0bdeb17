/*
 * Holds one customer record that can be serialized and builds display tags from its source name
 * and status code. convertTags replaces the tags field wholesale, so call it after sourceIdName
 * and status are set.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

data class CustomerBean(
    var customerId: String? = null,
    var userCustomerId: String? = null,
    var headPortrait: String? = null,
    var nickName: String? = null,
    var phone: String? = null,
    var sourceId: String? = null,
    var sourceIdName: String? = "",
    var status: String? = null,
    var name: String,
    var tags: ArrayList<TagInterface>? = arrayListOf()
) : Serializable {

    fun convertTags() {
        // A fresh list is filled and assigned at the end, so repeated calls never pile up
        // duplicate tags.
        val tags = arrayListOf<TagInterface>()
        if (!sourceIdName.isNullOrBlank()) {
            tags.add(
                TagBean(
                    StringUtls.getFitString(sourceIdName),
                    R.color.clib_color_785B33,
                    R.drawable.clib_shape_rec_fill_f6efe5_r2
                )
            )
        }
        if (!status.isNullOrBlank()) {
            // A non-blank status outside "11" to "17" still adds a tag, but with an empty label.
            val statusName = when (status) {
                "11" -> "互动"
                "12" -> "留资"
                "13" -> "到访"
                "14" -> "认购"
                "15" -> "签约"
                "16" -> "退购"
                "17" -> "退签"
                else -> ""
            }
            tags.add(
                TagBean(
                    statusName, R.color.clib_color_FF824B,
                    R.drawable.clib_shape_rec_fill_fff2ed_r2
                )
            )
        }

        this.tags = tags
    }
}
