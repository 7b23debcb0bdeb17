/*
 * Checks that initUrl turns an environment name into six base addresses (API, H5, daily, market,
 * notes, report) held in static fields, along with the mini-program version and a version suffix,
 * and that the page-path helpers join their paths onto the chosen host. These fields are global
 * state that the Application sets once at start. The first test reads them before any initUrl call
 * here, and every other test calls initUrl first. Expectations are always BaseUrls constants
 * compared through hosts(), so the test does not depend on the addresses themselves.
 */
package com.lorlatra.commonlibrary.model.constant

import com.renbevo.module_base_component.commom.constant.HTTP_BASE_REPORT_URL
import com.renbevo.module_base_component.commom.retrofit.AppClient
import com.renbevo.module_base_component.commom.retrofit.BaseUrls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner starts the Application, which runs initUrl with the manifest's
 * environment before the first test reads the fields.
 */
@RunWith(RobolectricTestRunner::class)
class UrlConstantsTest {
    /** API, H5, daily, market, notes and report hosts, in that order */
    private fun hosts() = listOf(AppClient.BASE_SERVER_URL_DT, BASE_H5_URL, BASE_DAILY_H5_URL, BASE_MARKET_H5_URL,
        BASE_NOTES_H5_URL, HTTP_BASE_REPORT_URL)

    @Test
    fun theAppStartsOnTheServersOfTheManifestsEnvironment() {
        // the manifest's CONFIG_ENVIRONMENT is "test"; the Application hands it to initUrl at start
        assertEquals(listOf(BaseUrls.TEST_API_SERVER_URL_DT, BaseUrls.TEST_H5_URL_DT, BaseUrls.TEST_DAILY_URL_DT,
            BaseUrls.TEST_MARKET_URL_DT, BaseUrls.TEST_NOTES_URL_DT, BaseUrls.TEST_REPORT_URL_DT), hosts())
        assertEquals("trial", WX_MINI_CODE_VERSION)
        // The suffix keeps a leading space before the environment name.
        assertEquals(" test", VERSION_DES)
    }

    @Test
    fun eachEnvironmentPointsEveryAddressAtItsOwnHosts() {
        // Production takes its daily, market and notes hosts from the TAG_ constants, so prod and
        // tag differ only in their API, H5 and report hosts.
        val prod = listOf(BaseUrls.API_SERVER_URL_DT, BaseUrls.H5_URL_DT, BaseUrls.TAG_DAILY_URL_DT,
            BaseUrls.TAG_MARKET_URL_DT, BaseUrls.TAG_NOTES_URL_DT, BaseUrls.PROD_REPORT_URL_DT)
        val tag = listOf(BaseUrls.TAG_API_SERVER_URL_DT, BaseUrls.TAG_H5_URL_DT, BaseUrls.TAG_DAILY_URL_DT,
            BaseUrls.TAG_MARKET_URL_DT, BaseUrls.TAG_NOTES_URL_DT, BaseUrls.TAG_REPORT_URL_DT)
        // Uat mixes TAG_NEW_ API, H5 and report hosts with UAT_ daily, market and notes hosts.
        val uat = listOf(BaseUrls.TAG_NEW_API_SERVER_URL_DT, BaseUrls.TAG_NEW_H5_URL_DT, BaseUrls.UAT_DAILY_URL_DT,
            BaseUrls.UAT_MARKET_URL_DT, BaseUrls.UAT_NOTES_URL_DT, BaseUrls.TAG_NEW_REPORT_URL_DT)
        // Aliases share one list: tagLog with tag, tagNew with uat. A null name, an empty name and
        // an unknown name such as "staging" all fall back to prod.
        val expected = mapOf(
            "dev" to listOf(BaseUrls.DEV_API_SERVER_URL_DT, BaseUrls.DEV_H5_URL_DT, BaseUrls.DEV_DAILY_URL_DT,
                BaseUrls.DEV_MARKET_URL_DT, BaseUrls.DEV_NOTES_URL_DT, BaseUrls.DEV_REPORT_URL_DT),
            "test2" to listOf(BaseUrls.TEST2_API_SERVER_URL_DT, BaseUrls.TEST2_H5_URL_DT, BaseUrls.TEST2_DAILY_URL_DT,
                BaseUrls.TEST2_MARKET_URL_DT, BaseUrls.TEST2_NOTES_URL_DT, BaseUrls.TEST2_REPORT_URL_DT),
            "tag" to tag, "tagLog" to tag,
            "uat" to uat, "tagNew" to uat,
            "prod" to prod, null to prod, "" to prod, "staging" to prod)
        // Each round checks all six fields, so a field that an earlier round set and this round
        // left alone would fail here.
        for ((environment, urls) in expected) {
            initUrl(environment)
            assertEquals("environment $environment", urls, hosts())
            // The mock-data report address is the same for every environment.
            assertEquals(BaseUrls.MOCK_DATA_URL_DT, com.renbevo.module_base_component.commom.constant.MOCK_BASE_REPORT_URL)
        }
    }

    @Test
    fun onlyProductionSharesReleaseMiniProgramsAndHidesTheEnvironmentInTheVersion() {
        // "prodLog" also counts as production, even though the map above does not list it.
        for (environment in listOf(null, "prod", "prodLog")) {
            initUrl(environment)
            assertEquals("release", WX_MINI_CODE_VERSION)
            assertEquals("", VERSION_DES)
        }
        // A name outside production gives "trial" and the suffix " uat".
        initUrl("uat")
        assertEquals("trial", WX_MINI_CODE_VERSION)
        assertEquals(" uat", VERSION_DES)
    }

    @Test
    fun pagePathsAreJoinedToTheirEnvironmentsHost() {
        // Test2 differs from the manifest's "test", so a passing result shows that initUrl was
        // applied.
        initUrl("test2")
        // H5_USER_CARD with id 7 becomes the test2 H5 host followed by
        // market/#/pages/card/index?id=7.
        assertEquals(BaseUrls.TEST2_H5_URL_DT + "market/#/pages/card/index?id=7", String.format(H5_USER_CARD, "7").getH5Url())
        assertEquals(BaseUrls.TEST2_MARKET_URL_DT + "#/pages/article/share?sn=s1",
            getMarketH5Url(String.format(H5_SHARE_ANALYSIS_DETAIL_URL, "s1")))
        assertEquals(BaseUrls.TEST2_NOTES_URL_DT + "#/pages/notes/index?buildingId=B1", getNotesH5Url(String.format(H5_REPORT_NOTES_PATH, "B1")))
        // A null path gives the daily host on its own.
        assertEquals(BaseUrls.TEST2_DAILY_URL_DT, getDailyH5Url(null))
        // This constant follows the host set by the latest initUrl call, not the host that was in
        // place when it was first read.
        assertEquals(BaseUrls.TEST2_H5_URL_DT + "market/#/pages/download/wula", H5_DOWNLOAD_INSTALL_WU_LA)
    }
}
