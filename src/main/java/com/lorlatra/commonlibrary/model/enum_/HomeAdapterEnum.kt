/*
 * Ties each home screen section to a ten-digit permission code; permission_case_daily reuses the
 * value of PermissionCodeEnum.permission_case_daily, so a lookup by value across both enums can
 * match twice.
 */
package com.lorlatra.commonlibrary.model.enum_

enum class HomeAdapterEnum(var value: String) {
    permission_entrance_area("0102000000"),
    permission_message_prompt("0103000000"),
    permission_case_daily("0102230000"),
    permission_sales_statistics("0104000000"),
    permission_home_my_customer("0112000000"),
    permission_home_ranking("0113000000"),
    permission_marketing_tools("0111000000"),
    permission_personal_mark("0107000000"),
    permission_member_mark("0108000000"),
    permission_sop_execution("0105000000"),
    permission_advertisement_banner("0114000000");
}
