/*
 * Shows ListShowIconInterface items in one of three row layouts chosen by view type: a plain
 * selectable entry, a title-and-content entry, and a leave entry that also reads
 * BuildResult.onRecord. Each bind branches on holder.itemViewType, fills the text and an optional
 * right icon, hides the divider on the last row, and reports taps by position through
 * onPositionClick. Selection is held in selectedPosition and compared with layoutPosition only at
 * bind time. A caller that changes it must therefore refresh the affected rows for the highlight
 * to move.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.login.BuildResult
import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

class ListSelectRightIconAdapter<T : ListShowIconInterface>(list: ArrayList<T>?, next: (Int) -> Unit) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
    var onPositionClick: (Int) -> Unit
    /**
     * -1 matches no bound row, so at first no row is highlighted.
     */
    var selectedPosition = -1

    init {
        this.onPositionClick = next

        // Each view-type constant is tied to its layout here. An item that reports any other type
        // has no layout registered in this adapter.
        addItemType(
            ListShowIconInterface.view_type_title_icon,
            R.layout.clib_item_list_select_right_icon
        )
        addItemType(
            ListShowIconInterface.view_type_phone_wechat,
            R.layout.clib_item_list_select_title_content_right_icon
        )
        addItemType(
            ListShowIconInterface.view_type_leave_build,
            R.layout.clib_item_list_select_leave_build
        )
    }

    override fun convert(holder: BaseViewHolder?, item: T?) {
        holder?.itemView?.also { itemView ->
            item?.let {
                if (holder.itemViewType == ListShowIconInterface.view_type_title_icon) {
                    itemView.findViewById<TextView>(R.id.tvItemListSelectContent).text =
                        item.displayInfo
                    itemView.findViewById<TextView>(R.id.tvItemListSelectContent).isSelected =
                        holder.layoutPosition == selectedPosition
                    // A null or zero icon leaves the right image unchanged, since 0 is not a
                    // usable resource id.
                    item.displayIcon?.takeIf { it != 0 }?.let { icon ->
                        itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(icon)
                    }
                    itemView.findViewById<ImageView>(R.id.ivSelRight).visibility =
                        if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
                    // Every row except the last draws its divider. INVISIBLE hides the last row's
                    // line but keeps its space in the layout.
                    itemView.findViewById<View>(R.id.vItemListSelectLine).visibility =
                        if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
                    itemView.setOnClickListener {
                        // The callback runs only when Utils.isFastDoubleClick() returns true.
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        // The position is read at tap time, not bind time, so it reflects any
                        // moves made after binding.
                        onPositionClick(holder.layoutPosition)
                    }
                } else if (holder.itemViewType == ListShowIconInterface.view_type_phone_wechat) {
                    itemView.findViewById<TextView>(R.id.tvItemContent).text = item.displayInfo
                    itemView.findViewById<TextView>(R.id.tvItemTitle).text = item.displayTitle
                    item.displayIcon?.takeIf { it != 0 }?.let { icon ->
                        itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(icon)
                    }
                    itemView.findViewById<View>(R.id.vItemLine).visibility =
                        if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
                    itemView.setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        onPositionClick(holder.layoutPosition)
                    }
                } else if (holder.itemViewType == ListShowIconInterface.view_type_leave_build) {
                    // Items of this view type must be BuildResult, or this cast throws
                    // ClassCastException.
                    val buildResult = item as BuildResult
                    itemView.findViewById<TextView>(R.id.tvItemLeaveContent).text = item.displayInfo
                    itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).text = item.displayTitle
                    // Only a non-null onRecord changes the title's selected state.
                    buildResult.onRecord?.let { itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).isSelected = it }
                    // The content text and the check icon follow selectedPosition, as in the first
                    // view type, while the title follows onRecord.
                    itemView.findViewById<TextView>(R.id.tvItemLeaveContent).isSelected =
                        holder.layoutPosition == selectedPosition
                    item.displayIcon?.takeIf { it != 0 }?.let { icon ->
                        itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(icon)
                    }
                    itemView.findViewById<ImageView>(R.id.ivItemLeaveSelRight).visibility =
                        if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
                    itemView.findViewById<View>(R.id.vItemLeaveLine).visibility =
                        if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
                    itemView.setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        onPositionClick(holder.layoutPosition)
                    }
                }
            }
        }
    }
}
