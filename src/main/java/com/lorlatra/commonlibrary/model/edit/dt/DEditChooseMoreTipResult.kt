/*
 * Choice item with a read-only tip: edit mode uses the tip tile view type, and the shown text
 * comes from detailsText rather than from a chosen option.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.renbevo.module_base_component.utils.StringUtls

/**
 * 多行选择item
 */
class DEditChooseMoreTipResult : DEditChooseBaseResult() {
    var detailsText: String? = null

    override fun getDisplayContent(): String {

        return "" + StringUtls.getFitString(detailsText)
    }


    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_SIGN_TILE_TIP else DEditConstant.D_TYPE_SHOW_SIGN
    }
}
