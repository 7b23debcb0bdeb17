/*
 * Pairs a display name with integer type 1, 2 or 3.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 营销类型
 *
 */
enum class MarketingTypeEnum(var marketingName: String, var type: Int) {
    霸屏神器("霸屏神器", 1),

    文章分享("文章", 2),
    海报分享("海报", 3);
}
