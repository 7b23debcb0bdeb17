/*
 * Contract every dashboard card model meets. MultiItemEntity's item type lets a multi-type adapter
 * pick each card's layout, and Serializable lets the cards be passed where serialization is
 * needed.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

interface DailyInterface : MultiItemEntity, Serializable {
    /**
     * 标题
     */
    fun getTitleName(): String?

    /**
     * 标题图标
     */
    fun getTitleImage(): Int?

    /**
     * 标识
     */
    fun getDisplayCode(): String

    /**
     * 显示更多
     */
    fun isShowMoreBtn(): Boolean

    /**
     * 是否显示删除按钮
     */
    fun isShowDelBtn(): Boolean

    fun isMain(): Boolean

    /**
     * 是否可以编辑
     */
    fun isEdit(): Boolean

}
