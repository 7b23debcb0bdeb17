package com.lorlatra.commonlibrary.model.result.home

import com.chad.library.adapter.base.entity.c_2
import java.io.Serializable

/**
 * Extends Serializable, so every implementing class's fields must be serializable too.
 */
interface HomeSopExecuteResult : Serializable, c_2 {
    fun getLeftTitle(): String

    fun getRightTitle(): String

    fun getBottomRemind(): String

    fun getItemBuildingId(): String
}
