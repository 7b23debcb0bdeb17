/*
 * Object click handler for message list items; the view, position and item it receives have no
 * effect at all.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.view.View
import com.renbevo.modulecorebplus.model.result.HomeMsgItemResult

internal object MsgItemClickListener : (View, Int, HomeMsgItemResult) -> Unit {
    override fun invoke(view: View, position: Int, item: HomeMsgItemResult) {
        // Message item clicks are intentionally ignored.
    }
}
