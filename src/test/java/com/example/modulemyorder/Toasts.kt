package com.example.modulemyorder

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The text of the last toast: a plain one, or the app's own (Utils.ToastMessage, its text in tvMsg). */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** The texts of the app's own toasts shown so far (a later one may come from a screen another test left behind). */
fun appToasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
    .mapNotNull { it.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() }
