/*
 * Adapts a no-argument action into a nullable-String callback that runs the action and discards
 * the string.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class AttentionValueAction(private val action: () -> Unit) : (String?) -> Unit {

    override fun invoke(result: String?) {
        action()
    }
}
