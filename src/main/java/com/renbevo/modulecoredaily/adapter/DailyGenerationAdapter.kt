/*
 * Shows one row per generation, with its name and an add button that hands the row's item to next.
 */
package com.renbevo.modulecoredaily.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult

import kotlinx.android.synthetic.main.daily_dialog_item_check_pk_data.view.*

import java.util.ArrayList

/**
 * Describe: 日报弹窗勾选PK数据适配器
 */
class DailyGenerationAdapter(
    datas: ArrayList<DailyGenerationResult>?,
    var next: (DailyGenerationResult) -> Unit
) : BaseQuickAdapter<DailyGenerationResult, BaseViewHolder>(
    R.layout.daily_dialog_item_check_pk_data,
    datas
) {
    override fun convert(holder: BaseViewHolder?, result: DailyGenerationResult?) {
        holder?.itemView?.run {
            // A null item leaves the row unbound and without a new listener.
            if (result == null) {
                return
            }

            tvPkTypeName.text = StringUtls.getFitString(result.generationName)
            // The listener is set again on every bind, so it captures this row's result.
            tvPkTypeAdd.setOnClickListener {
                // The callback runs only when Utils.isFastDoubleClick() returns true. When it
                // returns false, the tap is dropped.
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                next.invoke(result)
            }
        }
    }
}
