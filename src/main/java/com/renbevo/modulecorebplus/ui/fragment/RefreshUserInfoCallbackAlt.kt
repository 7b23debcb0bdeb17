/*
 * Callback that passes each invocation straight to the action given to its constructor.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class RefreshUserInfoCallbackAlt(private val action: () -> Unit) : () -> Unit {
  override fun invoke() {
    action()
  }
}
