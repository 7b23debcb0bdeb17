/*
 * One named progress step; status defaults to 0 and isSelect to false.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

class ProgressBean(
    var name: String?,
    var status: Int = 0,//0已完成  1 当前  2 还未开始
    var isSelect: Boolean = false
)
