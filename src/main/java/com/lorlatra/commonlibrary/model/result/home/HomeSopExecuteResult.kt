package com.lorlatra.commonlibrary.model.result.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Extends Serializable, so every implementing class's fields must be serializable too.
 */
interface HomeSopExecuteResult : Serializable, MultiItemEntity {
    fun getLeftTitle(): String

    fun getRightTitle(): String

    fun getBottomRemind(): String

    fun getItemBuildingId(): String
}
