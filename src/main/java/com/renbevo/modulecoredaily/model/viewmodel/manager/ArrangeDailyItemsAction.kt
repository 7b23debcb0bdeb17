/*
 * Reorders the daily summary cards in model.interfaceList into a fixed sequence: PK, targets,
 * customer, channel, customer-play and sales statistics. Each card is placed only when its data or
 * flags allow, and control then passes to the PK config load.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class ArrangeDailyItemsAction(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Removing before adding moves a card to the end without duplicating it, so the call order
        // here sets the display order.
        if (model.pkData.dailyPkDataList.size > 0) {
            model.interfaceList.remove(model.pkData)
            model.interfaceList.add(model.pkData)
        }

        model.interfaceList.remove(model.targetData)
        model.interfaceList.add(model.targetData)

        // The customer card is taken out first and is restored only after applyModelConfigs, based
        // on its isShowClue and isShowCome flags at that point.
        model.interfaceList.remove(model.customerStatistics)
        model.applyModelConfigs(model.modeConfigList)
        if (model.customerStatistics.isShowClue || model.customerStatistics.isShowCome) {
            model.interfaceList.remove(model.customerStatistics)
            model.interfaceList.add(model.customerStatistics)
        }

        if (model.channelStatistics.channelStatisticsResultList.size > 0 && model.channelStatistics.isShow) {
            model.interfaceList.remove(model.channelStatistics)
            model.interfaceList.add(model.channelStatistics)
        }

        if (model.customerPlayStatistics.channelStatisticsResultList.size > 0 && model.customerPlayStatistics.isShow) {
            model.interfaceList.remove(model.customerPlayStatistics)
            model.interfaceList.add(model.customerPlayStatistics)
        }

        if (model.saleStatistics.isShow) {
            model.interfaceList.remove(model.saleStatistics)
            model.interfaceList.add(model.saleStatistics)
        }

        model.loadPkConfigDetails(KeyCustomerLoadAction(model, callback))
    }
}
