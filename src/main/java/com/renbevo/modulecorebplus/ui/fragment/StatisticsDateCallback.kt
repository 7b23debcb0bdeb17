/*
 * Pushes a new statistics start date into caseDailyAdapter and, when the target date type is
 * THIS_TOTAL, into the view model's sale range. It then chains two loads: loadOrgDailyPaper first,
 * then loadAllTargetMsg with NotifyCaseDailyAdapters from inside its callback.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecorebplus.adapter.home.HomeCaseDailyAdapter

/**
 * 统计起始日期变化后更新案场日报，并依次重新加载日报与目标数据
 */
internal class StatisticsDateCallback(private val fragment: WorkBenchFragment) : (String?) -> Unit {
  override fun invoke(onDateChange: String?) {
    updateStatistics(onDateChange)
  }

  fun updateStatistics(onDateChange: String?) {
    val adapter: HomeCaseDailyAdapter? = fragment.caseDailyAdapter
    adapter?.totalStartDate = onDateChange
    if (fragment.viewModel?.getTargetDateType() == "THIS_TOTAL") {
      fragment.viewModel?.setSaleStart(onDateChange)
      // The sale end becomes the second element that DateUtils.getCurrentDays() returns.
      fragment.viewModel?.setSaleEnd(DateUtils.getCurrentDays()[1])
    }
    fragment.viewModel?.loadOrgDailyPaper {
      fragment.viewModel?.loadAllTargetMsg(
        NotifyCaseDailyAdapters(
          fragment
        )
      )
    }
  }
}
