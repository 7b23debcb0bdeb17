/*
 * Gives every scoring event a fixed Int code in type, so callers can refer to an event by number.
 * Codes rise with declaration order: 0 to 19 for the case workflow, 23 to 53 for maintenance and
 * four-level organisation assessment, and 151 to 170 for performance and deduction rules. No
 * method turns a number back into a constant, so callers must search values() by type.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * The code is type, not ordinal. The two agree only for the first twenty constants; for example,
 * BuildingStatus has ordinal 20 but type 23.
 */
enum class ScoreTypeEnum(var type:Int) {
    /**
     * 系统自动操作 0
     */
    SystemOperate(type = 0),
    /**
     * 待完善客户信息 1
     */
    WaitCompleteInfo(type = 1),
    /**
     * 待发送报备 2
     */
    WaitSendReport(type = 2),
    /**
     * 待跟进 3
     */
    WaitFollowUp(type = 3),
    /**
     * 待返款 4
     */
    WaitReturnMoney(type = 4),
    /**
     * 待上传附件 5
     */
    WaitUploadAttachment(type = 5),
    /**
     * 待等待认购审核通过 6
     */
    WaitSubscribeAudit(type = 6),
    /**
     * 待签约审核 7
     */
    WaitSignAudit(type = 7),
    /**
     * 认购审核驳回 8
     */
    SubscribeAuditReject(type = 8),
    /**
     * 签约审核驳回 9
     */
    SignAuditReject(type = 9),
    /**
     * 返款审核驳回 10
     */
    ReturnMoneyAuditReject(type = 10),
    /**
     * 附件审核驳回 11
     */
    AttachmentAuditReject(type = 11),
    /**
     * 签到扫码 12
     */
    SignInScan(type = 12),
    /**
     * 签到签约 13
     */
    CheckInSign(type = 13),
    /**
     * 案件合格判定 14
     */
    CaseQualified(type = 14),
    /**
     * 认购审核 15
     */
    SubscribeAudit(type = 15),
    /**
     * 签约审核 16
     */
    SignAudit(type = 16),
    /**
     * 返款审核 17
     */
    ReturnMoneyAudit(type = 17),
    /**
     * 客户标注判定 18
     */
    CustomerAnnotation(type = 18),
    /**
     * 附件审核 19
     */
    AttachmentAudit(type = 19),

    /**
     * No constant holds code 20, 21 or 22, so a lookup for those numbers finds nothing.
     */
    BuildingStatus(type = 23),
    SendReportStatus(type = 24),
    OnlineMaintainStatus(type = 25),
    ContentShare(type = 26),
    ContentMaintain(type = 27),
    MemberChangedMaintain(type = 28),
    MemberFiredMaintain(type=29),
    /**
     * No constant holds code 30 either; it falls between MemberFiredMaintain and BaPingCountFive.
     */
    BaPingCountFive(type = 31),
    ClueFollowUp(type = 32),

    //四级组织考核
    ClueDistribute(33),
    RGD_TZ_SH_BBH(34),
    QYD_TZ_SH_BBH(35),
    ZERO_F_SS_SH_BBH(36),
    XS_SLC_SH_JS(37),
    ZY_JHS_SC_SH_JS(38),
    TGD_SH_JS(39),
    TQD_SH_JS(40),
    ZERD_F_SS_SH_BBH_HT(41),
    ZERD_F_SS_SH_BBH_CW(42),
    ZERD_F_SS_SH_BBH_RS(43),
    XS_MB_SJ_JS(44),
    RB_WH_JS(45),
    YJ_GZ_SH_BBH(46),
    QYD_SQ_BBH(47),
    QYD_QR_JS(48),
    QYD_FJ_SC_JS_WS(49),
    QYD_FJ_SC_JS_JF_GZ(50),
    QYD_FJ_SC_JS_YH(51),
    QYD_FJ_SC_JS_JF_QS(52),
    QYD_HK_HX_JS(53),

    //绩效管理
    ZW_HGL(151),
    ZGS_ZJL_HGL(152),

    //考核管辖规则 系数扣减
    JJ_MB_TJ_XX_ZQ(153),
    ZJ_DS_MB_TJ_XX_ZQ(154),
    JJD_TJ_JS(155),

    FTS_JJ_TJ_XX_20(156),
    FTS_JJD_SH_JS(157),
    FTS_JJD_JZ_RQ_SH_JS(158),

    ZX_JL_TJ_XX_2Q(159),
    ZX_JL_SH_JS(160),
    ZX_JL_JZ_RO_SH_JS(161),

    XM_JT_TJ_XX_Z0(162),
    XM_JT_SH_JS(163),
    XM_JT_JZ_RQ_SH_JS(164),

    TS_JJ_TJ_XX_Z0(165),
    TS_JJ_SH_JS(166),
    TS_JJD_JZ_RO_SH_JS(167),

    //扣罚目标   扣绩效
    LR_MB_SD(168),
    RG_MB_SD(169),
    QY_MB_SD(170),

}
