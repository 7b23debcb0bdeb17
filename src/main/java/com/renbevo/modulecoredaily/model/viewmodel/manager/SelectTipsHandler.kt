/*
 * Passes the received tips string, null included, unchanged to onTips.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class SelectTipsHandler(
    private val onTips: (String?) -> Unit,
) : (String?) -> Unit {
    override fun invoke(tips: String?) {
        onTips(tips)
    }
}
