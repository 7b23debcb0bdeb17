/*
 * Holds the details of one building poster as mutable, non-null properties, plus a nested QR-code
 * placement class; it has no logic, so every value must be passed at construction and may be
 * reassigned later.
 */
package com.renbevo.modulecoreestate.model.result.article

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property; none has a
 * default value.
 */
data class BuildingPosterDetailsResult(
        var addClueCount: Int,//加带看引用数
        var buildingId: String, //楼盘id
        var buildingName: String, //楼盘名称
        var createId: Int, //创建人
        var createTime: String,//创建时间
        var delFlag: Boolean,//是否删除
        var dragInfo: String, //电子海报支持拖拽相关配置
        var id: String, //海报id
        var picClipUrl: String, //海报裁切 url
        var picUrl: String,//海报图生成 url
        var previewAppUrl: String, //海报预览地址原始分辨率
        var previewHeight: Float,  //海报预览地址高度
        var previewUrl: String,  //海报预览地址缩放分辨率
        var previewWidth: Float, //海报预览地址宽度
        var promoteCount: Int,  //投放动作引用数
        var qrCode: String,
        var scanBusinessId: String,
        var scanCodeType: String,  //用户二维码来源类型(1判断设置  2位置设置)
        var scanCount: Int, //引用该海报的扫码次数
        var sensitiveState: Int, //敏感词状态(0-未检测，1-合格，2-不合格)
        var templateType: String, //模版类型(1单行，2双行，3多行)
        var updateId: Int,  //更新人
        var updateTime: String, //更新时间
        var wxContent: String, //文案内容
        var detailedAddress: String,
        var housesName: String
) {
    /**
     * A plain nested class, not inner and not a data class, so it needs no outer instance and
     * compares by reference.
     */
    class QRCodeResult(
            var url:String,
            var coordinateX:Float,
            var coordinateY:Float,
            var coordinate:String,
            var width: Float,
            var height:Float
    )
}
