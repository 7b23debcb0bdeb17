/*
 * Supplies the read-record row layout, and creates a ReadRecordViewHolder for each row, which does
 * the binding.
 */
package com.renbevo.modulecoredaily.adapter

import android.content.Context
import android.view.View

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult

import java.util.ArrayList

/**
 * 阅读记录适配器
 * */

class ReadRecordAdapter(context: Context, datas: ArrayList<ReadRecordListResult>?) :
    BaseRecycleAdapter<ReadRecordListResult>(context, datas) {

    /**
     * This must be the layout whose views ReadRecordViewHolder reads: tvName, tvDateTitle and
     * ivUserInfoIcon.
     */
    override fun getLayoutRes(): Int = R.layout.daily_item_read_record

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ReadRecordListResult> {
        return ReadRecordViewHolder(view)
    }
}
