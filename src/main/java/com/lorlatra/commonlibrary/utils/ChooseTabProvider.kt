/*
 * Builds the fixed option lists that pickers show, where each entry pairs a display label with the
 * code string sent or stored for that choice. Lists typed as `ListShowInterface` hold
 * `ChooseTabResult` entries, and lists typed as `TagChooseInterface` hold `ChooseTabMultiResult`
 * entries. Many lists open with a "请选择" or "全部" entry whose code is the empty string. Only the
 * month list is computed: it reads the current calendar date, so its labels change over time.
 * Every call builds a new list, so a caller can change what it gets back without affecting later
 * calls.
 */
package com.lorlatra.commonlibrary.utils

import com.lorlatra.commonlibrary.model.result.customer.ChooseTabMultiResult
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import java.util.Calendar

class ChooseTabProvider {
    /**
     * 获取最近 6 个月的列
     */
    fun getMonthOptions(): ArrayList<ListShowInterface> {
        // Six month entries coded "1" to "6", newest first, followed by a year entry coded "7".
        // For example, in March 2024 the labels run 2024年3月, 2024年2月, 2024年1月, 2023年12月, 2023年11月,
        // 2023年10月 and then 本年.
        val results = ArrayList<ListShowInterface>()
        val c: Calendar = Calendar.getInstance() // 当时的日期和时间
        // The counter is incremented before each entry is built, so it serves as a 1-based code,
        // and the `order <= 5` check lets exactly six passes run.
        var order = 0 //位置
        do {
            order++
            val year: Int = c.get(Calendar.YEAR)
            // `Calendar.MONTH` is zero-based, so 1 is added to get the month number shown in the
            // label.
            val month: Int = c.get(Calendar.MONTH) + 1
            val bean = ChooseTabResult("${year}年$month" + "月", order.toString())
            results.add(bean)
            // Day 0 is normalised by the lenient calendar to the last day of the previous month.
            // This steps back exactly one month even from a date such as the 31st, where the
            // previous month is shorter.
            c.set(Calendar.DATE, 0) // 设为上月的最后一天
        } while (order <= 5)

        // The year entry's code "7" continues straight after the six month codes, so callers can
        // tell it apart from them.
        results.add(ChooseTabResult("本年", "7"))
        return results
    }

    /**
     * 获取转化率类型
     */
    fun getInteractionRateOptions(): ArrayList<ListShowInterface> {
        // This list has no placeholder entry, and its codes run from "1" to "4" in list order.
        return arrayListOf(
            ChooseTabResult("互动转留资率", "1"),
            ChooseTabResult("留资转到访率", "2"),
            ChooseTabResult("到访转认购率", "3"),
            ChooseTabResult("认购转签约率", "4")
        )
    }

    /**
     * 获取跟进过程阶段
     */
    fun getFollowStageOptions(): ArrayList<ListShowInterface> {
        // The "全部" entry carries an empty code, and the stage codes start at "11" rather than "1".
        return arrayListOf(
            ChooseTabResult("全部", ""),
            ChooseTabResult("互动", "11"),
            ChooseTabResult("留资", "12"),
            ChooseTabResult("到访", "13"),
            ChooseTabResult("认购", "14"),
            ChooseTabResult("签约", "15")
        )
    }

