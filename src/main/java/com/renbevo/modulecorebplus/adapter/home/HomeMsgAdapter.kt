/*
 * Binds each HomeMsgResult into the bplus_item_msg row. BaseRecycleAdapter takes the layout from
 * getLayoutRes, and the view holder's upData fills the row on every bind. msgType picks the title,
 * icon and content, and readFlag and sendTime set the unread badge and the date. Every view is
 * looked up with findViewById on each bind.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeMsgResult

class HomeMsgAdapter(context: Context, list: ArrayList<HomeMsgResult>?) : BaseRecycleAdapter<HomeMsgResult>(context, list) {

    override fun getLayoutRes(): Int = R.layout.bplus_item_msg

    override fun createViewHolder(view: View): BaseRecycleViewHolder<HomeMsgResult> {
        return object : BaseRecycleViewHolder<HomeMsgResult>(view) {

            override fun upData(position: Int, child: HomeMsgResult) {
                // msgType "1" and "2" both set the fixed system-message title and reminder icon,
                // with msgTitle as content. "3" puts msgTitle in the title, uses the business icon
                // and renders sendContent as HTML. Any other value, null included, sets none of
                // these three views during this bind.
                when(child.msgType){
                    "1"->{
                        itemView.findViewById<TextView>(R.id.tvItemMsgTitle).text = "系统消息"
                        itemView.findViewById<ImageView>(R.id.ivItemMsgIcon).setImageResource(R.mipmap.bplus_msg_icon_message_remind)
                        itemView.findViewById<TextView>(R.id.tvItemMsgContent).text = StringUtls.getFitString(child.msgTitle)
                    }
                    "2"->{
                        itemView.findViewById<TextView>(R.id.tvItemMsgTitle).text = "系统消息"
                        itemView.findViewById<ImageView>(R.id.ivItemMsgIcon).setImageResource(R.mipmap.bplus_msg_icon_message_remind)
                        itemView.findViewById<TextView>(R.id.tvItemMsgContent).text = StringUtls.getFitString(child.msgTitle)
                    }
                    "3"->{
                        itemView.findViewById<TextView>(R.id.tvItemMsgTitle).text = StringUtls.getFitString(child.msgTitle)
                        itemView.findViewById<ImageView>(R.id.ivItemMsgIcon).setImageResource(R.mipmap.bplus_msg_icon_message_business)

                        itemView.findViewById<TextView>(R.id.tvItemMsgContent).text = Html.fromHtml(child.sendContent)
                    }
                }

                // The badge shows only when readFlag equals "2". Null or any other value sets
                // GONE, so the badge takes no space in the row.
                itemView.findViewById<TextView>(R.id.tvItemMsgUnRead).visibility = if(child.readFlag == "2"){View.VISIBLE}else{View.GONE}
                // sendTime goes to DateUtils.formatTime with a pattern of date plus hours and
                // minutes and no seconds. This runs after the msgType branch, so every row gets a
                // date whatever its type.
                itemView.findViewById<TextView>(R.id.tvItemMsgDate).text =
                        DateUtils.formatTime("yyyy-MM-dd HH:mm",child.sendTime)

            }
        }
    }

}
