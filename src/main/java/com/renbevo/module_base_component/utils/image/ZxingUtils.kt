/*
 * Turns a string into a QR code bitmap at exactly the requested pixel size and can draw a logo
 * over its center. createQRImage encodes with high error correction and no margin, then copies the
 * module matrix into an ARGB pixel array row by row. When a logo is given, it passes the bitmap to
 * addLogo. Empty content or an encoding failure gives null.
 */
package com.renbevo.module_base_component.utils.image

import android.graphics.Bitmap
import android.graphics.Bitmap.Config
import android.graphics.Canvas

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.Hashtable

object ZxingUtils {
    /**
     * 生成二维码
     * @param content 二维码内容
     * @param widthPix  宽度 单位 px
     * @param heightPix 高度 单位px
     */
    fun createQRImage(content: String?, widthPix: Int, heightPix: Int, logoBm: Bitmap?): Bitmap? {
        try {
            if (content == null || "" == content) {
                return null
            }
            //配置参数
            val hashtable = Hashtable<EncodeHintType, Any>()
            hashtable[EncodeHintType.CHARACTER_SET] = "utf-8" //字符编码
            // Level H error correction lets the code still be read when the center logo covers
            // part of it.
            hashtable[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hashtable[EncodeHintType.MARGIN] = 0//设置白色边框

            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            val matrix: BitMatrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, widthPix, heightPix, hashtable
            )
            //二维矩阵转为一维像素数组,也就是一直横着排了
            val pixels = IntArray(widthPix * heightPix)
            for (i in 0 until heightPix) {
                for (j in 0 until widthPix) {
                    // The matrix is indexed [x, y], so j is the column and i is the row; for
                    // example, width 200, row 3, column 5 lands at index 605.
                    if (matrix[j, i]) {
                        // Set modules become opaque black (ARGB 0xFF000000) and clear ones opaque
                        // white (-0x1).
                        pixels[i * widthPix + j] = -0x1000000
                    } else {
                        pixels[i * widthPix + j] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(widthPix, heightPix, Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            return if (logoBm != null) addLogo(bitmap, logoBm) else bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) {
            return null
        }
        if (logo == null) {
            return src
        }
        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }
        // Scales the logo so its width is one fifth of the QR width; for example, a 500 px QR with
        // a 200 px logo gives 500/5/200 = 0.5, so the logo is drawn 100 px wide.
        val scaleFactor = srcWidth * 1.0f / 5 / logoWidth
        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the center keeps a logo that was centered before scaling still
            // centered; for example, a logo placed at 150..350 on a 500 px code becomes 200..300
            // after the 0.5 scale around 250.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(
                logo,
                ((srcWidth - logoWidth) / 2).toFloat(),
                ((srcHeight - logoHeight) / 2).toFloat(),
                null
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            // If drawing fails, the plain QR bitmap is returned without the logo.
            bitmap = src
            e.printStackTrace()
        }
        return bitmap
    }
}
