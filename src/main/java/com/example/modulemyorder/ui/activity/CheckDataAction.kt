/*
 * Checks the audit choices in the given view, fills the shared AuditOrderRequest from them, and
 * submits it through the activity's view model. The outcome of that submission goes to onSuccess
 * or onFailure. Any missing choice shows a toast and submits nothing. The request is changed in
 * place, so fields set on one call stay on it for later calls.
 */
package com.example.modulemyorder.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.example.modulemyorder.R
import com.example.modulemyorder.model.request.AuditOrderRequest

class CheckDataAction(
    private val view: View,
    private val activity: SubscriptionFormActivity,
    private val request: AuditOrderRequest,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Pass is checked before fail, so if both are selected the approval path runs.
        if (view.findViewById<TextView>(R.id.tvPass).isSelected) {
            val viewModel = activity.viewModel
            // Approval fields are written only inside the block given to validateAnnexInputs. If
            // viewModel is null nothing is submitted and neither callback runs.
            viewModel?.validateAnnexInputs {
                request.approveResult = "1"
                // Approval also needs the timeliness answer: the first option sets "1", the second
                // sets "0", and neither shows a prompt.
                if (view.findViewById<TextView>(R.id.tvSuggestOne).isSelected) {
                    request.isBackTimely = "1"
                    activity.viewModel?.auditOrder(request,
                        next = { onSuccess() },
                        error = { onFailure() }
                    )
                } else if (view.findViewById<TextView>(R.id.tvSuggestTwo).isSelected) {
                    request.isBackTimely = "0"
                    activity.viewModel?.auditOrder(request,
                        next = { onSuccess() },
                        error = { onFailure() }
                    )

                } else {
                    Toast.makeText(activity, "请填写顾问认购单提交是否及时", Toast.LENGTH_SHORT).show()

                }
            }
        } else if (view.findViewById<TextView>(R.id.tvFail).isSelected) {
            request.approveResult = "2"
            // Whitespace-only text counts as empty; otherwise the text is stored unchanged as
            // rejectReason.
            if (view.findViewById<EditText>(R.id.etSuggest).text.toString().isBlank()) {
                Toast.makeText(activity, "请填写审核建议", Toast.LENGTH_SHORT).show()
            } else {
                request.rejectReason =
                    view.findViewById<EditText>(R.id.etSuggest).text.toString()
                activity.viewModel?.auditOrder(request,
                    next = { onSuccess() },
                    error =  { onFailure() },
                )

            }
        } else {
            Toast.makeText(activity, "请填写审核结果", Toast.LENGTH_SHORT).show()

        }
    }
}
