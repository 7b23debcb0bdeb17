/*
 * Carries a page type plus start and end times, and defines named page-type string constants.
 * WebLinkJsResult.jumpPage fills it from JSON and passes it to its jumpNext callback.
 */
package com.lorlatra.commonlibrary.model.result.web

/**
 * webview与android交互类封装
 */
class WebStaffResult {

    companion object {
        /* 预览 */
        const val PAGE_PROPERTY_REPORT_READ = "page_property_report_read"

        /* 排行榜 */
        const val PAGE_RANK = "page_rank"

        /* 专项统计个人*/
        const val PAGE_USER_CARD = "page_user_card"

        /*定制化版 专属报告*/
        const val PAGE_PROPERTY_REPORT = "page_property_report"

        /*我的客户 我负责的概况 tab 1*/
        const val PAGE_CUSTOMER_1_ALL = "page_customer_1_all"

        /*我的客户 我负责的案件 tab2*/
        const val PAGE_CUSTOMER_1_CASE = "page_customer_1_case"

        /*上报新房客户信息*/
        const val PAGE_CLUE_ADD = "clue_add"
    }

    var pageType: String? = null
    /**
     * Start and end times stay as raw strings; no format is checked here.
     */
    var startTime: String? = null
    var endTime: String? = null


}
