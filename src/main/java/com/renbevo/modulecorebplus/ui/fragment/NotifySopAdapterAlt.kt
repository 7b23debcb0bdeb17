/*
 * Redraws the fragment's sopExecuteAdapter on each call, and skips it silently while it is null.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class NotifySopAdapterAlt(private val fragment: WorkBenchFragment) : () -> Unit {
  override fun invoke() {
    fragment.sopExecuteAdapter?.notifyDataSetChanged()
  }
}
