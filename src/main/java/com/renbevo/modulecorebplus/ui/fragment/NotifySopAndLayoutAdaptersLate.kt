/*
 * Redraws sopExecuteAdapter first and vLayoutAdapter second, and ignores whichever of them is
 * still null.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class NotifySopAndLayoutAdaptersLate(private val fragment: WorkBenchFragment) : () -> Unit {
  override fun invoke() {
    fragment.sopExecuteAdapter?.notifyDataSetChanged()
    fragment.vLayoutAdapter?.notifyDataSetChanged()
  }
}
