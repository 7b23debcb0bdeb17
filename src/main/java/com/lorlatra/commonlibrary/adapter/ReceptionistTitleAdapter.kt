/*
 * Shows a row of title entries; every entry but the last is highlighted, shows its tag icon and
 * reports its layout position through onTitleClick. The last entry is grey, has no icon and
 * ignores clicks. Each item is cast to VisiteuildingBean, so the list must hold only that
 * ReceptionistItem type, or convert throws ClassCastException.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

class ReceptionistTitleAdapter(
    list: List<ReceptionistItem>?,
    next: (position: Int) -> Unit
) :
    BaseQuickAdapter<ReceptionistItem, BaseViewHolder>(R.layout.clib_item_receptionist_title, list) {

    /**
     * Callback that gets the clicked entry's layout position; it can be replaced after
     * construction.
     */
    var onTitleClick:(position: Int) -> Unit = next
    private fun handleTitleClick( next: ReceptionistTitleAdapter, holder: BaseViewHolder, view: View) {
        // The callback runs only when Utils.isFastDoubleClick() returns true; otherwise the click
        // does nothing.
        if (Utils.isFastDoubleClick()) {
            next.onTitleClick( holder.layoutPosition)
        }
    }


    // 最后一项点击不做处理
    private fun ignoreClick(view:View) {
    }

    override fun convert(holder: BaseViewHolder?, item: ReceptionistItem?) {
        item ?: return
        holder?:return
        // This cast throws for any other ReceptionistItem implementation; the null item was
        // already returned early.
        val data = item as VisiteuildingBean
        holder.itemView.findViewById<TextView>(R.id.tvTeamTitleName).setText(data.buildingAlias)
        // Whether a row is last is decided at bind time, so if an item is appended, the old last
        // row keeps its grey, inactive look until it is rebound.
        if (holder.layoutPosition == this.data.size - 1) {
            holder.itemView.findViewById<TextView>(R.id.tvTeamTitleName).setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_999999))
            holder.itemView.findViewById<ImageView>(R.id.ivTeamTitleTag).setVisibility(View.GONE)
            // A listener that does nothing replaces any earlier one, so a recycled row that used
            // to be a clickable entry stops reporting its position.
            holder.itemView.findViewById<LinearLayout>(R.id.llTeamTitleLayout).setOnClickListener { ignoreClick(it) }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTeamTitleName).setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_636AFD))
            holder.itemView.findViewById<ImageView>(R.id.ivTeamTitleTag).setVisibility(View.VISIBLE)
            // The holder is captured so the position is read at click time rather than at bind
            // time.
            holder.itemView.findViewById<LinearLayout>(R.id.llTeamTitleLayout).setOnClickListener { handleTitleClick(this, holder, it) }
        }
    }
}
