/*
 * Reads the choices in an audit view, fills the shared request from them and submits it through
 * the activity's view model. The pass option is checked before the fail option, so if both are
 * selected the pass branch wins. If neither is selected, only a prompt appears. Success and
 * failure are passed on to the callbacks given at construction.
 */
package com.example.modulemyorder.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.example.modulemyorder.R
import com.example.modulemyorder.model.request.AuditOrderRequest

/**
 * 审核提交操作
 */
internal class AuditSubmitAction(
    private val view: View,
    private val request: AuditOrderRequest,
    private val activity: ContractFormActivity,
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (view.findViewById<TextView>(R.id.tvPass).isSelected) {
            // The request is written before the follow-up check, so this value stays set on the
            // shared object even if a prompt then stops the submission.
            request.approveResult = "1"
            if (view.findViewById<TextView>(R.id.tvSuggestOne).isSelected) {
                request.isBackTimely = "1"
                activity.viewModel?.run {
                    auditOrder(request, { onSuccess() }, { onFail() })
                }
            } else if (view.findViewById<TextView>(R.id.tvSuggestTwo).isSelected) {
                request.isBackTimely = "0"
                activity.viewModel?.run {
                    auditOrder(request, { onSuccess() }, { onFail() })
                }
            } else {
                // Neither timeliness option is chosen, so nothing is submitted.
                Toast.makeText(activity, "请填写顾问签约单提交是否及时", Toast.LENGTH_SHORT).show()
            }
        } else if (view.findViewById<TextView>(R.id.tvFail).isSelected) {
            request.approveResult = "2"
            // A suggestion made only of whitespace counts as empty.
            if (view.findViewById<EditText>(R.id.etSuggest).text.toString().isBlank()) {
                Toast.makeText(activity, "请填写审核建议", Toast.LENGTH_SHORT).show()
            } else {
                request.rejectReason = view.findViewById<EditText>(R.id.etSuggest).text.toString()
                // If the activity has no view model, the submission is skipped without any prompt.
                activity.viewModel?.run {
                    auditOrder(request, { onSuccess() }, { onFail() })
                }
            }
        } else {
            Toast.makeText(activity, "请填写审核结果", Toast.LENGTH_SHORT).show()
        }
    }
}
