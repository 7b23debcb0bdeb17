package com.renbevo.modulecoredaily.model.viewmodel.manager

/** selectTips success: passes the tips string to [onTips]. */
internal class SelectTipsCallback(
    private val onTips: (String?) -> Unit,
) : (String?) -> Unit {

    override fun invoke(tips: String?) {
        // Null is forwarded unchanged, so onTips must handle a missing string.
        onTips(tips)
    }
}
