/*
 * Wraps one question name as a TagInterface tag, always giving the analysis background drawable
 * and color.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R

//咨询问题返回实体
class EsCustomerQuestionChildResult(
    var name: String?
) : TagInterface {

    override fun getTagBgRes(): Int {
        if (name == "区域分析") {
            return R.drawable.es_shape_tag_analysis_bg
        } else {
            return R.drawable.es_shape_tag_analysis_bg
        }
    }

    override fun getTagColorRes(): Int {
        if (name == "区域分析") {
            return R.color.clib_tag_es_analysis
        } else {
            return R.color.clib_tag_es_analysis
        }
    }

    override fun getTagName(): String {
        // The label is name passed through StringUtls.getFitString rather than name itself.
        return StringUtls.getFitString(name)!!
    }
}
