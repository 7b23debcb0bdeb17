package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

/**
 * 加载模块列表后刷新业绩适配器与整体布局
 */
internal class LoadModelListCallback(private val fragment: WorkBenchFragment) : () -> Unit {
  override fun invoke() {
    (fragment.viewModel as WorkBenchViewModel?)?.loadModelList {
      // Both adapters refresh only once the module list has loaded, inside its callback.
      fragment.performanceAdapter?.notifyDataSetChanged()
      fragment.vLayoutAdapter?.notifyDataSetChanged()
    }
  }
}
