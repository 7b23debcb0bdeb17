/*
 * Holds one article record with its linked buildings, cities and tags, its audit and authorship
 * details, per-channel status strings and counters, all nullable and defaulting to null. It is
 * Serializable so the whole record can be passed around as one object, and it implements
 * TagInterface so it can be drawn as a tag whose look is fixed and whose text comes from
 * ztLabelType.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import java.io.Serializable

/**
 * Counters such as readNumber are kept as strings, and data-class equality compares every
 * property, articleIdList included.
 */
data class EsBuildingAnalysisResult(

    var articleAbstract: String? = null,
    var articleBuildings: List<ArticleBuilding?>? = null,
    var articleCitys: List<ArticleCity?>? = null,
    var articleContent: String? = null,
    var articleId: String? = null,
    var articleImage: String? = null,
    var articleTags: List<ArticleTag?>? = null,
    var articleTitle: String? = null,
    var auditPersonId: String? = null,
    var auditPersonName: String? = null,
    var auditStatus: String? = null,
    var auditTime: String? = null,
    var authorId: String? = null,
    var authorName: String? = null,
    var bappStatus: String? = null,
    var cappStatus: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var createrName: String? = null,
    var firstPushTime: String? = null,
    var labelId: String? = null,
    var mstationStatus: String? = null,
    var pcStatus: String? = null,
    var readNumber: String? = null,
    var totalCustomerShareCount: String? = null,
    var totalUserQuoteCount: String? = null,
    var updateTime: String? = null,
    var wechatStatus: String? = null,
    var ztLabelType: String? = null,
    var articleIdList: ArrayList<String>? = null,
    ) : Serializable, TagInterface {

    /**
     * Background and colour are constant resources, so every instance shows the same analysis
     * style.
     */
    override fun getTagBgRes() = R.drawable.es_shape_tag_analysis_bg

    override fun getTagColorRes() = R.color.clib_tag_es_analysis
    /**
     * The tag text is ztLabelType run through StringUtls.getFitString.
     */
    override fun getTagName(): String = StringUtls.getFitString(ztLabelType)!!
}
