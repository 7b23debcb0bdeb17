/*
 * Binds each title record as a section heading with a "more" text that calls tabMore. It also
 * shows or hides an empty-state block based on the adapter-wide showEmpty flag. The flag should be
 * changed through updateShowEmpty so that rows are redrawn when its value changes.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsTitleInfoResult

import kotlinx.android.synthetic.main.es_layout_create_title.view.*

import java.util.ArrayList

class EsCreateTitleAdapter(list: ArrayList<EsTitleInfoResult>?, var tabMore: () -> Unit) : VLayoutBaseAdapter<EsTitleInfoResult>(list) {
    /**
     * The default is true, so the empty block appears in every title row until a caller passes
     * false.
     */
    var showEmpty = true
    override fun getLayoutRes() = R.layout.es_layout_create_title

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun displayInfo(itemView: View, viewType: Int, item: EsTitleInfoResult) {
        // A null title shows as blank text.
        itemView.esTvCreateTitleName.text = item.titleName ?: ""
        itemView.esTvCreateMore.text = StringUtls.getFitString(item.moreText)
        itemView.esTvCreateMore.setOnClickListener {
          this@EsCreateTitleAdapter.tabMore()
        }
       if(showEmpty){
            itemView.EsLlCreateNullLayout.visibility = View.VISIBLE
        }else{
           itemView.EsLlCreateNullLayout.visibility = View.GONE
        }
    }

    /**
     * notifyDataSetChanged is called only when the value actually changes; for example, calling
     * with true right after construction rebinds nothing.
     */
    fun updateShowEmpty(mShowEmpty:Boolean){
        if(showEmpty != mShowEmpty) {
           showEmpty = mShowEmpty
           notifyDataSetChanged()
        }
    }
}
