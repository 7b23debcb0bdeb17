/*
 * Lists ChannelStatisticsChild entries as channel-name rows in daily_item_child_channel_left.
 * convert marks the first row with a tag, gives the 汇总 row its own background and sets each row's
 * name text, doing nothing for a null child.
 */
package com.renbevo.modulecoredaily.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.ChannelStatisticsChild

import java.util.ArrayList

/**
 *描述：当日视角渠道
 */
class ChannelChildAdapter(childList: ArrayList<ChannelStatisticsChild>?,
                          var next: () -> Unit) :
    BaseQuickAdapter<ChannelStatisticsChild, BaseViewHolder>(R.layout.daily_item_child_channel_left, childList) {


    override fun convert(helper: BaseViewHolder?, child: ChannelStatisticsChild?) {
        helper?.itemView?.apply {
            if (child != null) {
                // Only layout position 0 shows tvChannelTag, so the tag appears once at the top.
                // Other positions hide it explicitly because rows are recycled.
                if (helper?.layoutPosition == 0) {
                    findViewById<TextView>(R.id.tvChannelTag).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvChannelTag).visibility = View.GONE
                }
                // The name is matched exactly against 汇总. That row gets the left-rounded shaded
                // background and every other row gets plain white, set again on each bind.
                if (child.channelName == "汇总") {
                    findViewById<TextView>(R.id.tvChannelName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_left_r6)
                } else {
                    findViewById<TextView>(R.id.tvChannelName).setBackgroundResource(R.color.white)
                }
                findViewById<TextView>(R.id.tvChannelName).text = child.channelName
            }
        }
    }
}
