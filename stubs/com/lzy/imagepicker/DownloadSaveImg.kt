// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.DownloadSaveImg), written for
// this project. Fetches an image (http(s) URL or local file) off the main thread, stores it in the
// device's Pictures collection and tells the user whether it was saved.
package com.lzy.imagepicker

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object DownloadSaveImg {

    @JvmStatic
    fun downloadImg(context: Context, filePath: String?) {
        val appContext = context.applicationContext ?: context
        val main = Handler(Looper.getMainLooper())
        if (filePath.isNullOrEmpty()) {
            Toast.makeText(appContext, "图片地址为空", Toast.LENGTH_SHORT).show()
            return
        }
        Thread {
            val saved = try {
                open(filePath).use { input -> save(appContext, input) }
            } catch (e: Exception) {
                false
            }
            main.post {
                Toast.makeText(appContext, if (saved) "图片已保存到相册" else "图片保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    private fun open(filePath: String): InputStream {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            val connection = URL(filePath).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode !in 200..299) {
                connection.disconnect()
                throw IllegalStateException("HTTP ${connection.responseCode}")
            }
            return connection.inputStream
        }
        return File(filePath.removePrefix("file://")).inputStream()
    }

    private fun save(context: Context, input: InputStream): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val output = resolver.openOutputStream(uri) ?: return false
        output.use { input.copyTo(it) }
        return true
    }
}
