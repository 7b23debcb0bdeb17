/*
 * Shows a loading overlay inside an activity's window or a given view group. It uses TipManager's
 * overlay frame and fills it with the same loading layout the dialog uses. show() restarts the
 * icon animation before making the frame visible, hide() stops it before hiding, and refreshUi()
 * sets the message.
 */
package com.renbevo.module_base_component.commom.loading

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.R

class LoadingManager(view: ViewGroup?) :TipManager(view){

    constructor(activity: Activity) : this(activity.window.decorView as ViewGroup)

    /**
     * TipManager's init calls this through refresh() after groupView is set. With no root it
     * returns null, and refresh() then leaves the frame unchanged.
     */
    override fun createView(): View? {
        val viewGroup = groupView ?: return null

        return LayoutInflater.from(viewGroup.context).inflate(R.layout.base_layout_dialog_loading, null)
    }

    fun refreshUi(message : String){
        // An empty message is ignored, so the previous text and visibility stay as they were.
        if (!TextUtils.isEmpty(message)){
            val viewGroup = groupView
            if (viewGroup != null) {
                viewGroup.findViewById<TextView>(R.id.ivLoadingName).visibility = View.VISIBLE
                viewGroup.findViewById<TextView>(R.id.ivLoadingName).text = message
            }
        }
    }

    @Synchronized
    override fun show(): TipManager {
        val viewGroup = groupView
        if (viewGroup != null) {
            // Clearing first means calling show() while the overlay is already showing restarts
            // the animation from its beginning.
            viewGroup.findViewById<ImageView>(R.id.ivLoadingIcon).clearAnimation()
            val animation = AnimationUtils.loadAnimation(viewGroup.findViewById<ImageView>(R.id.ivLoadingIcon).context,R.anim.base_dialog_loading_animation)
            //开始动画的播放
            viewGroup.findViewById<ImageView>(R.id.ivLoadingIcon).startAnimation(animation)
        }
        return super.show()
    }

    @Synchronized
    override fun hide(): TipManager {
        val viewGroup = groupView
        if (viewGroup != null) {
            viewGroup.findViewById<ImageView>(R.id.ivLoadingIcon).clearAnimation()
        }
        return super.hide()
    }

}
