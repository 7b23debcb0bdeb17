/*
 * Starts an activity of a given class from either a Fragment or an Activity, passing extras as
 * name/value pairs through Anko's intent helpers; the host is chosen by the runtime type of the
 * untyped context.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

object ActivityStarter {
    fun <T : Activity> startActivity(
        context: Any?,
        clazz: Class<T>,
        vararg params: Pair<String, Any?>
    ) {
        // A context that is neither a Fragment nor an Activity, including null, falls through and
        // starts nothing; a Fragment with no activity is skipped too.
        when (context) {
            is Fragment -> if (context.activity != null) {
                AnkoInternals.internalStartActivity(context.activity!!, clazz, params)
            }
            is Activity -> AnkoInternals.internalStartActivity(context, clazz, params)
        }
    }

    fun <T : Activity> startActivityForResult(
        context: Any?,
        clazz: Class<T>,
        requestCode: Int,
        vararg params: Pair<String, Any?>
    ) {
        when (context) {
            is Fragment -> if (context.activity != null) {
                // Started through the Fragment so that the result comes back to the Fragment's
                // onActivityResult with this requestCode.
                context.startActivityForResult(
                    AnkoInternals.createIntent(context.activity!!, clazz, params),
                    requestCode
                )
            }

            is Activity -> AnkoInternals.internalStartActivityForResult(
                context,
                clazz,
                requestCode,
                params
            )
        }
    }
}
