/*
 * Holds one building poster record as nullable fields and presents it through
 * BaPingAndPosterInterface, whose read-only properties are computed from those fields on each read
 * rather than stored. Callers fill the mutable fields first, and the mapped properties then
 * reflect whatever values are present when read, so a later change to a field shows up in its
 * property.
 */
package com.renbevo.modulecoreestate.model.result.article

import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface

class BuildingPosterBean: BaPingAndPosterInterface {
    /**
     * 新增线索数
     */
    var addClueCount: String? = null
    /**
     * 楼盘id
     */
    var buildingId: String? = null
    /**
     * 楼盘名称
     */
    var buildingName: String? = null
    /**
     * 创建人
     */
    var createId: String? = null
    /**
     * 创建时间
     */
    var createTime: String? = null
    /**
     * 删除标志
     */
    var delFlag: kotlin.Boolean? = null
    /**
     * 拖拽元素信息
     */
    var dragInfo: String? = null
    /**
     * Has no description of its own; it is the value that tuiGuangName returns, while buildingName
     * feeds anChangName.
     */
    var housesName: String? = null
    /**
     * ID
     */
    var id: String? = null
    /**
     * 图片剪切路径
     */
    var picClipUrl: String? = null
    /**
     * 图片路径
     */
    var picUrl: String? = null
    /**
     * 小程序二维码图片路径
     */
    var previewAppUrl: String? = null
    /**
     * 预览高
     */
    var previewHeight: Int? = null
    /**
     * 预览图片路径
     */
    var previewUrl: String? = null
    /**
     * 预览宽
     */
    var previewWidth: Int? = null
    /**
     * 转发数
     */
    var promoteCount: String? = null
    /**
     * 账号二维码图片路径
     */
    var qrCode: String? = null
    /**
     * 报价数
     */
    var quoteCount: String? = null
    /**
     * 扫码关联id（企业产生渠道用户关系所需要的id）
     */
    var scanBusinessId: String? = null
    /**
     * 扫码关联模板类型
     */
    var scanCodeType: String? = null
    /**
     * 扫码数
     */
    var scanCount: String? = null
    /**
     * 敏感词状态
     */
    var sensitiveState: String? = null
    /**
     * 海报:类型 1垂直 2 延伸 3 单图  拖拽:3分享渠道识别
     */
    var templateType: String? = null
    /**
     * 更新者
     */
    var updateId: String? = null
    /**
     * 更新时间
     */
    var updateTime: String? = null
    /**
     * 用户名称
     */
    var userName: String? = null
    /**
     * 工号
     */
    var workNo: String? = null
    /**
     * 微信内容
     */
    var wxContent: String? = null

    override val baPingId: String? get() {
        return id
    }

    /**
     * The preview image is used here, not picUrl or picClipUrl, and its size comes from
     * previewHeight and previewWidth below.
     */
    override val imageUrl: String? get() {
        return previewUrl
    }

    /**
     * A null scanCount reads as "0", so this property never returns null; an empty string passes
     * through unchanged.
     */
    override val qRCodeNumber: String? get() {
        return scanCount ?: "0"
    }

    override val tuiGuangName: String? get() {
        return housesName
    }

    override val anChangName: String? get() {
        return buildingName
    }

    override val date: String? get() {
        return createTime
    }

    /**
     * Uses the same fallback as qRCodeNumber, applied to promoteCount.
     */
    override val sendNumber: String? get() {
        return promoteCount ?: "0"
    }

    override val height: Int? get() = previewHeight

    override val width: Int? get() = previewWidth

    /**
     * This bean supplies no colour for either colour property; both always return null.
     */
    override val buildingIconColor: Int? get() = null

    override val buildingNameColor: Int? get() = null
}
