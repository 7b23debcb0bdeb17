/*
 * Holds a level's assessment items and splits those with checkFlag 1 into two computed lists by
 * whether completeCount is zero. Both lists are rebuilt on every read.
 */
package com.renbevo.modulecoredaily.model.result

data class Level(
    var assessItems: ArrayList<AssessItem>,
    var isReach: Boolean,
    var name: String
) {
    /**
     * Items with a nonzero completeCount and checkFlag 1. Adding to or removing from the returned
     * list leaves assessItems unchanged.
     */
    val optionalList: ArrayList<AssessItem>
        get() {
            val list = ArrayList<AssessItem>()
            for (item in assessItems) {
                if (item.completeCount != 0
                    && item.checkFlag == 1
                ) {
                    list.add(item)
                }
            }
            return list
        }

    /**
     * Holds the other flagged items: checkFlag 1 with completeCount exactly 0.
     */
    val radioList: ArrayList<AssessItem>
        get() {
            val list = ArrayList<AssessItem>()
            for (item in assessItems) {
                if (item.completeCount == 0
                    && item.checkFlag == 1
                ) {
                    list.add(item)
                }
            }
            return list
        }
}
