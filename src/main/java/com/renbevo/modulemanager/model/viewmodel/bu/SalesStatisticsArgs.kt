/*
 * Holds the filter values that open a sales statistics screen: start and end time, date filter
 * type, organization id and level, and a title. The setBundle override copies each value from its
 * Bundle key into the matching field after the base class has handled the Bundle.
 */
package com.renbevo.modulemanager.model.viewmodel.bu

import android.os.Bundle
import com.renbevo.modulemanager.base.ApiStoreViewModel

/*
* 销售数据参数
* */
class SalesStatisticsArgs : ApiStoreViewModel() {
    /**
     * 开始时间
     */
     var startTime: String? = null

    /**
     * 结束时间
     */
     var endTime: String? = null

    /**
     * 时间筛选类型(本周、本月)
     */
     var dateType: String? = null


    /**
     * 选择的组织结构ID
     */
     var orgId: String? = null


    /**
     * 标题
     */
     var title: String? = null


    /**
     * Filled from the "organization_level" key. It has no declared comment of its own.
     */
    var orgLevel: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A null Bundle leaves every field as it was.
        bundle?.also {
            // Each key is checked with containsKey. A key that is present but mapped to null sets
            // the field to null, while a missing key keeps the previous value.
            if (bundle.containsKey("start_time")) {
                //开始时间
                startTime = bundle.getString("start_time")
            }

            if (bundle.containsKey("end_time")) {
                //结束时间
                endTime = bundle.getString("end_time")
            }

            if (bundle.containsKey("select_date_type")) {
                //时间筛选类型(本周、本月)
                dateType = bundle.getString("select_date_type")
            }

            if (bundle.containsKey("organization_id")) {
                //选择的组织结构ID
                orgId = bundle.getString("organization_id")
            }

            if (bundle.containsKey("sop_title")) {
                //标题
                title = bundle.getString("sop_title")
            }

            if (bundle.containsKey("organization_level")) {
                //组织ID对应的组织层级
                orgLevel = bundle.getString("organization_level")
            }

        }
    }
}
