/*
 * Multi-type list item that supplies a title and a nullable integer for its image.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

interface TargetInterface: MultiItemEntity, Serializable {

    fun getTitleName():String?

    fun getTitleImage():Int?

}
