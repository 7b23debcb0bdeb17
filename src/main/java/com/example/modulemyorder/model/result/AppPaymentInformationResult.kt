package com.example.modulemyorder.model.result

import java.io.Serializable

//回款信息
   data class AppPaymentInformationResult(
        var accumulateMoney:Double ?=null,	    //已累积金额
         var remainingMoney:Double ?=null,	//剩余金额
         var repaymentPlanDetailInfoList:MutableList<ReturnMoneyPlanBean> ?=null,//	回款明细
         var totalPrice:Double ?=null		//合计金额
) : Serializable
