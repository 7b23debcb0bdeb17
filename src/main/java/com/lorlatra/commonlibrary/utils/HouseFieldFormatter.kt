/*
 * Turns coded customer and property fields into readable Chinese display text, and builds request
 * URLs from Retrofit @POST annotations. Single codes map to fixed labels through `when` blocks.
 * Comma-joined code lists are split, mapped, and joined with "、". JSON arrays of {start, end}
 * ranges are rendered with a unit, and numbers go through formatNumber. Every method is stateless;
 * the only shared values are MAX_NUM and the StringUtls helpers, so calls can come in any order.
 */
package com.lorlatra.commonlibrary.utils

import com.renbevo.module_base_component.commom.retrofit.AppClient
import com.renbevo.module_base_component.utils.StringUtls
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.POST
import java.lang.reflect.Method

/**
 * 客户字段格式化工具类
 * 提供客户相关字段值到可读文本的转换
 */
object HouseFieldFormatter {

    /** 最大数值常量，区间结束值等于它时表示不限 */
    val MAX_NUM = 9.99999999E8


    /** 根据接口方法上的 @POST 注解拼接完整请求地址，失败时返回空串 */
    fun <T> buildPostUrl(clazz: Class<T>, method: String, params: String): String {
        // Every failure becomes "": a missing method (NoSuchMethodException), or an empty
        // annotation value, where substring(1) throws.
        try {
            // Only a method taking exactly one String parameter is found; overloads with other
            // signatures are not matched.
            val interfaceMethod: Method = clazz.getDeclaredMethod(method, String::class.java)
            for (annotation in interfaceMethod.declaredAnnotations) {
                // The first @POST annotation found decides the result; a method without one falls
                // through to the final return "".
                if (annotation.annotationClass == POST::class) {
                    val value: String = (annotation as POST).value
                    // substring(1) drops the first character of the path, normally a leading
                    // slash, so "/a/b" with params "?x=1" yields BASE_SERVER_URL_DT + "a/b?x=1".
                    // params is appended raw, with no encoding or separator added.
                    return (AppClient.BASE_SERVER_URL_DT + value.substring(1)) + params
                }
            }
        } catch (ex: Exception) {
            return ""
        }
        return ""
    }


    /** 将 "1"/"2" 转为 "是"/"否" 文本 */
    fun toYesNoText(tip: String?):String {
        // Null and any code other than "1"/"2" give "".
        when (tip) {
            "1" -> return "是"
            "2" -> return "否"
            else -> return ""
        }
    }

    /** 判断预约类型是否为"预约"类型（包括首看、预约、复访） */
    fun isAppointmentType(tip: String?):Boolean {
        // Exact, case-sensitive match on the three codes; null gives false.
        when (tip) {
            "FIRST_VISIT", "APPOINTMENT", "STEAM_AGAIN" -> return true
            else -> return false
        }
    }

    /** 格式化年龄文本，如 "35" -> "35岁" */
    fun formatAge(age: String?):String {
        // isNullOrEmpty smart-casts age, so the concatenation below never sees null;
        // whitespace-only input still gets the suffix.
        if (!age.isNullOrEmpty()) {
            return age + "岁"
        }
        return ""
    }

    /** 格式化区域意向标签，将多个数字编码拼接为文本 */
    fun formatNeighborhoodTags(tip: String?):String {
        // The !! below assumes StringUtls.isEmpty also reports null as empty.
        if (StringUtls.isEmpty(tip)) {
            return ""
        }
        val stringBuffer = StringBuilder("")
        // Tokens are not trimmed, so "1, 2" maps only "1"; " 2" falls to else.
        val split: Array<String> = tip!!.split(",").toTypedArray()
        for (i in split.indices) {
            // Unknown tokens `continue` before the separator is appended, so "4,99,5" becomes
            // "地铁、学区" with no empty slot for 99.
            when (split[i]) {
                "1" -> stringBuffer.append("区域发展潜力")
                "2" -> stringBuffer.append("区域自然环境")
                "3" -> stringBuffer.append("区域人文环境")
                "4" -> stringBuffer.append("地铁")
                "5" -> stringBuffer.append("学区")
                "6" -> stringBuffer.append("周边商业配套")
                "7" -> stringBuffer.append("周边医疗配套")
                "8" -> stringBuffer.append("客户圈层")
                "9" -> stringBuffer.append("发展商品牌")
                "10" -> stringBuffer.append("楼盘品质")
                "11" -> stringBuffer.append("物业管理品牌")
                "12" -> stringBuffer.append("推荐房源满意度")
                "13" -> stringBuffer.append("交付时间")
                else -> continue
            }
            stringBuffer.append("、")
        }
        // Every appended label ends with a one-character "、", so deleting one character removes
        // exactly the trailing separator; if nothing matched, the buffer is empty and "" is
        // returned.
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return stringBuffer.toString()
    }

