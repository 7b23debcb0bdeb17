/*
 * Binds each question result to one row of the caller's layout, writing questionDesc into the
 * title view and answerDesc into the content view, both passed through StringUtls.getFitString.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsCustomerQuestionResult

import java.util.ArrayList

/**
 * The questions picked for a report, each row showing the question and its answer.
 */
class EsQuestionItemAdapter(layoutResId: Int, data: ArrayList<EsCustomerQuestionResult>?) : BaseQuickAdapter<EsCustomerQuestionResult, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: EsCustomerQuestionResult?) {
        // A null item returns before any view is touched, so a recycled row keeps the texts it
        // showed before.
        item ?: return
        helper?.itemView?.apply {
            findViewById<TextView>(R.id.esTvQuestionTitle).text = StringUtls.getFitString(item.questionDesc)
            findViewById<TextView>(R.id.esTvQuestionContent).text = StringUtls.getFitString(item.answerDesc)
        }
    }
}
