/*
 * A single-String callback that accepts a task-event string and does nothing with it.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal object OnTaskEventAction : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
