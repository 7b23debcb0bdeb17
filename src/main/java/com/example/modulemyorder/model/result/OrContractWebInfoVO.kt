package com.example.modulemyorder.model.result

/**
 *
 * 合同信息对象 OrContractWebInfo VO
 *
 */
data class OrContractWebInfoVO(

        /** 渠道提前登记日期*/
        var advanceRegisterDate: Any? = null,

        /** 审核日期*/
        var auditDate: String? = null,

        /** 审核人*/
        var auditName: String? = null,

        /** 审核人工号*/
        var auditWorkNo: Any? = null,

        /** 合同编号*/
        var bargainCode: Any? = null,

        /** 渠道Id*/
        var channelId: Any? = null,

        /** 渠道图片*/
        var channelImages: Any? = null,

        /** 渠道名称*/
        var channelName: Any? = null,

        /** 签约日期*/
        var contractDate: String? = null,

        /** 创建时间*/
        var createTime: String? = null,

        /** 客户姓名*/
        var customerName: String? = null,

        /** 客户电话*/
        var customerPhone: String? = null,

        /** 定金*/
        var deposit: String? = null,

        /** 房屋名称*/
        var housesName: Any? = null,

        /** 是否被同事代签合同*/
        var isAssociates: Any? = null,

        /** 是否渠道单*/
        var isChannel: Boolean? = null,

        /** 是否被代签合同*/
        var isInsteadOfWorkers: Any? = null,

        /** 认购日期*/
        var orSubscriptionDate: String? = null,

        /** 订单号*/
        var orderId: Any? = null,

        /** 质押交付日期*/
        var pledgeConsigneeDate: Any? = null,

        /** 价格*/
        var price: String? = null,

        /** 状态名称*/
        var statusName: Any? = null,

        /** 总价*/
        var sumPrice: String? = null,

        /** 合计价格*/
        var totalPrice: Any? = null,

        /** 单价*/
        var unitPrice: Any? = null,

        /** 客户用户Id*/
        var userCustomerId: Int? = null,

        /** 业务员比例*/
        var workersRatio: Any? = null
)
