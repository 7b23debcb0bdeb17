// Stand-in for Umeng Share (com.umeng.socialize.shareboard.SnsPlatform), written for this project:
// one entry of the share board.
package com.umeng.socialize.shareboard

import com.umeng.socialize.bean.SHARE_MEDIA

class SnsPlatform(@JvmField var mPlatform: SHARE_MEDIA?) {
    @JvmField
    var mShowWord: String? = mPlatform?.showWord

    @JvmField
    var mKeyword: String? = mPlatform?.name
}
