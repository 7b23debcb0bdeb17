/*
 * Shows one PromoteActivityDetailsResult per row as role name, user name and work number in
 * parentheses, and passes the tapped item to next. The highlight follows each item's isSelect
 * flag, which this adapter reads but never writes. To move the highlight, the caller must change
 * the flags and refresh the list.
 */
package com.renbevo.modulecoreestate.adapter2

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityDetailsResult
import kotlinx.android.synthetic.main.es_dialog_item_choose_role.view.*

class ChooseRoleAdapter(
    list: ArrayList<PromoteActivityDetailsResult>?,
    var next: (PromoteActivityDetailsResult) -> Unit
) : BaseQuickAdapter<PromoteActivityDetailsResult, BaseViewHolder>(
    R.layout.es_dialog_item_choose_role, list
) {
    // If the holder, its itemView or the result is null, nothing is bound and the row keeps
    // whatever a recycled view last showed.
    override fun convert(holder: BaseViewHolder?, result: PromoteActivityDetailsResult?) {
        holder?.itemView?.let { view ->
            result?.let { result ->
                view.tvChooseRole.text =
                    StringUtls.getFitString(result.roleName) + " " + StringUtls.getFitString(result.userName) + "（" + StringUtls.getFitString(
                                    result.workNo
                    )       + "）"

                // Both branches set the selected state and the text color, so a recycled row never
                // keeps the previous item's highlight.
                if (result.isSelect){
                    view.tvChooseRole.setSelected(true)
                    view.tvChooseRole.setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                } else {
                    view.tvChooseRole.setSelected(false)
                    view.tvChooseRole.setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_333333))
                }

                // A new listener is set on every bind and captures this row's result. It calls
                // next only when Utils.isFastDoubleClick() returns true; any other tap is dropped.
                view.tvChooseRole.setOnClickListener {
                    if (!Utils.isFastDoubleClick()){
                        return@setOnClickListener
                    }
                    next.invoke(result)
                }
            }
        }
    }
}
