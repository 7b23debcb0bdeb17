/*
 * Drives the three OkHttp interceptors against a MockWebServer. BaseUrlInterceptor moves a request
 * by its url_name header, HeaderInterceptor adds the stored token, and TokenInterceptor refreshes
 * an expired token and repeats the call. Queued responses are served in enqueue order, and
 * takeRequest returns requests in sending order, so each test's bodies line up with its calls. The
 * stored token is cleared before every test, so one test's token never reaches another.
 */
package com.renbevo.module_base_component

import com.renbevo.module_base_component.commom.constant.HTTP_BASE_REPORT_URL
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.commom.constant.saveTokenInfo
import com.renbevo.module_base_component.commom.retrofit.AppClient
import com.renbevo.module_base_component.commom.retrofit.interceptor.BaseUrlInterceptor
import com.renbevo.module_base_component.commom.retrofit.interceptor.HeaderInterceptor
import com.renbevo.module_base_component.commom.retrofit.interceptor.TokenInterceptor
import com.renbevo.module_base_component.model.result.TokenResult
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        // HeaderInterceptor's first call relies on no token being stored.
        cleanTokenInfo()
    }

    @After
    fun stop() {
        server.shutdown()
    }

    /**
     * The refresh_token is always refresh-1, the value the refresh request must carry.
     */
    private fun token(access: String) = TokenResult().apply {
        access_token = access
        token_type = "Bearer"
        refresh_token = "refresh-1"
    }

    @Test
    fun urlNameHeaderSwapsTheHostForReportsAndIsNotSent() {
        // Points the report host at the mock server so the swapped request lands here.
        HTTP_BASE_REPORT_URL = server.url("/").toString()
        server.enqueue(MockResponse().setBody("report"))
        server.enqueue(MockResponse().setBody("plain"))
        val client = OkHttpClient.Builder().addInterceptor(BaseUrlInterceptor()).build()
        // url_1 sends a request written for another host to the report server, path and query kept
        val swapped = client.newCall(Request.Builder().url("http://127.0.0.2:9/dt-report/list?page=2")
            .header("url_name", "url_1").build()).execute()
        assertEquals("report", swapped.body()!!.string())
        val first = server.takeRequest()
        assertEquals("/dt-report/list?page=2", first.path)
        // The routing header is stripped before the request leaves the client.
        assertNull(first.getHeader("url_name"))
        // any other name keeps the address, but the header is still dropped
        client.newCall(Request.Builder().url(server.url("/a")).header("url_name", "other").build()).execute().close()
        val second = server.takeRequest()
        assertEquals("/a", second.path)
        assertNull(second.getHeader("url_name"))
    }

    @Test
    fun headerInterceptorSendsTheStoredTokenOnlyWhenThereIsOne() {
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
        client.newCall(Request.Builder().url(server.url("/x")).build()).execute().close()
        // With no token saved, no authorization header is sent at all, not even an empty one.
        assertNull(server.takeRequest().getHeader("authorization"))
        saveTokenInfo(token("abc123"))
        client.newCall(Request.Builder().url(server.url("/x")).build()).execute().close()
        // The header is token_type, a space, then access_token.
        assertEquals("Bearer abc123", server.takeRequest().getHeader("authorization"))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestSentAgain() {
        // The refresh call is built on this base URL, so it must point at the mock server.
        AppClient.BASE_SERVER_URL_DT = server.url("/").toString()
        saveTokenInfo(token("old"))
        // In order: the original call answers code 50405, the refresh returns a new token, and the
        // repeated call succeeds.
        server.enqueue(MockResponse().setBody("{\"code\":50405,\"msg\":\"expired\"}"))
        server.enqueue(MockResponse().setBody("{\"code\":200,\"data\":{\"access_token\":\"new\",\"token_type\":\"Bearer\",\"refresh_token\":\"refresh-2\"}}"))
        server.enqueue(MockResponse().setBody("{\"code\":200,\"data\":\"done\"}"))
        // HeaderInterceptor is added first, so it sits outside TokenInterceptor in the chain.
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(TokenInterceptor()).build()

        val response = client.newCall(Request.Builder().url(server.url("/dt-base/app/info")).build()).execute()

        assertEquals("{\"code\":200,\"data\":\"done\"}", response.body()!!.string())
        // The original went out with the old token, then the refresh, then the retry.
        assertEquals("Bearer old", server.takeRequest().getHeader("authorization"))
        val refresh = server.takeRequest()
        assertEquals("/dt-sc-oauth2/oauth/token", refresh.requestUrl.encodedPath())
        assertEquals("refresh_token", refresh.requestUrl.queryParameter("grant_type"))
        assertEquals("refresh-1", refresh.requestUrl.queryParameter("refresh_token"))
        assertEquals("Bearer new", server.takeRequest().getHeader("authorization"))
        // The new token is stored, not only used for the retry.
        assertEquals("new", getTokenInfo()!!.access_token)
    }

    @Test
    fun failedRefreshClearsTheTokenAndPassesTheAnswerOn() {
        AppClient.BASE_SERVER_URL_DT = server.url("/").toString()
        saveTokenInfo(token("old"))
        // Expired, then a refresh answering 500; nothing is queued for a retry.
        server.enqueue(MockResponse().setBody("{\"code\":50405}"))
        server.enqueue(MockResponse().setBody("{\"code\":500}"))
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(TokenInterceptor()).build()

        val response = client.newCall(Request.Builder().url(server.url("/dt-base/app/info")).build()).execute()

        // The caller gets the original expired body, not the refresh answer.
        assertEquals("{\"code\":50405}", response.body()!!.string())
        // Only the original and the refresh were sent, with no retry.
        assertEquals(2, server.requestCount)
        assertNull(getTokenInfo())
    }
}
