/*
 * Binds customer question results into list rows with question, answer and tag text. It reports
 * row taps by position and marks rows as selected using a map keyed by questionAnswerId. The owner
 * sets selectedAnswers and reacts to positionClickListener. The adapter reads the map only while
 * binding, so a change to it appears once the rows are bound again.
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

class EsCustomerQuestionAdapter(ctx: Context,
                                list:ArrayList<EsCustomerQuestionResult>?,
                                next:(position: Int) -> Unit)
    :BaseRecycleAdapter<EsCustomerQuestionResult>(ctx,list) {
    override fun getLayoutRes(): Int {
        return R.layout.es_item_customer_question
    }

    var positionClickListener: (position: Int) -> Unit = next
    /**
     * Keyed by questionAnswerId; null means no row is shown as selected.
     */
    var selectedAnswers: HashMap<String, EsCustomerQuestionResult>? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<EsCustomerQuestionResult> {
        return object : BaseRecycleViewHolder<EsCustomerQuestionResult>(view) {
            override fun upData(position: Int, item: EsCustomerQuestionResult) {
                itemView.findViewById<TextView>(R.id.esTvQuestionTitle).text = StringUtls.getFitString(item.questionDesc)
                itemView.findViewById<TextView>(R.id.esTvQuestionContent).text = StringUtls.getFitString(item.answerDesc)
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).text = item.tagName
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).background = context?.resources?.getDrawable(item.tagBgRes)
                itemView.findViewById<TextView>(R.id.esTvQuestionTag).setTextColor(context?.resources!!.getColor(item.tagColorRes))
                itemView.findViewById<TextView>(R.id.esTvQuestionCustomer).text = "${context?.resources?.getString(R.string.es_estate_customer)}${StringUtls.getFitString("302")}"
                itemView.findViewById<TextView>(R.id.esTvQuestionConsultant).text = "${context?.resources?.getString(R.string.es_estate_consultant)}${StringUtls.getFitString("156")}"
                itemView.findViewById<RelativeLayout>(R.id.esLlQuestionLayout).setOnClickListener {
                    // Reports the position captured at bind time, so the owner must look up the
                    // item itself.
                    positionClickListener.invoke(position)
                }
                // For example, a map holding key "q7" selects the row whose questionAnswerId is
                // "q7" and clears the flag on every other row. The flag is set on every bind, so a
                // recycled view never keeps a stale selection.
                itemView.isSelected = selectedAnswers?.containsKey(item.questionAnswerId)?:false
            }

        }
    }
}
