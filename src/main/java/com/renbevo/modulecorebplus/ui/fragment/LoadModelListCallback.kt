/*
 * Starts a module list load on the view model and, in its callback, refreshes the performance and
 * layout adapters.
 */
package com.renbevo.modulecorebplus.ui.fragment


/**
 * 加载模块列表后刷新业绩适配器与整体布局
 */
internal class LoadModelListCallback(private val fragment: WorkBenchFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel?.loadModelList {
      fragment.performanceAdapter?.notifyDataSetChanged()
      fragment.vLayoutAdapter?.notifyDataSetChanged()
    }
  }
}
