/*
 * Reports task-hint visibility as the string "true" or "false".
 */
package com.renbevo.modulecorebplus.model.viewmodel

class ShowTaskHintStringAction(
    private val viewModel: WorkBenchViewModel,
    private val callback: (String?) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        // Visibility is read when the action is invoked, not when it is constructed.
        if (viewModel.isTaskHintVisibleInt()) {
            callback("true")
        } else {
            callback("false")
        }
    }
}
