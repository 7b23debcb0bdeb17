package com.renbevo.modulecoredaily.model.viewmodel.manager

/**
 * Appends the sections in list order: PK, target, section data, clue/come, channel statistics,
 * extra. Then it loads the extra section data.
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
        model.addSectionData(model.sectionData)
        // Showing either clue or come is enough to add the combined section.
        if (model.clueOrComeData.isShowClue || model.clueOrComeData.isShowCome) {
            model.dailyList.add(model.clueOrComeData)
        }
        // Channel statistics needs both non-empty rows and isShow.
        if (model.channelStatisticsData.channelStatisticsResultList.size > 0 &&
            model.channelStatisticsData.isShow
        ) {
            model.dailyList.add(model.channelStatisticsData)
        }
        if (model.extraSectionData.isShow) {
            model.dailyList.add(model.extraSectionData)
        }
        model.loadExtraSectionData(GetDailyDataKeyStep(model, onDone))
    }
}
