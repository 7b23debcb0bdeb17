/*
 * Success callback that ignores the response string and only calls onDone.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class UpdateTaskHandler(
    private val onDone: () -> Unit,
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        onDone()
    }
}
