package com.lorlatra.commonlibrary.model.result

/**
 * No field is nullable or has a default, so all twelve must be given at construction; equality
 * compares all twelve.
 */
data class Annex(
    /**
     * attachAddress: 附件地址,
     * attachId: 附件Id,
     * attachType: 附件类型,
     * businessId: 业务主键Id,
     * createId: 创建人,
     * createTime: 创建时间,
     * delFlag: 删除标志,
     * fileId: 文件id,
     * fileName: 文件名称,
     * updateId: 更新人,
     * updateTime: 更新时间
     */
    var attachAddress: String,
    var attachId: Int,
    var attachType: String,
    var businessId: Int,
    var createId: Int,
    var createTime: String,
    var delFlag: Boolean,
    var fileId: String,
    var fileName: String,
    var updateId: Int,
    var updateTime: String,

    /** 优先级 */
    var pricePriority:String

)
