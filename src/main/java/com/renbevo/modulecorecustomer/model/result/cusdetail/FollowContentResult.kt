/*
 * Holds an ordered list of editable follow-up content items, with type codes 1 to 5 for text,
 * select, edit, photo and more-edit content.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.edit.EditInterface

import java.util.ArrayList

class FollowContentResult {
    var followContentList :java.util.ArrayList<EditInterface> = ArrayList()

    companion object{
        const val content_text = 1
        const val content_select = 2
        const val content_edit = 3
        const val content_photo = 4
        const val content_more_edit = 5
    }
}
