/*
 * A no-argument callback that does nothing, used for the counselor flow.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object CounselorEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