    /** 格式化面积区间范围JSON为文本，单位为㎡ */
    fun formatAreaRanges(s: String?): String {
        // Input is expected to be a JSON array of objects with "start" and "end" values, e.g.
        // [{"start":"0","end":"90"}].
        if (StringUtls.isEmpty(s)) {
            return ""
        }
        try {
            val stringBuffer = StringBuilder("")
            // Text that is not a JSON array throws here, and the catch returns the raw input
            // instead of "".
            val jsonArray = JSONArray(s)
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    // Elements that are not objects give null and are skipped without a separator.
                    val optJSONObject: JSONObject? = jsonArray.optJSONObject(i)
                    if (optJSONObject != null) {
                        // optString yields "" for a missing key, so the parsed value is whatever
                        // StringUtls.stringToDouble returns for "".
                        val start: String = optJSONObject.optString("start")
                        val end: String  = optJSONObject.optString("end")
                        // Four cases. Start 0 with end MAX_NUM gives "不限". Start 0 with any other
                        // end gives "<end>㎡以下". Nonzero start with end MAX_NUM gives "<start>㎡以上".
                        // Anything else gives "<start>-<end>㎡". For example,
                        // [{"start":"0","end":"90"},{"start":"90","end":"999999999"}] gives
                        // "<90>㎡以下、<90>㎡以上", where <n> is the formatNumber output.
                        if (StringUtls.stringToDouble(start) == 0.0) {
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                stringBuffer.append("不限")
                                stringBuffer.append("、")
                            } else {
                                stringBuffer.append(formatNumber(StringUtls.stringToDouble(end)))
                                stringBuffer.append("㎡以下")
                                stringBuffer.append("、")
                            }
                        } else {
                            stringBuffer.append(formatNumber(StringUtls.stringToDouble(start)))
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                stringBuffer.append("㎡以上")
                            } else {
                                stringBuffer.append("-")
                                stringBuffer.append(formatNumber(StringUtls.stringToDouble(end)))
                                stringBuffer.append("㎡")
                            }
                            stringBuffer.append("、")
                        }
                    }
                }
                // Only the last "、" is stripped; the check guards deleteCharAt on an empty buffer
                // when no element was an object.
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                }
            }
            return stringBuffer.toString()
        } catch (e2: Exception) {
            // On a parse failure the caller sees the unformatted JSON text.
            return s.toString()
        }
    }

    /** 格式化总价区间范围JSON为文本，单位为万元 */
    fun formatTotalPriceRanges(s: String?): String {
        if (StringUtls.isEmpty(s)) {
            return ""
        }
        try {
            val stringBuffer = StringBuilder("")
            val jsonArray = JSONArray(s)
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val optJSONObject: JSONObject? = jsonArray.optJSONObject(i)
                    if (optJSONObject != null) {
                        val start : String = optJSONObject.optString("start")
                        val end : String = optJSONObject.optString("end")
                        // No open-ended handling: every object becomes "<start>-<end>万元", even
                        // when start is 0 or end equals MAX_NUM.
                        stringBuffer.append(formatNumber(StringUtls.stringToDouble(start)))
                        stringBuffer.append("-")
                        stringBuffer.append(formatNumber(StringUtls.stringToDouble(end)))
                        stringBuffer.append("万元")
                        stringBuffer.append("、")
                    }
                }
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                }
            }
            return stringBuffer.toString()
        } catch (e2: Exception) {
            return s.toString()
        }
    }

    /** 将 "1"/"2" 转为 "有"/"无" 文本 */
    fun formatHasOrNot(tip: String?):String{
        // Same codes as toYesNoText but with the 有/无 wording; other values give "".
        when (tip) {
            "1" -> return "有"
            "2" -> return "无"
            else -> return ""
        }
    }

    /** 格式化家庭类型数字编码为文本，如单身/夫妻/三口之家 */
    fun formatFamilyType(tip: String?):String{
        // Codes "1" to "6" map to fixed labels; null or anything else gives "".
        when (tip) {
            "1" -> return "单身"
            "2" -> return "夫妻"
            "3" -> return "三口之家"
            "4" -> return "四口之家"
            "5" -> return "三代同堂"
            "6" -> return "其他"
            else -> return ""
        }
    }

    /** 格式化性别数字编码为文本，"1"-男，"2"-女 */
    fun formatGender(tip: String?): String {
        when (tip) {
            "1" -> return "男"
            "2" -> return "女"
            else -> return ""
        }
    }

    /** 格式化房产套数编码为文本，如"无房产"/"有1套"/"有5套以上" */
    fun formatHouseCount(tip: String?): String {
        // "-1", not "6", marks more than five properties; "0" means none.
        when (tip) {
            "0" -> return "无房产"
            "1" -> return "有1套"
            "2" -> return "有2套"
            "3" -> return "有3套"
            "4" -> return "有4套"
            "5" -> return "有5套"
            "-1" -> return "有5套以上"
            else -> return ""
        }
    }

    /** 根据ID逗号分隔字符串格式化房间数量文本，如 "1,2,3" -> "一室、二室、三室" */
    fun formatRoomCount(tip: String?): String {
        // Same split-map-join scheme as formatNeighborhoodTags: "1,2,3" gives "一室、二室、三室", and
        // unknown tokens are dropped.
        if (StringUtls.isEmpty(tip)) {
            return ""
        }
        val stringBuffer = StringBuilder("")
        val split: Array<String> = tip!!.split(",").toTypedArray()
        for (i in split.indices) {
            when (split[i]) {
                "1" -> stringBuffer.append("一室")
                "2" -> stringBuffer.append("二室")
                "3" -> stringBuffer.append("三室")
                "4" -> stringBuffer.append("四室")
                "5" -> stringBuffer.append("五室及以上")
                else -> continue
            }
            stringBuffer.append("、")
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return stringBuffer.toString()
    }

    /** 根据ID逗号分隔字符串格式化建筑类型文本，如 "1,2,3" -> "高层、别墅、多层" */
    fun formatBuildingType(tip: String?): String {
        // Same scheme again; the order of output follows the input tokens, so "3,1" gives "多层、高层".
        if (StringUtls.isEmpty(tip)) {
            return ""
        }
        val stringBuffer = StringBuilder("")
        val split: Array<String> = tip!!.split(",").toTypedArray()
        for (i in split.indices) {
            when (split[i]) {
                "1" -> stringBuffer.append("高层")
                "2" -> stringBuffer.append("别墅")
                "3" -> stringBuffer.append("多层")
                "4" -> stringBuffer.append("公寓")
                "5" -> stringBuffer.append("商业")
                else -> continue
            }
            stringBuffer.append("、")
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return stringBuffer.toString()
    }

    /** 将字母等级转为数字：A-1, B-2, C-3, D-4, 无效-5 */
    fun toGradeLevel(grade : String?) : Int {
        // Lower numbers are better grades; null and unknown letters give 0, which sorts before
        // "A". Matching is case-sensitive, so "a" gives 0.
        when (grade) {
            "A" -> return 1
            "B" -> return 2
            "C" -> return 3
            "D" -> return 4
            "无效" -> return 5
            else -> return 0
        }
    }

    /** 格式化房屋所有情况: "1"-有, "2"-无, "3"-首套, "4"-二套 */
    fun formatHouseOwnership(tip: String?): String {
        // Extends the 有/无 codes with 首套/二套; other values give "".
        when (tip) {
            "1" -> return "有"
            "2" -> return "无"
            "3" -> return "首套"
            "4" -> return "二套"
            else -> return ""
        }
    }

    /** 格式化称呼: "man"-先生, "woman"/"women"-女士 */
    fun formatSalutation(tip:String?):String{
        // Any value other than the three listed, including null, falls back to the combined
        // "先生/女士".
        when (tip) {
            "man" -> return "先生"
            "woman","women"-> return "女士"

            else -> return "先生/女士"
        }

    }

    /** 格式化户型  "1"-一室一卫, "2"-二室一卫, "3"-三室一卫, "4"-3室2卫, "5"-四室两卫及以上 */
    fun formatLayout(tip:String?):String{
        // Single codes only, unlike formatRoomCount, which accepts comma lists.
        when (tip) {
            "1" -> return "一室一卫"
            "2" -> return "二室一卫"
            "3" -> return "三室一卫"
            "4" -> return "3室2卫"
            "5" -> return "四室两卫及以上"
            else -> return ""
        }

    }

    /** 格式化住房来源: "1"-自购, "2"-租住 */
    fun formatHousingSource(tip:String?):String{
        // Other values, including null, give "".
        when (tip) {
            "1" -> return "自购"
            "2" -> return "租住"
            else -> return ""
        }
    }

    /** 按两位精度格式化数值 */
    fun formatNumber(num: Double): String {
        // All range and percent formatters route numbers through here, so the 2-digit precision is
        // shared; the exact rendering is decided by StringUtls.getNumWithSize.
        return StringUtls.getNumWithSize(num, 2)
    }

    /** 格式化百分比: 数值后缀加"%" */
    fun formatPercent(num: String?) : String {
        // The parsed value is used as-is: "12.5" becomes the 2-digit rendering of 12.5 followed by
        // "%", with no scaling by 100.
        if (!num.isNullOrEmpty()) {
            return StringUtls.getNumWithSize(StringUtls.stringToDouble(num), 2) + "%"
        }
        return ""
    }


    /** 格式化付款方式: "1"-一次性付款, "2"-商业贷款, "3"-公积金贷款, "4"-组合贷款, "5"-分期付款 */
    fun formatPaymentType(tip: String?):String{
        // Codes "1" to "5" only; null or other values give "".
        when (tip) {
            "1" -> return "一次性付款"
            "2" -> return "商业贷款"
            "3" -> return "公积金贷款"
            "4" -> return "组合贷款"
            "5" -> return "分期付款"
            else -> return ""
        }
    }

    /**  阶段: "1"-出发筹备, "2"-看盘比盘, "3"-选盘选房 */
    fun formatStage(tip: String?):String{

        // Codes "1" to "3" follow the purchase stages in order; other values give "".
        when (tip) {
            "1" -> return "出发筹备"
            "2" -> return "看盘比盘"
            "3" -> return "选盘选房"
            else -> return ""
        }
    }

    /** 格式化价格区间范围JSON为文本，单位为元 */
    fun formatYuanPriceRanges(prices: String?):String {
        // Same four-case logic as formatAreaRanges, with 元 as the unit: {"start":"0","end":"500"}
        // gives "<500>元以下".
        if (StringUtls.isEmpty(prices)) {
            return ""
        }
        try {
            var setPriceView: StringBuilder = java.lang.StringBuilder("")
            val jsonArray = JSONArray(prices)
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val optJSONObject: JSONObject? = jsonArray.optJSONObject(i)
                    if (optJSONObject != null) {
                        val start : String = optJSONObject.optString("start")
                        val end : String = optJSONObject.optString("end")
                        // Only an exact 0.0 start counts as open-ended below; a start of "0.5"
                        // takes the "<start>-<end>元" branch.
                        if (StringUtls.stringToDouble(start) == 0.0) {
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                setPriceView.append("不限")
                                setPriceView.append("、")
                            } else {
                                setPriceView.append(formatNumber(StringUtls.stringToDouble(end)))
                                setPriceView.append("元以下")
                                setPriceView.append("、")
                            }
                        } else {
                            setPriceView.append(formatNumber(StringUtls.stringToDouble(start)))
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                setPriceView.append("元以上")
                            } else {
                                setPriceView.append("-")
                                setPriceView.append(formatNumber(StringUtls.stringToDouble(end)))
                                setPriceView.append("元")
                            }
                            setPriceView.append("、")
                        }
                    }
                }
                if (setPriceView.isNotEmpty()) {
                    setPriceView.deleteCharAt(setPriceView.length - 1)
                }
            }
            return setPriceView.toString()
        } catch (e2: Exception) {
            // Malformed JSON returns the raw string rather than "".
            return prices.toString()
        }
    }


    /** 格式化购房目的编码为文本 */
    fun formatPurposes(tip: String?):String {
        // Comma-separated codes map to purpose labels in input order; unknown codes are skipped
        // with no separator.
        if (StringUtls.isEmpty(tip)) {
            return ""
        }
        val stringBuffer = StringBuilder("")
        val split: Array<String> = tip!!.split(",").toTypedArray()
        for (i in split.indices) {
            // Both "2" and "9" render as "投资", so "2,9" gives "投资、投资".
            when (split[i]) {
                "1" -> stringBuffer.append("自住")
                "2" -> stringBuffer.append("投资")
                "3" -> stringBuffer.append("自住兼投资")
                "4" -> stringBuffer.append("刚需")
                "5" -> stringBuffer.append("结婚")
                "6" -> stringBuffer.append("养老")
                "7" -> stringBuffer.append("改善")
                "8" -> stringBuffer.append("教育")
                "9" -> stringBuffer.append("投资")
                else -> continue
            }
            stringBuffer.append("、")
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return stringBuffer.toString()
    }

    /** 管道符分割 */
    fun formatPipeSeparated(tip: String?):String {
        // Here the parts are free text, not codes; each non-empty piece is kept verbatim.
        if (StringUtls.isEmpty(tip)) {
            return ""
        }
        val stringBuffer = StringBuilder("")
        // Kotlin's split(String) treats "|" literally, not as a regex, so "a||b|" splits to
        // ["a","","b",""].
        val split: Array<String> = tip!!.split("|").toTypedArray()
        for (str in split) {
            // Empty pieces from doubled or trailing pipes are skipped, so "a||b|" becomes "a、b".
            if (str.length > 0) {
                stringBuffer.append(str)
                stringBuffer.append("、")
            }
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
        }
        return stringBuffer.toString()
    }

    /**
     * A shorthand for formatRangeList with "-" between bounds and "、" between items, e.g.
     * "<100>-<200>万".
     */
    fun formatRangeWithDash(prices: String?):String {
        return formatRangeList(prices, "-", "、")
    }

    /** 格式化万元区间范围JSON为文本，midStr 为区间连接符，separator 为各项分隔符 */
    fun formatRangeList(prices: String?, midStr: String, separator: String? = "、"):String {
        // Unlike formatTotalPriceRanges, this handles open-ended bounds and writes "万" rather than
        // "万元".
        if (StringUtls.isEmpty(prices)) {
            return ""
        }
        try {
            var stringBuffer = StringBuilder("")
            var jSONArray = JSONArray(prices)
            if (jSONArray.length() > 0) {
                for (i in 0 until jSONArray.length()) {
                    val optJSONObject: JSONObject? = jSONArray.optJSONObject(i)
                    if (optJSONObject != null) {
                        val start: String = optJSONObject.optString("start")
                        val end: String = optJSONObject.optString("end")
                        // Same four cases as formatAreaRanges: "不限", "<end>万以下", "<start>万以上", or
                        // "<start><midStr><end>万".
                        if (StringUtls.stringToDouble(start) == 0.0) {
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                stringBuffer.append("不限")
                                // separator is appended after every item, including "不限".
                                stringBuffer.append(separator)
                            } else {
                                stringBuffer.append(formatNumber(StringUtls.stringToDouble(end)))
                                stringBuffer.append("万以下")
                                stringBuffer.append(separator)
                            }
                        } else {
                            stringBuffer.append(formatNumber(StringUtls.stringToDouble(start)))
                            if (StringUtls.stringToDouble(end) == MAX_NUM) {
                                stringBuffer.append("万以上")
                            } else {
                                stringBuffer.append(midStr)
                                stringBuffer.append(formatNumber(StringUtls.stringToDouble(end)))
                                stringBuffer.append("万")
                            }
                            stringBuffer.append(separator)
                        }
                    }
                }
                // Only one character is removed, so the trailing separator disappears fully only
                // when it is one character long, as with the default "、".
                if (stringBuffer.isNotEmpty()) {
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                }
            }

            return stringBuffer.toString()
        } catch (e: Exception) {
            // Any parse failure returns the raw input text.
            return prices.toString()
        }
    }
}
