/*
 * Gives each kind of task an Int code in value. Declaration order does not follow value:
 * DailyNewspaperMaintain (35) is declared before InvoiceConfirm (27), and the pairs 31/32 and
 * 33/34 are swapped, so ordinal cannot stand in for value. Some names also appear in ScoreTypeEnum
 * with other numbers; for example, WaitReturnMoney is 5 here but 4 there.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Values start at -1 for PcEndTask and skip 0, so a zero Int matches no constant.
 */
enum class TaskTypeEnum(var value: Int) {
    PcEndTask(value = -1),

    //待完善客户信息
    WaitCompleteInfo(value = 1),

    //待发送报备
    WaitSendReport(value = 2),

    //待跟进
    WaitFollowUp(value = 3),

    //待回访
    WaitFollowUpBack(value = 4),

    //待返款
    WaitReturnMoney(value = 5),

    //待上传附件 认购
    WaitUploadSubscribeAttachment(value = 6),

    //待上传附件 签约
    WaitUploadSignAttachment(value = 7),

    //待认购审核
    WaitSubscribeAudit(value = 8),

    //待签约审核
    WaitSignAudit(value = 9),

    //待返款审核
    WaitBackMoneyAudit(value = 10),

    //待案件合格判定
    CaseQualified(value = 11),

    //待首次标注
    FirstAnnotation(value = 12),

    //待回访标注
    BackAnnotation(value = 13),

    //待认购附件审核
    SubscribeAttachmentAudit(value = 14),

    //待签约附件审核
    SignAttachmentAudit(value = 15),

    //待服务上门
    CaseMaintainStatus(value = 16),

    //待面谈签到
    ReportMaintainStatus(value = 17),

    //带签到签约
    OnlineMaintainStatus(value = 18),

    //待内容分享
    ContentShare(value = 19),

    //待内容维护
    ContentMaintain(value = 20),

    //待成员变更维护
    MemberChangedMaintain(value = 21),

    //待成员离职维护
    MemberFiredMaintain(value = 22),

    //待线索派发
    ClueDistribute(value = 23),

    //线索跟进
    ClueFollowUp(value = 24),

    //退组认购审核
    RetreatSubscribeAudit(value = 25),

    //退组签约审核
    RetreatContractAudit(value = 26),

    //日报内容维护
    DailyNewspaperMaintain(value = 35),

    //发票确认
    InvoiceConfirm(value = 27),

    //甲方收件确认
    PartyAReceipt(value = 28),

    //甲方上传附件
    PartyAUploadAttachment(value = 29),

    //银行回执上传附件
    BankReceiptUploadAttachment(value = 30),

    //回款与验资审核
    PaymentCollectionVerification(value = 32),

    //公司印章上传
    OurCompanySealsUploadAttachment(value = 31),

    //线上销售处审核
    OnlineSaleOfficeReview(value = 34),

    //物业方案确定审核
    PropertyPlanMaterialReview(value = 33),
    //案场抢单案件已逾1天未把握客户”
    RobCustomerFollowUp(value = 37),

    /**
     * This constant holds 36 although it is declared after RobCustomerFollowUp (37), so sorting by
     * value puts it first.
     */
    CLUE_TARGET_SET_IN_TIME(value = 36),
    LR_TARGET_SET_IN_TIME(value = 38),
    RG_TARGET_SET_IN_TIME(value = 39),
    QY_TARGET_SET_IN_TIME(value = 40),

    /**
     * The BONUS_TASK constants use 101 to 108, outside the -1 to 40 range of the other tasks.
     */
    BONUS_TASK_1(value = 101),
    BONUS_TASK_2(value = 102),
    BONUS_TASK_3(value = 103),
    BONUS_TASK_4(value = 104),
    BONUS_TASK_5(value = 105),
    BONUS_TASK_6(value = 106),
    BONUS_TASK_7(value = 107),
    BONUS_TASK_8(value = 108),
}
