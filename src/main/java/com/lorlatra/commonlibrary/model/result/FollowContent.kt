/*
 * A multi-item list entry whose view type is its contentType, expected to be one of the content_*
 * constants below; photos holds its image items and starts empty.
 */
package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FollowContent(var title: String, var contentType: Int, var content: String? = "") :
    MultiItemEntity {

    var photos: ArrayList<ImageItemBean> = ArrayList()
    //item类型即contentType，取值为下方content_*常量
    override fun getItemType(): Int {
        return contentType
    }

    companion object {

        const val content_follow_type = 0x11

        const val content_type_action = 0x12

        const val content_type_info_text = 0x13

        const val content_type_actioninfo_image = 0x14
    }

}
