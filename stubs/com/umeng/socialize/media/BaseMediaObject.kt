// Stand-in for Umeng Share (com.umeng.socialize.media.BaseMediaObject), written for this project:
// what every shared item carries (title, description, thumbnail).
package com.umeng.socialize.media

abstract class BaseMediaObject {
    var title: String? = null
        private set
    var description: String? = null
        private set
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
