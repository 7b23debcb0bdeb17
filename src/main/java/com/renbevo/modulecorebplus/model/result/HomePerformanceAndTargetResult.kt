/*
 * Holds performance and target data and turns it into two display lists. getDateList rebuilds
 * dateListResult from the clock on each call: this year's months from the current one back to
 * January, plus one neighbouring month. getTargetList joins buildingTargetList with
 * myTargetDateList on fieldName and folds the matches into at most five TargetDataResult rows in
 * dailyTargetDataList, formatting differences through getDiff. Both methods clear and refill a
 * field and return that same list object, so a reference kept from an earlier call changes on the
 * next call.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.lorlatra.commonlibrary.model.result.home.HomeMyReachResult
import com.renbevo.module_base_component.utils.DateUtils
import java.util.Date

class HomePerformanceAndTargetResult {
    var hasShow = false;
    //业绩到账详情
    var homeMyReachResult = HomeMyReachResult();
    //楼盘目标
    var buildingTargetList = ArrayList<ChildModelConfig>();
    /**
     * Output of getTargetList, cleared at the start of each call, so anything added here directly
     * is lost on the next call.
     */
    var dailyTargetDataList = ArrayList<TargetDataResult>();
    //目标完成情况列表
    var myTargetDateList = ArrayList<MyTargetChild>();


    var tabType = 1;
    var dateListResult = ArrayList<ChooseDateBean>();

    //当前月份
    var selectMonth = DateUtils.getMonth(Date(System.currentTimeMillis())).toInt();
    /**
     * Like selectMonth, this is read from the clock once when the object is created; getDateList
     * neither reads nor updates either value.
     */
    var selectYear = DateUtils.getYear(Date(System.currentTimeMillis())).toInt();

    /**
     * Example with the clock in May: the loop adds 5, 4, 3, 2, 1 with only 5 marked isSelect, then
     * the else branch puts "6月" with value 6 at index 0, giving 6, 5, 4, 3, 2, 1. The loop treats
     * the month from DateUtils as 1 to 12.
     */
    fun getDateList(): ArrayList<ChooseDateBean> {
        // Clearing first keeps repeated calls from stacking duplicate months in the shared list.
        dateListResult.clear();
        //当前月份
        val date = Date(System.currentTimeMillis());
        val seMonth = DateUtils.getMonth(date).toInt();
        val seYear = DateUtils.getYear(date).toInt();
        for (i in seMonth downTo 1) {
            val result = ChooseDateBean();
            result.dateTitle = "${i}月";
            result.value = i;
            result.isSelect = i == seMonth;
            dateListResult.add(result);
        }
        //一月时追加上一年十二月，否则在最前面加上下一个月
        if (seMonth == 1) {
            val result = ChooseDateBean();
            result.dateTitle = "${seYear - 1}年12月";
            result.value = -2;
            dateListResult.add(result);
        } else if (seMonth == 12) {
            val result = ChooseDateBean();
            result.dateTitle = "${seYear + 1}年1月";
            result.value = -1;
            dateListResult.add(0, result);
        } else {
            val result = ChooseDateBean();
            result.dateTitle = "${seMonth + 1}月";
            result.value = seMonth + 1;
            dateListResult.add(0, result);
        }
        return dateListResult;
    }

    //按 dailyConfigType 把目标完成情况归并成列表项
    fun getTargetList(): ArrayList<TargetDataResult> {
        var data1: TargetDataResult? = null;
        var data2: TargetDataResult? = null;
        var data3: TargetDataResult? = null;
        var data4: TargetDataResult? = null;
        var data5: TargetDataResult? = null;
        // The result reflects only the two input lists at call time.
        dailyTargetDataList.clear();
        for (item in buildingTargetList) {
            for (child in myTargetDateList) {
                if (item.fieldName == child.fieldName) {
                    when (item.dailyConfigType) {
                        1 -> {
                            data1 = TargetDataResult();
                            // Rows for types 1 and 2 take itemType from the child's type, while
                            // the grouped rows and the type 9 row use the fixed values 3, 4 and 5.
                            data1.itemType = child.type;
                            data1.childType = child.type;
                            data1.targets = child.target;
                            data1.actual = child.actualValue;
                            data1.reach = child.ratio;
                            data1.diff = getDiff(child.whether, child.adjustValue);
                            data1.status = child.state;
                        }
                        2 -> {
                            data2 = TargetDataResult();
                            data2.itemType = child.type;
                            data2.childType = child.type;
                            data2.targets = child.target;
                            data2.actual = child.actualValue;
                            data2.reach = child.ratio;
                            data2.diff = getDiff(child.whether, child.adjustValue);
                            data2.status = child.state;
                        }
                        // Example: with building items of types 5, 3 and 4 in that order, each
                        // with one match, the type 5 match becomes the row (itemType 3), the type
                        // 3 match chileOne and the type 4 match chileTwo.
                        3, 4, 5 -> {
                            if (data3 == null) {
                                data3 = TargetDataResult();
                                data3.itemType = 3;
                                data3.childType = child.type;
                                data3.targets = child.target;
                                data3.actual = child.actualValue;
                                data3.reach = child.ratio;
                                data3.diff = getDiff(child.whether, child.adjustValue);
                                data3.status = child.state;
                            } else {
                                if (data3.chileOne == null) {
                                    val child1 = TargetDataResult.TargetDataResultChild();
                                    child1.childType = child.type;
                                    child1.targets = child.target;
                                    child1.actual = child.actualValue;
                                    child1.reach = child.ratio;
                                    child1.diff = getDiff(child.whether, child.adjustValue);
                                    child1.state = child.state;
                                    data3.chileOne = child1;
                                } else {
                                    if (data3.chileTwo == null) {
                                        val child1 = TargetDataResult.TargetDataResultChild();
                                        child1.childType = child.type;
                                        child1.targets = child.target;
                                        child1.actual = child.actualValue;
                                        child1.reach = child.ratio;
                                        child1.diff = getDiff(child.whether, child.adjustValue);
                                        child1.state = child.state;
                                        data3.chileTwo = child1;
                                    }
                                }
                            }
                        }
                        // Same filling rule as the 3 to 5 group, with itemType 4 on the row.
                        6, 7, 8 -> {
                            if (data4 == null) {
                                data4 = TargetDataResult();
                                data4.itemType = 4;
                                data4.childType = child.type;
                                data4.targets = child.target;
                                data4.actual = child.actualValue;
                                data4.reach = child.ratio;
                                data4.diff = getDiff(child.whether, child.adjustValue);
                                data4.status = child.state;
                            } else {
                                if (data4.chileOne == null) {
                                    val child1 = TargetDataResult.TargetDataResultChild();
                                    child1.childType = child.type;
                                    child1.targets = child.target;
                                    child1.actual = child.actualValue;
                                    child1.reach = child.ratio;
                                    child1.diff = getDiff(child.whether, child.adjustValue);
                                    child1.state = child.state;
                                    data4.chileOne = child1;
                                } else {
                                    if (data4.chileTwo == null) {
                                        val child1 = TargetDataResult.TargetDataResultChild();
                                        child1.childType = child.type;
                                        child1.targets = child.target;
                                        child1.actual = child.actualValue;
                                        child1.reach = child.ratio;
                                        child1.diff = getDiff(child.whether, child.adjustValue);
                                        child1.state = child.state;
                                        data4.chileTwo = child1;
                                    }
                                }
                            }
                        }
                        9 -> {
                            data5 = TargetDataResult();
                            data5.itemType = 5;
                            data5.childType = child.type;
                            data5.targets = child.target;
                            data5.actual = child.actualValue;
                            data5.reach = child.ratio;
                            data5.diff = getDiff(child.whether, child.adjustValue);
                            data5.status = child.state;
                        }
                    }
                }
            }
        }

        // Rows are added in the fixed order 1, 2, the 3 to 5 group, the 6 to 8 group, then 9,
        // whatever the input order; a row with no match is left out, so empty or unmatched input
        // gives an empty list.
        data1?.let {
            dailyTargetDataList.add(it);
        }
        data2?.let {
            dailyTargetDataList.add(it);
        }
        data3?.let {
            dailyTargetDataList.add(it);
        }
        data4?.let {
            dailyTargetDataList.add(it);
        }
        data5?.let {
            dailyTargetDataList.add(it);
        }
        return dailyTargetDataList;
    }

    /**
     * A non-null adjustment is returned as the Double's text, for example 3.0 gives "3.0". Only
     * when it is null does whether decide: 1 gives "补设", and any other value, including null,
     * gives an empty string.
     */
    private fun getDiff(whether: Int?, diff: Double?): String {
        return if (diff != null) {
            diff.toString();
        } else {
            if (whether == 1) {
                "补设";
            } else {
                "";
            }
        }
    }
}
