/*
 * Promote record content types with integer codes 1 to 9; WebLinkViewModel passes REPORT_NOTES and
 * VIDEO when it creates records.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 推广记录的内容类型（CreatePromoteRecordRequest.contentType）；前三个与 MarketingTypeEnum 一致
 */
enum class SnContentTypeEnum(var value: Int) {
    BA_PING(1),
    ARTICLE(2),
    BUILDING_POSTER(3),
    VIDEO(4),
    REPORT_NOTES(5),
    PLAN(6),
    CARD(7),
    PRIZE(8),
    AI_CARD(9);
}
