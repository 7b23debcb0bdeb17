/*
 * Models one key customer row and turns its fields into display tags. getTagList builds the tags
 * field on its first call and caches it. Changes to the name fields made after that call show up
 * only once tags is set back to null.
 */
package com.renbevo.modulecoredaily.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class KeyCustomerResult(
        var buildingId: String?,
        var channelName: String,
        var channelSource: String,
        var createTime: String,
        var customerFeature: String,
        var customerName: String,
        var customerPhone: String,
        var hasLock: Boolean,
        var hasNotation: Boolean,
        var hasSelected: Boolean,
        var id: Int,
        var intentionLevel: String,
        var intentionLevelName: String,
        var lastFollowUp: String,
        var avatarUrl: String,
        var lastFollowUpTime: String,
        var status: String,
        var statusName: String,
        var userCustomerId: String,
        var userId: String,
        var userName: String
) {
    /**
     * This is a public var, so callers may assign tags directly, and getTagList then returns
     * whatever was set.
     */
    var tags: ArrayList<TagBean>? = null

    // Builds the tag list once from intention level, status and channel, then reuses it
    fun getTagList(): ArrayList<TagBean>? {
        if (tags == null) {
            val list = ArrayList<TagBean>()
            if (StringUtls.isNotEmpty(intentionLevelName) && StringUtls.isNotEmpty(intentionLevelName)) {
                // The order of the adds sets the display order: intention level first, then
                // status, then channel.
                list.add(TagBean(intentionLevelName, R.color.clib_tag_source, R.drawable.clib_shape_tag_fff6efe5_r2))
            }
            if (StringUtls.isNotEmpty(statusName)) {
                // Only this exact status label gets the grey text and fill; any other non-empty
                // status uses the first-visit colours.
                if (statusName == "未到访") {
                    list.add(TagBean(statusName, R.color.clib_color_999999, R.drawable.clib_sel_rec_fill_f2f2f4_r2))
                } else {
                    list.add(TagBean(statusName, R.color.clib_tag_frist_visit, R.drawable.clib_shape_tag_frist_visit_bg))
                }
            }
            if (StringUtls.isNotEmpty(channelName)) {
                list.add(TagBean(channelName, R.color.clib_tag_source, R.drawable.clib_shape_tag_fff6efe5_r2))
            }
            // The list is stored even when empty, so a customer with no tag fields gets an empty
            // list rather than null.
            tags = list
        }
        return tags
    }
}
