/*
 * Binds home-page message previews into bplus_home_item_msg rows through BaseQuickAdapter's
 * convert callback. Every row's tap runs the same no-argument moreListener, so the listener cannot
 * tell which message was tapped.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.text.Html
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeMsgResult

import java.util.ArrayList

class HomeMsgPreviewAdapter(context: Context, list: ArrayList<HomeMsgResult>?,  moreListener: () -> Unit)  : BaseQuickAdapter<HomeMsgResult, BaseViewHolder>(R.layout.bplus_home_item_msg, list)
{
    /**
     * The click lambda reads this property at tap time, so assigning a new function also affects
     * rows that are already bound.
     */
    var moreListener: () -> Unit = moreListener
    override fun convert(holder: BaseViewHolder?, result: HomeMsgResult?) {
        result?.apply {
            // Types "1", "2" and "3" set tvMsgContent. Rows of any other type keep whatever text
            // the view already holds.
            if(this.msgType == "1" || this.msgType == "2") {
                holder?.itemView?.findViewById<TextView>(R.id.tvMsgContent)?.text = this.msgTitle
            }else if(this.msgType == "3") {
                holder?.apply {
                    // sendContent belongs to the message, not to the holder
                    itemView?.findViewById<TextView>(R.id.tvMsgContent)?.text = Html.fromHtml(sendContent)
                }
            }
            holder?.itemView?.setOnClickListener {
                moreListener?.invoke()
            }
        }
    }

}
