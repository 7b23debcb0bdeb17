/*
 * Binds each ClueChannelResult row as a selectable choice whose text, icon, colour, lock and click
 * action depend on the row's own flags and on the caller-supplied channelMap. On each bind the row
 * first takes the type of any map entry with the same channelId, then uses displayCode membership
 * in the map to decide selection. Selection and type together pick one of two callbacks, so the
 * caller must set channelMap, onItemClick and onMoreClick before rows are bound.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class ClueChannelAdapter(context: Context?, list: ArrayList<ClueChannelResult>?) :
    BaseRecycleAdapter<ClueChannelResult>(context, list) {
    /**
     * Keys are matched against displayCode to mark a row selected, and values are scanned by
     * channelId to copy their type onto the row; when null, no row is selected and the text colour
     * is left untouched.
     */
    var channelMap: ConcurrentHashMap<String, ClueChannelResult>? = null
    /**
     * Receives the row after its type has been set to "5", either because it already was or
     * because it was unselected.
     */
    var onItemClick: ((ClueChannelResult) -> Unit)? = null
    /**
     * Fired instead of onItemClick when a selected row whose type is not "5" is tapped.
     */
    var onMoreClick: (() -> Unit)? = null

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_d_edit_choose_more
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ClueChannelResult> {
        return object : BaseRecycleViewHolder<ClueChannelResult>(view) {
            override fun upData(position: Int, child: ClueChannelResult) {

                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).text =
                    StringUtls.getFitString(child.displayInfo)
                // Re-enabled on every bind, so the row is always tappable whatever state it was
                // bound with before.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isEnabled = true
                // This must run before the type check further down, because that check reads the
                // copied value. If several entries share the channelId, the last one iterated
                // wins, and ConcurrentHashMap gives no iteration order. Example: an entry with
                // channelId "A" and type "5" turns a row with channelId "A" into type "5", which
                // always gets the onItemClick action.
                channelMap?.run {
                    for (entry in this) {
                        val (k, v) = entry
                        // Take over the type of the stored entry with the same channel
                        if (child.channelId == v.channelId) {
                            child.type = v.type
                        }
                    }
                }
                // isTakeLook takes precedence, so a row with both flags set to "1" shows
                // choose_qu.
                if (child.isTakeLook == "1") {
                    itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                    GlideUtils.load(
                        null,
                        itemView.findViewById<ImageView>(R.id.ivIcon),
                        R.mipmap.choose_qu
                    )
                } else if (child.isNetAcquire == "1") {
                    itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                    GlideUtils.load(
                        null,
                        itemView.findViewById<ImageView>(R.id.ivIcon),
                        R.mipmap.choose_wang
                    )
                } else {
                    // Any value other than "1" in both flags hides the icon.
                    itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
                }
                // Selected rows use the main colour and the others use the important-text colour.
                channelMap?.run {
                    if (containsKey(child.displayCode)) {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_main
                            )
                        )
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo)
                            .setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.color_text_important
                                )
                            )

                    }
                }
                // A null map yields false, so every row counts as unselected.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isSelected =
                    channelMap?.containsKey(child.displayCode) ?: false
                // Three outcomes: type "5" rows get no lock and report themselves, selected rows
                // of any other type show the lock and ask for more, and unselected rows are marked
                // "5" and reported. Example: a selected row of type "3" shows the lock, and a tap
                // only calls onMoreClick.
                if (child.type == "5") {
                    itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                        child.type = "5"
                        onItemClick?.invoke(child)
                    }
                } else if (itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isSelected) {
                    itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                        onMoreClick?.invoke()
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                        // The row object is changed in place before the callback, so the caller
                        // sees type "5" on the same instance that is held in the list.
                        child.type = "5"
                        onItemClick?.invoke(child)
                    }
                }
            }
        }
    }
}
