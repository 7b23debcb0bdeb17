/*
 * Holds one titled row of data: an optional click callback, an optional result text and code, and
 * flags for click display, editing and paging, plus an optional input listener.
 */
package com.renbevo.modulecoremine.model.result

import com.lorlatra.commonlibrary.utils.edit.InputListenerResult

/**
 * @param [title]标题
 * @param [clickBack]点击事件回调
 */
class PersonResult(title: String, clickBack: (() -> Unit)?) {

    var clickBack: (() -> Unit)? = clickBack
    var title: String = title
    var isShowClick: Boolean = false
    var result: String? = null
    var code: String? = null
    var isCanEdit: Boolean = false
    var hintText: String = ""
    var inputListenerResult: InputListenerResult? = null

    var isPage: Boolean = false
    /**
     * Builds a row with no click callback and the given result text, so every flag keeps its false
     * default.
     */
    constructor(title: String, result: String) : this(title, null){
        this.result = result
    }
}
