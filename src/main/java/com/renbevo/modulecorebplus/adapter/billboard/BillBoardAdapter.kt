/*
 * Binds each leaderboard entry to a row showing rank, avatar and user name, plus a number picked
 * by the current filter code. The adapter holds the code, and every holder reads it at bind time.
 * setSecondaryCode does not refresh anything itself, so rows already shown keep their old number
 * until they are bound again.
 */
package com.renbevo.modulecorebplus.adapter.billboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.billboard.BillBoardListResult

/**
 * 龙虎榜 列表 Adapter：名次、头像、姓名，以及当前筛选（secondaryCode "1"~"4"）对应的转化率
 */
class BillBoardAdapter(context: Context, list: ArrayList<BillBoardListResult>?) :
    BaseOtherRecycleAdapter<BillBoardListResult>(context, list) {

    /**
     * Stays null until setSecondaryCode is called, and is passed unchanged to getNumWithType.
     */
    private var secondaryCode: String? = null

    fun setSecondaryCode(secondaryCode: String?) {
        this.secondaryCode = secondaryCode
    }

    override fun getLayoutRes(): Int = R.layout.bplus_item_bill_borad

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BillBoardListResult> {
        // Each created view gets its own anonymous holder. upData runs on every bind and looks up
        // the child views again each time.
        return object : BaseRecycleViewHolder<BillBoardListResult>(view) {
            override fun upData(position: Int, child: BillBoardListResult) {
                itemView.findViewById<TextView>(R.id.tvItemBillBoradRank).text =
                    StringUtls.getFitString(child.rank)
                //头像
                GlideUtils.loadLimitCycleUser(
                    child.avatarUrl,
                    itemView.findViewById<ImageView>(R.id.ivItemBillBoradIcon), 40
                )
                itemView.findViewById<TextView>(R.id.tvItemBillBoradName).text =
                    StringUtls.getFitString(child.userName)
                // 转化率随筛选项变化，筛选项之外的编码显示为空
                itemView.findViewById<TextView>(R.id.tvItemBillBoradNum).text =
                    child.getNumWithType(secondaryCode)
            }
        }
    }
}
