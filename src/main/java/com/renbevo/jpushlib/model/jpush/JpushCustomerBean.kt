/*
 * Mutable holder for a customer push message; every field is a nullable String that starts as
 * null.
 */
package com.renbevo.jpushlib.model.jpush

class JpushCustomerBean {
    /**
     * 客户经纪人手机号
     * */
    var userPhone: String? = null

    /**
     * 消息类型
     * */
    var msgType: String? = null
    var addCustomerStatus: String? = null

    /**
     * 消息
     * */
    var msg: String? = null
}
