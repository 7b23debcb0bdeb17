/*
 * Holds one counselor record for a customer as mutable, mostly nullable fields, and turns two of
 * those fields into display tags. getTagList reads visitChannelSourceName and isClueVisitId once,
 * builds TagBean entries with color and drawable resources, and keeps the list in tags.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class CounselorRecordResult(
    var clChannelSource : String? = null,
    var clChannelSourceName : String? = null,
    var clCounselorId : String? = null,
    var clCounselorName : String? = null,
    var clCounselorWorkNo : String? = null,
    var clueVisitDate : String? = null,
    var createTime : String? = null,
    var customerId : String? = null,
    var customerName : String? = null,
    var customerPhone : String? = null,
    var customerSex : String? = null,
    var customerHeadPortrait : String? = null,
    var firstContactDate : String? = null,
    var hasRead : Boolean = false,
    var isClueVisit : String? = null,
    var isClueVisitId : String? = null,
    var lastFollowUp : String? = null,
    var lastFollowUpDate : String? = null,
    var moreCounselor : Boolean = false,
    var userCustomerId : String? = null,
    var visitCounselorId : String? = null,
    var visitCounselorName : String? = null,
    var visitCounselorWorkNo : String? = null,

    var customerFeature : String?=null,


    var visitChannelSource : String? = null,
    var visitChannelSourceName : String? = null,
){
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy; null means
     * not yet built, and changing fields later won't refresh a built list.
     */
    var tags: java.util.ArrayList<TagBean>? = null

    // Built on first access and cached in tags afterwards
    fun getTagList(): java.util.ArrayList<TagBean>? {
        if (tags==null){
            tags = ArrayList()
            // The source tag is skipped when StringUtls reports the name empty.
            if (StringUtls.isNotEmpty(visitChannelSourceName)){
                tags?.add(TagBean(visitChannelSourceName, R.color.clib_tag_source, R.drawable.clib_shape_tag_f6efe5_r2))
            }
            // Exactly one clue tag is always added, and only the string "1" picks the first one,
            // so null or "0" gives the second; the list holds one or two entries.
            if ("1" == isClueVisitId){
                tags?.add(TagBean("线索转到访",R.color.clib_color_FF8242, R.drawable.clib_shape_tag_fff1e9_r2))
            }else{
                tags?.add(TagBean("非线索转到访",R.color.clib_color_999999, R.drawable.clib_shape_tag_eeeeee_r2))
            }
        }
        return tags
    }
}
