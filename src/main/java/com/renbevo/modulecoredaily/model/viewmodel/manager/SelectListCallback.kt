package com.renbevo.modulecoredaily.model.viewmodel.manager

/** Read record list loaded: adds the result to [CaseDailySummarizeModel]'s list, then calls [onDone]. */
internal class SelectListCallback(
    private val onDone: () -> Unit,
    private val model: CaseDailySummarizeModel,
) : (ArrayList<com.renbevo.modulecoredaily.model.result.ReadRecordListResult>?) -> Unit {

    override fun invoke(
        result: ArrayList<com.renbevo.modulecoredaily.model.result.ReadRecordListResult>?,
    ) {
        if (result != null) {
            // Appends rather than replaces, so repeated loads accumulate unless the list is
            // cleared first.
            model.readRecordList.addAll(result)
        }
        // Runs even for a null result, so success always signals completion.
        onDone()
    }
}
