/*
 * Builds two lists of function tabs from a permission result passed in the bundle: tabs shown on
 * the home area and tabs listed under more. setBundle stores the permission, and buildTabs then
 * fills both lists, sorts them by displayOrder and snapshots them. After that, saveTabs and
 * restoreTabs commit or roll back edits made through moveTabBetweenLists. updateUserCustomer maps
 * the current home tabs to permission ids through collectCustomIds and sends them with the saved
 * role id. The live lists and their snapshots hold references to the same tab objects.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle

import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.request.UpdateUserCustomRequest
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class AllFunctionViewModel : BaseBplusViewModel() {

    /**
     * Stays null unless the bundle has an "info" entry; while it is null, buildTabs adds nothing
     * and collectCustomIds returns an empty list.
     */
    var homePermission: HomePermissionResult? = null

    // 数据
    var homeTabs = arrayListOf<UserTabResult>()
    /**
     * These live lists are what the edit methods change; they are only rolled back by restoreTabs.
     */
    var moreTabs = arrayListOf<UserTabResult>()

    // 缓存
    var savedHomeTabs = arrayListOf<UserTabResult>()
    /**
     * These snapshots hold the same UserTabResult objects as the live lists, not copies. Changing
     * a field on a tab therefore shows in both, but list membership does not.
     */
    var savedMoreTabs = arrayListOf<UserTabResult>()

    var completeCallback: (() -> Unit)? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null && bundle.containsKey("info")) {
            // The cast is nullable, so a null stored under "info" leaves homePermission null
            // rather than throwing.
            homePermission = bundle.getSerializable("info") as HomePermissionResult?
        }
    }

    /**
     * This appends without clearing, so it expects empty lists; a second call would add every tab
     * again to both the live lists and the snapshots.
     */
    fun buildTabs() {
        // Each code goes to at most one list, with home taking precedence over more. Whenever a
        // show check passes, the matching map must contain that code, or the !! lookup of
        // displayOrder throws.
        homePermission?.also { info ->
            // 我的客户
            if (info.isHomeShow("app_customer_1")) {
                // Home tabs for this code are created with canDelete set to false.
                homeTabs.add(
                    UserTabResult(
                        "我的客户",
                        R.mipmap.bplus_icon_home_tab_customer,
                        info.homeMap["app_customer_1"]!!.displayOrder,
                        "app_customer_1"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_customer_1")) {
                moreTabs.add(
                    UserTabResult(
                        "我的客户",
                        R.mipmap.bplus_icon_home_tab_customer,
                        info.moreMap["app_customer_1"]!!.displayOrder,
                        "app_customer_1"
                    )
                )
            }
            // 我的客户
            if (info.isHomeShow("app_customer_2")) {
                homeTabs.add(
                    UserTabResult(
                        "我的客户",
                        R.mipmap.bplus_icon_home_tab_customer,
                        info.homeMap["app_customer_2"]!!.displayOrder,
                        "app_customer_2"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_customer_2")) {
                moreTabs.add(
                    UserTabResult(
                        "我的客户",
                        R.mipmap.bplus_icon_home_tab_customer,
                        info.moreMap["app_customer_2"]!!.displayOrder,
                        "app_customer_2"
                    )
                )
            }

            // 置业报告
            if (info.isHomeShow("app_property_report")) {
                homeTabs.add(
                    UserTabResult(
                        "置业报告",
                        R.mipmap.bplus_icon_home_tab_report,
                        info.homeMap["app_property_report"]!!.displayOrder,
                        "app_property_report"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_property_report")) {
                moreTabs.add(
                    UserTabResult(
                        "置业报告",
                        R.mipmap.bplus_icon_home_tab_report,
                        info.moreMap["app_property_report"]!!.displayOrder,
                        "app_property_report"
                    )
                )
            }
            // 文章
            if (info.isHomeShow("app_article")) {
                homeTabs.add(
                    UserTabResult(
                        "文章",
                        R.mipmap.bplus_icon_home_tab_book,
                        info.homeMap["app_article"]!!.displayOrder,
                        "app_article"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_article")) {
                moreTabs.add(
                    UserTabResult(
                        "文章",
                        R.mipmap.bplus_icon_home_tab_book,
                        info.moreMap["app_article"]!!.displayOrder,
                        "app_article"
                    )
                )
            }
            // 日程管理
            if (info.isHomeShow("app_schedule_1")) {
                // Unlike app_schedule_2, this home tab keeps the default canDelete.
                homeTabs.add(
                    UserTabResult(
                        "日程管理",
                        R.mipmap.bplus_icon_home_tab_time,
                        info.homeMap["app_schedule_1"]!!.displayOrder,
                        "app_schedule_1"
                    )
                )
            } else if (info.isMoreShow("app_schedule_1")) {
                moreTabs.add(
                    UserTabResult(
                        "日程管理",
                        R.mipmap.bplus_icon_home_tab_time,
                        info.moreMap["app_schedule_1"]!!.displayOrder,
                        "app_schedule_1"
                    )
                )
            }
            // 日程管理
            if (info.isHomeShow("app_schedule_2")) {
                homeTabs.add(
                    UserTabResult(
                        "日程管理",
                        R.mipmap.bplus_icon_home_tab_time,
                        info.homeMap["app_schedule_2"]!!.displayOrder,
                        "app_schedule_2"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_schedule_2")) {
                moreTabs.add(
                    UserTabResult(
                        "日程管理",
                        R.mipmap.bplus_icon_home_tab_time,
                        info.moreMap["app_schedule_2"]!!.displayOrder,
                        "app_schedule_2"
                    )
                )
            }
            // 龙虎榜
            if (info.isHomeShow("app_rank")) {
                homeTabs.add(
                    UserTabResult(
                        "龙虎榜",
                        R.mipmap.bplus_icon_home_tab_hot,
                        info.homeMap["app_rank"]!!.displayOrder,
                        "app_rank"
                    ).also { it.canDelete = false }
                )
            } else if (info.isMoreShow("app_rank")) {
                moreTabs.add(
                    UserTabResult(
                        "龙虎榜",
                        R.mipmap.bplus_icon_home_tab_hot,
                        info.moreMap["app_rank"]!!.displayOrder,
                        "app_rank"
                    )
                )
            }
            // 楼盘字典
            if (info.isHomeShow("app_property_dictionary")) {
                // Like app_schedule_1 and app_my_card, this home tab leaves canDelete untouched.
                homeTabs.add(
                    UserTabResult(
                        "楼盘字典",
                        R.mipmap.bplus_icon_home_tab_build,
                        info.homeMap["app_property_dictionary"]!!.displayOrder,
                        "app_property_dictionary"
                    )
                )
            } else if (info.isMoreShow("app_property_dictionary")) {
                moreTabs.add(
                    UserTabResult(
                        "楼盘字典",
                        R.mipmap.bplus_icon_home_tab_build,
                        info.moreMap["app_property_dictionary"]!!.displayOrder,
                        "app_property_dictionary"
                    )
                )
            }

            // 我的名片
            if (info.isHomeShow("app_my_card")) {
                homeTabs.add(
                    UserTabResult(
                        "我的名片",
                        R.mipmap.bplus_icon_home_tab_user,
                        info.homeMap["app_my_card"]!!.displayOrder,
                        "app_my_card"
                    )
                )
            } else if (info.isMoreShow("app_my_card")) {
                moreTabs.add(
                    UserTabResult(
                        "我的名片",
                        R.mipmap.bplus_icon_home_tab_user,
                        info.moreMap["app_my_card"]!!.displayOrder,
                        "app_my_card"
                    )
                )
            }
        }

        // sortWith is stable, so tabs with equal orders keep their insertion order from the checks
        // above. For example, orders 3, null and 1 sort as null (treated as 0), 1, 3.
        if (homeTabs.size > 1) {
            // 按顺序排序
            homeTabs.sortWith(HomeOrderComparator())
        }
        if (moreTabs.size > 1) {
            // 按顺序排序
            moreTabs.sortWith(MoreOrderComparator())
        }

        // 保存
        savedHomeTabs.addAll(homeTabs)
        // This takes the first snapshot, so restoreTabs right after buildTabs returns the freshly
        // sorted lists.
        savedMoreTabs.addAll(moreTabs)
    }

    /**
     * Replaces both snapshots with the current list contents, making the present arrangement the
     * point restoreTabs goes back to.
     */
    fun saveTabs() {
        savedHomeTabs.clear()
        savedHomeTabs.addAll(homeTabs)
        savedMoreTabs.clear()
        savedMoreTabs.addAll(moreTabs)
    }

    /**
     * Clears the live lists and refills them from the snapshots, in snapshot order. This undoes
     * moves but not changes made to the tab objects themselves.
     */
    fun restoreTabs() {
        homeTabs.clear()
        homeTabs.addAll(savedHomeTabs)
        moreTabs.clear()
        moreTabs.addAll(savedMoreTabs)
    }

    /**
     * The request is skipped when role_id is missing or no ids are collected, and in that case
     * next is never called. Otherwise, next runs only from the first callback handed to
     * httpRequest; the other two callbacks do nothing.
     */
    fun updateUserCustomer(next: () -> Unit) {
        val roleId = getSaveValue("role_id")
        if (roleId != null) {
            val customIds = collectCustomIds()
            if (customIds.isNotEmpty()) {
                httpRequest(
                    apiStores.updateUserCustom(
                        getRequest(
                            UpdateUserCustomRequest(roleId, customIds)
                        )
                    ),
                    { next() }, { }, { }, String::class.java
                )
            }
        }
    }

    /**
     * isHome true moves the tab from more to home, and false moves it the other way. The child is
     * appended at the end without re-sorting. It must be in the source list, found by equals, or
     * indexOf returns -1 and removeAt throws. In that case the child has already been added to the
     * target list.
     */
    fun moveTabBetweenLists(isHome: Boolean, child: UserTabResult) {
        if (isHome) {
            homeTabs.add(child)
            moreTabs.removeAt(moreTabs.indexOf(child))
        } else {
            moreTabs.add(child)
            homeTabs.removeAt(homeTabs.indexOf(child))
        }
    }

    /**
     * Ids come out in childPermission order, not home tab order. Two child entries with the same
     * code both contribute their ids. For example, home tags [app_rank, app_article] with children
     * (id "7", code app_article) and (id "", code app_rank) give ["7"].
     */
    fun collectCustomIds(): ArrayList<String> {
        val customIds = arrayListOf<String>()
        val customCodes = arrayListOf<String>()
        // Only home tabs count; tabs in moreTabs never produce ids.
        homeTabs.forEach { data ->
            data.tag?.let {
                customCodes.add(it)
            }
        }
        homePermission?.childPermission?.forEach { info ->
            if (!info.id.isNullOrEmpty() && info.permissionCode != null &&
                customCodes.contains(info.permissionCode!!)
            ) {
                customIds.add(info.id!!)
            }
        }
        return customIds
    }

    /**
     * The generic T is cast to UserTabResult, so comparing any other type throws
     * ClassCastException. A null displayOrder counts as 0, and sorting is ascending.
     */
    class HomeOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            return compareValues(
                (o1 as UserTabResult).displayOrder ?: 0,
                (o2 as UserTabResult).displayOrder ?: 0,
            )
        }
    }

    /**
     * This has the same ordering logic as HomeOrderComparator; it is used only for moreTabs.
     */
    class MoreOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            return compareValues(
                (o1 as UserTabResult).displayOrder ?: 0,
                (o2 as UserTabResult).displayOrder ?: 0,
            )
        }
    }
}
