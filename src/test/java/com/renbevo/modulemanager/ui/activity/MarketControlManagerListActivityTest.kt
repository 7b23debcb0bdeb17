/*
 * Checks the sale-control list screen. It covers the product header built from the plate list, the
 * room counts per sale status, the building rows, and the whole-building toggle with its confirm
 * dialog. It also checks that touching a product's name switches the chosen product. Request
 * bodies are read through backend.bodies, while the product id of the room-totals call is read
 * from the URL through the server's takeRequest queue.
 */
package com.renbevo.modulemanager.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.tapInWindow
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulemanager.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MarketControlManagerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's plates and their products
        backend.answer("/dt-building/plate/list") { body ->
            if (body.optString("housesId") != "B1") "[]" else JSONArray().put(JSONObject().put("plateId", "PL1").put("plateName", "North")
                .put("productDTOS", JSONArray().put(JSONObject().put("productId", "P1").put("productName", "Villa").put("buildingCount", 2)))).toString()
        }
        // the rooms of the chosen product by sale status, and building by building
        backend.answer("/dt-building/building/roomStatusTotal") {
            // The header shows sumRoom 120 and the counts for statuses 2 and 3, which are 80 and
            // 15. The only building row has isSellControl false, and its toggle reads 整栋销控.
            JSONObject().put("sumRoom", 120)
                .put("statusTotals", JSONArray().put(JSONObject().put("saleStatus", "2").put("roomCount", 80))
                    .put(JSONObject().put("saleStatus", "3").put("roomCount", 15)))
                .put("buildingStatusTotals", JSONArray().put(JSONObject().put("name", "1#").put("buildingId", "BD1")
                    .put("bindBatch", true).put("isSellControl", false).put("sumRoom", 60))).toString()
        }
        backend.answer("/dt-building/building/edit") { "\"ok\"" }
        signIn()
        // a manager who may put a whole building under sale control
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102190100")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given text,
     * descending into each ViewGroup that is not a match. It returns null when nothing matches.
     * The dialog's confirm button is found this way, by its label.
     */
    private fun ViewGroup.button(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        if (it is TextView && it.text.toString() == text) it else (it as? ViewGroup)?.button(text)
    }

    @Test
    fun showsTheProductsRoomsByStatusAndPutsABuildingUnderSaleControl() {
        RoutePaths.openMarketControlManagerList()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(MarketControlManagerListActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvMarketControlList)
        waitFor("the buildings") { list.rows().size == 1 }
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertEquals("Villa", text(R.id.tvSellControlProductName))
        assertEquals("楼栋数:2", text(R.id.tvSellControlProductNumber))
        assertEquals("120", text(R.id.tvMarketAllCount))
        assertEquals("80", text(R.id.tvVendibility))
        assertEquals("15", text(R.id.tvSubSript))
        // takeRequest blocks for up to one second and returns null on timeout, which ends the
        // sequence. first() throws if no room-totals request arrives, and each request it passes
        // over is taken off the server's queue.
        val asked = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.requestUrl.encodedPath() == "/dt-building/building/roomStatusTotal" }
        // The product id travels in the query string, so it is read from the URL rather than from
        // backend.bodies.
        assertEquals("P1", asked.requestUrl.queryParameter("productId"))

        val row = list.rows()[0]
        assertEquals("1#", row.findViewById<TextView>(R.id.tvMarketControlName).text.toString())
        assertEquals("可售", row.findViewById<TextView>(R.id.tvSellState).text.toString())
        val toggle = row.findViewById<TextView>(R.id.tvMarketControlState)
        assertEquals("整栋销控", toggle.text.toString())

        nextTapAccepted()
        toggle.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.window!!.decorView as ViewGroup).button("确定")!!.performClick()
        waitFor("the building's change") { backend.bodies("/dt-building/building/edit").isNotEmpty() }
        val sent = backend.bodies("/dt-building/building/edit").single()
        // The toggle sends the opposite of the row's isSellControl false, together with the row's
        // building and the product chosen in the header.
        assertEquals(true, sent.getBoolean("isSellControl"))
        assertEquals("BD1", sent.getString("buildingId"))
        assertEquals("P1", sent.getString("productId"))
    }

    @Test
    fun aFingerOnAProductsNameChoosesIt() {
        // Two products on one plate give the strip two items. P1 is the one asked for on opening.
        backend.answer("/dt-building/plate/list") {
            val products = JSONArray().put(JSONObject().put("productId", "P1").put("productName", "Garden Loft"))
                .put(JSONObject().put("productId", "P2").put("productName", "Sky Flat"))
            JSONArray().put(JSONObject().put("plateId", "PL1").put("plateName", "North").put("productDTOS", products)).toString()
        }
        RoutePaths.openMarketControlManagerList()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(MarketControlManagerListActivity::class.java, started).setup().get()
        val strip = screen.findViewById<RecyclerView>(R.id.rvProductList)
        waitFor("the products") { strip.childCount == 2 }
        // Of the strip's two laid-out children, the target is the one labelled Sky Flat.
        val name = (0 until 2).map { strip.getChildAt(it).findViewById<TextView>(R.id.tvItemProductName) }.single { it.text.toString() == "Sky Flat" }

        // a finger on the name
        name.tapInWindow()
        // Runs what the touch posted to the main looper, so the header change and the new totals
        // request happen before the requests are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Unlike first() above, this filter drains every request until takeRequest times out with
        // none left. The set then holds every product id asked for: P1 on opening and P2 after the
        // touch.
        val asked = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }
            .filter { it.requestUrl.encodedPath() == "/dt-building/building/roomStatusTotal" }.map { it.requestUrl.queryParameter("productId") }
        assertEquals(setOf("P1", "P2"), asked.toSet())
        assertEquals("Sky Flat", screen.findViewById<TextView>(R.id.tvSellControlProductName).text.toString())
    }
}
