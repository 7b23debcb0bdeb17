/*
 * Hands a list of KeyCustomerResult items to BaseQuickAdapter, which inflates
 * daily_item_add_key_customer for each row; convert writes no item data into that row, so each row
 * shows only what the layout declares.
 */
package com.renbevo.modulecoredaily.adapter.keycustomer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

import java.util.ArrayList

/**
 *
 * Description: 关键客户
 *
 */
class KeyCustomerAdapter(list: ArrayList<KeyCustomerResult>?) : BaseQuickAdapter<KeyCustomerResult, BaseViewHolder>(R.layout.daily_item_add_key_customer, list) {

    override fun convert(helper: BaseViewHolder?, result: KeyCustomerResult?) {
        helper?.itemView?.apply {


        }

    }
}
