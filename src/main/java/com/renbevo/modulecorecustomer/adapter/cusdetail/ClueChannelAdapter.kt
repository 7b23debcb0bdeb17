/*
 * Binds clue-channel rows for a RecyclerView through BaseRecycleAdapter, using the
 * cus_item_clue_channel layout returned by getLayoutRes. Each row shows the channel name followed
 * by a type label in full-width parentheses, plus the time, with getTypeName turning the type code
 * into that label.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.content.Context
import android.view.View
import android.widget.TextView

import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R

import java.util.ArrayList

class ClueChannelAdapter(context: Context, list: ArrayList<ClueChannel>?) :
    BaseRecycleAdapter<ClueChannel>(context, list) {
    override fun createViewHolder(view: View): BaseRecycleViewHolder<ClueChannel> {
        return object : BaseRecycleViewHolder<ClueChannel>(view) {
            override fun upData(position: Int, child: ClueChannel) {
                itemView.apply {
                    // The label comes from getTypeName, so a null or unrecognised type leaves the
                    // parentheses with nothing between them.
                    findViewById<TextView>(R.id.tvChannelName).text =
                        StringUtls.getFitString(child.channelName) + "（${getTypeName(child.type)}）"
                    findViewById<TextView>(R.id.tvDate).apply {
                        text = StringUtls.getFitString(child.time)
                    }
                }
            }

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_item_clue_channel
    }

    /**
     * Maps the codes "1" through "5" to fixed labels, so for example "3" gives the third label;
     * any other value, null included, gives an empty string.
     */
    fun getTypeName(type: String?): String {
        return when (type) {
            "1" -> "客户授权"
            "2" -> "客户来电"
            "3" -> "手动分配"
            "4" -> "场外报备"
            "5" -> "手动录入"
            else -> ""
        }
    }
}
