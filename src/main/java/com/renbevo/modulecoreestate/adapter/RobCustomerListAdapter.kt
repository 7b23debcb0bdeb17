/*
 * Binds each RobCustomerListResult into a row showing phone, user name, last visit date, an
 * optional two-colour tip and a horizontal strip of tags. BaseRecycleAdapter holds the list and
 * inflates the layout from getLayoutRes, and createViewHolder supplies an anonymous holder whose
 * upData fills the views from one item. Tapping the row calls detailOnClick and the take button
 * calls robOnClick. Each row view keeps one nested CustomerTagAdapter, whose list is cleared and
 * refilled on every bind.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.RobCustomerListResult

/**
 * 抢占客户列表适配器
 */
class RobCustomerListAdapter(context: Context, list: ArrayList<RobCustomerListResult>?,
                             var detailOnClick: (RobCustomerListResult) -> Unit, var robOnClick: (RobCustomerListResult) -> Unit) : BaseRecycleAdapter<RobCustomerListResult>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.es_item_rob_customer
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RobCustomerListResult> {
        return object : BaseRecycleViewHolder<RobCustomerListResult>(view) {
            /**
             * Listeners are set again on every bind, so each lambda captures the item currently
             * shown rather than one from an earlier bind of this view.
             */
            override fun upData(position: Int, item: RobCustomerListResult) {
                //权限类型为 "1" 时才可抢占
                if (permissionType == "1") {
                    itemView.findViewById<Button>(R.id.btTakeThis).setOnClickListener { view -> robOnClick.invoke(item) }
                } else {
                    itemView.findViewById<Button>(R.id.btTakeThis).visibility = View.GONE
                }

                itemView.setOnClickListener { view -> detailOnClick.invoke(item) }
                itemView.findViewById<TextView>(R.id.tvRobCustomerPhone).text = item.phone
                itemView.findViewById<TextView>(R.id.tvReleaseName).text = item.userName
                // When checkInDate is null this text view is cleared.
                if (item.checkInDate != null) {
                    itemView.findViewById<TextView>(R.id.tvLastDateOfVisit).text = DateUtils.getYearAndMonthDayDate(item.checkInDate)
                } else {
                    itemView.findViewById<TextView>(R.id.tvLastDateOfVisit).text = ""
                }
                // The tip view is shown and styled only when StringUtls.isNotEmpty passes;
                // otherwise it is hidden, so a reused row never keeps an older tip.
                if (StringUtls.isNotEmpty(item.tipsContent)) {
                    itemView.findViewById<TextView>(R.id.tipsContent).visibility=View.VISIBLE
                    // The first 6 characters (or all, if shorter)
                    // are coloured 4A6DDB and the rest 666666. For example, 10 characters gives
                    // indices 0–5 in blue and 6–9 in grey.
                    item.tipsContent?.run {
                        itemView.findViewById<TextView>(R.id.tipsContent).text =
                            SpannableStringUtils.Builder(this.substring(0, minOf(6, this.length)))
                                .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                                .append(this.substring(minOf(6, this.length), this.length))
                                .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_666666))
                                .create()
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tipsContent).visibility=View.GONE
                }

                // A 4dp gap converted to pixels, used as the spacing between tags.
                val space = itemView.context?.dp2pxAuto(4f)!!
                with(itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)){
                    // The tag list belongs to the row view and survives reuse, so the adapter,
                    // layout manager and decoration are created only once. Without this check
                    // every bind would add another SpaceItemDecoration and the gaps would keep
                    // growing.
                    if (null == this.adapter) {
                        //初始化标签列表
                        this.adapter = CustomerTagAdapter(itemView.context, arrayListOf())
                        this.layoutManager = LinearLayoutManager(itemView?.context, LinearLayoutManager.HORIZONTAL, false)
                        this.addItemDecoration(SpaceItemDecoration(space, 0, 0))
                    }
                    (this.adapter as CustomerTagAdapter).getDataList()?.run {
                        this.clear()
                        //筛选标签 去掉未到访
                        item.getTagList()?.filter { it.name != "未到访" }?.forEach {
                            this.add(it)
                        }
                    }
                    // The data list was changed directly, so the nested adapter must be told
                    // before it redraws.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
