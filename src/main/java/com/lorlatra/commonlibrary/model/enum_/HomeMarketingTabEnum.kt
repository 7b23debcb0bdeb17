/*
 * Ties each marketing tab on the home screen to a ten-digit permission code; every value begins
 * with 0102, and none repeats within this enum or appears in PermissionCodeEnum.
 */
package com.lorlatra.commonlibrary.model.enum_

enum class HomeMarketingTabEnum(var value: String) {
    permission_property_plan("0102020000"),
    permission_my_card("0102040000"),
    permission_mortgage_calculator("0102050000"),
    permission_integrate_calculator("0102060000"),
    permission_baping_artifact("0102150000"),
    permission_post_article("0102170000"),
    permission_recommend_building("0102180000"),
    permission_get_customer_for_code("0102250000"),
    permission_sweepstakes_activity("0102260000"),
    permission_push_tiktok("0102270000"),
    permission_rob_customer("0102280000"),
    permission_company_rob_customer("0102300000"),
    permission_poster_marketing("0102070000");
}
