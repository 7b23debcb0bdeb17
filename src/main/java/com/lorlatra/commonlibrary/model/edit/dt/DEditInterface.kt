package com.lorlatra.commonlibrary.model.edit.dt

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

interface DEditInterface: MultiItemEntity, Serializable {

    fun isMain(): Boolean

    fun isEdit(): Boolean

    /**
     * Tells whether the row's required input is present; setRequest implementations use it to
     * decide what goes into the shared request map.
     */
    fun isAlreadyInput(): Boolean

    fun getDisplayCode(): String

    fun getDisplayContent(): String

    fun getHintName(): String

    fun getTitleName(): String?

    fun setRequest(map: HashMap<String, Any>)

    fun isShowCopyBtn(): Boolean

    fun getEditStatusInterface(): DEditStatusInterface?
}
