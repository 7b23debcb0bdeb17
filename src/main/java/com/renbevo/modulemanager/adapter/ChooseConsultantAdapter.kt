/*
 * Renders a pickable list of consultants, each row showing the name with its work number, the
 * first role and a check state. The only selection memory is selectedUserId: every bind recomputes
 * the row's check from it, and a row click stores that row's userId before passing the row to
 * onSelect.
 */
package com.renbevo.modulemanager.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.ChooseConsulttantResult
import com.renbevo.modulemanager.R

class ChooseConsultantAdapter(
    list: ArrayList<ChooseConsulttantResult>?,
    next: (ChooseConsulttantResult) -> Unit
) : BaseQuickAdapter<ChooseConsulttantResult, BaseViewHolder>(R.layout.manager_item_choose_consultant, list) {
    var onSelect: (ChooseConsulttantResult) -> Unit = next
    var selectedUserId: String? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, result: ChooseConsulttantResult?) {
        holder?.itemView?.let { itemView->
            if(result == null){
                return
            }
            itemView.findViewById<TextView>(R.id.tvUserNameWorkNo).text = "${result.userName}(${result.workNo})"
            // The model's isSelected is overwritten here from selectedUserId, so a click changes
            // other rows' checks only once those rows are bound again.
            result.isSelected = result.userId == selectedUserId
            itemView.findViewById<ImageView>(R.id.ivSelect).isSelected = result.isSelected
            itemView.findViewById<TextView>(R.id.tvUserNameWorkNo).isSelected = result.isSelected
            // Only the first role is shown; an empty roleList hides the label.
            if(result.roleList.size>0){
                itemView.findViewById<TextView>(R.id.tvCustomerType).text = result.roleList[0].roleName
                itemView.findViewById<TextView>(R.id.tvCustomerType).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvCustomerType).visibility = View.GONE
            }
            itemView.setOnClickListener {
                selectedUserId = result.userId
                onSelect(result)
            }
        }
    }
}
