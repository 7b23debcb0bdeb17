package com.lorlatra.commonlibrary.model.edit.dt

import com.renbevo.module_base_component.utils.StringUtls

abstract class DBaseResult : DEditInterface {
    var title: String? = null
    var inputHintName: String? = null
    var statusListener: DEditStatusInterface? = null
    /**
     * Subclasses supply displayContent; the base returns an empty string, so toString shows an
     * empty result unless overridden.
     */
    override val displayCode: String
        get() = displayContent
    var requestkey: String? = null
    var inputMain: Boolean = false  //是否必填项
    override val editStatusInterface: DEditStatusInterface?
        get() = statusListener

    /**
     * The base adds no entries to the request map; subclasses add their own by overriding this.
     */
    override fun setRequest(map: HashMap<String, Any>) {

    }

    override val hintName: String
        get() = StringUtls.getFitString(inputHintName)!!
    override val titleName: String?
        get() = title

    override val displayContent: String
        get() = ""

    override fun isAlreadyInput(): Boolean = false
    override fun isMain(): Boolean = inputMain
    override fun isEdit(): Boolean = editStatusInterface?.isEditStatus ?: true    //默认是编辑状态
    override fun isShowCopyBtn(): Boolean = false

    override fun toString(): String {
        return "${javaClass.simpleName}(result= $displayCode) "
    }

}
