/*
 * One shared instance for places that need a () -> Unit but have nothing to run.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal object RefreshLoadingCallback : () -> Unit {
  override fun invoke() {
    // 空操作
  }
}