    /**
     * 获取家庭类型
     */
    fun getFamilyTypeOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("单身", "1"),
            ChooseTabResult("夫妻", "2"),
            ChooseTabResult("三口之家", "3"),
            ChooseTabResult("四口之家", "4"),
            ChooseTabResult("三代同堂", "5"),
            ChooseTabResult("其他", "6")
        )
    }

    /**
     * 获取有或无
     */
    fun getHaveOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("有", "1"),
            ChooseTabResult("无", "2")
        )
    }

    /**
     * 获取区域标签
     */
    fun getAreaTagOptions(): ArrayList<TagChooseInterface> {
        // Entries here are `ChooseTabMultiResult`, unlike the `ChooseTabResult` entries used by
        // most other lists.
        return arrayListOf(
            ChooseTabMultiResult("请选择", ""),
            ChooseTabMultiResult("区域发展潜力", "1"),
            ChooseTabMultiResult("区域自然环境", "2"),
            ChooseTabMultiResult("区域人文环境", "3"),
            ChooseTabMultiResult("地铁", "4"),
            ChooseTabMultiResult("学区", "5"),
            ChooseTabMultiResult("周边商业配套", "6"),
            ChooseTabMultiResult("周边医疗配套", "7"),
            ChooseTabMultiResult("客户圈层", "8"),
            ChooseTabMultiResult("发展商品牌", "9"),
            ChooseTabMultiResult("楼盘品质", "10"),
            ChooseTabMultiResult("物业管理品牌", "11"),
            ChooseTabMultiResult("推荐房源满意度", "12"),
            ChooseTabMultiResult("交付时间", "13")
        )
    }

    /**
     * 获取房产数量
     */
    fun getHouseCountOptions(): ArrayList<ListShowInterface> {
        // Code "0" means no property and is a real choice, unlike the empty placeholder code. The
        // last entry, for more than five, uses the code "-1".
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("无房产", "0"),
            ChooseTabResult("有1套", "1"),
            ChooseTabResult("有2套", "2"),
            ChooseTabResult("有3套", "3"),
            ChooseTabResult("有4套", "4"),
            ChooseTabResult("有5套", "5"),
            ChooseTabResult("有5套以上", "-1")
        )
    }

    /**
     * 获取到访目的
     */
    fun getVisitPurposeOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("出发筹备", "1"),
            ChooseTabResult("看盘比盘", "2"),
            ChooseTabResult("选盘选房", "3")
        )
    }

    /**
     * 获取户型室数
     */
    fun getRoomCountOptions(): ArrayList<TagChooseInterface> {
        return arrayListOf(
            ChooseTabMultiResult("请选择", ""),
            ChooseTabMultiResult("一室", "1"),
            ChooseTabMultiResult("二室", "2"),
            ChooseTabMultiResult("三室", "3"),
            ChooseTabMultiResult("四室", "4"),
            ChooseTabMultiResult("五室及以上", "5")
        )
    }



    /**
     * 获取物业类型
     */
    fun getFloorTypeOptions(): ArrayList<TagChooseInterface> {
        return arrayListOf(
            ChooseTabMultiResult("请选择", ""),
            ChooseTabMultiResult("高层", "1"),
            ChooseTabMultiResult("别墅", "2"),
            ChooseTabMultiResult("多层", "3"),
            ChooseTabMultiResult("公寓", "4"),
            ChooseTabMultiResult("商业", "5")
        )
    }

    /**
     * 获取是或否
     */
    fun getYesNoOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("是", "1"),
            ChooseTabResult("否", "2")
        )
    }

    /**
     * 获取置业套数
     */
    fun getHouseSetOptions(): ArrayList<ListShowInterface> {
        // This list has no placeholder entry, and its codes are "3" and "4", so the codes do not
        // match list positions.
        return arrayListOf(
            ChooseTabResult("首套", "3"),
            ChooseTabResult("二套", "4")
        )
    }

    /**
     * 获取户型
     */
    fun getLayoutOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("1室1卫", "1"),
            ChooseTabResult("2室1卫", "2"),
            ChooseTabResult("3室1卫", "3"),
            ChooseTabResult("3室2卫", "4"),
            ChooseTabResult("4室2卫及以上", "5")
        )
    }

    /**
     * 获取购买类型
     */
    fun getPurchaseTypeOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("自购", "1"),
            ChooseTabResult("租住", "2")
        )
    }

    /**
     * 获取付款方式
     */
    fun getPaymentTypeOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("一次性付款", "1"),
            ChooseTabResult("商业贷款", "2"),
            ChooseTabResult("公积金贷款", "3"),
            ChooseTabResult("组合贷款", "4"),
            ChooseTabResult("分期付款", "5")
        )
    }

    /**
     * This list has no placeholder entry, so the first option ("男", code "1") is a real value.
     */
    fun getGenderOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("男", "1"),
            ChooseTabResult("女", "2")
        )
    }

    /**
     * 购房用途
     */
    fun getHousePurposeOptions(): ArrayList<ListShowInterface> {
        return arrayListOf(
            ChooseTabResult("请选择", ""),
            ChooseTabResult("自住", "1"),
            ChooseTabResult("投资", "2"),
            ChooseTabResult("自住兼投资", "3")
        )
    }




}
