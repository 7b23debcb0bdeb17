/*
 * A shared click listener that opens the set-password screen through CommonRouter, whichever view
 * was clicked.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.view.View

import com.lorlatra.commonlibrary.utils.CommonRouter

internal object SetPasswordClickListener : View.OnClickListener {
    override fun onClick(v: View?) = CommonRouter.openSetPassword()
}
