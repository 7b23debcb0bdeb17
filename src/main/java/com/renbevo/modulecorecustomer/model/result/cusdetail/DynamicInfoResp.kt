/*
 * Models one customer dynamic item; each field is nullable and defaults to null, so any absent
 * value stays null.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class DynamicInfoResp(

        var businessId: String? = null,//业务ID
        var businessType: String? = null,//业务类型
        var customerAvatarUrl: String? = null,//用户头像
        var customerName: String? = null,//顾客昵称
        var dynamicContent: String? = null,//动态内容
        var linkTitle: String? = null //显示在动态块内容的标题
) {
}
