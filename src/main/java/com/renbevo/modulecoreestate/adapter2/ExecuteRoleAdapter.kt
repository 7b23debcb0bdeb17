/*
 * Multi-select list of ExecuteRoleListResultItem roles. Selection is kept in selectedRoleIds by
 * roleId, not on the items. A tap toggles that row's roleId in the list and then rebinds every
 * row, so the highlights always follow selectedRoleIds. A caller gets the chosen roles by reading
 * that list, and may fill it before display to preselect roles.
 */
package com.renbevo.modulecoreestate.adapter2

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.ExecuteRoleListResultItem
import kotlinx.android.synthetic.main.es_dialog_item_choose_role_execute.view.*

class ExecuteRoleAdapter(
    list: ArrayList<ExecuteRoleListResultItem>?
) : BaseQuickAdapter<ExecuteRoleListResultItem, BaseViewHolder>(
    R.layout.es_dialog_item_choose_role_execute, list
) {

    // Starts empty. Click handling adds a roleId only when it is absent and removes it when
    // present, so clicks alone keep each id at most once.
    var selectedRoleIds = ArrayList<Int>()

    override fun convert(holder: BaseViewHolder?, item: ExecuteRoleListResultItem?) {
        holder?.itemView?.let { view ->
            item?.let { item ->
                view.tvChooseExecuteRole.text =
                    "${StringUtls.getFitString(item.roleName)}"

                // Membership decides the look. For example, with selectedRoleIds [3, 7], the row
                // with roleId 7 gets the blue text and the selected background, and roleId 5 gets
                // the plain ones.
                if (selectedRoleIds.contains(item.roleId)) {
                    view.tvChooseExecuteRole.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_4A6DDB
                        )
                    )
                    view.rlChooseExecuteRole.setBackgroundResource(R.drawable.es_execute_select_role)
                } else {
                    view.tvChooseExecuteRole.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.clib_color_333333
                        )
                    )
                    view.rlChooseExecuteRole.setBackgroundResource(R.drawable.es_execute_unselect_role)
                }

                // The toggle runs only when Utils.isFastDoubleClick() returns true.
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    // Toggle by value. With [3, 7], tapping role 3 leaves [7], and tapping role 5
                    // gives [7, 5].
                    if (selectedRoleIds.contains(item.roleId)) {
                        selectedRoleIds.remove(item.roleId)
                    } else {
                        selectedRoleIds.add(item.roleId)
                    }
                    // The whole list is redrawn, not just this row, so every row's highlight
                    // matches the updated selectedRoleIds.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
