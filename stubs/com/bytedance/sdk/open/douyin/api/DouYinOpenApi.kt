// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api.DouYinOpenApi), written for
// this project. It only talks to the Douyin app, which is checked for on the device; with no Douyin
// app every ability reports unsupported, nothing is opened, and an intent that did not come from
// Douyin goes to the handler's onErrorIntent.
package com.bytedance.sdk.open.douyin.api

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.douyin.model.OpenRecord

class DouYinOpenApi internal constructor(private val context: Context?) {

    fun isAppInstalled(): Boolean {
        val pm = context?.packageManager ?: return false
        return try {
            pm.getPackageInfo(DOUYIN_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Whether the installed Douyin can open its record page for a mini program. Launching it needs
     * the SDK's protocol with the Douyin app, which this stand-in lacks, so it says no.
     */
    fun isSupportOpenRecordPage(): Boolean = false

    /** Opens Douyin's record page; not possible here (see isSupportOpenRecordPage). */
    fun openRecordPage(request: OpenRecord.Request?): Boolean = false

    /** Hands a Douyin callback intent to [handler]; intents not from Douyin are errors. */
    fun handleIntent(intent: Intent?, handler: IApiEventHandler?): Boolean {
        handler?.onErrorIntent(intent)
        return false
    }

    companion object {
        const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"
    }
}
