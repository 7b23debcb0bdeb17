package com.renbevo.houseaide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevo.module_base_component.commom.retrofit.AppClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part of the README's start command (`mvn test -Dtest=AppStart`; left out of the test run):
 * boots the manifest's Application and its launcher activity under Robolectric, with the backend stand-in
 * (MockWebServer on 127.0.0.1) as the API server, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = MockWebServer()
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        AppClient.BASE_SERVER_URL_DT = server.url("/").toString()
        // the Application's start (its report tool) has built AppClient's Retrofit already: build it again for this server
        ReflectionHelpers.setStaticField(AppClient::class.java, "mRetrofit", null)
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}; API server: ${AppClient.BASE_SERVER_URL_DT}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val launcher = launch?.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (launcher == null) {
            println("The launcher activity (${launch?.component?.className}) is not in the build yet.")
        } else {
            @Suppress("UNCHECKED_CAST")
            val activity: Activity = Robolectric.buildActivity(launcher as Class<Activity>, launch).setup().get()
            ShadowLooper.idleMainLooper()
            println("Screen: ${activity.javaClass.simpleName}")
            printTexts(activity.window.decorView, "  ")
        }
        server.shutdown()
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text)
        else if (view is TextView && !view.hint.isNullOrBlank()) println(indent + "[" + view.hint + "]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
