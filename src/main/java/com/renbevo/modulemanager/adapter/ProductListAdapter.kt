/*
 * Shows a selectable list of ProductDTOS by productName and highlights the entry whose productId
 * matches selectedProductId. selectedProductId is shared mutable state on the adapter: binding
 * reads it to choose the style, and a click overwrites it before notifying the caller through
 * itemOnClick with the chosen product.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.renbevo.modulemanager.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.model.result.ProductDTOS
import kotlinx.android.synthetic.main.product_list_item_style.view.*

class ProductListAdapter(mContext: Context, list: ArrayList<ProductDTOS>?, var selectedProductId :String?, var itemOnClick :((ProductDTOS)->Unit)): BaseRecycleAdapter<ProductDTOS>(mContext,list){

    override fun getLayoutRes(): Int {
        return R.layout.product_list_item_style
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ProductDTOS> {
        return object :BaseRecycleViewHolder<ProductDTOS>(view){
            override fun upData(i: Int, child: ProductDTOS) {
                // Each branch sets both the background and the text colour, so that a reused view
                // never carries the highlight of another product. Two null ids count as a match.
                if (selectedProductId == child.productId) {
                    view.tvProductItem.setBackgroundResource(com.renbevo.commonlibrary.R.drawable.clib_bg_3f85ff_r8)
                    view.tvItemProductName.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                }else{
                    view.tvProductItem.setBackgroundResource(com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_white_r8)
                    view.tvItemProductName.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                }
                view.tvItemProductName.text = child.productName
                // Tapping the currently selected product is ignored. Any other tap first stores
                // the new productId and then invokes itemOnClick, which receives only the product
                // and not its position.
                view.tvProductItem.setOnClickListener {
                    if (selectedProductId != child.productId) {
                        selectedProductId = child.productId
                        itemOnClick.invoke(child)
                    }
                }
            }

        }
    }

}
