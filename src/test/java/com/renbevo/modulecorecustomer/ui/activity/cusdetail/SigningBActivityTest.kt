/*
 * Exercises the signing screen opened for a subscription. It is started for a result through
 * SigningBActivity.start and must show the signing date, unit price and total price fields. On the
 * title's right button it posts the contract to signPath, which answers an empty object, and then
 * finishes with RESULT_OK. texts flattens a row into the strings of every TextView in it, EditText
 * contents included, so rows can be found by their labels.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SigningBActivityTest {
    private val backend = Backend()
    /**
     * The one contract path the tests answer and read back.
     */
    private val signPath = "/dt-order/contract/createContractForSubmit"

    @Before
    fun start() {
        backend.start()
        backend.answer(signPath) { "{}" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Walks the tree depth first; the TextView case is tested before ViewGroup, and any other leaf
     * adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signsTheSubscriptionAndHandsBackOk() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Request code 4 must come back unchanged on the started-for-result record.
        SigningBActivity.start(caller, "S1", 4)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(4, started.requestCode)
        val screen = Robolectric.buildActivity(SigningBActivity::class.java, started.intent).setup().get()

        // the signing date, unit price and total price fields
        val shown = screen.findViewById<RecyclerView>(R.id.rvSingning).rows().flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("签约日期", "单价", "总价")))

        screen.findViewById<TitleView>(R.id.tvAddSignedTitle).rlRight!!.performClick()
        // The screen finishing marks the end of the submit round trip, so the body is read only
        // after it.
        waitFor("the signing") { screen.isFinishing }
        val sent = backend.bodies(signPath).single()
        assertEquals("S1", sent.getString("subscriptionId"))
        // orderSource "5" and createrId "U1" are values the screen must fill in on its own, since
        // the test never types them.
        assertEquals("5", sent.getString("orderSource"))
        assertEquals("U1", sent.getString("createrId"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aTotalPriceInTenThousandsIsSentInYuanToTheYuan() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SigningBActivity.start(caller, "S1", 4)
        val screen = Robolectric.buildActivity(SigningBActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        // 2.01 万 is 20100 元 (2.01 * 10000 is 20099.99... as a double)
        screen.findViewById<RecyclerView>(R.id.rvSingning).rows().single { "总价" in texts(it) }
            .findViewById<EditText>(R.id.tvItemEditEditInput).apply { requestFocus(); setText("2.01") }
        // The total edit must be in place before the submit; the sent price is then read from the
        // single contract body.
        screen.findViewById<TitleView>(R.id.tvAddSignedTitle).rlRight!!.performClick()
        waitFor("the signing") { screen.isFinishing }
        assertEquals("20100", backend.bodies(signPath).single().getString("signedPrice"))
    }
}
