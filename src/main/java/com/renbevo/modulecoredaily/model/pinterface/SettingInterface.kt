/*
 * Contract for each row of the setting list; MultiItemEntity's item type selects the adapter
 * layout, and Serializable lets rows be serialized.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

interface SettingInterface: MultiItemEntity, Serializable {

    fun getTitleName():String?

    fun getTitleUnit():String?

    fun isAlreadyInput(): Boolean

    fun isCanEdit():Boolean

    fun isMain():Boolean

    fun isShowNoneSettingBtn():Boolean

}
