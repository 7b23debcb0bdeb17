/*
 * Holds one report-list entry as mutable nullable strings and supplies its tag through
 * TagInterface. All three tag methods test only whether stage equals "1" exactly. That value gives
 * the first-visit background, color and label. Any other value, including null, gives the normal
 * background, the important-text color and an empty name.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 介绍：报备列表item
 */
data class ReportListInfo(
    var buildingId: String? = null, //楼盘ID
    var buildingAlias: String? = null, //楼盘称呼
    var createTime: String? = null, //报备时间
    var customerId: String? = null,
    var userCustomerId: String? = null,
    var customerName: String? = null, //客户名称
    var phone: String? = null,
    var readTime: String? = null,
    var lookTime: String? = null,
    var reportId: String? = null,
    var reportNum: String? = null, //报备编号
    var stage: String? = null, //	报备类型 1:首访报备 2:复访报备
    var status: String? = null, //状态 未及时带看 报备中 已到访 成交
    var notReadCount: String? = null, //未读报备
    var allCount: String? = null,
    var readCount: String? = null, //已读的报备
    var notSentCount: String? = null //未及时带看
) : TagInterface {

    //楼盘名称，有楼盘称呼时优先返回称呼
    var buildingName: String? = null
        get() {
            // The alias wins whenever StringUtls.isNotEmpty accepts it; otherwise the stored
            // backing field is returned, so a value assigned to buildingName is hidden while an
            // alias is present.
            return if (StringUtls.isNotEmpty(buildingAlias)) {
                buildingAlias
            } else {
                field
            }
        }

    override fun getTagBgRes(): Int {
        return if (stage == "1") {
            R.drawable.clib_shape_tag_frist_visit_bg
        } else {
            R.drawable.clib_shape_tag_normal_bg
        }
    }

    override fun getTagColorRes(): Int {
        return if (stage == "1") {
            R.color.clib_tag_frist_visit
        } else {
            R.color.color_text_important
        }
    }

    override fun getTagName(): String {
        return if (stage == "1") {
            "首访"
        } else {
            ""
        }
    }
}
