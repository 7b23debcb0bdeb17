package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecorebplus.adapter.home.HomeCaseDailyAdapter
import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

/**
 * 统计起始日期变化后更新案场日报，并依次重新加载日报与目标数据
 */
internal class StatisticsDateCallback(private val fragment: WorkBenchFragment) : (String?) -> Unit {
  override fun invoke(onDateChange: String?) {
    updateStatistics(onDateChange)
  }

  /**
   * The adapter takes the new start date even without a view model. Target messages reload only
   * inside the daily-paper callback, so always after it.
   */
  fun updateStatistics(onDateChange: String?) {
    val adapter: HomeCaseDailyAdapter? = fragment.caseDailyAdapter
    adapter?.totalStartDate = onDateChange
    // Only THIS_TOTAL moves the sale range: start becomes the new date, end element 1 of
    // getCurrentDays().
    if ((fragment.viewModel as? WorkBenchViewModel)?.getTargetDateType() == "THIS_TOTAL") {
      (fragment.viewModel as? WorkBenchViewModel)?.setSaleStart(onDateChange)
      (fragment.viewModel as? WorkBenchViewModel)?.setSaleEnd(DateUtils.getCurrentDays()[1])
    }
    (fragment.viewModel as? WorkBenchViewModel)?.loadOrgDailyPaper {
      (fragment.viewModel as? WorkBenchViewModel)?.loadAllTargetMsg(
        NotifyCaseDailyAdapters(
          fragment
        )
      )
    }
  }
}
