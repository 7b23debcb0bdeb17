/*
 * Lists room search results and colours the first place where searchKey appears in each room name,
 * using a foreground colour span over that substring. Rows whose name is null or lacks the key
 * show the plain name. Tapping a row's container passes the whole result to next.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class RoomSearchAdapter(
        context: Context,
        list: ArrayList<RoomSearchResult>?,
        var searchKey: String,
        var next: ((data: RoomSearchResult) -> Unit)
) : BaseRecycleAdapter<RoomSearchResult>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RoomSearchResult> {
        return object : BaseRecycleViewHolder<RoomSearchResult>(view) {
            override fun upData(position: Int, child: RoomSearchResult) {
                // indexOf gives only the first match, or -1 if there is none, and a null name
                // gives null; both of those cases fall to the plain-text branch. For example, the
                // name "A1203" with the key "120" gives 1, so the span covers indices 1 to 4, end
                // exclusive.
                val isNumber = child.roomName?.indexOf(searchKey)
                // The span is built for every row but is attached only when a match is found.
                val backgroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_4A6DDB))
                // Highlight the matched part of the room name
                if (isNumber != null && isNumber != -1) {
                    val spannableString = SpannableStringBuilder(child.roomName)
                    spannableString.setSpan(backgroundColorSpan, isNumber, isNumber + searchKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.findViewById<TextView>(R.id.tvSearchAssociateName).text = spannableString
                } else {
                    itemView.findViewById<TextView>(R.id.tvSearchAssociateName).text = child.roomName
                }

                itemView.findViewById<RelativeLayout>(R.id.llSearchAssociateItem).setOnClickListener {
                    next.invoke(child)
                }
            }

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_search_associate_item
    }

}
