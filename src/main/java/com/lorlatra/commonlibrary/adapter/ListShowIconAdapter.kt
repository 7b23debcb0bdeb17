/*
 * Renders a mixed list where each item's view type picks one of five row layouts, and convert
 * fills the views of the matching layout. The selected row is held in selectedPosition and
 * compared with the holder's layout position. The adapter never changes selectedPosition itself,
 * so the caller sets it and refreshes the rows. Every type reports taps through onItemSelect with
 * the layout position at tap time, behind the same Utils.isFastDoubleClick check. Leave-build rows
 * require QryOrgResult items, and complete-build rows require TaskOrgResult items.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DailyChartResult
import com.lorlatra.commonlibrary.model.result.TaskOrgResult
import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * 列表显示带图标列表
 */
class ListShowIconAdapter<T>(list: ArrayList<T>?, var onItemSelect: (Int) -> Unit) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) where T : ListShowIconInterface? {
    /**
     * 选中的位置
     */
    var selectedPosition = -1

    /**
     * Maps each of the five view type constants to its row layout. convert has a branch for each
     * of them and binds nothing for any other type.
     */
    init {
        addItemType(ListShowIconInterface.view_type_title_icon, R.layout.clib_item_list_select_right_icon)
        addItemType(ListShowIconInterface.view_type_sort_icon, R.layout.clib_item_list_select_right_sort)
        addItemType(ListShowIconInterface.view_type_phone_wechat, R.layout.clib_item_list_select_title_content_right_icon)
        addItemType(ListShowIconInterface.view_type_leave_build, R.layout.clib_item_list_select_leave_build)
        addItemType(ListShowIconInterface.view_type_complete_build, R.layout.clib_item_list_select_complete_build)
    }

