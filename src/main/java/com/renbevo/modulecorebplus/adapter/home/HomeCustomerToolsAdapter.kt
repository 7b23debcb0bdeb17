/*
 * Shows a customer-tools section on a vlayout page. Each element is a group of UserTabResult,
 * shown under a fixed title as a nested five-column grid through HomeToolsAdapter. A title icon
 * that opens the manager recommendation record appears only when isShow passes for its code. An
 * audit hint follows auditStatus, and a settings link opens the personal page. auditStatus and
 * toolsTag are read at bind time, so callers set them before rows are bound.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult

import kotlinx.android.synthetic.main.bplus_item_home_customer_tools.view.*

import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import java.util.ArrayList

class HomeCustomerToolsAdapter(list: ArrayList<ArrayList<UserTabResult>>?, toolsTag: String?) : VLayoutBaseAdapter<ArrayList<UserTabResult>>(list) {
    var tabPosition = 0
    /**
     * Only the value "2" shows the audit hint; null or any other value hides it.
     */
    var auditStatus: String? = null
    var toolsTag: String? = null
    /**
     * The building's daily-report module configuration (WorkBenchFragment.initData).
     */
    var configList: ArrayList<DailyModeConfigResult>? = null

    init {
        this.toolsTag = toolsTag
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_customer_tools
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun displayInfo(itemView: View, position: Int, child: ArrayList<UserTabResult>) {
        itemView.rvToolsDetail.layoutManager = GridLayoutManager(itemView.context, 5, GridLayoutManager.VERTICAL, false)
        // Rebuilt on each bind so a recycled row shows only this group's tools; toolsTag is passed
        // through to the nested tool adapter.
        itemView.rvToolsDetail.adapter = HomeToolsAdapter(itemView.context, child, toolsTag)

        itemView.tvItemHomeTitleName.text = "获客工具"
        // Visibility is set in both branches because rows are recycled and would otherwise keep
        // the previous row's state.
        if (isShow("0111010000")) {
            itemView.ivItemHomeTitleMore.visibility = View.VISIBLE
            itemView.ivItemHomeTitleMore.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                RoutePaths.openManagerRecommendRecord()
            }
        } else {
            itemView.ivItemHomeTitleMore.visibility = View.GONE
        }

        if (auditStatus == "2") {
            itemView.llIconAuditHint.visibility = View.VISIBLE
        } else {
            itemView.llIconAuditHint.visibility = View.GONE
        }

        itemView.tvGoToSetting.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            RoutePaths.openPersonal()
        }
    }
}
