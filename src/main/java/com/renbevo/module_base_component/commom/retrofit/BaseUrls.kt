/*
 * Server base addresses for each environment, kept as compile-time constants and grouped by
 * service: API gateway, daily management, market, H5 web, report H5 and notes. Nothing in this
 * object chooses among them.
 */
package com.renbevo.module_base_component.commom.retrofit

object BaseUrls {
    /**
     * Each value ends with a slash, which Retrofit requires when a base URL has a path, as the
     * mock entry does.
     */
    const val DEV_API_SERVER_URL_DT = "http://172.16.1.126:8100/" //内网
    const val TAG_API_SERVER_URL_DT = "https://dtgwstag.corp-prod.example/"
    const val API_SERVER_URL_DT = "https://dtgw.corp-prod.example/"

    const val TEST_API_SERVER_URL_DT="https://dtwgwtest.corp-test.example/"
    const val TEST2_API_SERVER_URL_DT="https://dtgwt2.corp-test.example/"
    const val TAG_NEW_API_SERVER_URL_DT="https://dtgwuat-new.corp-prod.example/"
    const val MOCK_DATA_URL_DT="https://mock.apifox.cn/m1/PROJECT_ID-0-default/"

    /**
     * The development daily and market entries hold the same value but are separate constants, so
     * editing one leaves the other unchanged.
     */
    const val DEV_DAILY_URL_DT = "https://marketdev.corp-test.example/"
    const val TEST_DAILY_URL_DT = "https://managet1.corp-test.example/"
    const val TEST2_DAILY_URL_DT = "https://managet2.corp-test.example/"
    const val TAG_DAILY_URL_DT = "https://manage.corp-prod.example/"
    const val UAT_DAILY_URL_DT = "https://manageuat.corp-prod.example/"

    const val DEV_MARKET_URL_DT = "https://marketdev.corp-test.example/"
    const val TEST_MARKET_URL_DT = "https://markett1.corp-test.example/"
    const val TEST2_MARKET_URL_DT = "https://markett2.corp-test.example/"
    const val TAG_MARKET_URL_DT = "https://market.corp-prod.example/"
    const val UAT_MARKET_URL_DT = "https://marketuat.corp-prod.example/"

    const val H5_URL_DT = "https://dtweb.corp-prod.example/"
    const val TAG_H5_URL_DT = "https://dtwebstag.corp-prod.example/"
    const val DEV_H5_URL_DT = "http://172.16.1.126:8080/" //内网
    const val TEST_H5_URL_DT = "https://dtwebtest.corp-test.example/"
    const val TEST2_H5_URL_DT = "https://dtwebt2.corp-test.example/"
    const val TAG_NEW_H5_URL_DT = "https://dtwebuat-new.corp-prod.example/"

    //报表H5页面
    const val DEV_REPORT_URL_DT = "http://172.16.18.60:8798/" //内网
    /**
     * Report hosts are named differently: UAT appears under TAG and TAG_NEW, and production under
     * PROD instead of an unprefixed name.
     */
    const val TEST_REPORT_URL_DT = "https://dtbitest.corp-test.example/"
    const val TEST2_REPORT_URL_DT = "https://dtbit2.corp-test.example/"
    const val TAG_REPORT_URL_DT = "https://biuat.corp-prod.example/"
    const val TAG_NEW_REPORT_URL_DT = "https://biuat-new.corp-prod.example/"
    const val PROD_REPORT_URL_DT = "https://bi.corp-prod.example/"
    //笔记
    const val DEV_NOTES_URL_DT = "http://172.16.1.126:8080/"
    const val TEST_NOTES_URL_DT = "https://dtwebtest.corp-test.example/"
    const val TEST2_NOTES_URL_DT = "https://dtwebt2.corp-test.example/"
    const val TAG_NOTES_URL_DT = "https://note.corp-prod.example/"
    const val UAT_NOTES_URL_DT = "https://noteuat.corp-prod.example/"
}
