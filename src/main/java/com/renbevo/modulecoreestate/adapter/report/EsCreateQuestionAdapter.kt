/*
 * Binds each question group as a row that holds a vertical nested RecyclerView of its
 * questionList, using EsQuestionItemAdapter. Every bind creates a new nested adapter, and the
 * group's container is hidden when the list is null or empty. The delete icon reports to
 * deleteClick with the row's viewType, not with the item.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsQuestionViewResult

import kotlinx.android.synthetic.main.es_layout_create_question.view.*

import java.util.ArrayList

class EsCreateQuestionAdapter(list: ArrayList<EsQuestionViewResult>?, var detailClick: (id: String) -> Unit, var deleteClick: (id:Int) -> Unit) : VLayoutBaseAdapter<EsQuestionViewResult>(list) {

    override fun getLayoutRes() = R.layout.es_layout_create_question

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun displayInfo(itemView: View, viewType: Int, item: EsQuestionViewResult) {

        itemView.EsRvCreateLayout.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)

        itemView.esIvQuestionDelete.setOnClickListener {
           // deleteClick receives the viewType that VLayoutBaseAdapter passes for this row, so the
           // caller must read this id the same way the base adapter assigns it.
           deleteClick(viewType)
        }
        // Replacing the nested adapter on every bind keeps a recycled row from showing the
        // previous group's questions.
        val adapter = EsQuestionItemAdapter(R.layout.es_item_create_question, item.questionList)
        itemView.EsRvCreateLayout.adapter = adapter
        adapter.notifyDataSetChanged()
        // A null list and an empty list both hide the container, and any non-empty list shows it
        // again.
        if(item.questionList.isNullOrEmpty()){
            itemView.esLlQuestionLayout.visibility = View.GONE
        }else{
            itemView.esLlQuestionLayout.visibility = View.VISIBLE
        }

    }

}
