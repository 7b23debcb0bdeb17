package com.renbevo.modulecoredaily.model.viewmodel.manager

/**
 * Appends the sections in list order: PK, target, (module configs applied), clue/come, channel
 * statistics, sales. Then it loads the PK configuration.
 */
internal class GetDailyDataPkStep(
    private val model: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (model.pkData.dailyPkDataList.size > 0) {
            model.dailyList.add(model.pkData)
        }
        // Move the target section to the end of the list.
        model.dailyList.remove(model.targetData)
        model.dailyList.add(model.targetData)
        model.applyModeConfigs(model.modeConfigs)
        // Showing either clue or come is enough to add the combined section.
        if (model.customerStatistics.isShowClue || model.customerStatistics.isShowCome) {
            model.dailyList.add(model.customerStatistics)
        }
        // Channel statistics needs both non-empty rows and isShow.
        if (model.channelStatistics.channelStatisticsResultList.size > 0 &&
            model.channelStatistics.isShow
        ) {
            model.dailyList.add(model.channelStatistics)
        }
        if (model.saleStatistics.isShow) {
            model.dailyList.add(model.saleStatistics)
        }
        model.findDailyGenerationAllocationHomePage(GetDailyDataKeyStep(model, onDone))
    }
}
