/*
 * Each status string equals its constant name; statusName holds the display text.
 */
package com.lorlatra.commonlibrary.model.enum_

enum class PrizeStatusEnum(var status: String, var statusName: String) {
    NO_START("NO_START", "未开始"),
    UNDER_WAY("UNDER_WAY", "进行中"),
    END("END", "已结束");
}
