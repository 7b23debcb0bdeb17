/*
 * Base for rows of the setting list that holds the title, unit, editability and main flag; isMain
 * and isShowNoneSettingBtn both read inputMain, so setting it turns on both.
 */
package com.renbevo.modulecoredaily.model.pinterface

abstract class SettingBaseResult : SettingInterface {

    var title:String? = null
    var unit:String? = null
    var oldValue: String? = null
    var inputMain = false
    var isCanEditInput = false

    override fun getTitleName(): String? {
        return title
    }

    override fun getTitleUnit(): String? {
        return unit
    }

    /**
     * Subclasses override this to say whether the row is filled; here it is always false.
     */
    override fun isAlreadyInput(): Boolean {
        return false
    }

    override fun isCanEdit(): Boolean {
        return isCanEditInput
    }

    override fun isMain(): Boolean {
        return inputMain
    }

    override fun isShowNoneSettingBtn(): Boolean {
        return inputMain
    }
}
