/*
 * Holds one score change record: customer, score value, change date, remark and room.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

/**
 * Every field is a nullable String, so this class stays Serializable without extra work.
 */
class IntegralDetailResult(
    var customerName: String?,//姓名
    var customerPhone: String?,
    var fraction: String?,//分值
    var gender: String?,
    var operateTime: String?,//变动日期
    var remark: String?,
    var room: String?//房间号(string类型)
) : Serializable
