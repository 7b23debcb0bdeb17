/*
 * Single-input row of item type 9 with add and delete button flags and an optional callback
 * receiving a Boolean and this row.
 */
package com.lorlatra.commonlibrary.model.edit

class NormalControlResult(title: String, hint: String, key: String, var  next: ((Boolean, NormalControlResult) -> Unit)? = null) : NormalResult(title, hint, key) {
    var showAddBtn = true
    var showDelBtn: Boolean = false
    var isControlTitle: Boolean = false
    /**
     * Assignments are ignored, and isControlTitle blanks the inherited title.
     */
    override  var displayTitle: String
        set(value) {}
        get() {
            return if (isControlTitle) "" else super.displayTitle
        }

    override fun getItemType(): Int = 9
}
