// Stand-in for Umeng Share (com.umeng.socialize.media.BaseMediaObject), written for this project:
// what every shared item carries (title, description, thumbnail). Each field can be set both as a
// property and through its setter, as the SDK's Java class allows.
package com.umeng.socialize.media

abstract class BaseMediaObject {
    var title: String? = null
        @JvmName("assignTitle") set

    var description: String? = null
        @JvmName("assignDescription") set

    var thumbImage: UMImage? = null
        private set

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setThumb(thumb: UMImage?) {
        this.thumbImage = thumb
    }
}
