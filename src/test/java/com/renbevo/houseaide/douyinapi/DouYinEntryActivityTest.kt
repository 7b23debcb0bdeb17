/*
 * Checks under Robolectric that the DouYin callback activity finishes itself after handing a plain
 * answer to onResp.
 */
package com.renbevo.houseaide.douyinapi

import com.bytedance.sdk.open.aweme.common.model.BaseResp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DouYinEntryActivityTest {
    @Test
    fun aSuccessfulNonAuthorizationAnswerClosesTheCallbackScreen() {
        val entry = Robolectric.buildActivity(DouYinEntryActivity::class.java).setup().get()
        // A bare BaseResp is not an authorization response, so only the closing path is exercised.
        entry.onResp(BaseResp())
        assertTrue(entry.isFinishing)
    }
}
