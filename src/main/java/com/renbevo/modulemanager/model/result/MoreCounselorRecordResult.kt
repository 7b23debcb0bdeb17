/*
 * Holds one customer record from a counselor list and derives display tags from its effectiveness
 * flag and channel source name. getTagList builds the tags on its first call and keeps them in
 * tags, so later changes to isEffective or clChannelSourceName are not reflected unless tags is
 * reset to null.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class MoreCounselorRecordResult(
    var clChannelSource: String,
    var clChannelSourceName: String,
    var clCounselorId: Int,
    var clCounselorName: String,
    var createTime: String,
    var customerId: String,
    var customerName: String,
    var customerPhone: String,
    var firstContactDate: String,//最早接触时间
    var hasRead: Boolean,//是否看过
    var isEffective: Int,
    var isEffectiveName: String,//是否有效名
    var lastFollowUp: String,
    var lastFollowUpDate: String,
    var customerSex: String,
    var customerHeadPortrait: String,
    var userCustomerId: String//用户客户id
){
    /**
     * Declared in the class body, so it is left out of the generated equals, hashCode, toString
     * and copy.
     */
    var tags: ArrayList<TagBean>? = null

    // Builds the tag list once and caches it in tags
    fun getTagList(): ArrayList<TagBean>? {
        if (tags == null) {
            val list = ArrayList<TagBean>()
            // With isEffective 2 and a non-empty source name, the list holds the source tag and
            // then the grey invalid-customer tag. With an empty name, it holds only the invalid
            // tag.
            if (isEffective == 2) {
                if (StringUtls.isNotEmpty(clChannelSourceName)) {
                    list.add(
                        TagBean(
                            clChannelSourceName,
                            R.color.clib_tag_source,
                            R.drawable.clib_shape_tag_f6efe5_r2
                        )
                    )
                }
                list.add(
                    TagBean(
                        "无效客户",
                        R.color.clib_color_999999,
                        R.drawable.clib_shape_tag_eeeeee_r2
                    )
                )
            } else {
                if (StringUtls.isNotEmpty(clChannelSourceName)) {
                    list.add(
                        TagBean(
                            clChannelSourceName,
                            R.color.clib_tag_source,
                            R.drawable.clib_shape_tag_f6efe5_r2
                        )
                    )
                }
            }
            tags = list
        }
        return tags
    }
}
