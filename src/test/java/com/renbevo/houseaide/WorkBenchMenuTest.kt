/*
 * Exercises the home workbench under Robolectric against a local Backend. Each test registers
 * answers for the paths the home calls, stores a role with saveRoleId and a JSON array of
 * permission codes under role_permission_code, then builds HomeActivity through openHome and reads
 * the rows of the workbench RecyclerView. Answers registered in start() are the defaults. A test
 * that registers a path again, before or after opening home, changes what later requests receive.
 * Taps are preceded by nextTapAccepted, and server replies are awaited with waitFor before the
 * started-activity queue, the shown dialogs or the recorded bodies are checked.
 */
package com.renbevo.houseaide

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.view.dialog.CustomerSignDialog
import com.lorlatra.commonlibrary.view.dialog.NewCustomerSignDialog
import com.lorlatra.commonlibrary.view.dialog.OldCustomerSignDialog
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import com.renbevo.modulecorebplus.ui.fragment.RebuildModulesCallback
import com.renbevo.modulecorebplus.ui.fragment.WorkBenchFragment
import java.io.ByteArrayOutputStream
import java.util.Calendar
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TabBarView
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

/**
 * Home's workbench: the entries (金刚区) and marketing tools a role may see, in the order the server sorts them, a
 * permitted entry the sorting leaves out under its default name; a tap opens the screen its menu code names.
 */
@RunWith(RobolectricTestRunner::class)
class WorkBenchMenuTest {
    private val backend = Backend()

    /**
     * Builds one sorting entry: id equals the code, the icon is empty, and sort is the entry's
     * position within its module array.
     */
    private fun module(code: String, name: String, sort: Int) = JSONObject().put("menuCode", code).put("menuName", name)
        .put("sort", sort).put("menuIcon", "").put("id", code).put("type", "1")

