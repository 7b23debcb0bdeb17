package com.renbevo.modulecoreestate.ui.activity.manager

import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.signIn
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import com.renbevo.modulecoreestate.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 推楼盘 for a consultant: the building's share page first, then the several-buildings page. */
@RunWith(RobolectricTestRunner::class)
class RecommendBuildingActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        // the company above the building, stored at sign-in with it
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "d_company",
            JSONObject().put("orgId", "O2").put("name", "Hangzhou Co").toString())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aConsultantSharesTheirBuildingsPage() {
        RoutePaths.openRecommendBuilding()
        val screen = opened(RecommendBuildingActivity::class.java)
        assertEquals(2, screen.mFragments.size)
        val url = screen.mFragments[0].requireArguments().getString("web_url")!!
        assertTrue(url, url.startsWith(backend.server.url("/").toString()))
        assertTrue(url, url.contains("pages/building/share?housesId=B1&userId=U1&roleId=10043"))
        assertTrue(url, url.endsWith("targetId=B1&targetType=BUILDING"))
    }
}
