/*
 * Gives default behaviour for editable form items. The display code mirrors getDisplayContent,
 * which is empty here, and the edit state comes from the attached status listener.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.renbevo.module_base_component.utils.StringUtls

abstract class DBaseResult : DEditInterface {
    var title: String? = null
    var inputHintName: String? = null
    var statusListener: DEditStatusInterface? = null
    override fun getDisplayCode(): String =
        displayContent
    var requestkey: String? = null
    var inputMain: Boolean = false  //是否必填项
    override fun getEditStatusInterface(): DEditStatusInterface? =
        statusListener

    /**
     * Adds nothing to the request map here, so an item puts request data in only where a subclass
     * overrides this.
     */
    override fun setRequest(map: HashMap<String, Any>) {

    }

    override fun getHintName(): String =
        StringUtls.getFitString(inputHintName)!!
    override fun getTitleName(): String? =
        title

    override fun getDisplayContent(): String =
        ""

    override fun isAlreadyInput(): Boolean = false
    override fun isMain(): Boolean = inputMain
    /**
     * editStatusInterface resolves to getEditStatusInterface(), which returns statusListener.
     */
    override fun isEdit(): Boolean = editStatusInterface?.isEditStatus() ?: true    //默认是编辑状态
    override fun isShowCopyBtn(): Boolean = false

    override fun toString(): String {
        // displayCode goes through getDisplayCode and so through getDisplayContent, so overriding
        // either changes this text.
        return "${javaClass.simpleName}(result= $displayCode) "
    }

}
