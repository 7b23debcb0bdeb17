/*
 * Draws a single-column vlayout section of title rows from EsTitleInfoResult. Each row has a name,
 * an optional more link that calls tabMore, and an empty-state block. Whether that block shows
 * comes from the adapter-wide showNullLayout flag, not from the item, so every row follows the
 * same setting. updateShowNullLayout rebinds the section only when the flag actually changes.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsTitleInfoResult

class TitleAdapter(list: ArrayList<EsTitleInfoResult>?, var tabMore: () -> Unit) : VLayoutBaseAdapter<EsTitleInfoResult>(list) {

    var showNullLayout: Boolean = true

    override fun getLayoutRes(): Int {
        return R.layout.es_layout_create_title
    }

    override fun displayInfo(itemView: View, position: Int, item: EsTitleInfoResult) {
        itemView.apply {
            findViewById<TextView>(R.id.esTvCreateTitleName).text = item.titleName
            findViewById<TextView>(R.id.esTvCreateMore).text = StringUtls.getFitString(item.moreText)
            findViewById<TextView>(R.id.esTvCreateMore).visibility = if (item.isVisibleMore) View.VISIBLE else View.GONE
            // When the more link is hidden, the empty-state text is set to 暂无可选楼盘分析. When it is
            // shown, the text is not touched, so a reused view keeps whatever it held before.
            if (!item.isVisibleMore)
                itemView.findViewById<TextView>(R.id.EsTvCreateNullText).text="暂无可选楼盘分析"
            findViewById<TextView>(R.id.esTvCreateMore).setOnClickListener {
                tabMore.invoke()
            }

            if (showNullLayout)
                findViewById<LinearLayout>(R.id.EsLlCreateNullLayout).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.EsLlCreateNullLayout).visibility = View.GONE
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // LinearLayoutHelper places the rows one below another as a plain vertical run inside the
        // vlayout container.
        return LinearLayoutHelper()
    }

    fun updateShowNullLayout(show: Boolean) {
        // The comparison skips a full rebind when the same value is passed again, so callers can
        // call this on every refresh.
        if (showNullLayout != show) {
            showNullLayout = show
            notifyDataSetChanged()
        }
    }
}
