/*
 * Shows each ThreeLevel entry's displayInfo, run through StringUtls.getFitString, in the tvOrgName
 * view of a bplus_item_setting_org_sort row; a null holder or item leaves the row unchanged.
 */
package com.renbevo.modulecorebplus.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R

import java.util.ArrayList

class OrgSortAdapter(list: ArrayList<ThreeLevel>?) :
    BaseQuickAdapter<ThreeLevel, BaseViewHolder>(R.layout.bplus_item_setting_org_sort, list) {
    override fun convert(helper: BaseViewHolder?, item: ThreeLevel?) {
        helper?.itemView?.run {
            item?.run {
                findViewById<TextView>(R.id.tvOrgName).text = StringUtls.getFitString(displayInfo)
            }
        }
    }
}
