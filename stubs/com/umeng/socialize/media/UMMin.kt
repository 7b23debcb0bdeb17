// Stand-in for Umeng Share (com.umeng.socialize.media.UMMin), written for this project: a WeChat
// mini program page to share (with a web page for clients without mini programs).
package com.umeng.socialize.media

class UMMin(val url: String?) : BaseMediaObject() {
    var path: String? = null
        @JvmName("assignPath") set

    var userName: String? = null
        @JvmName("assignUserName") set

    fun setPath(path: String?) {
        this.path = path
    }

    fun setUserName(userName: String?) {
        this.userName = userName
    }
}
