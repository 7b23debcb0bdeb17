/*
 * Models one customer row and derives its display tags from the source name and the status code.
 * The tags getter builds the list on first read and caches it in the backing field. Later changes
 * to sourceIdName or status therefore don't change the tags unless tags is set back to null. Each
 * tag is a TagBean pairing its text with a color resource and a background drawable resource.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

class BplusCustomerListResult(
        var headPortrait: String? = null,
        var name: String? = null,
        var nickName: String? = null,
        var phone: String? = null,
        var sourceId: Int? = null,
        var sourceIdName: String? = null,
        // 	11： 互动，12： 留资，13： 到访，14： 认购，15： 签约，16： 退购，17： 退签
        var status: String? = null,
        var customerId: String? = null,
        var userCustomerId: String? = null,
        var scheduleStatus: String? = null,
        var scheduleId: String? = null
) {
        // 首次读取时根据来源和状态生成标签
        var tags: ArrayList<TagBean>? = null
                get() {
                        // The list is built only when the field is null, so assigning null to tags
                        // forces a rebuild on the next read, while an assigned list is returned as
                        // is.
                        if (field == null) {
                                val list = ArrayList<TagBean>()
                                // When present, the source tag always comes before the status tag.
                                if (StringUtls.isNotEmpty(sourceIdName)) {
                                        list.add(TagBean(sourceIdName, R.color.clib_tag_source, R.drawable.clib_shape_tag_fff6efe5_r2))
                                }

                                if (status != null) {
                                        var statusName: String? = null
                                        // Codes outside "11" to "17" leave statusName null, so no
                                        // status tag is added; for example, status "18" with a
                                        // source name yields a one-item list.
                                        when (status) {
                                                "11" -> {
                                                        statusName = "互动"
                                                }

                                                "12" -> {
                                                        statusName = "留资"
                                                }

                                                "13" -> {
                                                        statusName = "到访"
                                                }

                                                "14" -> {
                                                        statusName = "认购"
                                                }

                                                "15" -> {
                                                        statusName = "签约"
                                                }

                                                "16" -> {
                                                        statusName = "退购"
                                                }

                                                "17" -> {
                                                        statusName = "退签"
                                                }
                                        }

                                        statusName?.let {
                                                list.add(
                                                        TagBean(
                                                                it,
                                                                R.color.clib_tag_frist_visit,
                                                                R.drawable.clib_shape_tag_frist_visit_bg
                                                        )
                                                )
                                        }
                                }
                                // The list is cached even when empty, so an empty result is not
                                // rebuilt on later reads.
                                field = list
                        }

                        return field
                }

        fun getDisplayContent(): String {
                return ""
        }

        /**
         * 已经预约登记
         * 0: 未预约 1:已预约
         */
        fun isAlreadSchedule(): Boolean {
                // Compares exactly against "1", so null or any other value, including "0", yields
                // false.
                return scheduleStatus == "1"
        }
}
