/*
 * Row with item type 0; it counts as filled only when size is above zero, so 0 reads as unset.
 */
package com.renbevo.modulecoredaily.model.pinterface

/**
 * 关联产品结果
 */
class SettingRelatedProductResult: SettingBaseResult() {
    var size = 0//关联产品数量
    var showStr = ""//显示的内容
    var chooseNext:((SettingInterface)->Unit)? = null

    override fun getItemType() = 0

    override fun isAlreadyInput(): Boolean {
        return size>0
    }
}
