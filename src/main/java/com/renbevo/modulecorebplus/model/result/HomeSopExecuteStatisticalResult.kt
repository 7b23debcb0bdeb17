/*
 * Holds statistics lists for several tabs and picks the one to preview. tabType chooses the source
 * list, and within tab 1 taskType chooses between the undone-user list (5) and the undone-case
 * list (6). getChildList copies at most the first three entries of the chosen list into a new
 * list. isMore reports whether that same list holds more than three. Both methods repeat the same
 * selection, so a change to one needs the same change in the other.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult

class HomeSopExecuteStatisticalResult {
    //1，完成情况 2，人员标记 3，客户标记
    var tabType = 1;

    /**
     * Only read when tabType is 1: 5 selects homeTaskUndoneUserResultList and 6 selects
     * homeTaskUndoneCaseResultList; any other value gives an empty preview.
     */
    var taskType = 5;

    //人
    var homeTaskCountResult: HomeTaskCountResult? = null;
    var homeTaskUndoneUserResultList: ArrayList<HomeTaskUndoneUserResult>? = null;
    var homeTaskUndoneUserCount: String? = null;

    var homeSopPersonnelMarkCountResult: HomeSopPersonnelMarkCountResult? = null;
    var homeSopPersonnelMarkResultList: ArrayList<HomeSopPersonnelMarkResult>? = null;

    var personnelType = 1;
    var homeTaskUndoneCaseResultList: ArrayList<HomeTaskUndoneCaseResult>? = null;

    var homeSopCaseMarkCountResult: HomeSopCaseMarkCountResult? = null;
    var homeSopCaseMarkResultList: ArrayList<HomeSopCaseMarkResult>? = null;
    var caseType = 1

    /**
     * Returns a new list on each call, so callers may change it freely; a null or unknown
     * selection gives an empty list. A selected list of five yields its first three. All four
     * sources go into one ArrayList<HomeSopExecuteResult>, so their element types must be subtypes
     * of HomeSopExecuteResult.
     */
    fun getChildList(): ArrayList<HomeSopExecuteResult> {
        val data = ArrayList<HomeSopExecuteResult>();
        when (tabType) {
            //完成情况
            1 -> {
                when (taskType) {
                    5 -> {
                        homeTaskUndoneUserResultList?.let {
                            for ((index, item) in it.withIndex()) {
                                if (index < 3) {
                                    data.add(item);
                                }
                            }
                        }
                    }
                    6 -> {
                        homeTaskUndoneCaseResultList?.let {
                            for ((index, item) in it.withIndex()) {
                                if (index < 3) {
                                    data.add(item);
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                homeSopPersonnelMarkResultList?.let {
                    for ((index, item) in it.withIndex()) {
                        if (index < 3) {
                            data.add(item);
                        }
                    }
                }
            }
            3 -> {
                homeSopCaseMarkResultList?.let {
                    for ((index, item) in it.withIndex()) {
                        if (index < 3) {
                            data.add(item);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Example: a selected list of four returns true and a list of exactly three returns false,
     * matching the three items getChildList shows. Null lists and unknown tabType or taskType
     * values return false.
     */
    fun isMore(): Boolean {
        when (tabType) {
            //完成情况
            1 -> {
                when (taskType) {
                    5 -> {
                        homeTaskUndoneUserResultList?.let {
                            if (it.size > 3) {
                                return true;
                            }
                        }
                    }
                    6 -> {
                        homeTaskUndoneCaseResultList?.let {
                            if (it.size > 3) {
                                return true;
                            }
                        }
                    }
                }
            }
            2 -> {
                homeSopPersonnelMarkResultList?.let {
                    if (it.size > 3) {
                        return true;
                    }
                }
            }
            3 -> {
                homeSopCaseMarkResultList?.let {
                    if (it.size > 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
