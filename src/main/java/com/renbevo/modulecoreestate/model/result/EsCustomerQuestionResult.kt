/*
 * Describes one consulting question with its answer and audit details, all held as nullable
 * strings. It is presented as a tag whose label comes from questionType and whose background and
 * color are fixed. Its display building name prefers the alias over the stored name.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R

//咨询问题返回实体
class EsCustomerQuestionResult(
    //回复内容
    var answerDesc: String? = null,
    //审核人id
    var auditPersonId: String? = null,
    //审核人名字
    var auditPersonName: String? = null,
    //审核状态
    var auditStatus: String? = null,
    //审核时间
    var auditTime: String? = null,
    //楼盘别称
    var buildingAlias: String? = null,
    //楼盘id
    var buildingId: String? = null,
    //创建时间
    var createTime: String? = null,
    //创建者
    var creater: String? = null,
    //创建id
    var createrId: String? = null,
    //问题id
    var questionAnswerId: String? = null,
    //问题描述
    var questionDesc: String? = null,
    //问题类型
    var questionType: String? = null,
    //状态
    var status: String? = null,
    //修改时间
    var updateTime: String? = null
) : TagInterface {

    /**
     * Starts at -1, which no list index takes, until a caller assigns a position.
     */
    var realPosition: Int = -1

    // 有别名时优先显示别名
    var buildingName: String? = null
        get() {
            return if (StringUtls.isNotEmpty(buildingAlias)) buildingAlias else field
        }

    override fun getTagBgRes(): Int {
        return R.drawable.es_shape_tag_analysis_bg
    }

    override fun getTagColorRes(): Int {
        return R.color.clib_tag_es_analysis
    }

    override fun getTagName(): String {
        // Maps codes "1" to "5" to category labels; any other code, null included, gives an empty
        // label, e.g. "4" yields 楼盘问答.
        return when (questionType) {
            "1" -> "产品使用"
            "2" -> "政策行情"
            "3" -> "法务知识"
            "4" -> "楼盘问答"
            "5" -> "其它"
            else -> ""
        }

    }
}
