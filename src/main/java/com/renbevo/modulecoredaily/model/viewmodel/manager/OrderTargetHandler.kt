/*
 * Turns a building's order target result into target cards appended to
 * model.targetData.dailyTargetDataList: a subscription group, a contract group and a single
 * payment card. Each is built only when its building target types are enabled. It shares an
 * AtomicInteger with OrderTargetErrorHandler, so whichever pending load finishes last, by success
 * or by error, brings the count to zero and fires callback.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.renbevo.modulecoredaily.model.result.target.TargetOrderResult

import java.util.concurrent.atomic.AtomicInteger

class OrderTargetHandler(
    private val counter: AtomicInteger,
    private val callback: () -> Unit,
    private val model: CaseDailySummarizeModel
) : (TargetOrderResult?) -> Unit {
    override fun invoke(it: TargetOrderResult?) {
        // A null result adds no cards but still counts down below, so the chain is not held up.
        if (it != null) {
            // This is a local alias of the model's list, so every add below lands directly in
            // model state.
            val targetDataList = model.targetData.dailyTargetDataList

            // Subscription targets: 3 = count, 4 = money, 5 = area
            if (model.isBuildingTargetEnabled(3) || model.isBuildingTargetEnabled(4)
                || model.isBuildingTargetEnabled(5)
            ) {
                // A group is created only if at least one of types 3, 4 or 5 is enabled. For
                // example, if only 4 is enabled, the result is an itemType 3 group holding just
                // the money child.
                TargetDataResult().apply {
                    itemType = 3

                    // Each enabled metric becomes a child record copied from it.subscription and
                    // is passed, together with the group, to model.mergeTargetChild.
                    if (model.isBuildingTargetEnabled(3)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 3
                            targets = it.subscription.count
                            actual = it.subscription.actualCount
                            // reach goes through model.parsePercent, and diff goes through
                            // model.formatDisplayValue, which also receives this section's whether
                            // flag.
                            reach = model.parsePercent(it.subscription.reachCount)
                            diff = model.formatDisplayValue(it.subscription.whether, it.subscription.countDiff)
                            state = it.subscription.state
                        })
                    }

                    if (model.isBuildingTargetEnabled(4)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 4
                            targets = it.subscription.money
                            actual = it.subscription.actualMoney
                            reach = model.parsePercent(it.subscription.reachMoney)
                            diff = model.formatDisplayValue(it.subscription.whether, it.subscription.moneyDiff)
                            state = it.subscription.state
                        })
                    }

                    // Area uses the same section-wide state as the count and money children.
                    if (model.isBuildingTargetEnabled(5)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 5
                            targets = it.subscription.area
                            actual = it.subscription.actualArea
                            reach = model.parsePercent(it.subscription.reachArea)
                            diff = model.formatDisplayValue(it.subscription.whether, it.subscription.areaDiff)
                            state = it.subscription.state
                        })
                    }
                }.also { targetDataList.add(it) }
            }

            // Contract targets: 6 = count, 7 = money, 8 = area
            if (model.isBuildingTargetEnabled(6) || model.isBuildingTargetEnabled(7)
                || model.isBuildingTargetEnabled(8)
            ) {
                // Contracts follow the same pattern: types 6 to 8 sit under an itemType 4 group,
                // with values taken from it.contract.
                TargetDataResult().apply {
                    itemType = 4

                    if (model.isBuildingTargetEnabled(6)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 6
                            targets = it.contract.count
                            actual = it.contract.actualCount
                            reach = model.parsePercent(it.contract.reachCount)
                            diff = model.formatDisplayValue(it.contract.whether, it.contract.countDiff)
                            state = it.contract.state
                        })
                    }

                    if (model.isBuildingTargetEnabled(7)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 7
                            targets = it.contract.money
                            actual = it.contract.actualMoney
                            reach = model.parsePercent(it.contract.reachMoney)
                            diff = model.formatDisplayValue(it.contract.whether, it.contract.moneyDiff)
                            state = it.contract.state
                        })
                    }

                    if (model.isBuildingTargetEnabled(8)) {
                        model.mergeTargetChild(this, TargetDataResult.TargetDataResultChild().apply {
                            childType = 8
                            targets = it.contract.area
                            actual = it.contract.actualArea
                            reach = model.parsePercent(it.contract.reachArea)
                            diff = model.formatDisplayValue(it.contract.whether, it.contract.areaDiff)
                            state = it.contract.state
                        })
                    }
                }.also { targetDataList.add(it) }
            }

            // Payment target
            if (model.isBuildingTargetEnabled(9)) {
                // Payment is not grouped: the single type 9 record carries its values directly, as
                // itemType 5 with childType 9.
                targetDataList.add(TargetDataResult().apply {
                    itemType = 5
                    childType = 9
                    targets = it.actualPaymentMoney
                    actual = it.paymentMoney
                    reach = model.parsePercent(it.reachPaymentMoney)
                    diff = model.formatDisplayValue(it.paymentWhether, it.paymentDiffMoney)
                    status = it.paymentState
                })
            }
        }

        // This countdown is shared with OrderTargetErrorHandler. For example, a counter of 2 drops
        // to 1 on the first response and to 0 on the second, which triggers callback.
        counter.getAndDecrement()
        if (counter.get() == 0) {
            callback()
        }
    }
}
