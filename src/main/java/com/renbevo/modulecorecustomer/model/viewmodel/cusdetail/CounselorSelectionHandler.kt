/*
 * Wraps a (String?) -> Unit callback and passes each selected value to it unchanged, including
 * null.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal class CounselorSelectionHandler(
    private val forward: (String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        forward(value)
    }
}
