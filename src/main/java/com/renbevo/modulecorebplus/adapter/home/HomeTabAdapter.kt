/*
 * Shows user tabs as a four-column grid of labels, each label carrying its icon drawable and name;
 * tapping a tab runs that tab's own next callback. The layout, the grid helper and the per-item
 * binding are handed to VLayoutBaseAdapter, which calls displayInfo for each item.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult
import java.util.ArrayList

class HomeTabAdapter(dataList: ArrayList<UserTabResult>?) :
    VLayoutBaseAdapter<UserTabResult>(dataList) {
    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_user_tab
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = GridLayoutHelper(4)
        // With auto-expand off, a final row holding fewer than four tabs keeps the normal column
        // width instead of stretching to fill the row.
        layoutHelper.setAutoExpand(false)
        return layoutHelper
    }

    // Icon size in px, computed lazily from 49dp on first bind
    var itemSize = 0
    override fun displayInfo(
        itemView: View,
        position: Int,
        child: UserTabResult
    ) {
        // Zero means the size has not been computed yet; the conversion needs a Context, which is
        // first available here from a bound view.
        if (itemSize == 0) {
            itemSize = dp2pxAuto(itemView.context, 49f)
        }
        itemView.findViewById<TextView>(R.id.tvItemUserTabName).text = child.name
        StringUtls.setTVDrawables(itemView.findViewById(R.id.tvItemUserTabName), child.imgResId, 1, itemSize, itemSize)
        itemView.findViewById<TextView>(R.id.tvItemUserTabName).setOnClickListener(){
            // The tab's callback runs only when Utils.isFastDoubleClick() returns true.
            if(!Utils.isFastDoubleClick()){
                return@setOnClickListener
            }
            child.next?.invoke()
        }
    }

}