    /**
     * Returns early without binding when the holder, its itemView or the item is null, which
     * leaves that row's views as they were.
     */
    override fun convert(holder: BaseViewHolder?, item: T?) {
        if (holder == null) {
            return
        }
        if (holder.itemView == null) {
            return
        }
        if (null == item) {
            return
        }
        if (holder.itemViewType == ListShowIconInterface.view_type_title_icon) { // 标题带右侧图标选中问题
            holder.itemView.findViewById<TextView>(R.id.tvItemListSelectContent).text = item.getDisplayInfo()
            // Selection compares layoutPosition with selectedPosition. The initial value of -1
            // matches no row.
            holder.itemView.findViewById<TextView>(R.id.tvItemListSelectContent).isSelected = holder.layoutPosition == selectedPosition
            // An icon of 0 clears the image, so a recycled view does not keep its previous image.
            holder.itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(item?.getDisplayIcon() ?: 0)
            // The right-hand mark is visible only on the selected row and GONE elsewhere, so
            // reused views drop it.
            holder.itemView.findViewById<ImageView>(R.id.ivSelRight).visibility = if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
            // Every row except the last shows a divider. With itemCount 4, layoutPosition 3 gets
            // INVISIBLE.
            holder.itemView.findViewById<View>(R.id.vItemListSelectLine).visibility = if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // The tap is dropped unless Utils.isFastDoubleClick() returns true. The same guard
                // comes before onItemSelect in every branch.
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // layoutPosition is read when the tap happens, not at bind time, so it reflects
                // moves made since this row was bound.
                onItemSelect.invoke(holder.layoutPosition)
            }
        } else if (holder.itemViewType == ListShowIconInterface.view_type_sort_icon) { // 标题带右侧图标选中问题
            holder.itemView.findViewById<TextView>(R.id.tvSortSelectContent).text = item.getDisplayInfo()
            holder.itemView.findViewById<TextView>(R.id.tvSortSelectContent).isSelected = holder.layoutPosition == selectedPosition
            holder.itemView.findViewById<ImageView>(R.id.ivSortSelRight).visibility = if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
            holder.itemView.findViewById<View>(R.id.vSortSelectLine).visibility = if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE

            // For DailyChartResult the text colour shows the state. A selectable, selected row
            // gets clib_color_196dff and a selectable, unselected row gets clib_black_333333. A
            // row that is not selectable gets clib_color_CCCCCC whatever selectedPosition is.
            if (item is DailyChartResult) {
                if (item.isCanSelect) {
                    if (holder.layoutPosition == selectedPosition) {
                        holder.itemView.findViewById<TextView>(R.id.tvSortSelectContent).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_196dff))
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvSortSelectContent).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_black_333333))
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvSortSelectContent).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_CCCCCC))
                }
                // Only DailyChartResult rows get this fixed mark image. Other items show whatever
                // image the view already holds.
                holder.itemView.findViewById<ImageView>(R.id.ivSortSelRight).setImageResource(R.mipmap.clib_icon_daily_sel_right)
            }
            holder.itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // A DailyChartResult that cannot be selected swallows the tap. Every other item in
                // this layout reports it.
                if (item is DailyChartResult) {
                    if (item.isCanSelect) {
                        onItemSelect.invoke(holder.layoutPosition)
                    }
                } else {
                    onItemSelect.invoke(holder.layoutPosition)
                }
            }
        } else if (holder.itemViewType == ListShowIconInterface.view_type_phone_wechat) { // 标题带右侧图标选中问题
            // This layout keeps no selection state. It shows title, content, icon and divider, and
            // reports taps.
            holder.itemView.findViewById<TextView>(R.id.tvItemContent).text = item.getDisplayInfo()
            holder.itemView.findViewById<TextView>(R.id.tvItemTitle).text = item.getDisplayTitle()
            holder.itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(item?.getDisplayIcon() ?: 0)
            holder.itemView.findViewById<View>(R.id.vItemLine).visibility = if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                onItemSelect.invoke(holder.layoutPosition)
            }
        } else if (holder.itemViewType == ListShowIconInterface.view_type_leave_build) { // 留存楼盘带右侧图标选中问题
            // The cast throws ClassCastException if an item of this view type is not a
            // QryOrgResult.
            val leaveResult = item as QryOrgResult
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveContent).text = leaveResult.getDisplayInfo()
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).text = leaveResult.getDisplayTitle()
            // A null onRecord leaves the title unselected.
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).isSelected = leaveResult.onRecord == true
            // The two selected flags are set independently: the title follows the record flag and
            // the content follows selectedPosition.
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveContent).isSelected = holder.layoutPosition == selectedPosition
            holder.itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(leaveResult?.getDisplayIcon() ?: 0)
            holder.itemView.findViewById<ImageView>(R.id.ivItemLeaveSelRight).visibility = if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
            holder.itemView.findViewById<View>(R.id.vItemLeaveLine).visibility = if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                onItemSelect.invoke(holder.layoutPosition)
            }
        } else if (holder.itemViewType == ListShowIconInterface.view_type_complete_build) { // 已成交楼盘带右侧图标选中问题
            // This layout uses the same view IDs as the leave-build layout, but the item must be a
            // TaskOrgResult or the cast throws.
            val leaveResult = item as TaskOrgResult
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveContent).text = leaveResult.getDisplayInfo()
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).text = leaveResult.getDisplayTitle()
            // agencyCount is parsed by StringUtls.stringToInt, and a count of 0 or less selects
            // the title. For example, "3" leaves the title unselected.
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveTitle).isSelected = StringUtls.stringToInt(leaveResult.agencyCount) <= 0
            holder.itemView.findViewById<TextView>(R.id.tvItemLeaveContent).isSelected = holder.layoutPosition == selectedPosition
            // Only a non-zero icon is applied. With 0, the ImageView keeps the image it already
            // shows.
            leaveResult?.getDisplayIcon()?.let { if (it != 0) holder.itemView.findViewById<ImageView>(R.id.ivItemSelRight).setImageResource(it) }
            holder.itemView.findViewById<ImageView>(R.id.ivItemLeaveSelRight).visibility = if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
            holder.itemView.findViewById<View>(R.id.vItemLeaveLine).visibility = if (holder.layoutPosition != itemCount - 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                onItemSelect.invoke(holder.layoutPosition)
            }
        }
    }
}
