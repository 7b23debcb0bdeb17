/*
 * Backs each DailyInterface accessor with a plain mutable field, so subclasses only set the title,
 * icon, request key and flags, and may override the item type or more-button rule.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.renbevo.module_base_component.utils.StringUtls

/**
 *    desc  : 根据类型设定子条目的名称，图标
 */

abstract class DailyBaseResult : DailyInterface {
    var title: String? = null
    var requestkey: String? = null
    var imageRes: Int? = null
    var inputMain = false
    var isHasDelBtn: Boolean = false
    var editStatus: Boolean = false

    override fun getTitleName(): String? {
        return title
    }

    override fun getTitleImage(): Int? {
        return imageRes
    }

    override fun isMain(): Boolean {
        return inputMain
    }

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(requestkey)
    }

    override fun isEdit(): Boolean {
        return editStatus
    }

    override fun getItemType(): Int {
        // Editing switches the item type code from 1 to 16; subclasses that override getItemType
        // ignore editStatus here.
        return if (isEdit()) 16 else 1
    }

    override fun isShowMoreBtn(): Boolean {
        return false
    }

    override fun isShowDelBtn(): Boolean {
        return isHasDelBtn
    }

    override fun toString(): String {
        return this.javaClass.simpleName + "(result= " + getDisplayCode() + ") "
    }
}
