/*
 * Holds a dynamic's description and type; only the description may be omitted.
 */
package com.lorlatra.commonlibrary.model.result.mask

data class Dynamic(
    //动态描述
    var dynamicContent: String?=null,
    //动态类型
    var dynamicType: Int
)
