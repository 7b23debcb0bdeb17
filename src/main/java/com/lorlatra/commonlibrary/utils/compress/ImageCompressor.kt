package com.lorlatra.commonlibrary.utils.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内（按 2 的幂采样），再以 JPEG 质量 QUALITY 写入目标目录，
 * 文件名与原图相同。压缩在子线程进行，结果回到主线程。
 * 用法：ImageCompressor.with(context).load(path).setTargetDir(dir).launch(listener)
 */
class ImageCompressor private constructor(private val context: Context) {

    private var path: String? = null
    private var targetDir: String? = null

    fun load(path: String?): ImageCompressor {
        this.path = path
        return this
    }

    /** 输出目录；为空时用应用缓存目录 */
    fun setTargetDir(targetDir: String?): ImageCompressor {
        this.targetDir = targetDir
        return this
    }

    fun launch(listener: OnCompressListener) {
        val source = path
        val handler = Handler(Looper.getMainLooper())
        Thread {
            try {
                val file = compress(source)
                handler.post { listener.onSuccess(file) }
            } catch (e: Throwable) {
                handler.post { listener.onError(e) }
            }
        }.start()
    }

    @Throws(IOException::class)
    private fun compress(source: String?): File {
        if (source.isNullOrEmpty() || !File(source).exists()) {
            throw IOException("image not found: $source")
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(source, options)
        var sampleSize = 1
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(source, options)
            ?: throw IOException("cannot decode image: $source")

        val dir = if (targetDir.isNullOrEmpty()) context.cacheDir else File(targetDir!!)
        if (!dir.exists()) dir.mkdirs()
        val outFile = File(dir, File(source).name)
        FileOutputStream(outFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
        }
        bitmap.recycle()
        return outFile
    }

    interface OnCompressListener {
        fun onError(e: Throwable)

        fun onSuccess(file: File)
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        @JvmStatic
        fun with(context: Context): ImageCompressor = ImageCompressor(context)
    }
}
