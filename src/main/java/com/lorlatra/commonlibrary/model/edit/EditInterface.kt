/*
 * Contract for rows of a multi-type list: display text, edit flags, up to two inputs with their
 * request keys, and setRequest, which copies values into a request map.
 */
package com.lorlatra.commonlibrary.model.edit

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlatra.commonlibrary.utils.edit.InputItem
import java.util.HashMap

interface EditInterface : MultiItemEntity {
    var displayTitle: String
    var hintStr: String
    var isMain: Boolean
    var isCanEdit: Boolean
    val showInputListener: InputItem? get() = null
    var requestKey: String?
    val otherShowInputListener: InputItem? get() = null
    var requestKeyOther: String?
    fun setRequest(map: HashMap<String, Any>)
}
