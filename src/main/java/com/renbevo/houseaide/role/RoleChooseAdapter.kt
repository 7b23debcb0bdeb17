/*
 * Binds RoleBean items to list rows. Each row shows the company name or the title name, depending
 * on companyMode. A row is highlighted when its roleId equals selectedRoleId, and the last row
 * hides its divider.
 */
package com.renbevo.houseaide.role

import android.content.Context
import android.view.View
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.renbevo.houseaide.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import kotlinx.android.synthetic.main.app_item_role_choose.view.*

class RoleChooseAdapter(context: Context, list: MutableList<RoleBean>?, var companyMode: Boolean) : BaseRecycleAdapter<RoleBean>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RoleBean> {

        return object : BaseRecycleViewHolder<RoleBean>(view) {
            override fun upData(i: Int, child: RoleBean) {

                if (companyMode) itemView.tvItemRoleChooseTab.text = child.roleCompanyName else itemView.tvItemRoleChooseTab.text = child.titleName

                // A null roleId never counts as selected, even when selectedRoleId is also null.
                itemView.tvItemRoleChooseTab.isSelected = child.roleId != null && child.roleId == selectedRoleId
                // With three items, only index 2 hides its line. The !! throws if getDataList
                // returns null.
                itemView.vItemRoleChooseLine.visibility = if (i == getDataList()!!.size - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun getLayoutRes() = R.layout.app_item_role_choose

    // Plain property with no setter logic, so assigning it refreshes no rows by itself. Rows read
    // it only when bound.
    var selectedRoleId: String? = null

}
