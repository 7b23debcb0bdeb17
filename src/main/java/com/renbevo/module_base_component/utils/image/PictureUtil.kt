package com.renbevo.module_base_component.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64
import com.renbevo.module_base_component.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PictureUtil {

    /**
     * base64 图片（可带 "data:image/...;base64," 前缀）转 Bitmap；空或无法解码时为 null
     */
    @JvmStatic
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        return try {
            val data = base64.substring(base64.indexOf(",") + 1)
            val bytes = Base64.decode(data, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Folder (created when missing) that compressed album pictures are written to, under the app's
     * own pictures folder. name is the picture's name; pictures of every name share the folder.
     */
    @JvmStatic
    fun getAlbumPath(name: String?, context: Context): String {
        val root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val dir = File(root, "album")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * A new file for a camera picture, named by the current time; null when it cannot be made.
     */
    @JvmStatic
    fun getImageDirectoryPath(context: Context): File? {
        val fileName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date()) + ".jpg"
        return try {
            Utils.createImageFile(context, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The picture at path, scaled down until its JPEG is at most maxSizeKb KB; null when it cannot
     * be read.
     */
    @JvmStatic
    fun getZoomImage(path: String?, maxSizeKb: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        var bitmap = BitmapFactory.decodeFile(path) ?: return null
        while (jpegSize(bitmap) > maxSizeKb * 1024L && bitmap.width > 1 && bitmap.height > 1) {
            val scaled = Bitmap.createScaledBitmap(bitmap, bitmap.width * 3 / 4, bitmap.height * 3 / 4, true)
            if (scaled != bitmap) {
                bitmap.recycle()
            }
            bitmap = scaled
        }
        return bitmap
    }

    private fun jpegSize(bitmap: Bitmap): Long {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.size().toLong()
    }
}
