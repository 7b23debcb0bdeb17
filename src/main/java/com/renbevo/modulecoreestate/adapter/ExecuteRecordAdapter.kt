/*
 * Binds each ExecuteRecord to one row of the item_recommend_execute_list layout. Each row shows a
 * promote count, a user name with an optional work number, a company-office-building line and a
 * role. The showPromoteCount flag is read on every bind, so changing it affects only rows bound
 * afterwards.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.record.ExecuteRecord
import kotlinx.android.synthetic.main.item_recommend_execute_list.view.*
import java.util.ArrayList

/**
 * 推荐执行列表 Adapter
 */
class ExecuteRecordAdapter(context: Context, list: ArrayList<ExecuteRecord>?) : BaseOtherRecycleAdapter<ExecuteRecord>(context, list) {

    /** 是否展示推广数 */
    var showPromoteCount = true

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ExecuteRecord> {
        return object : BaseRecycleViewHolder<ExecuteRecord>(view) {
            override fun upData(position: Int, item: ExecuteRecord) {
                // Hidden counts use GONE rather than INVISIBLE, so the view takes no space in the
                // row.
                if (showPromoteCount) {
                    itemView.tvExecuteNum.visibility = View.VISIBLE
                    itemView.tvExecuteNum.text = "推广数：${item.promoteCount}"
                } else {
                    itemView.tvExecuteNum.visibility = View.GONE
                }
                // A userWorkName of "X" with workNo "07" shows "X(07)". A null or empty workNo
                // shows just the name.
                itemView.tvExecuteUserName.text =
                    if (item.workNo.isNullOrEmpty()) {
                        item.userWorkName
                    } else {
                        "${item.userWorkName}(${item.workNo})"
                    }
                // Kotlin string templates print a null field as the text null, so a missing
                // officeName yields "C-null-H".
                itemView.tvExecuteCompanyAndBuildingName.text = "${item.companyName}-${item.officeName}-${item.housesName}"
                itemView.tvUserType.text = "员工角色：${item.role}"
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_recommend_execute_list
    }
}
