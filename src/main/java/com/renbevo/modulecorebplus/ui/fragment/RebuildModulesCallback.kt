/*
 * Rebuilds the view model's coded tab list from a HomePageSortingResult, sorts it and refreshes
 * dataOverviewAdapter. A first pass adds shown modules from result.module2 that the marketing tab
 * map knows, and marks their codes true. A second pass adds a placeholder module for each shown
 * code left false. The isTab and onTab2 flags gate codes 0102280000 and 0102300000.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.HomePageSortingResult
import com.renbevo.modulecorebplus.model.result.Module
import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

/**
 * 根据排序结果与权限重建营销模块列表，并按 displayOrder 排序
 */
internal class RebuildModulesCallback(
  private val model: WorkBenchViewModel,
  private val result: HomePageSortingResult,
  private val fragment: WorkBenchFragment,
) : (Boolean?, Boolean?) -> Unit {
  override fun invoke(isTab: Boolean?, onTab2: Boolean?) {
    rebuildModules(isTab, onTab2)
  }

  fun rebuildModules(isTab: Boolean?, onTab2: Boolean?) {
    // Every call starts from an empty tab list, with no code counted as added, before the two passes add tabs.
    model.getCodedTabList().clear()
    model.getMarketingTabMap().entries.forEach { it.setValue(false) }
    result.module2.forEach { it1 ->
      // 不在营销模块表中的模块直接跳过
      val missingKey =
        fragment.viewModel != null && fragment.viewModel?.getMarketingTabMap()?.containsKey(it1?.menuCode) == false
      // If fragment.viewModel is null, missingKey stays false, so only isShow filters; a null
      // menuCode reaches isShow as an empty string.
      if (!missingKey && isShow(it1?.menuCode ?: "")) {
        if (it1?.menuCode == "0102280000") {
          // True and null both pass; only an explicit false keeps this tab out, and onTab2 works
          // the same way below.
          if (isTab != false) {
            fragment.viewModel?.getMarketingTabMap()?.put(it1.menuCode ?: "", true)
            fragment.addMarketingTab(it1)
          }
        } else if (it1?.menuCode == "0102300000") {
          if (onTab2 != false) {
            fragment.viewModel?.getMarketingTabMap()?.put(it1.menuCode ?: "", true)
            fragment.addMarketingTab(it1)
          }
        } else {
          fragment.viewModel?.getMarketingTabMap()?.put(it1?.menuCode ?: "", true)
          fragment.addMarketingTab(it1)
        }
      }
    }
    // 针对特殊key需要单独做处理
    fragment.viewModel?.getMarketingTabMap()?.forEach { entry ->
      if (entry.key == "0102280000") {
        // The page sorting is serialized to JSON and searched as text; if it already holds this
        // code, no placeholder is made for it.
        if (GsonUtils().toJson(fragment.viewModel?.getPageSorting()).contains("0102280000")) {
          return@forEach
        }

        if (isTab == false) {
          return@forEach
        }

      } else if (entry.key == "0102300000") {
        if (GsonUtils().toJson(fragment.viewModel?.getPageSorting()).contains("0102300000")) {
          return@forEach
        }

        if (onTab2 == false) {
          return@forEach
        }
      }

      // Only shown codes still false, that is, not added in the first pass, get a placeholder
      // here; this pass does not mark them true.
      if (!entry.value && isShow(entry.key)) {
        // 0102070000 gets no placeholder while 0102150000 is in the map and shown; both codes get
        // the same menuName below.
        if (entry.key == "0102070000" && fragment.viewModel?.getMarketingTabMap()?.containsKey("0102150000") == true && isShow("0102150000")) {
          return@forEach
        }
        // Codes missing from the when below keep the menuName the constructor set.
        val module = Module("", "", "", entry.key, "", "", 99, "", "", "")
        when (entry.key) {
          "0102070000" -> module.menuName = "霸屏神器"
          "0102250000" -> module.menuName = "码上获客"
          "0102280000" -> module.menuName = "抢客户"
          "0102270000" -> module.menuName = "发抖音"
          "0102260000" -> module.menuName = "营销活动"
          "0102180000" -> module.menuName = "推楼盘"
          "0102170000" -> module.menuName = "发文章"
          "0102050000" -> module.menuName = "房贷计算器"
          "0102040000" -> module.menuName = "AI名片"
          "0102060000" -> module.menuName = "积分计算器"
          "0102150000" -> module.menuName = "霸屏神器"
          "0102020000" -> module.menuName = "置业计划书"
        }
        fragment.addMarketingTab(module)
      }
    }
    // A null displayOrder sorts as 0, and the stable sort keeps ties in insertion order; for
    // example, orders 5, null, 2 become null, 2, 5.
    if ((fragment.viewModel?.getCodedTabList()?.size ?: 0) > 1) {
      fragment.viewModel?.getCodedTabList()?.sortWith { o1, o2 ->
        compareValues(
          o1?.displayOrder ?: 0,
          o2?.displayOrder ?: 0
        )
      }
    }
    fragment.dataOverviewAdapter?.notifyDataSetChanged()
  }
}
