package com.lorlatra.commonlibrary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.BASE_DAILY_H5_URL
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.BASE_MARKET_H5_URL
import com.lorlatra.commonlibrary.model.constant.BASE_NOTES_H5_URL
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.constant.saveUserInfo
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.constant.HTTP_BASE_REPORT_URL
import com.renbevo.module_base_component.commom.constant.saveTokenInfo
import com.renbevo.module_base_component.commom.retrofit.AppClient
import com.renbevo.module_base_component.model.result.TokenResult
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/**
 * The backend stand-in for commonlibrary's screens (BUILD.md, "The backend"): a MockWebServer on 127.0.0.1 that
 * answers each API path with the envelope NormalHttpFilter reads ({"code":200,"msg":"","data":...}). Every base URL
 * initUrl fills points at it, AppClient's Retrofit (built once per JVM) is dropped so the next screen builds it
 * against this server, and routes opened without a context start from this test's Application (routesFromThisApp).
 */
class Backend {
    val server = MockWebServer()
    private val answers = ConcurrentHashMap<String, (JSONObject) -> String>()
    private val files = ConcurrentHashMap<String, MockResponse>()

    /** (path, JSON body) of every request, in the order they came in */
    val sent = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    fun start(): Backend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl.encodedPath()
                val body = request.body.readUtf8()
                val json = if (body.startsWith("{")) JSONObject(body) else JSONObject()
                sent.add(path to json)
                files[path]?.let { return it }
                val data = answers[path] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody("{\"code\":200,\"msg\":\"\",\"data\":${data(json)}}")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        AppClient.BASE_SERVER_URL_DT = url
        BASE_H5_URL = url
        BASE_DAILY_H5_URL = url
        BASE_MARKET_H5_URL = url
        BASE_NOTES_H5_URL = url
        HTTP_BASE_REPORT_URL = url
        ReflectionHelpers.setStaticField(AppClient::class.java, "mRetrofit", null)
        // a fresh event bus: screens of earlier tests stay subscribed to the old one
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        ReflectionHelpers.setStaticField(EventBusUtils::class.java, "mInstance", null)
        routesFromThisApp()
        return this
    }

    /** answers [path] with the JSON text [data] computes from the request body */
    fun answer(path: String, data: (JSONObject) -> String) {
        answers[path] = data
    }

    /** answers each picture upload with an address of its own, numbered as they arrive (http://img/p1.png, p2, ...); counts them */
    fun answerUploads(): AtomicInteger {
        val uploaded = AtomicInteger()
        answer("/dt-tool/api/v1/vod/uploadImages") {
            JSONObject().put("status", 1).put("dataList", JSONArray()
                .put(JSONObject().put("uri", "http://img/p${uploaded.incrementAndGet()}.png"))).toString()
        }
        return uploaded
    }

    /** serves [path] as it is (an image, a page), not as an API answer */
    fun serve(path: String, response: MockResponse) {
        files[path] = response
    }

    /** serves [path] as a picture of [width] x [height], as an image service sends it */
    fun servePng(path: String, width: Int, height: Int) =
        serve(path, MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(width, height))))

    /** the bodies sent to [path] so far */
    fun bodies(path: String): List<JSONObject> = sent.filter { it.first == path }.map { it.second }

    fun stop() = server.shutdown()
}

/**
 * ARouter keeps the Application it was first initialised with (init runs once per JVM, and Robolectric makes a new
 * Application for each test); a route opened without a context starts from that one. Point it at this test's
 * Application, as the app's own single start would, so the screen it starts is recorded here. Backend.start() does
 * this; a test without a backend calls it itself.
 */
fun routesFromThisApp() = ReflectionHelpers.setStaticField(
    Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication())

/**
 * Runs the main looper (where Rx hands answers back) until [done] holds, for at most 10 s; [tick] moves the
 * looper clock on each round too (for work posted with a delay, as Picasso batches its results).
 */
fun waitFor(what: String, tick: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(tick))
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** The rows a RecyclerView shows, after laying it out on a phone-sized screen. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return (0 until childCount).map { getChildAt(it) }
}

/** A finger put on the view's middle and lifted, as its window gets it (a view drawn 0 x 0 is missed). */
fun View.tapInWindow() {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val (x, y) = at[0] + width / 2f to at[1] + height / 2f
    val t = SystemClock.uptimeMillis()
    for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L)) {
        MotionEvent.obtain(t, t + dt, action, x, y, 0).also { rootView.dispatchTouchEvent(it); it.recycle() }
    }
}

/** Lets the next tap through Utils.isFastDoubleClick (which drops taps less than 600 ms apart). */
fun nextTapAccepted() {
    // long before any clock Robolectric starts (its clock may start a few hundred ms after 0)
    ReflectionHelpers.setStaticField(Utils::class.java, "lastClickTime", Long.MIN_VALUE / 2)
}

/** A black PNG of [width] x [height]. */
fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
}.toByteArray()

/** Taps 相册 in the photo chooser [screen] shows and answers the album it opens with new files named [names]. */
fun pickFromAlbum(screen: Activity, vararg names: String) {
    nextTapAccepted()
    ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()[1].performClick()
    waitFor("the album") { shadowOf(screen).peekNextStartedActivityForResult() != null }
    val cache = RuntimeEnvironment.getApplication().cacheDir
    val picked = names.map { ImageItem().apply { name = it; path = File(cache, it).apply { writeBytes(ByteArray(8)) }.path } }
    nextTapAccepted()
    shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, 1004,
        Intent().putExtra("extra_result_items", ArrayList(picked)))
}

/**
 * The state the app is in once a consultant has signed in and the workbench has loaded their profile and picked
 * their building: token and user saved, role chosen, the building stored as "d_build", the profile cached.
 */
fun signIn(userId: String = "U1", building: QryOrgResult = QryOrgResult(buildingId = "B1", buildingAlias = "Sunny Garden",
    cityCode = "330100", cityName = "Hangzhou")) {
    saveTokenInfo(TokenResult().apply { access_token = "t1"; token_type = "Bearer"; refresh_token = "r1" })
    saveUserInfo(LoginResult().apply { userInfo = CustomerInfoResult().apply { this.userId = userId } })
    saveRoleId("R7", "Consultant", "1", "A1", "36")
    SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_build", GsonUtils().toJson(building))
    setPersonalInfoResult(PersonalInfoResult(userId = userId, organizationInfos = arrayListOf()))
}
