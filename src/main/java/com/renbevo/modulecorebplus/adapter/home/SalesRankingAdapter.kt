/*
 * Supplies one vlayout section whose items are drawable resource ids, each shown in
 * ivSalesRanking. Tapping the image calls the jumpDetail callback supplied by the adapter's owner.
 * A LinearLayoutHelper stacks the rows.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R

/**
 * 首页 销量排名Adapter
 */
class SalesRankingAdapter(
    list: ArrayList<Int>?,
    var jumpDetail: () -> Unit,
) : VLayoutBaseAdapter<Int>(list) {

    override fun getLayoutRes(): Int = R.layout.bplus_home_item_sales_ranking

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * child is used directly as the drawable resource id. Any exception thrown during the bind is
     * caught, printed and logged together with the ImageView, so it does not escape displayInfo.
     * If the exception comes from setImageResource, the click listener is not set for this row.
     */
    override fun displayInfo(itemView: View, position: Int, child: Int) {
        // 显示排行榜图片
        try {
            itemView.findViewById<ImageView>(R.id.ivSalesRanking).setImageResource(child)
            itemView.findViewById<ImageView>(R.id.ivSalesRanking).setOnClickListener {
                // Same gate as the tools tabs: jumpDetail runs only when Utils.isFastDoubleClick()
                // returns true.
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                jumpDetail.invoke()
            }
        }catch (e : Exception){
            e.printStackTrace()
            LogUtil.e("fff","e="+e+itemView.findViewById<ImageView>(R.id.ivSalesRanking))
        }
    }
}
