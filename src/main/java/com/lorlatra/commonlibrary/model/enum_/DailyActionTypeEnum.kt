/*
 * Maps each daily report click action to its string type; every type is distinct, and the chart_
 * prefix marks the five chart actions.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 日报相关点击类型
 *
 */
enum class DailyActionTypeEnum(var type: String) {
    DailyShare("share"),

    DailyDingTalkShare("ding_talk_share"),

    DailyGenerate("generate_daily"),

    DailyBrowse("browse"),

    DailyOnlySave("only_save"),

    DailyCopy("copy_daily"),

    DailyChartCustomer("chart_customer"),

    DailyChartChannel("chart_channel"),

    DailyChartPk("chart_pk"),

    DailyChartSale("chart_sale"),

    DailyChartTab("chart_tab"),

    DailyEdit("edit_daily"),

    DailySetTemplate("set_daily_template"),
    DailyAdjustShowCustomer("adjust_show_customer"),
    DailySave("save_daily"),

    /**
     * Control lacks the Daily prefix in its name, and its type is sales_control.
     */
    Control("sales_control");

}
