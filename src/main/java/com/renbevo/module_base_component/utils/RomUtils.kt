/*
 * Identifies the ROM by reading system properties in romKeys order, through reflection on
 * android.os.SystemProperties. The first non-empty property gives both name and version. Otherwise
 * a FLYME mention in Build.DISPLAY decides, and otherwise the ROM is plain Android with its
 * release version. check fills both fields together. It runs lazily from whichever getter finds
 * its field null, so later calls reuse the cached result.
 */
package com.renbevo.module_base_component.utils

import android.os.Build

/**
 * 手机系统（ROM）名称和版本，由系统属性判断
 */
object RomUtils {

    private const val MIUI = "MIUI"
    private const val EMUI = "EMUI"
    private const val OPPO = "OPPO"
    private const val VIVO = "VIVO"
    private const val FLYME = "FLYME"
    private const val SMARTISAN = "SMARTISAN"
    private const val ANDROID = "Android"

    /**
     * Property that names each ROM's version, in the order they are checked.
     */
    private val romKeys = arrayOf(
        MIUI to "ro.miui.ui.version.name",
        EMUI to "ro.build.version.emui",
        OPPO to "ro.build.version.opporom",
        VIVO to "ro.vivo.os.version",
        SMARTISAN to "ro.smartisan.version"
    )

    /**
     * Both fields are null until check runs, and check always leaves both non-null.
     */
    private var name: String? = null
    private var version: String? = null

    /**
     * 系统名称，如 MIUI、EMUI；识别不了时为 Android
     */
    @JvmStatic
    fun getName(): String {
        if (name == null) check()
        return name ?: ANDROID
    }

    /**
     * 系统版本；普通 Android 为 Build.VERSION.RELEASE
     */
    @JvmStatic
    fun getRomVersion(): String {
        if (version == null) check()
        return version ?: ""
    }

    private fun check() {
        for ((rom, key) in romKeys) {
            val value = getProp(key)
            // getProp trims the value and gives "" when a property is unset, so an empty value
            // moves on to the next ROM. For example, if only ro.build.version.emui is set, the
            // name is EMUI and its value is the version.
            if (value.isNotEmpty()) {
                name = rom
                version = value
                return
            }
        }
        // Flyme is matched in Build.DISPLAY without regard to case, by upper-casing it first.
        val display = Build.DISPLAY ?: ""
        if (display.uppercase().contains(FLYME)) {
            name = FLYME
            version = display
            return
        }
        name = ANDROID
        version = Build.VERSION.RELEASE ?: ""
    }

    /**
     * A system property through android.os.SystemProperties; "" when unset or unreadable.
     */
    private fun getProp(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val value = clazz.getMethod("get", String::class.java).invoke(null, key) as? String
            value?.trim() ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
