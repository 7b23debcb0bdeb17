/*
 * Lists customer entries with phone, focus area, and intention purpose, price and area, and passes
 * the entry to robOnClick when its take button is pressed.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.RobCompanyChildCustomerResult

import java.util.ArrayList

class RobCompanyCustomerAdapter(
    context: Context, list: ArrayList<RobCompanyChildCustomerResult>?,
    var robOnClick: (data: RobCompanyChildCustomerResult) -> Unit
) : BaseRecycleAdapter<RobCompanyChildCustomerResult>(context, list) {

    override fun getLayoutRes(): Int {
        return R.layout.es_item_rob_customer_company
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RobCompanyChildCustomerResult> {
        return object : BaseRecycleViewHolder<RobCompanyChildCustomerResult>(view) {
            override fun upData(position: Int, child: RobCompanyChildCustomerResult) {

                // Every field is written on each bind, so a recycled row never keeps the previous
                // customer's text.
                itemView.findViewById<TextView>(R.id.tvRobCustomerPhone).text = child.phone
                itemView.findViewById<TextView>(R.id.tvLocalized).text = child.focusArea
                itemView.findViewById<TextView>(R.id.tvGoal).text = child.getIntentionPurposeString()
                itemView.findViewById<TextView>(R.id.tvMoney).text = child.getIntentionTotalPriceString()
                itemView.findViewById<TextView>(R.id.tvArea).text = child.getIntentionAreaString()
                // Only btTakeThis reacts to taps; a tap elsewhere in the row does nothing here.
                // The listener is replaced on each bind, so it always carries the current child.
                itemView.findViewById<TextView>(R.id.btTakeThis).setOnClickListener {
                    robOnClick(child)
                }
            }
        }
    }


}
