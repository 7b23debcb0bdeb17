/*
 * Binds EsCustomerQuestionResult items into es_item_customer_question rows that show the question,
 * the answer, a coloured tag, and customer and consultant labels. A row is marked selected when
 * its questionAnswerId is a key in selectedAnswers. A tap on esLlQuestionLayout passes only the
 * row position to next. The adapter never changes selectedAnswers itself, so the caller must
 * update the map and rebind to move the selection.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsCustomerQuestionResult

import java.util.HashMap

class CustomerQuestionAdapter constructor(
    context: Context,
    list: java.util.ArrayList<EsCustomerQuestionResult>?,
    var next: (index: Int) -> Unit
) : BaseRecycleAdapter<EsCustomerQuestionResult>(context, list) {

    /**
     * Keyed by questionAnswerId. A null map counts as no selection, and only the key set is read
     * here, never the stored values.
     */
    var selectedAnswers: HashMap<String, EsCustomerQuestionResult>? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_item_customer_question
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<EsCustomerQuestionResult> {
        return object : BaseRecycleViewHolder<EsCustomerQuestionResult>(view) {
            override fun upData(position: Int, item: EsCustomerQuestionResult) {
                itemView.findViewById<TextView>(R.id.esTvQuestionTitle).text = StringUtls.getFitString(item.questionDesc)
                itemView.findViewById<TextView>(R.id.esTvQuestionContent).text = StringUtls.getFitString(item.answerDesc)
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).text = item.tagName
                // tagBgRes and tagColorRes are used directly as drawable and color resource IDs,
                // so each item must carry valid IDs or the resource lookup throws.
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).background = context?.resources?.getDrawable(item.tagBgRes)
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).setTextColor(context?.resources!!.getColor(item.tagColorRes))
                itemView.findViewById<TextView>(R.id.esTvQuestionCustomer).text =
                    context?.resources?.getString(R.string.es_estate_customer) + StringUtls.getFitString("302")
                itemView.findViewById<TextView>(R.id.esTvQuestionConsultant).text =
                    context?.resources?.getString(R.string.es_estate_consultant) + StringUtls.getFitString("156")
                // The listener sits on esLlQuestionLayout rather than on the whole item view, and
                // it captures the position from this bind.
                itemView.findViewById<RelativeLayout>(R.id.esLlQuestionLayout)
                    .setOnClickListener { view ->
                        dispatchClick(this@CustomerQuestionAdapter, position, view)

                    }
                // This is set on every bind, so a reused row does not keep a stale selected state.
                // The comparison with true turns both a null map and a missing key into false.
                itemView.isSelected = selectedAnswers?.containsKey(item.questionAnswerId) == true
            }

            private fun dispatchClick(
                adapter: CustomerQuestionAdapter,
                position: Int,
                view: View
            ) {
                adapter.next.invoke(position)

            }
        }
    }

}
