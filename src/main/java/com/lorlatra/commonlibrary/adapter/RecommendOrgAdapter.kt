/*
 * Renders organisations as a row of options with one highlighted by list position. Tapping a
 * different row stores its position and reports it through next. The adapter does not rebind rows
 * itself, so the highlight moves only after the caller refreshes the list.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.PromoteExecuteOrgListResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList

class RecommendOrgAdapter(
    context: Context, list: ArrayList<PromoteExecuteOrgListResult>?, var next
        : (PromoteExecuteOrgListResult, Int) -> Unit
) : BaseRecycleAdapter<PromoteExecuteOrgListResult>(context, list) {

    //当前选中
    var selectedPosition: Int? = 0

    override fun createViewHolder(view: View): BaseRecycleViewHolder<PromoteExecuteOrgListResult> {
        return object : BaseRecycleViewHolder<PromoteExecuteOrgListResult>(view) {
            /**
             * Selection is kept as a position, not an organisation, so inserting or removing items
             * shifts the highlight onto another row.
             */
            override fun upData(i: Int, child: PromoteExecuteOrgListResult) {
                itemView.findViewById<TextView>(R.id.tvRecommendOrgItem).run {
                    this.text = child.orgName
                }

                // A null or non-matching position gives the plain style, 14sp gray with the
                // underline hidden. The matching row gets 16sp blue with the line shown;
                // setTextSize(float) works in sp.
                if (selectedPosition == null || i != selectedPosition) {
                    itemView.findViewById<TextView>(R.id.tvRecommendOrgItem).setTextSize(14f)
                    itemView.findViewById<TextView>(R.id.tvRecommendOrgItem).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_999999
                        )
                    )
                    itemView.findViewById<View>(R.id.vRecommendOrgItemLine).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvRecommendOrgItem).setTextSize(16f)
                    itemView.findViewById<TextView>(R.id.tvRecommendOrgItem).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_4A6DDB
                        )
                    )
                    itemView.findViewById<View>(R.id.vRecommendOrgItemLine).visibility =
                        View.VISIBLE
                }

                itemView.setOnClickListener {
                    // Tapping the current row does nothing. For example, with 0 selected, tapping
                    // row 2 sets selectedPosition to 2 and calls next(child, 2), and a second tap
                    // on row 2 is ignored.
                    if (selectedPosition == null || selectedPosition != i) {
                        selectedPosition = i
                        next.invoke(child, i)
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.clib_recommend_org_select_item

}
