// Stand-in for Umeng Share (com.umeng.socialize.media.UMImage), written for this project: an image
// to share, given as a bitmap (or its encoded bytes), a URL, a file or a drawable resource.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class UMImage private constructor(val context: Context?) : BaseMediaObject() {

    enum class CompressStyle { SCALE, QUALITY }

    var bitmap: Bitmap? = null
        private set
    var url: String? = null
        private set
    var file: File? = null
        private set
    var resourceId: Int = 0
        private set

    var compressStyle: CompressStyle = CompressStyle.SCALE

    constructor(context: Context?, bitmap: Bitmap?) : this(context) {
        this.bitmap = bitmap
    }

    constructor(context: Context?, url: String?) : this(context) {
        this.url = url
    }

    constructor(context: Context?, file: File?) : this(context) {
        this.file = file
    }

    constructor(context: Context?, resourceId: Int) : this(context) {
        this.resourceId = resourceId
    }

    constructor(context: Context?, bytes: ByteArray) : this(context) {
        this.bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
