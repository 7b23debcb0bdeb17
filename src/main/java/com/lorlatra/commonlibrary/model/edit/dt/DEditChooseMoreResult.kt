/*
 * Multi-line choice item: edit mode uses the more-tile view type, show mode the plain sign row.
 */
package com.lorlatra.commonlibrary.model.edit.dt

/**
 * 多行选择item
 */
class DEditChooseMoreResult : DEditChooseBaseResult() {
    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_MORE_TILE else DEditConstant.D_TYPE_SHOW_SIGN
    }
}
