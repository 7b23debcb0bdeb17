/*
 * Success callback that turns a TargetOrderResult into target items, then counts the request as
 * finished. Subscription figures become an itemType 3 card with children 3–5, contract figures an
 * itemType 4 card with children 6–8, and payment a flat itemType 5 item with childType 9. Each is
 * built only when isTargetTypeEnabled allows its types, and they are appended in that order. The
 * pending counter is shared with OrderTargetDataErrorHandler, so success and failure both move it
 * toward one onAllDone call.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.renbevo.modulecoredaily.model.result.target.TargetOrderResult
import java.util.concurrent.atomic.AtomicInteger

class OrderTargetDataHandler(
    private val pending: AtomicInteger,
    private val onAllDone: () -> Unit,
    private val caseModel: CaseDailyModel,
) : (TargetOrderResult?) -> Unit {
    override fun invoke(result: TargetOrderResult?) {
        // A null result builds nothing but still reaches the pending decrement below, so it counts
        // as finished.
        result?.let {
            val items = caseModel.targetData.dailyTargetDataList
            // The card exists when any of its three child types is enabled; with only type 4
            // enabled, it carries just the money child.
            if (caseModel.isTargetTypeEnabled(3) || caseModel.isTargetTypeEnabled(4) || caseModel.isTargetTypeEnabled(5)) {
                val item = TargetDataResult().apply { itemType = 3 }
                // parseRate turns the raw reach field into a rate, formatRateText combines whether
                // and the diff into display text, and fillTargetResult attaches the child to the
                // card.
                if (caseModel.isTargetTypeEnabled(3)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 3; targets = it.subscription.count; actual = it.subscription.actualCount; reach = caseModel.parseRate(it.subscription.reachCount); diff = caseModel.formatRateText(it.subscription.whether, it.subscription.countDiff); state = it.subscription.state })
                if (caseModel.isTargetTypeEnabled(4)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 4; targets = it.subscription.money; actual = it.subscription.actualMoney; reach = caseModel.parseRate(it.subscription.reachMoney); diff = caseModel.formatRateText(it.subscription.whether, it.subscription.moneyDiff); state = it.subscription.state })
                if (caseModel.isTargetTypeEnabled(5)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 5; targets = it.subscription.area; actual = it.subscription.actualArea; reach = caseModel.parseRate(it.subscription.reachArea); diff = caseModel.formatRateText(it.subscription.whether, it.subscription.areaDiff); state = it.subscription.state })
                items.add(item)
            }
            // Mirrors the subscription card, mapping contract count, money and area to child types
            // 6, 7 and 8.
            if (caseModel.isTargetTypeEnabled(6) || caseModel.isTargetTypeEnabled(7) || caseModel.isTargetTypeEnabled(8)) {
                val item = TargetDataResult().apply { itemType = 4 }
                if (caseModel.isTargetTypeEnabled(6)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 6; targets = it.contract.count; actual = it.contract.actualCount; reach = caseModel.parseRate(it.contract.reachCount); diff = caseModel.formatRateText(it.contract.whether, it.contract.countDiff); state = it.contract.state })
                if (caseModel.isTargetTypeEnabled(7)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 7; targets = it.contract.money; actual = it.contract.actualMoney; reach = caseModel.parseRate(it.contract.reachMoney); diff = caseModel.formatRateText(it.contract.whether, it.contract.moneyDiff); state = it.contract.state })
                if (caseModel.isTargetTypeEnabled(8)) caseModel.fillTargetResult(item, TargetDataResult.TargetDataResultChild().apply { childType = 8; targets = it.contract.area; actual = it.contract.actualArea; reach = caseModel.parseRate(it.contract.reachArea); diff = caseModel.formatRateText(it.contract.whether, it.contract.areaDiff); state = it.contract.state })
                items.add(item)
            }
            if (caseModel.isTargetTypeEnabled(9)) {
                // Payment has one measure, so its values sit on the item itself, not in a child.
                items.add(TargetDataResult().apply {
                    itemType = 5
                    childType = 9
                    targets = it.actualPaymentMoney
                    actual = it.paymentMoney
                    reach = caseModel.parseRate(it.reachPaymentMoney)
                    diff = caseModel.formatRateText(it.paymentWhether, it.paymentDiffMoney)
                    status = it.paymentState
                })
            }
        }
        // Run the callback once every pending request has finished
        pending.getAndDecrement()
        // With pending at 2, the first finished request leaves 1 and does nothing; the second
        // leaves 0 and fires onAllDone.
        if (pending.get() == 0) onAllDone()
    }
}
