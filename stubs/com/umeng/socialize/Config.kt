// Stand-in for Umeng Share (com.umeng.socialize.Config), written for this project: global share
// options.
package com.umeng.socialize

object Config {
    /** Mini program shares go to the preview version. */
    @JvmStatic
    var isMiniPreView = false
        private set

    @JvmStatic
    fun setMiniPreView() {
        isMiniPreView = true
    }
}
