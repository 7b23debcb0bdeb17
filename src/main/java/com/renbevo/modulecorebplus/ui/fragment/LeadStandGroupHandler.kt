/*
 * Lead counterpart of CustomerSignHandler: forwards a possibly null StandGroupResult and the held
 * CheckSignResult to applyStandFields, passing a new LeadSignShower as the callback.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult

internal class LeadStandGroupHandler(
    private val fragment: WorkBenchFragment,
    private val checkSignResult: CheckSignResult
) : (StandGroupResult?) -> Unit {
    override fun invoke(standGroupResult: StandGroupResult?) {
        fragment.apply {
            // Nothing runs when viewModel is null.
            viewModel?.applyStandFields(standGroupResult, checkSignResult, LeadSignShower(fragment, checkSignResult))
        }
    }
}
