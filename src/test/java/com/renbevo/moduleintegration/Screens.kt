package com.renbevo.moduleintegration

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevo.module_base_component.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The screen a route, launcher function or intent has just started: takes the intent the app handed to Android,
 * checks it names [cls], and builds that activity from it (created, started, resumed, visible).
 */
fun <T : Activity> opened(cls: Class<T>): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("no activity was started")
    assertEquals(cls.name, intent.component?.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The text of the last toast: a plain one, or the app's own (Utils.ToastMessage, its text in tvMsg). */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    val view = toast.view
    return view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** Every text a view tree shows, in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun TextView.shown() = text.toString()
