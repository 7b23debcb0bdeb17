package com.lorlatra.commonlibrary.utils

import com.lorlatra.commonlibrary.model.result.SelectTagResult
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface

/**
 * Fixed choices of the customer forms. Codes and names are those HouseFieldFormatter turns back
 * into text, so a chosen code shows the same name once saved. Every call builds a new list, so a
 * multi choice never shares its selection with another field.
 */
class OptionSource {

    private fun single(vararg items: Pair<String, String>): ArrayList<ListShowInterface> =
        ArrayList<ListShowInterface>().apply { items.forEach { add(ChooseTabResult(it.second, it.first)) } }

    private fun multi(vararg items: Pair<String, String>): ArrayList<TagChooseInterface> =
        ArrayList<TagChooseInterface>().apply { items.forEach { add(SelectTagResult(it.second, it.first)) } }

    /** 性别 (formatGender) */
    fun genderList() = single("1" to "男", "2" to "女")

    /** 置业目的 (formatPurposes) */
    fun purposeList() = single(
        "1" to "自住", "2" to "投资", "3" to "自住兼投资", "4" to "刚需",
        "5" to "结婚", "6" to "养老", "7" to "改善", "8" to "教育"
    )

    /** 置业阶段 (formatStage) */
    fun purchasePhaseList() = single("1" to "出发筹备", "2" to "看盘比盘", "3" to "选盘选房")

    /** 户型, multi choice (formatRoomCount) */
    fun houseTypeList() = multi("1" to "一室", "2" to "二室", "3" to "三室", "4" to "四室", "5" to "五室及以上")

    /** 业态, multi choice (formatBuildingType) */
    fun productList() = multi("1" to "高层", "2" to "别墅", "3" to "多层", "4" to "公寓", "5" to "商业")

    /** 付款方式 (formatPaymentType) */
    fun paymentTypeList() = single(
        "1" to "一次性付款", "2" to "商业贷款", "3" to "公积金贷款", "4" to "组合贷款", "5" to "分期付款"
    )

    /** 认可点 / 抗性点, multi choice (formatNeighborhoodTags) */
    fun pointList() = multi(
        "1" to "区域发展潜力", "2" to "区域自然环境", "3" to "区域人文环境", "4" to "地铁", "5" to "学区",
        "6" to "周边商业配套", "7" to "周边医疗配套", "8" to "客户圈层", "9" to "发展商品牌",
        "10" to "楼盘品质", "11" to "物业管理品牌", "12" to "推荐房源满意度", "13" to "交付时间"
    )

    /** 名下房产 (formatHouseCount) */
    fun houseNumList() = single(
        "0" to "无房产", "1" to "有1套", "2" to "有2套", "3" to "有3套", "4" to "有4套", "5" to "有5套",
        "-1" to "有5套以上"
    )

    /** 现居所来源 (formatHousingSource) */
    fun liveSourceList() = single("1" to "自购", "2" to "租住")

    /** 现居所格局 (formatLayout) */
    fun liveHouseTypeList() = single(
        "1" to "一室一卫", "2" to "二室一卫", "3" to "三室一卫", "4" to "3室2卫", "5" to "四室两卫及以上"
    )

    /** 家庭结构 (formatFamilyType) */
    fun familyStructureList() = single(
        "1" to "单身", "2" to "夫妻", "3" to "三口之家", "4" to "四口之家", "5" to "三代同堂", "6" to "其他"
    )

    /** 是否限购 (toYesNoText) */
    fun astrictList() = single("1" to "是", "2" to "否")

    /** 购房资格 / 贷款资格 (formatHasOrNot) */
    fun qualificationList() = single("1" to "有", "2" to "无")

    /**
     * 客户状态 filter: "全部" first (its position 0 clears the filter), then the status codes the
     * customer list labels (BplusCustomerListResult).
     */
    fun customerStatusList() = single(
        "" to "全部", "11" to "互动", "12" to "留资", "13" to "到访", "14" to "认购", "15" to "签约",
        "16" to "退购", "17" to "退签"
    )
}
