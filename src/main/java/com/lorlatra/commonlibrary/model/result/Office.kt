/*
 * Holds one office listing's descriptive and pricing data in mutable properties, with equality,
 * hashing, copy and toString generated from all sixteen constructor properties.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every property is non-null and has no default, so callers must pass all sixteen; the area and
 * price ranges are Min/Max String pairs, so numeric comparison needs conversion first.
 */
data class Office(
    var associateDate: String,

    /**
     * 所属商圈
     */
    var belongBusinessDistrict: String,

    /**
     * 装修情况
     */
    var decoration: List<String>,

    /**
     * 建筑面积结束,整数
     */
    var floorAreaMax: String,

    /**
     * 建筑面积开始,整数
     */
    var floorAreaMin: String,

    /**
     * 物业公司
     */
    var propertyCompany: String,

    /**
     * 物业费,单位元每平每月
     */
    var propertyPrice: String,

    /**
     * 产权年限,单位年
     */
    var propertyRightYear: Int,

    /**
     * 参考户型
     */
    var referenceHouseType: String,

    /**
     * 参考总价,单位万元
     */
    var referenceTotalPriceMax: String,

    /**
     * 参考总价,单位万元
     */
    var referenceTotalPriceMin: String,

    /**
     * 参考单价,单位元/平米
     */
    var referenceUnitPrice: String,

    /**
     * 参考单价,单位元/平米
     */
    var referenceUnitPriceMax: String,

    /**
     * 参考单价,单位元/平米
     */
    var referenceUnitPriceMin: String,

    /**
     * 车位数
     */
    var stallCount: String,

    var pricePriority: Int

)
