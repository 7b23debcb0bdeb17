// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.bean.ImageItem), written for
// this project: one picked or uploaded image. The fork's extra fields (url, date, audit,
// uploadStatus, isDelete, localPath) are public fields, as its Java callers read them.
package com.lzy.imagepicker.bean

import java.io.Serializable

open class ImageItem : Serializable {
    var name: String? = null
    var path: String? = null
    var size: Long? = null
    var width: Int? = null
    var height: Int? = null
    var mimeType: String? = null
    var addTime: Long? = null

    /** Path on this device before the file was uploaded and path took the remote address. */
    var localPath: String? = null

    @JvmField
    var url: String? = null

    @JvmField
    var date: String? = null

    @JvmField
    var audit: String? = null

    @JvmField
    var uploadStatus: Boolean? = null

    @JvmField
    var isDelete: Boolean = false

    /** Two items are the same image when path and time added match. */
    override fun equals(other: Any?): Boolean {
        if (other !is ImageItem) return false
        return path.equals(other.path, ignoreCase = true) && addTime == other.addTime
    }

    override fun hashCode(): Int = (path?.lowercase()?.hashCode() ?: 0) * 31 + (addTime?.hashCode() ?: 0)
}
