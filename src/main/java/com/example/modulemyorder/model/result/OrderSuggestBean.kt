package com.example.modulemyorder.model.result

/**
 * Every field is nullable and defaults to null, so callers must handle any being absent.
 */
class OrderSuggestBean {

    var businessResult: Int? = null

    //<业务字典>订单审核结果计算类型：
    //0、待办
    //1、待审核（通过，拒绝）
    //2、办理发展，业务办理驳回，业务办理通过
    //3、返回草稿，返回申请人订单列表自己处理
    var businessResultName: String? = null //退回/草稿/结论流程
    var name: String? = null     //处理人
    var time: String? = null    //处理时间
    var reason: String? = null    //处理意见
    var type: Int? = null    //处理类型  驳回0  1草稿  2通过
    var backId: Int? = null //标识可退回节点
    var code: String? = null  //处理code
    var orderType:Int? = null  //订单类型  1：电信订单 2：客户订单
}
