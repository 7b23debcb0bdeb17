package com.renbevo.modulecorebplus.ui.fragment

internal class NotifySopAndLayoutAdapters(private val fragment: WorkBenchFragment) : () -> Unit {
  override fun invoke() {
    // Refreshes the SOP adapter first, then the whole layout adapter.
    WorkBenchFragment.getSopExecuteAdapter(fragment)?.notifyDataSetChanged()
    fragment.vLayoutAdapter?.notifyDataSetChanged()
  }
}
