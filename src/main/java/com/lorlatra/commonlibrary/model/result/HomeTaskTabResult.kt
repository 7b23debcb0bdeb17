/*
 * Holds one left-hand tab's data: a name given at construction, a count, a tag and a dot flag. The
 * TabLeftInterface overrides show name as the title and tag as the label, both through
 * StringUtls.getFitString, and num as the count.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

class HomeTaskTabResult(name:String?) :TabLeftInterface {

    private var tag: String? = null

    /**
     * num : 0
     */
    private var num = 0

    private var isDot= false

    var name: String? = null

    init {
        this.name = name
    }

    override fun getTitleName(): String = StringUtls.getFitString(name)
    /**
     * Reads the same field as getNum, so setNum changes this tab count.
     */
    override fun getTabCount(): Int = num
    fun getNum(): Int {
        return num
    }

    fun setNum(num: Int) {
        this.num = num
    }
    fun getTag(): String? {
        return tag
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

     override fun getLabel(): String = StringUtls.getFitString(tag)


    fun isDot(): Boolean {
        return isDot
    }

    fun setDot(dot: Boolean) {
        isDot = dot
    }
}
