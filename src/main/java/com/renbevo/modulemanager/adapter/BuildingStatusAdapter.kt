/*
 * Shows a selectable list of BuildingStatusTotal items by name, drawing the row whose buildingId
 * equals selectedId in the highlighted style and every other row in the plain style. The adapter
 * reads selectedId while binding and writes it on click, and it reports each new selection to the
 * caller through itemOnClick.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.renbevo.modulemanager.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.model.result.BuildingStatusTotal
import kotlinx.android.synthetic.main.detail_product_list_item_style.view.*

class BuildingStatusAdapter(mContext: Context, list: ArrayList<BuildingStatusTotal>?, var selectedId:String?, var itemOnClick :((BuildingStatusTotal, Int)->Unit)): BaseRecycleAdapter<BuildingStatusTotal>(mContext, list){
    override fun getLayoutRes(): Int {
        return R.layout.detail_product_list_item_style
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BuildingStatusTotal> {
        return object :BaseRecycleViewHolder<BuildingStatusTotal>(view){
            override fun upData(i: Int, child: BuildingStatusTotal) {
                // Both the background and the text colour are set in each branch, because a
                // recycled view keeps whatever style the previous row gave it. If selectedId and
                // buildingId are both null, they compare equal.
                if (selectedId == child.buildingId) {
                    view.tvProductItem.setBackgroundResource(com.renbevo.commonlibrary.R.drawable.clib_bg_3f85ff_r8)
                    view.tvItemProductName.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                }else{
                    view.tvProductItem.setBackgroundResource(com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_white_r8)
                    view.tvItemProductName.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                }
                view.tvItemProductName.text = child.name
                // A click on the row that is already selected does nothing. Otherwise selectedId
                // takes the new buildingId before itemOnClick runs, so the callback already sees
                // the updated value on the adapter, and i is the position the row was bound at.
                view.tvProductItem.setOnClickListener {
                    if (selectedId != child.buildingId) {
                        selectedId = child.buildingId
                        itemOnClick.invoke(child,i)
                    }
                }
            }

        }
    }

}
