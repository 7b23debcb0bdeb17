package com.example.modulemyorder

import android.widget.TextView
import org.robolectric.shadows.ShadowToast

/** The text of the last toast: a plain one, or the app's own (Utils.ToastMessage, its text in tvMsg). */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}