    @Before
    fun start() {
        backend.start()
        // The default sorting has three arrays keyed module1 to module3; the test on entries and
        // tools reads module1 as entries and module2 as tools.
        backend.answer("/dt-user/usIconSort/selectList") { body ->
            JSONObject()
                // 案场认购 is sorted but not permitted to this role
                .put("module1", JSONArray().put(module("0102030000", "我的订单", 1)).put(module("0102090000", "案场认购", 2)))
                .put("module2", JSONArray().put(module("0102070000", "霸屏神器", 1)).put(module("0102300000", "公司抢客", 2)))
                .put("module3", JSONArray().put(module("0102000000", "入口", 1)).put(module("0111000000", "获客工具", 2))).toString()
        }
        // An org tree with one building, B1; the badge and mark tests assert that B1 is sent as
        // buildingId, which comes from here.
        backend.answer("/dt-user/org/getAppOrg") {
            JSONArray().put(JSONObject().put("level", "1").put("orgId", "O1").put("name", "East")
                .put("child", JSONArray().put(JSONObject().put("level", "2").put("orgId", "O2").put("name", "Hangzhou Co")
                    .put("child", JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden")
                        .put("displayCode", "B1").put("displayInfo", "Sunny Garden")))))).toString()
        }
        backend.answer("/dt-user/usAvatarReview/getUserAvatarStatus") { "\"1\"" }
        // The third test shows that this answer decides 抢客户: "0" hides it and "1" shows it.
        backend.answer("/dt-building/protectionPeriodConfig/org/poolConfigButton") { "\"1\"" }
        backend.answer("/dt-building/protectionPeriodConfig/app/companySnatchingShowStatus") { "true" }
        // signIn runs first and the role and permissions are stored after it, so tests that call
        // saveRoleId or write role_permission_code again override these defaults.
        signIn()
        // a statistician (role type 2) with the entries module, 我的客户, 我的订单, the tools module, 文章 and 公司抢客
        saveRoleId("R9", "Statistician", "2", "A1", "36")
        // Every test that needs other permissions writes this key again before it calls openHome.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0102000000\",\"0102010000\",\"0102030000\",\"0111000000\",\"0102070000\",\"0102300000\"]")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Takes the rows of list, keeps the inner RecyclerView with id inner from each (rows without
     * one are dropped), flattens their rows, and keeps only those holding the view item.
     */
    private fun tabs(list: RecyclerView, inner: Int, item: Int): List<View> = list.rows()
        .mapNotNull { it.findViewById<RecyclerView>(inner) }.flatMap { it.rows() }.filter { it.findViewById<View>(item) != null }

    @Test
    fun theRoleSeesItsEntriesAndATapOpensTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val home = openHome()
        // mFragments[0] is the workbench fragment; later tests cast it to WorkBenchFragment.
        val list = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        fun entries() = tabs(list, R.id.rvTabDetail, R.id.rlHomeTabItem)
        fun tools() = tabs(list, R.id.rvToolsDetail, R.id.rlShareTabItem)
        fun names(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.tvItemUserTabName).text.toString() }
        // Both counts are awaited together because the entries and tools fill in from separate
        // server answers.
        waitFor("the entries and tools") { entries().size == 2 && tools().size == 2 }
        // Worked order: module1 sorts 我的订单 (permitted) and 案场认购 (not permitted, dropped);
        // 0102010000 is permitted but unsorted, so it is appended under its default name 我的客户.
        assertEquals(listOf("我的订单", "我的客户"), names(entries()))
        // the company lets its agents take customers from its list: 公司抢客
        assertEquals(listOf("霸屏神器", "公司抢客"), names(tools()))

        nextTapAccepted()
        entries()[0].findViewById<View>(R.id.rlHomeTabItem).performClick()
        assertEquals("com.example.modulemyorder.ui.activity.MyOrderListActivity",
            shadowOf(app).nextStartedActivity?.component?.className)

        nextTapAccepted()
        tools()[0].findViewById<View>(R.id.rlShareTabItem).performClick()
        assertEquals("com.renbevo.modulecoreestate.ui.activity.information.BapingArtifactAndSendPosterActivity",
            shadowOf(app).nextStartedActivity?.component?.className)

        nextTapAccepted()
        tools()[1].findViewById<View>(R.id.rlShareTabItem).performClick()
        val companyList = shadowOf(app).nextStartedActivity
        assertEquals("com.renbevo.modulecoreestate.ui.activity.robcustomer.RobCustomerCompanyListActivity", companyList?.component?.className)
        // Besides the screen, the started intent carries the menu name as its name extra.
        assertEquals("公司抢客", companyList?.getStringExtra("name"))
    }

    @Test
    fun aCaseManagersSendArticleToolOpensTheBuildingsArticles() {
        // the sorting the server gives a case manager: 发文章 among the tools
        backend.answer("/dt-user/usIconSort/selectList") {
            JSONObject().put("module1", JSONArray()).put("module2", JSONArray().put(module("0102170000", "发文章", 1)))
                .put("module3", JSONArray().put(module("0111000000", "获客工具", 1))).toString()
        }
        // The role and permissions are stored again before openHome so this home reads the case
        // manager's rights; 0102170000 is the 发文章 entry sorted above.
        saveRoleId("R7", "Manager", "1", "A1", "36")
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0111000000\",\"0102170000\"]")
        val app = RuntimeEnvironment.getApplication()
        val home = openHome()
        val list = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        fun tools() = tabs(list, R.id.rvToolsDetail, R.id.rlShareTabItem)
        // Exactly one tool is expected, since 获客工具 is the module entry and 发文章 is the only sorted
        // tool.
        waitFor("the tools") { tools().size == 1 }

        nextTapAccepted()
        tools()[0].findViewById<View>(R.id.rlShareTabItem).performClick()
        assertEquals("com.renbevo.modulecoreestate.ui.activity.manager.BuildingArticleListActivity",
            shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun choosingHomeAgainShowsEachPermittedToolOnceAndGrabOnlyWhenTheRobStatusAllowsIt() {
        // 房贷计算器 is permitted but left out of the sorting
        backend.answer("/dt-user/usIconSort/selectList") {
            JSONObject().put("module1", JSONArray())
                .put("module2", JSONArray().put(module("0102070000", "霸屏神器", 1)).put(module("0102280000", "抢客户", 2)))
                .put("module3", JSONArray().put(module("0111000000", "获客工具", 1))).toString()
        }
        // the building's pool button is off: no 抢客户
        backend.answer("/dt-building/protectionPeriodConfig/org/poolConfigButton") { "\"0\"" }
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0111000000\",\"0102070000\",\"0102280000\",\"0102050000\"]")
        val home = openHome()
        val list = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        fun tools() = tabs(list, R.id.rvToolsDetail, R.id.rlShareTabItem)
            .map { it.findViewById<TextView>(R.id.tvItemUserTabName).text.toString() }
        val robChecks = "/dt-building/protectionPeriodConfig/app/companySnatchingShowStatus"
        // Worked: 霸屏神器 is sorted and permitted, 抢客户 is hidden while the pool button answers "0",
        // and 房贷计算器 is permitted but unsorted, so it is appended after them.
        waitFor("the tools") { backend.bodies(robChecks).size == 1 && tools().isNotEmpty() }
        assertEquals(listOf("霸屏神器", "房贷计算器"), tools())

        // The answer is switched before home is chosen again, so the next rob check sees the
        // button on.
        backend.answer("/dt-building/protectionPeriodConfig/org/poolConfigButton") { "\"1\"" }
        // Each pass chooses another tab and then 首页 again, adding one rob-status request: 2 bodies
        // after the first pass and 3 after the second. The unchanged list after each pass shows
        // that no tool is added twice.
        for (time in 2..3) {
            home.mViews!![1].performClick()
            home.mViews!![0].performClick()
            waitFor("the tools rebuilt") { backend.bodies(robChecks).size == time && tools().size > 2 }
            assertEquals(listOf("霸屏神器", "抢客户", "房贷计算器"), tools())
        }
        // 首页 chosen again before the rob status answered: both answers come to one rebuild, and the later shows the same
        val bench = home.mFragments[0] as WorkBenchFragment
        // Builds the fragment's rebuild callback by hand from its view model and the sorting it
        // already holds, then calls it twice, as two answers arriving for one rebuild.
        val answer = RebuildModulesCallback(bench.viewModel!!, bench.viewModel!!.getPageSorting()!!, bench)
        // the home also asks for the sorting on its own timing (coming to the foreground): count only what the answers ask
        val sortings = backend.bodies("/dt-user/usIconSort/selectList").size
        answer(true, true)
        answer(true, true)
        assertEquals(listOf("霸屏神器", "抢客户", "房贷计算器"), tools())
        assertEquals(sortings, backend.bodies("/dt-user/usIconSort/selectList").size)
    }

    /**
     * Home opened by a role that may scan (0101000000); the header's scan button is tapped and the sign code shows,
     * then polls the check-in, which the backend answers with [checkIn]. Returns the sign-code dialog.
     */
    private fun scan(checkIn: JSONObject): CustomerSignDialog {
        // A 4×4 PNG is encoded as a base64 data URI, so the card-code answer holds an image that
        // can be decoded.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        backend.answer("/dt-user/noToken/wx/getwxCodeUserCard") { "\"data:image/png;base64,${Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)}\"" }
        backend.answer("/dt-customer/checkIn/pullCheckInResult") { checkIn.toString() }
        // a case manager (role type 1), who may scan
        saveRoleId("R7", "Manager", "1", "A1", "36")
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "[\"0100000000\",\"0101000000\"]")
        val home = openHome()
        val list = home.mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // Waits until some row holds a visible scan button, since the header appears only after
        // home has loaded.
        waitFor("the header") { list.rows().any { it.findViewById<View>(R.id.llScanCode)?.visibility == View.VISIBLE } }
        // firstNotNullOf throws if no row has the button.
        val button = list.rows().firstNotNullOf { it.findViewById<View>(R.id.llScanCode) }
        nextTapAccepted()
        button.performClick()
        // the sign code polls at once, so the dialog its answer opens may already stand over it
        waitFor("the sign code") { ShadowDialog.getShownDialogs().any { it is CustomerSignDialog } }
        // Picks the first shown CustomerSignDialog rather than the latest dialog, so the check-in
        // dialog already opened over it is not returned.
        return ShadowDialog.getShownDialogs().first { it is CustomerSignDialog } as CustomerSignDialog
    }

    @Test
    fun theScanButtonShowsTheSignCodeAndAnOldCustomersDetailsOpen() {
        // A status of "2" leads to the old-customer dialog here; the next test shows that "1"
        // opens the new-customer form.
        val sign = scan(JSONObject().put("status", "2").put("customerId", "C7").put("userCustomerId", "UC7")
            .put("customerPhone", "13800000007").put("checkInCount", "3"))
        try {
            waitFor("the old customer's check-in", tick = 200) { ShadowDialog.getLatestDialog() is OldCustomerSignDialog }
            val old = ShadowDialog.getLatestDialog()
            // The text is built from customerPhone and checkInCount ("3" gives 第3次签到).
            assertEquals("客户【13800000007】第3次签到", old.findViewById<TextView>(R.id.tvOldCustomerContent).text.toString())
            nextTapAccepted()
            old.findViewById<View>(R.id.tvJumpCustomerDetail).performClick()
            val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
            assertEquals("C7", details.getStringExtra("customerId"))
            assertEquals("UC7", details.getStringExtra("user_customerId"))
        } finally {
            // The finally block closes the sign dialog even when an assertion above fails.
            sign.dismiss()
        }
    }

    @Test
    fun aNewCustomersScanOpensTheNewCustomerFormWhoseSaveSendsTheScanReport() {
        // a fresh start: no screen has made the report tool yet
        FullReportTool.setInstance(null)
        // Answers for the paths the form's save reaches: the grouping lookup, the customer update
        // and the report.
        backend.answer("/dt-customer/standingbook/building/group") { "{}" }
        backend.answer("/dt-customer/customer/update") { "\"ok\"" }
        backend.answer("/analysis-user/appLaunchService/send") { "\"ok\"" }
        val sign = scan(JSONObject().put("status", "1").put("customerId", "C8").put("userCustomerId", "UC8")
            .put("customerPhone", "13800000008"))
        try {
            waitFor("the new customer's form", tick = 200) { ShadowDialog.getLatestDialog() is NewCustomerSignDialog }
            val form = ShadowDialog.getLatestDialog()
            assertEquals("13800000008", form.findViewById<TextView>(R.id.tvCustomerPhone).text.toString())
            form.findViewById<EditText>(R.id.edtCustomerName).setText("Wu")
            nextTapAccepted()
            form.findViewById<View>(R.id.tvSaveCustomerInfo).performClick()
            // Waits on the report; both recorded lists are then read, and single() fails if the
            // update was sent more or less than once.
            waitFor("the scan report") { backend.bodies("/analysis-user/appLaunchService/send").isNotEmpty() }
            assertEquals("Wu", backend.bodies("/dt-customer/customer/update").single().getString("customerName"))
            // The first entry of datas is the report the scan's save sent.
            val report = backend.bodies("/analysis-user/appLaunchService/send").single().getJSONArray("datas").getJSONObject(0)
            assertEquals(8, report.getInt("eventType"))
            assertEquals("scan", report.getString("source"))
        } finally {
            sign.dismiss()
        }
    }

    /** Home opened by the statistician with the workbench modules [codes] (sorted in that order) and the permissions [more] */
    private fun homeWith(vararg codes: String, more: List<String> = emptyList()): HomeActivity {
        backend.answer("/dt-user/usIconSort/selectList") {
            JSONObject().put("module1", JSONArray()).put("module2", JSONArray())
                .put("module3", JSONArray().apply { codes.forEachIndexed { i, code -> put(module(code, code, i)) } }).toString()
        }
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            JSONArray().put("0100000000").apply { (codes.toList() + more).forEach { put(it) } }.toString())
        return openHome()
    }

    /** Home as the login opens it, with the screens it starts on the way taken off the queue */
    private fun openHome(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        // The loginType extra is passed as the login passes it.
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        // The empty loop removes every queued start until none is left, so later reads see only
        // the screens opened by taps.
        while (shadowOf(app).nextStartedActivity != null) { }
        return home
    }

    /**
     * Returns the first view with id found in the workbench rows, or null when no row holds one.
     */
    private fun HomeActivity.rowWith(id: Int): View? =
        mFragments[0].requireView().findViewById<RecyclerView>(R.id.rvInfo).rows().firstNotNullOfOrNull { it.findViewById<View>(id) }

    @Test
    fun myTargetShowsTheMonthsAndTheBuildingsChosenTargetsAndAMonthTapReloadsThem() {
        // the building's daily configuration: of its targets (案场目标) only 来人 is chosen
        fun config(field: String, type: Int, chosen: Boolean) =
            JSONObject().put("fieldName", field).put("dailyConfigType", type).put("hasLock", chosen)
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 5).put("dailyName", "案场目标").put("hasShow", true).put("tips", "")
                .put("childModelConfig", JSONArray().put(config("visitorCount", 2, true)).put(config("clueCount", 1, false)))).toString()
        }
        backend.answer("/dt-bi/targetSetting/myReach") { "{}" }
        // Each target has a goal of 30 and a ratio of 40.0; visitorCount's actual value of 12
        // gives the progress text "实际：12组(40.0%)".
        fun target(field: String, type: Int, actual: String) = JSONObject().put("fieldName", field).put("type", type)
            .put("target", "30").put("actualValue", actual).put("ratio", 40.0).put("state", 1).put("whether", 0).put("adjustValue", 0.0)
        backend.answer("/dt-bi/targetSetting/myTarget") {
            JSONArray().put(target("visitorCount", 2, "12")).put(target("clueCount", 1, "20")).toString()
        }
        val home = homeWith("0112000000")
        waitFor("我的目标") { home.rowWith(R.id.tvItemHomeTarget)?.visibility == View.VISIBLE }
        nextTapAccepted()
        home.rowWith(R.id.tvItemHomeTarget)!!.performClick()
        fun targets() = (home.rowWith(R.id.rvDailyTargetList) as RecyclerView).rows()
        fun title() = targets().single().findViewById<TextView>(R.id.tvTargetChildTitle).text.toString()
        // Calendar.MONTH counts from 0, so the month sent and shown is MONTH + 1.
        val month = Calendar.getInstance()
        waitFor("the targets") { targets().isNotEmpty() }
        assertEquals(month.get(Calendar.MONTH) + 1, backend.bodies("/dt-bi/targetSetting/myTarget").single().getInt("month"))
        assertEquals("${month.get(Calendar.MONTH) + 1}月来人", title())
        assertEquals("实际：12组(40.0%)", targets().single().findViewById<TextView>(R.id.tvTargetChildProgressOne).text.toString())

        // the months of this year up to now, after the next month
        val months = home.rowWith(R.id.rvTargetDateTab) as RecyclerView
        // Worked: in March MONTH is 2, so January to March give 3 items and the next month adds 1,
        // making 4 = MONTH + 2.
        assertEquals(month.get(Calendar.MONTH) + 2, months.adapter!!.itemCount)
        // rows() is called before findViewHolderForAdapterPosition(0), which returns null for a
        // position that has no bound holder.
        months.rows()
        // Adding one month rolls December into January of the next year, which is why the year
        // sent is asserted too.
        month.add(Calendar.MONTH, 1)
        nextTapAccepted()
        // Position 0 holds the next month, so the reload should ask for the advanced month.
        months.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the next month's targets") { title() == "${month.get(Calendar.MONTH) + 1}月来人" }
        val sent = backend.bodies("/dt-bi/targetSetting/myTarget").last()
        assertEquals(month.get(Calendar.YEAR), sent.getInt("year"))
        assertEquals(month.get(Calendar.MONTH) + 1, sent.getInt("month"))
    }

    @Test
    fun waitingTasksPutABadgeOnTheToDoTab() {
        // two customers wait for their information to be completed (to-do kind 完善信息)
        backend.answer("/dt-customer/task/user/label") { JSONObject().put("bePerfectedTaskCount", "2").toString() }
        // No workbench modules are sorted, only the extra permissions; the to-do badge comes from
        // the task-label answer.
        val home = homeWith(more = listOf("0200000000", "0202000000"))
        // mViews[1] is the to-do tab of the tab bar; its tvCycle is the badge that is awaited.
        val toDo = home.mViews!![1] as TabBarView
        waitFor("the badge") { toDo.tvCycle?.visibility == View.VISIBLE }
        assertEquals("B1", backend.bodies("/dt-customer/task/user/label").first().getString("buildingId"))
    }

    @Test
    fun aMarkedMembersRowOpensTheirMarkDetails() {
        backend.answer("/dt-user/score/manage/scoreList") {
            JSONObject().put("records", JSONArray().put(JSONObject().put("userName", "Zhou").put("userId", "U7")
                .put("roleId", "R7").put("buildingId", "B7"))).toString()
        }
        val home = homeWith("0108000000")
        waitFor("the marked member") { (home.rowWith(R.id.rvHomeMemberMark) as RecyclerView?)?.rows()?.isNotEmpty() == true }
        nextTapAccepted()
        (home.rowWith(R.id.rvHomeMemberMark) as RecyclerView).rows()[0].performClick()
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.renbevo.moduleintegration.ui.activity.mask.MemberMaskDetailsActivity", details.component?.className)
        assertEquals("U7", details.getStringExtra("userId"))
        assertEquals("R7", details.getStringExtra("roleId"))
        assertEquals("B7", details.getStringExtra("buildingId"))
        // getIntExtra defaults to 0, so a missing list_type fails the check for 1.
        assertEquals(1, details.getIntExtra("list_type", 0))
    }

    @Test
    fun theMonthsMarkDetailsOpenForTheScoringOrganisation() {
        // A different role id from the default R9 is stored before home opens.
        saveRoleId("10104", "Statistician", "2", "A1", "36")
        backend.answer("/dt-user/score/userHome") { JSONObject().put("curScore", "90").toString() }
        backend.answer("/dt-user/score/getZwScoreOrg") { "\"ORG9\"" }
        val home = homeWith("0107000000")
        waitFor("the month's mark") { home.rowWith(R.id.rlMonthMarkDetails) != null }
        nextTapAccepted()
        home.rowWith(R.id.rlMonthMarkDetails)!!.performClick()
        // peekNextStartedActivity leaves the intent queued, so it is still there to be removed and
        // read a few lines below.
        waitFor("the details") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals("B1", backend.bodies("/dt-user/score/getZwScoreOrg").single().getString("buildingId"))
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.renbevo.moduleintegration.ui.activity.mask.PersonnelMaskDetailsActivity", details.component?.className)
        assertEquals("ORG9", details.getStringExtra("organization_id"))
        // getStringExtra returns null when there is no buildingId extra, which is what is
        // asserted.
        assertEquals(null, details.getStringExtra("buildingId"))
    }

    @Test
    fun aRobStatusAnsweredWhileHomeIsAwayShowsTheToolsInTheWindowAboveTheNextCard() {
        // the tools card comes before 业绩与目标; the rob status answers only once 我的 has been chosen
        backend.answer("/dt-user/usIconSort/selectList") {
            JSONObject().put("module1", JSONArray().put(module("0102030000", "我的订单", 1)))
                .put("module2", JSONArray().put(module("0102070000", "霸屏神器", 1)))
                .put("module3", JSONArray().put(module("0102000000", "入口", 1)).put(module("0111000000", "获客工具", 2))
                    .put(module("0112000000", "业绩与目标", 3))).toString()
        }
        // Holds the pool-button answer until countDown; await gives up after 10 seconds, so the
        // backend is not blocked forever if the count is never lowered.
        val away = java.util.concurrent.CountDownLatch(1)
        backend.answer("/dt-building/protectionPeriodConfig/org/poolConfigButton") {
            away.await(10, java.util.concurrent.TimeUnit.SECONDS)
            "\"1\""
        }
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0102000000\",\"0102010000\",\"0102030000\",\"0111000000\",\"0102070000\",\"0112000000\"]")
        val home = openHome()
        val bench = home.mFragments[0] as WorkBenchFragment
        val list = bench.requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // what the window shows: the rows as the window's own layout left them
        fun shown(v: RecyclerView) = (0 until v.childCount).map { v.getChildAt(it) }
        fun cards() = shown(list).mapNotNull {
            if (it.findViewById<View>(R.id.rvToolsDetail) != null) "tools" else it.findViewById<View>(R.id.llPerformanceRoot)?.let { "performance" }
        }
        fun tools() = shown(list).mapNotNull { it.findViewById<RecyclerView>(R.id.rvToolsDetail) }.flatMap { shown(it) }
            .filter { it.findViewById<View>(R.id.rlShareTabItem) != null }.map { it.findViewById<TextView>(R.id.tvItemUserTabName).text.toString() }
        // While the rob status is held back, only the performance card is laid out.
        waitFor("home laid out") { cards() == listOf("performance") }

        // 我的, then the answer, then 首页 again
        home.mViews!![2].performClick()
        // The answer is released only after 我的 (mViews[2]) has been chosen, so it arrives while
        // home is away.
        away.countDown()
        // The view model's coded tab list fills once the rob status has been applied.
        waitFor("the rob status") { bench.viewModel!!.getCodedTabList().isNotEmpty() }
        home.mViews!![0].performClick()
        waitFor("the tools in the window") { tools().isNotEmpty() }
        assertEquals(listOf("霸屏神器"), tools())
        // Once home is chosen again, the tools card sits above the performance card.
        assertEquals(listOf("tools", "performance"), cards())
    }
}
