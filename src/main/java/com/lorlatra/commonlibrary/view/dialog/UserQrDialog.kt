/*
 * Shows a user's card with name, position, avatar and QR code in a DisplayDialog whose close icon
 * dismisses it. Each setter looks up its view null-safely, skips it if missing, and returns the
 * dialog so calls can be chained before showing. The QR image can come from a bitmap or a URL;
 * both fill the same view.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.DisplayDialog

class UserQrDialog(context: Context) : DisplayDialog(context) {
    init {
        val h = layoutInflater.inflate(R.layout.clib_dialog_user_qr, null)
        addCustomView(h)
        showView?.let {
            it.findViewById<ImageView>(R.id.ivDialogUserQrClose)?.let { c ->
                bindClickToDismiss(c, null)
            }
        }
    }

    fun setUserName(name: String?): UserQrDialog {
        showView?.findViewById<TextView>(R.id.tvDialogUserQrUser)?.let {
            // The name goes through StringUtls.getFitString instead of being set directly.
            it.text = StringUtls.getFitString(name)
        }
        return this
    }

    fun setPosition(position: String?): UserQrDialog {
        showView?.findViewById<TextView>(R.id.tvDialogUserQrPosition)?.let {
            it.text = StringUtls.getFitString(position)
        }
        return this
    }

    /**
     * Loads the avatar URL through GlideUtils with 60 as its size argument; the load happens
     * inside GlideUtils.
     */
    fun setIcon(icon: String?): UserQrDialog {
        showView?.also {
            val ivDialogUserQrIcon = it.findViewById<ImageView>(R.id.ivDialogUserQrIcon)
            ivDialogUserQrIcon?.also { icon1 ->
                GlideUtils.loadLimitCycleUser(icon, icon1, 60)
            }
        }
        return this
    }

    /**
     * Sets the bitmap directly; setQrUrl writes the same ImageView, so a caller normally uses only
     * one of the two.
     */
    fun setQrBitmap(bitmap: Bitmap?): UserQrDialog {
        showView?.also {
            val ivDialogUserQrInfo = it.findViewById<ImageView>(R.id.ivDialogUserQrInfo)
            ivDialogUserQrInfo?.setImageBitmap(bitmap)
        }
        return this
    }

    /**
     * Loads the QR code from a URL through GlideUtils with 200 as its size argument.
     */
    fun setQrUrl(url: String?): UserQrDialog {
        showView?.also {
            val ivDialogUserQrInfo = it.findViewById<ImageView>(R.id.ivDialogUserQrInfo)
            ivDialogUserQrInfo?.also { icon1 ->
                GlideUtils.loadLimitUser(url, icon1, 200)
            }
        }
        return this
    }
}
