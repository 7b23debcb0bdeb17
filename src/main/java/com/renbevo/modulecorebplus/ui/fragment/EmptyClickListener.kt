/*
 * A shared click listener whose onClick ignores the view and does nothing.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
