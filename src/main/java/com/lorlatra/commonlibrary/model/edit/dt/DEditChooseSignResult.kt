/*
 * Single-line tile choice item; edit mode uses the sign-tile view type, show mode a plain row.
 */
package com.lorlatra.commonlibrary.model.edit.dt

class DEditChooseSignResult : DEditChooseBaseResult() {
    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_SIGN_TILE else DEditConstant.D_TYPE_SHOW_SIGN
    }
}
