package com.renbevo.module_base_component.commom.retrofit.cache

import android.content.Context
import org.json.JSONObject
import java.io.File

/**
 * Keeps responses as files in the app's cache folder, one per key, so a screen can show the last copy before
 * the network answers.
 */
class DiskLruCacheHelper(context: Context?) {
    private val dir: File? = context?.let { File(it.cacheDir, "http_cache") }

    private fun file(key: String?): File? =
        if (key.isNullOrEmpty() || dir == null) null else File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length)

    fun put(key: String?, value: String?) {
        val file = file(key) ?: return
        if (value == null) {
            file.delete()
            return
        }
        dir?.mkdirs()
        file.writeText(value)
    }

    /**
     * Drops what is kept under the key.
     */
    fun remove(key: String?) {
        file(key)?.delete()
    }

    /**
     * The text kept under the key, or null.
     */
    fun getAsString(key: String?): String? = file(key)?.takeIf { it.exists() }?.readText()

    /**
     * The JSON object kept under the key, or null when there is none or it is not JSON.
     */
    fun getAsJson(key: String?): JSONObject? = getAsString(key)?.let {
        try {
            JSONObject(it)
        } catch (e: Exception) {
            null
        }
    }
}
