package com.example.modulemyorder.model.result

import java.io.Serializable

//订单提示，转派驳回等请求回来的实体
data class OrderNoticeAppVOListResult(
    //提交时间
     var auditDate : String, //2021-09-30 09:48:27
    //提交人
     var auditName : String,
    //提交原因
    var auditReason: String,
    //提交时间
    var createDate: String, //2021-09-30 09:48:27
    //提示消息
    var message: String, //订单已转派
    //订单类型
    var orderType: String?=null, //一单清
    //是否提示用户
     var showKnow: Boolean,//false
    //订单id
    var skipId: String,//1111
    var skipTitle: String  //订单转派
) :Serializable
