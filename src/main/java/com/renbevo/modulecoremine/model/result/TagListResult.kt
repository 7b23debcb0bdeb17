/*
 * Wraps a mutable list of TagResult entries that starts empty rather than null.
 */
package com.renbevo.modulecoremine.model.result

/**
 * Description:我的标签
 */
class TagListResult {
    var groupList: ArrayList<TagResult> = arrayListOf()
}
