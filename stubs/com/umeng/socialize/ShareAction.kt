// Stand-in for Umeng Share (com.umeng.socialize.ShareAction), written for this project. open()
// shows the share board (the platforms of setDisplayList, WeChat and Moments by default) and hands
// the tapped entry to the board callback. share() cannot reach any platform, since the share SDK is
// absent here: the listener gets onStart and then onError saying so.
package com.umeng.socialize

import android.app.Activity
import android.app.AlertDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

class ShareAction(private val activity: Activity?) {

    private var platform: SHARE_MEDIA? = null
    private var media: BaseMediaObject? = null
    private var text: String? = null
    private var listener: UMShareListener? = null
    private var boardListener: ShareBoardlistener? = null
    private var displayList: List<SHARE_MEDIA> = listOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)

    fun withMedia(media: BaseMediaObject?): ShareAction {
        this.media = media
        return this
    }

    fun withText(text: String?): ShareAction {
        this.text = text
        return this
    }

    fun setPlatform(platform: SHARE_MEDIA?): ShareAction {
        this.platform = platform
        return this
    }

    fun setCallback(listener: UMShareListener?): ShareAction {
        this.listener = listener
        return this
    }

    fun setDisplayList(vararg platforms: SHARE_MEDIA): ShareAction {
        displayList = platforms.toList()
        return this
    }

    fun setShareboardclickCallback(listener: ShareBoardlistener?): ShareAction {
        boardListener = listener
        return this
    }

    fun getPlatform(): SHARE_MEDIA? = platform

    fun share() {
        val target = platform ?: return
        listener?.onStart(target)
        listener?.onError(target, UnsupportedOperationException("分享服务不可用: ${target.showWord}"))
    }

    fun open() {
        val host = activity ?: return
        if (host.isFinishing) return
        val names = displayList.map { it.showWord }.toTypedArray()
        AlertDialog.Builder(host)
            .setItems(names) { _, which ->
                val chosen = displayList[which]
                platform = chosen
                val board = boardListener
                if (board != null) {
                    board.onclick(SnsPlatform(chosen), chosen)
                } else {
                    share()
                }
            }
            .show()
    }
}
