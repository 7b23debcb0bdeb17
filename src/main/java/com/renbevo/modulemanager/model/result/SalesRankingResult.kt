/*
 * Holds one ranking entry: an id, a name, a string value and a viewable flag.
 */
package com.renbevo.modulemanager.model.result

/**
 * 描述　: 销售排行榜
 */
class SalesRankingResult {
    /** 组织/人员id */
    var orgCompanyId: String? = null
    /** 组织/人员name */
    var orgCompanyName: String? = null
    /** 房源数值 */
    var value: String? = null
    /** 是否可查看 */
    var viewable:Boolean ?= null
    /**
     * Defaults to 1 but stays nullable.
     */
    var valueType:Int?=1
}
