/*
 * Fills each row of a rule list from an IntegrationRuleResult, putting content, title and type
 * into three TextViews. The type label is then styled by matching the type string against three
 * fixed values, and is hidden for any other value. The base adapter inflates the layout from
 * getLayoutRes and binds each row through the holder's upData.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.IntegrationRuleResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

/**
 * 积分规则
 */
class IntegrationRuleAdapter(context: Context, list: ArrayList<IntegrationRuleResult>?) :
    BaseRecycleAdapter<IntegrationRuleResult>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<IntegrationRuleResult> {
        return object : BaseRecycleViewHolder<IntegrationRuleResult>(view) {
            override fun upData(position: Int, child: IntegrationRuleResult) {
                // Views are looked up by id on every bind rather than cached in the holder.
                itemView.findViewById<TextView>(R.id.tvRuleContent).text = child.content
                itemView.findViewById<TextView>(R.id.tvRuleTitle).text = child.title
                itemView.findViewById<TextView>(R.id.tvType).text = child.type
                // Matching uses exact string equality, so a null or any unlisted type reaches else
                // and hides the label, while its text is still set above.
                when (child.type) {
                    "案场考核" -> {
                        // Each matching branch resets visibility to VISIBLE because a recycled row
                        // may still be GONE from an earlier item of an unlisted type.
                        itemView.findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.clib_shape_rec_fill_fef4ee_r3)
                        itemView.findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_f2863a))
                    }
                    "顾问考核" -> {
                        itemView.findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                        // "顾问考核" and "顾问激励" use the same background and colour, so only their text
                        // tells them apart.
                        itemView.findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.clib_shape_rec_fill_f1f4fc_r3)
                        itemView.findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_4A6DDB))
                    }
                    "顾问激励" -> {
                        itemView.findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.clib_shape_rec_fill_f1f4fc_r3)
                        itemView.findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_4A6DDB))
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvType).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * This is the only row layout, and it must contain tvRuleContent, tvRuleTitle and tvType.
     */
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_integration_rule
    }
}
