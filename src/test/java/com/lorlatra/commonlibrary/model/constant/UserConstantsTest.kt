/*
 * Tests the sign-in state that the user constants keep. isLogin needs both a saved token and a
 * saved user. The user is reloaded from preferences once the in-memory cache is gone. exitUser
 * clears the token, the user, the profile and the stored ids. getPersonalInfo asks the backend
 * only while a user is signed in, asks only once, and answers later calls from memory. Each test
 * starts a Backend so that AppClient talks to the local server, then signs out so that preferences
 * left by an earlier test cannot leak in.
 */
package com.lorlatra.commonlibrary.model.constant

import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.commom.constant.saveTokenInfo
import com.renbevo.module_base_component.model.result.TokenResult
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UserConstantsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private val backend = Backend()
    /**
     * This is a getter, so it reads the Application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend.start()
        exitUser(null)
    }

    @After
    fun stop() = backend.stop()

    private fun login(userId: String) = LoginResult().apply {
        userInfo = CustomerInfoResult().apply { this.userId = userId }
        organizationLevel = "3"
    }

    @Test
    fun signedInTakesATokenAndAUserWhichOutliveARestartAndSigningOutForgetsThem() {
        assertFalse(isLogin(app))
        saveUserInfo(login("U1"))
        // A user alone is not enough: isLogin also needs the token.
        assertFalse(isLogin(app))
        saveTokenInfo(TokenResult().apply { access_token = "t1"; token_type = "Bearer" })
        assertTrue(isLogin(app))
        // every request's attach carries the stored user id (BaseRequset)
        assertEquals("U1", SharedPreferenceUtil.getValue(app, "user_id", ""))

        // a new process has nothing in memory: the user comes back from preferences
        ReflectionHelpers.setStaticField(Class.forName("com.lorlatra.commonlibrary.model.constant.UserConstantsKt"), "loginUserCache", null)
        // With the cache nulled, reading loginUesr has to load the user from preferences.
        assertEquals("U1", loginUesr?.userId)

        // Profile and role are stored first so that the checks below also show exitUser clearing
        // them.
        setPersonalInfoResult(PersonalInfoResult(userId = "U1"))
        saveRoleId("R7", "Consultant", "1", "A1", "36")
        exitUser(null)
        assertFalse(isLogin(app))
        assertNull(loginUesr)
        assertNull(getTokenInfo())
        assertNull(getPersonalInfoResult())
        // Passing "x" as the default shows that the key is now written as "" and was not removed.
        assertEquals("", SharedPreferenceUtil.getValue(app, "user_id", "x"))
        assertEquals("", SharedPreferenceUtil.getValue(app, "role_id", "x"))
    }

    @Test
    fun theProfileIsAskedForOnceForTheSignedInUserAndThenKept() {
        val path = "/dt-user/v1/aggs/user/get"
        // The answer echoes the requested userId back, so the request that was made is visible in
        // the reply.
        backend.answer(path) { body -> JSONObject().put("userId", body.getString("userId")).put("userName", "Zhou Qi").toString() }
        val viewModel = ClibViewModel()
        var calls = 0

        // signed out: nothing is asked and nothing answered
        getPersonalInfo(viewModel) { calls++ }
        // Running the main looper once gives any posted callback a chance to run before calls is
        // counted.
        waitFor("the main looper") { true }
        assertEquals(0, calls)

        saveTokenInfo(TokenResult().apply { access_token = "t1"; token_type = "Bearer" })
        saveUserInfo(login("U5"))
        var profile: PersonalInfoResult? = null
        getPersonalInfo(viewModel) { calls++; profile = it }
        // The answer comes back on the main looper, so the test must run the looper until it
        // arrives.
        waitFor("the profile") { profile != null }
        assertEquals("Zhou Qi", profile!!.userName)
        // single() also proves that exactly one request has been sent so far.
        assertEquals("U5", backend.bodies(path).single().getString("userId"))

        // asked again: answered at once from memory
        getPersonalInfo(viewModel) { calls++ }
        // The callback ran at once, with no wait, because the answer came from memory.
        assertEquals(2, calls)
        // There is still one request: the cached profile served this call.
        assertEquals(1, backend.bodies(path).size)
    }
}
