/*
 * Lists RecommendListData records by supplying the recommend_record_list_item layout to the base
 * adapter and wrapping each row view in a RecommendRecordViewHolder, which fills it from one
 * record.
 */
package com.renbevo.modulecoreestate.recommend

import android.content.Context
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.record.RecommendListData

class RecommendRecordAdapter(context: Context, list: ArrayList<RecommendListData>?) :
    BaseRecycleAdapter<RecommendListData>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.recommend_record_list_item
    }

    /**
     * A fresh holder is made for each created view; data is bound into it later through upData.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<RecommendListData> =
        RecommendRecordViewHolder(view)
}
