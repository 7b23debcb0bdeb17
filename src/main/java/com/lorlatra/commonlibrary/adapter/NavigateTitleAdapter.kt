/*
 * Shows a row of title tabs, one per ReceptionistItem, where every entry but the last is
 * highlighted and clickable. Each item is cast to VisiteuildingBean and its buildingAlias is
 * displayed. Clicking an earlier title passes its current position to the next callback, so the
 * caller can go back to that level.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.clib_item_receptionist_title.view.*

class NavigateTitleAdapter(list: List<ReceptionistItem>?, var next: (position: Int) -> Unit) :
    BaseQuickAdapter<ReceptionistItem, BaseViewHolder>(R.layout.clib_item_receptionist_title, list) {
    override fun convert(holder: BaseViewHolder?, item: ReceptionistItem?) {
        item ?: return
        if (holder == null) {
            return
        }

        // Every item must be a VisiteuildingBean, or this cast throws ClassCastException.
        val postInfo = item as VisiteuildingBean

        holder.itemView.tvTeamTitleName.text = postInfo.buildingAlias

        // With three items, only position 2 matches, so it is drawn grey with no tag.
        if (holder.layoutPosition == data.size - 1) {
            holder.itemView.tvTeamTitleName.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_999999))
            holder.itemView.ivTeamTitleTag.visibility = View.GONE
            // The empty listener replaces any listener set when this recycled view showed an
            // earlier position, so the last title does nothing on tap.
            holder.itemView.llTeamTitleLayout.setOnClickListener { }
        } else {
            //除 最后一个 标题变色，其他标题置灰 不可点击
            holder.itemView.tvTeamTitleName.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_636AFD))
            holder.itemView.ivTeamTitleTag.visibility = View.VISIBLE
            holder.itemView.llTeamTitleLayout.setOnClickListener {
                // The callback runs only when Utils.isFastDoubleClick() returns true.
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // The position is read when the click happens, not when the row is bound, so it
                // stays correct if rows shift later.
                next(holder.layoutPosition)
            }
        }
    }
}
