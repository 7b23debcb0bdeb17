package com.renbevo.module_base_component.utils.cache

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * Sizes and clears the app's cache folders.
 */
object MyDataCleanManager {
    /**
     * Bytes of the internal and external cache folders, as text.
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        size += getFolderSize(context.externalCacheDir)
        return size.toString()
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        deleteDir(context.externalCacheDir)
    }

    /**
     * Deletes what the folder holds (and the folder itself); true when everything went.
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return true
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { if (!deleteDir(it)) return false }
        }
        return dir.delete()
    }

    /**
     * Bytes of every file below the folder; 0 for a missing one.
     */
    @JvmStatic
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    /**
     * Bytes as "0K", "12.5KB", "3.2MB", "1.05GB" or "2TB".
     */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return format(kiloByte) + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return format(megaByte) + "MB"
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) return format(gigaByte) + "GB"
        return format(teraBytes) + "TB"
    }

    private fun format(value: Double): String =
        BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
}
