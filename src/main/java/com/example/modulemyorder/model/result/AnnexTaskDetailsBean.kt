package com.example.modulemyorder.model.result

/**
 * 附件上传任务详情
 */
data class AnnexTaskDetailsBean (
      var backupDate:String? =null,		        // 填单日期
      var backupFlag:String? =null,		        // 是否需要回填
      var customerName:String? =null,		    //	客户姓名
      var customerPhone:String? =null,		    //	客户手机号
      var orderCode:String? =null,		        //	订单编号
      var orderId:String? =null,		        //	订单ID
      var orderType:String? =null,		        //	订单类型
      var roomName:String? =null,		        // 房间名称
)
