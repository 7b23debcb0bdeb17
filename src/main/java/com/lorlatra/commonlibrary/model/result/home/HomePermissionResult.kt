/*
 * Sorts a list of permission nodes into lookup maps keyed by permission code, then answers whether
 * a given code is shown or clickable. changeStatus must run after childPermission is set, because
 * it empties the maps and refills them from that list.
 */
package com.lorlatra.commonlibrary.model.result.home

import java.io.Serializable

class HomePermissionResult : Serializable {
    var childPermission: ArrayList<HomePermissionChildResult>? = null
    var moreMap: HashMap<String, HomePermissionChildResult> = HashMap()
    var homeMap: HashMap<String, HomePermissionChildResult> = HashMap()

    var otherMap: HashMap<String, HomePermissionChildResult> = HashMap()//首页不显示

    /**
     * Nodes whose code matches neither group, or whose selected flag is not exactly "true", are
     * skipped; a repeated code keeps the last matching node.
     */
    fun changeStatus() {
        clear()


        childPermission?.let {
            for (result in it) {

                when (result.permissionCode) {
                    "app_customer_1",
                    "app_customer_2",
                    "app_schedule_1",
                    "app_schedule_2",
                    "app_property_dictionary",
                    "app_property_report",
                    "app_article",
                    "app_rank",
                    "app_my_card" -> {
                        if (result.selected == "true")
                            // The code matched a string constant, so it is non-null here.
                            homeMap[result.permissionCode!!] = result
                    }
                    "app_staff_2",
                    "app_upcoming_2_timeout",
                    "app_upcoming_2_today",
                    "app_upcoming_1_post",
                    "app_staff_1",
                    "app_upcoming_1",
                    "app_upcoming_2",
                    "app_recommand",
                    "app_my_data_1",
                    "app_my_data_2",
                    "app_upcoming_1_info",
                    "app_upcoming_1_visit",
                    "app_upcoming_2_threeDay" -> {
                        if (result.selected == "true")
                            otherMap[result.permissionCode!!] = result
                    }
                }

            }
        }
    }

    fun clear() {
        homeMap.clear()
        moreMap.clear()
        otherMap.clear()
    }

    fun isHomeShow(key: String) = homeMap.containsKey(key) && homeMap[key] != null
    fun isMoreShow(key: String) = moreMap.containsKey(key) && moreMap[key] != null
    fun isOtherShow(key: String) = otherMap.containsKey(key) && otherMap[key] != null

    /**
     * A code counts as clickable when it sits in either homeMap or moreMap; otherMap is not
     * consulted.
     */
    fun isHomeClick(key: String) = isHomeShow(key) || isMoreShow(key)
}
