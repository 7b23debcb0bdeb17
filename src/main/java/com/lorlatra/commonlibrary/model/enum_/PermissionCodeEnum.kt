/*
 * Ties each feature to a ten-digit permission code; values are distinct within this enum, but
 * permission_case_daily shares 0102230000 with HomeAdapterEnum, so matching a code against both
 * enums can hit twice.
 */
package com.lorlatra.commonlibrary.model.enum_

enum class PermissionCodeEnum(var value: String) {
    permission_my_customer("0102010000"),
    permission_my_order("0102030000"),
    permission_case_customer("0102080000"),
    permission_case_subscribe("0102090000"),
    permission_case_sign("0102100000"),
    permission_receive_manager("0102110000"),
    permission_data_aggregation("0102120000"),
    permission_process_approval("0102130000"),
    permission_case_clues("0102140000"),
    permission_clue_customer("0102160000"),
    permission_sell_control("0102190000"),
    permission_public_customer("0102200000"),
    permission_case_daily("0102230000"),
    permission_home_ranking_centre("0102240000"),
    permission_target_management("0102290000"),
    permission_data_cockpit("0102310000");
}
