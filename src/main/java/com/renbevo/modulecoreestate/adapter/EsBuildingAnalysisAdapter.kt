/*
 * Binds building analysis articles into list rows showing a cover, title, tag, and customer and
 * consultant counts. It routes two kinds of taps to the constructor callbacks. Tapping a row hands
 * the item to itemClickListener, unless the item's articleId is already in selectedIds, in which
 * case a toast is shown instead. Tapping the cover passes the articleId to detailClickListener.
 * selectedIds is read when the tap happens, so the owner can update it without rebinding the rows.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsBuildingAnalysisResult

class EsBuildingAnalysisAdapter(
        ctx: Context, list: ArrayList<EsBuildingAnalysisResult>?,
        detailClick: (id: String) -> Unit,
        next: (item: EsBuildingAnalysisResult) -> Unit)
    : BaseRecycleAdapter<EsBuildingAnalysisResult>(ctx, list) {
    override fun getLayoutRes(): Int {
        return R.layout.es_item_building_analysis
    }

    var detailClickListener: (id:String) -> Unit = detailClick
    var itemClickListener: (item: EsBuildingAnalysisResult) -> Unit = next
    /**
     * Article ids treated as already added; an empty list or null lets every row tap through to
     * itemClickListener.
     */
    var selectedIds: List<String>? = arrayListOf()

    override fun createViewHolder(view: View): BaseRecycleViewHolder<EsBuildingAnalysisResult> {
        return object : BaseRecycleViewHolder<EsBuildingAnalysisResult>(view) {
            override fun upData(position: Int, item: EsBuildingAnalysisResult) {
                GlideUtils.loadLimit(item.articleImage, itemView.findViewById(R.id.esIvAnalysisCover),1*180)
                itemView.findViewById<TextView>(R.id.esTvAnalysisTitle).text = StringUtls.getFitString(item.articleTitle)
                itemView.findViewById<TextView>(R.id.esTvAnalysisTag).text = item.tagName
                // tagBgRes and tagColorRes are resource ids carried by each item, so every row's
                // tag styling comes from its own data.
                itemView.findViewById<TextView>(R.id.esTvAnalysisTag).background = context?.resources?.getDrawable(item.tagBgRes)
                itemView.findViewById<TextView>(R.id.esTvAnalysisTag).setTextColor(context?.resources!!.getColor(item.tagColorRes))
                // Each label is the resource prefix followed directly by the count, with no
                // separator added here.
                itemView.findViewById<TextView>(R.id.esTvReportItemCustomer).text = "${context?.resources?.getString(R.string.es_estate_customer)}${StringUtls.getFitString(item.totalCustomerShareCount)}"
                itemView.findViewById<TextView>(R.id.esTvAnalysisConsultant).text = "${context?.resources?.getString(R.string.es_estate_consultant)}${StringUtls.getFitString(item.totalUserQuoteCount)}"
                itemView.findViewById<LinearLayout>(R.id.esLlAnalysisLayout).setOnClickListener {
                    // For example, with selectedIds = ["a1"], tapping the row whose articleId is
                    // "a1" shows the toast and skips itemClickListener. A row with "a2" or a null
                    // articleId reaches the listener.
                    if(selectedIds != null && selectedIds!!.isNotEmpty() && selectedIds!!.contains(item.articleId)){
                        Utils.ToastMessage(context!!,"不可重复添加")
                    }else{
                        itemClickListener.invoke(item)
                    }
                }
                itemView.findViewById<ImageView>(R.id.esIvAnalysisCover).setOnClickListener {
                    // A null articleId makes the cover tap do nothing.
                    item.articleId?.let { it1 -> detailClickListener.invoke(it1) }
                }
            }

        }
    }

}
