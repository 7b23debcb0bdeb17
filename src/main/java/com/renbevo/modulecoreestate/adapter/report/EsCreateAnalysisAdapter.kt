/*
 * Renders building analysis articles as a vertically stacked section inside a vlayout-based list,
 * one row per article. The base adapter calls displayInfo for each row, which loads the cover
 * image and fills the title, name and two count labels. Taps on the row body and on the delete
 * icon are forwarded to callbacks given at construction, which are read at tap time.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsBuildingAnalysisResult
import kotlinx.android.synthetic.main.es_layout_create_analysis.view.*

import java.util.ArrayList

class EsCreateAnalysisAdapter(
    list: ArrayList<EsBuildingAnalysisResult>?,
    detailClick: (articleId: String) -> Unit,
    deleteClick: (position: Int, result: EsBuildingAnalysisResult) -> Unit
) : VLayoutBaseAdapter<EsBuildingAnalysisResult>(list) {

    var detailClick: (articleId: String) -> Unit = detailClick
    var deleteClick: (position: Int, result: EsBuildingAnalysisResult) -> Unit = deleteClick

    /**
     * A LinearLayoutHelper places the rows one after another in a single column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_layout_create_analysis
    }

    override fun displayInfo(
        itemView: View,
        position: Int,
        item: EsBuildingAnalysisResult
    ) {
        with(itemView) {
            GlideUtils.loadLimit(
                item.articleImage,
                esIvAnalysisBuildCover,
                150
            )
            esTvAnalysisTitle.text = StringUtls.getFitString(item.tagName)
            esTvAnalysisName.text = StringUtls.getFitString(item.articleTitle)
            // Each count label is a resource prefix joined directly to the count text, with no
            // separator added between them.
            esTvAnalysisConsultant.text =
                "${resources.getString(R.string.es_estate_consultant)}${StringUtls.getFitString(item.totalUserQuoteCount)}"
            esTvReportItemCustomer.text =
                "${resources.getString(R.string.es_estate_customer)}${StringUtls.getFitString(item.totalCustomerShareCount)}"
            // Opening the detail needs an article id; a row whose item has none ignores the tap.
            esRlAnalysisLayout.setOnClickListener {
                if (item.articleId != null) {
                    detailClick(item.articleId!!)
                }
            }
            // The position passed is the one captured when this row was bound, and it is handed
            // back together with the item so the caller can remove the matching entry.
            esIvAnalysisDelete.setOnClickListener {
                deleteClick(position, item)
            }
        }
    }
}
