/*
 * Holds one tag entry as two mutable strings, each null until assigned.
 */
package com.renbevo.modulecoremine.model.result

/**
 * Description:我的标签（一组中的一项），显示为 "displayTitle：displayValue"
 */
class TagResult {
    var displayTitle: String? = null //标签名称
    var displayValue: String? = null //标签内容
}
