package com.renbevo.modulecoredaily.model.viewmodel.manager

/** unAttention success: ignores the result and calls [onDone]. */
internal class UnAttentionCallback(
    private val onDone: () -> Unit,
) : (String?) -> Unit {

    override fun invoke(result: String?) {
        // The result is never inspected; any success, even null, calls onDone.
        onDone()
    }
}
