/*
 * One dated entry; childList nests more entries of the same type, forming a tree.
 */
package com.lorlatra.commonlibrary.model.result

data class DataListRequestItem(
    var beginDate: String,
    var childList: ArrayList<DataListRequestItem>,
    var desc: String,
    var endDate: String,
    var number: Int,
    var type: Int,
    var year: Int
)
