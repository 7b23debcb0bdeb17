/*
 * Formats backend values for display and builds input filters. It is one stateless object of
 * helpers that turn nullable strings and doubles into range labels, money and percentage text,
 * Chinese numerals, masked phone numbers and styled TextView content. Most helpers do their null
 * checks through isEmpty, which also treats the literal text "null" and blank strings as empty.
 * Most numeric parsing goes through stringToDouble, which keeps only the leading run of digits,
 * minus signs and dots and falls back to 0.0. The TextView helpers write styled text into the view
 * through SpannableStringUtils.Builder, and the price variants also return the plain string. The
 * InputFilter factories each return a new filter that keeps a typed chunk by returning null and
 * drops it by returning an empty string.
 */
package com.renbevo.module_base_component.utils

import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object StringUtls {

    /**
     * 输入过滤用的字符范围
     */
    const val cn = "\u4e00-\u9fa5"
    /**
     * These are bare character-class bodies with no brackets or quantifier, so they must be
     * wrapped, as in "[$cn$en]", before they work as a pattern. The value of other is the Java
     * regex for any non-word character.
     */
    const val en = "a-zA-Z"
    const val num = "0-9"
    const val other = "\\W"

    @JvmStatic
    fun getCheckNumber(str: String, showStr: String): String {
        return if (isEmpty(str)) {
            showStr
        } else {
            if (str.toDouble() > 0) str else ""
        }
    }

    /**
     * The hyphen is added only when the builder already holds min, so a single present end is
     * shown without a separator. Examples: ("80","120","㎡","") gives "80-120㎡", and
     * (null,"120","㎡","") gives "120㎡".
     */
    @JvmStatic
    fun getDetailDisplay(min: String?, max: String?, unit: String, zero: String): String {
        return if (isEmpty(min) && isEmpty(max)) {
            zero
        } else {
            var str = StringBuilder("")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty())
                    str.append("-")
                str.append(max)
            }
            str.append(unit).toString()
        }
    }

    /**
     * Uses "" as the placeholder, so when both ends are empty the result is "" and carries no
     * unit.
     */
    @JvmStatic
    fun getDetaileMoney(minArea: String?, maxArea: String?, unit: String): String {
        return getDetailDisplay(minArea, maxArea, unit, "")
    }

    /**
     * Wraps the range in a 总价 prefix and a 万 suffix. Because the prefix makes the builder
     * non-empty, the hyphen test checks min directly. Examples: ("300","450") gives "总价300-450万",
     * and (null,"450") gives "总价450万".
     */
    @JvmStatic
    fun getFitAllListPrice(min: String?, max: String?): String {
        return if (isEmpty(min) && isEmpty(max)) {
            "暂无总价"
        } else {
            var str = StringBuilder("总价")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (!isEmpty(min))
                    str.append("-")
                str.append(max)
            }
            str.append("万").toString()
        }
    }

    /**
     * Delegates to the four-argument getFitDisplay, which joins the ends with a tilde. For
     * example, ("200","260") gives "200~260万/套".
     */
    @JvmStatic
    fun getFitAllPrice(minPrice: String?, maxPrice: String?): String {
        return getFitDisplay(minPrice, maxPrice, "万/套", "暂无总价")
    }

    /**
     * Joins the ends with a tilde and appends 万 with no prefix. For example, ("120",null) gives
     * "120万", and ("90","120") gives "90~120万".
     */
    @JvmStatic
    fun getFitAllPriceHouse(min: String?, max: String?): String {
        return if (isEmpty(min) && isEmpty(max)) {
            "暂无总价"
        } else {
            var str = StringBuilder("")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty())
                    str.append("~")
                str.append(max)
            }
            str.append("万")
            if (str.contains("~")) str.toString() else str.toString()
        }
    }


    /**
     * The hyphen test checks min rather than the builder. A non-empty fontString already fills the
     * builder, so without this check a missing min would give the prefix followed directly by "-".
     */
    @JvmStatic
    fun getFitAllPriceHouseDetails(min: String?, max: String?, fontString: String?): String {
        return if (isEmpty(min) && isEmpty(max)) {
            "暂无总价"
        } else {
            var str = StringBuilder("")
            if (!isEmpty(fontString)) {
                str.append(fontString)
            }
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (!isEmpty(min))
                    str.append("-")
                str.append(max)
            }
            str.append("万").toString()
        }
    }

    /**
     * Delegates with an empty prefix. Ends that are missing or not positive are dropped, and
     * "建面待定" is returned when neither end is left.
     */
    @JvmStatic
    fun getFitArea(minArea: String?, maxArea: String?): String {
        return getFitArea(minArea, maxArea, "")
    }

    /**
     * Appends 栋 after the building number and 室 after the house number, with no separator between
     * them. For example, ("3","1202") gives "3栋1202室". When both are empty the result is "", never
     * null.
     */
    @JvmStatic
    fun getFitBuildingHouse(buildingNumber: String?, houseNumber: String?): String? {
        var stringBuilder = StringBuilder("")
        if (!isEmpty(buildingNumber)) {
            stringBuilder.append(buildingNumber).append("栋")
        }
        if (!isEmpty(houseNumber)) {
            stringBuilder.append(houseNumber).append("室")
        }
        return stringBuilder.toString()
    }

    /**
     * Joins the ends with a tilde and puts fontStr in front. Pass "" for no prefix, because
     * String?.plus writes a null fontStr as the text "null".
     */
    @JvmStatic
    fun getFitDisplay(min: String?, max: String?, unit: String, zero: String, fontStr: String?): String {
        return if (isEmpty(min) && isEmpty(max)) {
            zero
        } else {
            var str = StringBuilder("")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty())
                    str.append("~")
                str.append(max)
            }
            fontStr + str.append(unit)
        }
    }

    /**
     * The "建面 " prefix always makes the builder non-empty, so the tilde check also requires min.
     * Examples: (null,"140","㎡","") gives "建面 140㎡", and ("90","140","㎡","") gives "建面 90~140㎡".
     */
    @JvmStatic
    fun getFitDisplay2(min: String?, max: String?, unit: String, zero: String): String {
        return if (isEmpty(min) && isEmpty(max)) {
            zero
        } else {
            var str = StringBuilder("建面 ")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty() && !isEmpty(min))
                    str.append("~")
                str.append(max)
            }
            str.append(unit).toString()
        }
    }

    /**
     * Divides by 10000 and formats with up to decimalNum fraction digits; any other count falls
     * back to two. The '#' pattern drops trailing zeros, uses HALF_EVEN rounding and allows no
     * leading zero. Examples with two digits: 1234567.0 gives "123.46" and 5000000.0 gives "500".
     * With one digit, 5000.0 gives ".5".
     */
    @JvmStatic
    fun getFitDoubleDecimal(price: Double?, decimalNum: Int): String? {
        if (price == null) return "0"
        var unitPrice = price / 10000
        var formater = when (decimalNum) {
            1 -> DecimalFormat("###.#")
            2 -> DecimalFormat("###.##")
            3 -> DecimalFormat("###.###")
            else -> DecimalFormat("###.##")
        }
        return formater.format(BigDecimal(unitPrice))
    }

    /**
     * The arguments are passed in swapped order, so plate comes before street. For example, street
     * "A" and plate "B" give "B-A".
     */
    @JvmStatic
    fun getFitPlate(street: String?, plate: String?): String {
        return getFitTextDisplay(plate, street, "", "暂无板块", "")
    }

    /**
     * Delegates to the six-argument view getFitPrice with unit 元/㎡ and placeholder 暂无均价.
     */
    @JvmStatic
    fun getFitPrice(tvShow: TextView?, price: String?, type: String?, fontString: String): String {
        return getFitPrice(tvShow, price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * Writes and returns zero when price is missing or not above 0 once 万 is removed. Otherwise
     * the view shows fontString, then the price in bold, then the unit at 0.86 scale in
     * color_text_price. Type "1" shows a fixed unit; any other type appends 起.
     */
    @JvmStatic
    fun getFitPriceShare(tvShow: TextView?, price: String?, type: String?, fontString: String, unit: String, zero: String): String {
        if (price == null || isEmpty(price) || stringToDouble(price!!.replace("万", "")) <= 0) {
            tvShow?.text = zero
            return zero
        } else if (tvShow != null) {
            if ("1" == type) {
                tvShow?.run {
                    text = fontString
                    append(
                        SpannableStringUtils.Builder(price).setBold().create()
                    )
                    append(
                        SpannableStringUtils.Builder(" $unit").setProportion(0.86f).setForegroundColor(ContextCompat.getColor(context,
                            R.color.color_text_price)
                        ).create()
                    )
                }
                // The returned text has no spaces, while the view shows a space before the unit.
                return fontString + price + unit
            } else {
                tvShow?.run {
                    text = fontString
                    append(
                        SpannableStringUtils.Builder(price).setBold().create()
                    )
                    append(
                        SpannableStringUtils.Builder(" $unit" + "起").setProportion(0.86f).setForegroundColor(ContextCompat.getColor(context,
                            R.color.color_text_price)
                        ).create()
                    )
                }
                return fontString + price + unit + "起"
            }
        } else {
            // With no view, even a valid price returns zero rather than the formatted text.
            tvShow?.text = zero
            return zero
        }
    }

    /**
     * Like the four-argument version but lets the caller choose the placeholder.
     */
    @JvmStatic
    fun getFitPriceStr(tvShow: TextView?, price: String?, type: String?, fontString: String, zero: String): String {
        return getFitPrice(tvShow, price, type, fontString, "元/㎡", zero)
    }

    /**
     * Delegates to getFitPriceShare with unit 元/㎡ and placeholder 暂无均价.
     */
    @JvmStatic
    fun getFitPriceStrShare(tvShow: TextView?, price: String?, type: String?, fontString: String): String {
        return getFitPriceShare(tvShow, price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * Builds the text only and touches no view. Delegates to the five-argument getFitPrice.
     */
    @JvmStatic
    fun getFitPriceStrs(price: String?, type: String?, fontString: String): String {
        return getFitPrice(price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * Null, "null" and blank strings become "". Any other string is returned as is, without
     * trimming.
     */
    @JvmStatic
    fun getFitString(str: String?): String {
        return if (str == null || isEmpty(str))
            ""
        else
            str
    }

    /**
     * The return type allows null, but the result is never null because zero is non-null.
     */
    @JvmStatic
    fun getFitString(str: String?, zero: String): String? {
        return if (isEmpty(str))
            zero
        else
            str
    }

    /**
     * Same as getFitDoubleDecimal, but parses the text first with stringToDouble. For example,
     * "1234567元" with two digits gives "123.46", and null gives "0".
     */
    @JvmStatic
    fun getFitStringDecimal(str: String?, decimalNum: Int): String? {
        if (str == null || isEmpty(str)) return "0"
        var unitPrice = stringToDouble(str) / 10000
        var formater = when (decimalNum) {
            1 -> DecimalFormat("###.#")
            2 -> DecimalFormat("###.##")
            3 -> DecimalFormat("###.###")
            else -> DecimalFormat("###.##")
        }
        return formater.format(BigDecimal(unitPrice))
    }

    /**
     * The "#,###" pattern groups thousands using the default locale's separator and keeps no
     * decimals. Parsing goes through Float, which holds about seven significant digits. For
     * example, ("1234.6","元") gives "1,235元".
     */
    @JvmStatic
    fun getFitStringDecimalWithEnd(str: String?, end: String): String? {
        if (str == null || isEmpty(str)) return ""
        return DecimalFormat("#,###").format(str?.let {
            stringToFloat(it)
        }) + end
    }

    /**
     * Uses "-" as the placeholder for null, "null" or blank input.
     */
    @JvmStatic
    fun getFitStringReplace(str: String?): String {
        return if (str == null || isEmpty(str))
            "-"
        else
            str
    }

    /**
     * end is appended only when str has content, so an empty value never shows a stray unit.
     */
    @JvmStatic
    fun getFitStringWithEnd(str: String?, end: String): String? {
        return if (str == null || isEmpty(str))
            ""
        else
            str + end
    }

    /**
     * The hyphen-joined counterpart of the five-argument getFitDisplay. getFitPlate and
     * setFitAllPrice call it.
     */
    @JvmStatic
    fun getFitTextDisplay(min: String?, max: String?, unit: String, zero: String, fontStr: String?): String {
        return if (isEmpty(min) && isEmpty(max)) {
            zero
        } else {
            var str = StringBuilder("")
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty())
                    str.append("-")
                str.append(max)
            }
            fontStr + str.append(unit)
        }
    }

    /**
     * Picks a layout by type: "1" is a single price, "2" is a price-to-max range, "3" is a price
     * followed by 起, and any other value gives 待定. Each branch runs inside tvShow?.run, so a null
     * view yields null. For example, type "2" with ("1.2","1.5","万") shows "约1.2-1.5万".
     */
    @JvmStatic
    fun getFitUnitPrice(type: String?, tvShow: TextView?, avaragePrice: String?, maxPrice: String?, unit: String, zero: String?) {
        var stringBuilder: SpannableStringBuilder? = when (type) {
            "1" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder("约${getFitString(avaragePrice)}")
                        .append(unit).create()
                }
            }
            "2" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder("约${getFitString(avaragePrice)}")
                        .append("-").append(getFitString(maxPrice)).append(unit).create()
                }
            }
            "3" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder("约${getFitString(avaragePrice)}")
                        .append(unit + "起").create()
                }
            }
            else -> {
                tvShow?.run {
                    SpannableStringUtils.Builder("待定").create()
                }
            }
        }

        // Runs after the when, so an empty average price replaces any layout with 待定.
        if (isEmpty(avaragePrice) && tvShow != null) {
            stringBuilder = tvShow?.run {
                SpannableStringUtils.Builder("待定")
                    .create()
            }
        }

        // Sets the text only when a builder was made, so a null view is left alone.
        stringBuilder?.let {
            tvShow?.text = stringBuilder
        }

    }

    /**
     * Keeps the raw strings and joins them with a hyphen. Unlike getFitArea, it does not parse the
     * ends or drop zero values.
     */
    @JvmStatic
    fun getIntentionArea(minArea: String?, maxArea: String?): String {
        return getDetailDisplay(minArea, maxArea, "㎡", "")
    }

    /**
     * 保留一位小数
     */
    @JvmStatic
    fun getMarkWithSizeOne(number: String?): String {
        // The pattern forces at least one integer digit and exactly one decimal. Null or
        // unparseable input gives "0.0", and 2.25 gives "2.2" under HALF_EVEN rounding.
        var formater = DecimalFormat("##################0.0")
        return formater.format(StringUtls.stringToDouble(number))
    }

    /**
     * 保留两位小数
     */
    @JvmStatic
    fun getNumDoubleWithSizeTwo(number: Double?): String {
        // Always shows two decimals and at least one integer digit, with no grouping. For example,
        // 3.0 gives "3.00".
        if (number == null) return "0.00"
        var formater = DecimalFormat("##################0.00")
        return formater.format(number)
    }

    /**
     * 显示百比分位
     */
    @JvmStatic
    fun getNumForPercentage(number: String?): String {
        // toInt truncates the scaled value. For example, "0.1234" gives "12%", "0.999" gives
        // "99%", and null gives "0%".
        return BigDecimal.valueOf(stringToDouble(number)).multiply(BigDecimal(100)).toInt().toString() + "%"
    }

    /**
     * 保留两位小数，转百比分位，有小数末尾带0时，会去掉
     */
    @JvmStatic
    fun getNumTwoForPercentage(number: String?): String {
        // Rounds to two decimals with String.format, then the '#' pattern removes trailing zeros.
        // For example, "0.125" goes 12.50 to "12.5%", and "0.5" gives "50%".
        var num = StringUtls.stringToDouble(number)
        val numStr = String.format("%.2f", num * 100)
        var formater = DecimalFormat("###################.###########")
        return formater.format(StringUtls.stringToDouble(numStr)) + "%"
    }

    /**
     * 保留两位小数
     */
    @JvmStatic
    fun getNumTwoForString(number: String?): String {
        // Rounds half-up with String.format first, then pads to two decimals. For example, "3.456"
        // gives "3.46" and "7" gives "7.00".
        var num = StringUtls.stringToDouble(number)
        val numStr = String.format("%.2f", num)
        val nf = NumberFormat.getInstance()
        nf.isGroupingUsed = false
        var formater = DecimalFormat("###################0.00")
        return formater.format(StringUtls.stringToDouble(numStr)).toString()
    }

    /**
     * 保留两位小数
     */
    @JvmStatic
    fun getNumWithSizTwo(number: Double?): String {
        // A null value formats as 0 and gives "0". Values under 1 lose the leading zero, so 0.5
        // gives ".5".
        var formater = DecimalFormat("##################.##")
        return formater.format(getFitDouble(number))
    }

    /**
     * 保留两位小数（size 未使用）
     */
    @JvmStatic
    fun getNumWithSize(number: Double, size: Int): String {
        var formater = DecimalFormat("##################.##")
        return formater.format(number)
    }

    /**
     * 保留一位小数
     */
    @JvmStatic
    fun getNumWithSizeOne(number: Double?): String {
        // Keeps at most one decimal. For example, 12.0 gives "12", 12.34 gives "12.3", and null
        // gives "0".
        var formater = DecimalFormat("##################.#")
        return formater.format(getFitDouble(number))
    }

    /**
     * 保留一位小数
     */
    @JvmStatic
    fun getNumWithSizeOne(number: String?): String {
        // The text version of the method above: the string is parsed with stringToDouble, so
        // "12.34㎡" gives "12.3".
        var formater = DecimalFormat("##################.#")
        return formater.format(StringUtls.stringToDouble(number))
    }

    /**
     * 保留两位小数
     */
    @JvmStatic
    fun getNumWithSizeTwo(number: String?): String {
        // Keeps up to two decimals and drops trailing zeros. For example, "12.50" gives "12.5" and
        // "abc" gives "0".
        var formater = DecimalFormat("##################.##")
        return formater.format(StringUtls.stringToDouble(number))
    }

    /**
     * 保留两位小数，有小数末尾带0时，会保留位数
     */
    @JvmStatic
    fun getNumWithTwo(number: Double?): String {
        // Rounds twice, half-up with String.format and then with the pattern, which keeps both
        // decimals and a leading zero. For example, 0.5 gives "0.50".
        if (number == null) return "0.00"
        val numStr = String.format("%.2f", number)
        var formater = DecimalFormat("###################0.00")
        return formater.format(StringUtls.stringToDouble(numStr)).toString()
    }

    /**
     * Passes no suffix, so a zero value gives "--".
     */
    @JvmStatic
    fun getNumWithZero(number: String?): String {
        return getNumWithZero(number, null)
    }

    /**
     * Codes "1" to "8" map to the eight compass directions. Any other code, or null, gives "".
     */
    @JvmStatic
    fun getOrientedName(oriented: String?): String {
        return when (oriented) {
            "1" -> "正南"
            "2" -> "正北"
            "3" -> "正东"
            "4" -> "正西"
            "5" -> "东南"
            "6" -> "西南"
            "7" -> "东北"
            "8" -> "西北"
            else -> ""
        }
    }

    /**
     * Pads to two digits. For example, 7 gives "07", 12 gives "12", and 123 gives "123".
     */
    @JvmStatic
    fun getTimeDisplay(time: Int): String {
        var str = StringBuilder("")
        if (time < 10) {
            str.append("0")
            str.append(time.toString())
        } else {
            str.append(time.toString())
        }
        return str.toString()
    }

    /**
     * Masks only 11-character strings, keeping the first three and the last four characters. For
     * example, "12345678901" gives "123****8901". Strings of any other length come back unchanged.
     */
    @JvmStatic
    fun hidePhone(phone: String?): String {
        if (phone == null || phone.isEmpty())
            return ""
        return if (phone!!.length == 11) {
            StringBuilder()
                    .append(phone!!.substring(0, 3))
                    .append("****")
                    .append(phone!!.substring(7, phone!!.length))
                    .toString()
        } else phone!!
    }

    /**
     * Like isEmpty, but also treats "0", "0.0" and "0.00" as empty after trimming. Other zero
     * spellings, such as "0.000", count as filled.
     */
    @JvmStatic
    fun isDobNotEmpty(str: Any?): Boolean {
        if (str == null) return false
        return if ("null" == str || "" == str.toString().trim() || "0.00" == str.toString().trim() || "0.0" == str.toString().trim() || "0" == str.toString().trim()) false else true
    }

    /**非空的后台传过来的值有可能是"null"
     * @param str
     * @return
     */
    @JvmStatic
    fun isEmpty(str: Any?): Boolean {
        if (str == null) {
            return true
        }
        return "null" == str || "" == str.toString().trim()
    }

    /**
     * The lookaheads require at least one lowercase letter, one uppercase letter and one digit;
     * only letters and digits are allowed, 8 to 18 characters long. For example, "Abcdef12" passes
     * and "abcdef12" fails.
     */
    @JvmStatic
    fun isMatchesLoginPassword(pwd: String) = if (TextUtils.isEmpty(pwd)) false else pwd.matches(Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,18}\$"))

    @JvmStatic
    fun isNotEmpty(str: Any?): Boolean {
        return !isEmpty(str)
    }

    /**
     * Same character rules as isMatchesLoginPassword, but the length is 8 to 16.
     */
    @JvmStatic
    fun isPassword(pwd: String) = if (TextUtils.isEmpty(pwd)) false else pwd.matches(Regex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])[A-Za-z0-9]{8,16}\$"))

    /**
     * Only the exact texts "1" to "12" are converted. "0", "13" and padded forms such as "01" give
     * "".
     */
    @JvmStatic
    fun numToCn(num: String?): String {
        return if (isEmpty(num)) {
            ""
        } else {
            when (num) {
                "1" -> "一"
                "2" -> "二"
                "3" -> "三"
                "4" -> "四"
                "5" -> "五"
                "6" -> "六"
                "7" -> "七"
                "8" -> "八"
                "9" -> "九"
                "10" -> "十"
                "11" -> "十一"
                "12" -> "十二"
                else -> ""
            }
        }
    }

    /**
     * type 0 to 3 picks left, top, right or bottom, in the argument order of setCompoundDrawables.
     * Bounds are set first because setCompoundDrawables uses them as given. Any other type leaves
     * the view unchanged, and a null drawable clears that side.
     */
    @JvmStatic
    fun setTVDrawables(tv: TextView?, drawable: Drawable?, type: Int, w: Int, h: Int) {
        tv?.let {
            drawable?.setBounds(0, 0, w, h)
            var oldDrable = it.compoundDrawables
            when (type) {
                0 -> it.setCompoundDrawables(drawable, oldDrable[1], oldDrable[2], oldDrable[3])
                1 -> it.setCompoundDrawables(oldDrable[0], drawable, oldDrable[2], oldDrable[3])
                2 -> it.setCompoundDrawables(oldDrable[0], oldDrable[1], drawable, oldDrable[3])
                3 -> it.setCompoundDrawables(oldDrable[0], oldDrable[1], oldDrable[2], drawable)
            }
        }
    }

    /**
     * Stops at the first character that is not a digit, '-' or '.'. For example, "12.5万" gives
     * 12.5, "¥12" gives 0.0 because the scan stops at once, and "1-2" or "." fail to parse and
     * give 0.0.
     */
    @JvmStatic
    fun stringToDouble(number: String?): Double {
        return if (isEmpty(number))
            0.0
        else {
            val result = StringBuilder()
            for (c in number!!.toCharArray()) {
                if (c == '-' || c in '0'..'9' || c == '.') {
                    result.append(c)
                } else {
                    break
                }
            }
            var returnNumber: Double = 0.0
            try {
                returnNumber = result.toString().toDouble()
            } catch (e: NumberFormatException) {
            }
            returnNumber
        }
    }

    /**
     * Converts the double result to Float, so precision is limited to about seven significant
     * digits.
     */
    @JvmStatic
    fun stringToFloat(number: String?): Float {
        return stringToDouble(number).toFloat()
    }

    /**
     * Double.toInt truncates toward zero and clamps at the Int limits. For example, "3.9" gives 3
     * and "-3.9" gives -3.
     */
    @JvmStatic
    fun stringToInt(number: String?): Int {
        return stringToDouble(number).toInt()
    }

    /**
     * Truncates toward zero in the same way, within the Long range.
     */
    @JvmStatic
    fun stringToLong(number: String?): Long {
        return stringToDouble(number).toLong()
    }

    /**
     * 单位
     */
    private val CN_UNIT = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")

    /**
     * 数字
     */
    private val CN_NUM = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /**
     * 负数前缀
     */
    private const val CN_NEGATIVE = "负"
    /**
     * Written between the integer and fraction parts by bigDecimal2chineseNum, whose fraction
     * digits are then read out one by one.
     */
    private const val CN_POINT = "点"

    /**
     * 将数字转换成中文
     */
    fun bigDecimal2chineseNum(bigDecimalNum: BigDecimal?): String? {
        // A null value converts to 零.
        if (bigDecimalNum == null) {
            return CN_NUM[0]
        }
        val buffer = StringBuffer()
        // abs lets the sign be added at the end. stripTrailingZeros turns 2.50 into 2.5, and
        // toPlainString prevents forms such as 1E+2 for 100.
        val rawText = bigDecimalNum.abs().stripTrailingZeros().toPlainString()
        val parts = rawText.split("\\.".toRegex()).toTypedArray()
        // The integer part goes through int2chineseNum, so it must fit in an Int or toInt throws.
        // For example, -12.05 gives "负一十二点零五".
        buffer.append(if (parts[0] == "0") CN_NUM[0] else StringUtls.int2chineseNum(parts[0].toInt()))
        if (parts.size == 2) {
            buffer.append(CN_POINT)
            for (c in parts[1].toCharArray()) {
                buffer.append(CN_NUM[c.toString().toInt()])
            }
        }
        if (bigDecimalNum.signum() == -1) {
            buffer.insert(0, CN_NEGATIVE)
        }
        return buffer.toString()
    }

    /**
     * DecimalFormat groups by the interval after the last comma, here the four places of "###0",
     * and always prints two decimals. For example, "12345.6" gives "1,2345.60". BigDecimal throws
     * on text that is not a number, such as "12万".
     */
    fun bigDecimalMoney(money: String): String {
        var formater = DecimalFormat(",###,###0.00")
        if (!isEmpty(money)) {
            val decimal = BigDecimal(money)
            return formater.format(decimal)
        } else {
            return ""
        }
    }

    /**
     * Prints exactly two decimals with HALF_EVEN rounding on the exact BigDecimal value. For
     * example, "2.345" gives "2.34" and "5" gives "5.00".
     */
    fun bigDecimalNum(num: String): String {
        var formater = DecimalFormat("#0.00")
        if (!isEmpty(num)) {
            val decimal = BigDecimal(num)
            return formater.format(decimal)
        } else {
            return ""
        }
    }

    /**
     * Accepts exactly 11 digits where the first is 1. Null or empty input gives false.
     */
    fun checkPhoneNum(username: String?): Boolean {
        val pattern = Pattern.compile("^[1][0-9]{10}$")
        return if (TextUtils.isEmpty(username)) {
            false
        } else pattern.matcher(username).matches()
    }

    /**
     * The whole typed or pasted chunk is kept or dropped as one unit, so one disallowed character
     * discards the entire paste. \\W matches any non-word character, so most punctuation and
     * symbols pass.
     */
    fun createAllFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9\u4E00-\u9FA5\\Wa-zA-z]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows only characters in the listed ideograph range and ASCII letters. Digits, spaces and
     * punctuation are dropped.
     */
    fun createCnEnFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[\u4E00-\u9FA5a-zA-Z]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows ideographs, ASCII letters and digits.
     */
    fun createCnEnNumFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[\u4E00-\u9FA5a-zA-Z0-9]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows the same set as createCnEnNumFilter plus '#'.
     */
    fun createCnNumEnFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9a-zA-Z\u4E00-\u9FA5#]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows ideographs and digits only.
     */
    fun createCnNumFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[\u4E00-\u9FA50-9]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows digits, ideographs and '/'.
     */
    fun createCnNumMoreFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9\u4E00-\u9FA5/]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows digits, letters and any non-word character, but no ideographs in the listed range
     * unless \\W matches them.
     */
    fun createEnNumOther(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9\\Wa-zA-z]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * 只允许输入数字金额（0~9和小数点（自定义位数））
     */
    fun createNum2Filter(): InputFilter {
        // Uses two fraction digits and no upper limit.
        return createNum2Filter(2)
    }

    /**
     * max 为 -1 时不限制最大值
     */
    fun createNum2Filter(size: Int, max: Double = -1.0): InputFilter {
        // Each check below returns "" to block the chunk. Reaching null at the end keeps it.
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9.]*"
            val b = Pattern.matches(reg, source.toString())
            Log.e("777", "source = $source")
            Log.e("777", "dest = $dest")
            if (b) {
                // numStr adds source after the whole of dest rather than at dstart, so the limit
                // is checked as if typing at the end. For example, with max 50, dest "9" and
                // source "9" give 99, which is blocked.
                var numStr = "" + dest + source
                if (max != -1.0 && stringToDouble(numStr) > max) {
                    return@InputFilter ""
                }
                // A leading dot is blocked in an empty field.
                if (dest.isEmpty()) {
                    if (source.startsWith(".")) {
                        return@InputFilter ""
                    }
                }
                // A second dot is blocked.
                if (dest.contains(".")) {
                    if (source.contains(".")) {
                        return@InputFilter ""
                    }
                }
                // After a lone "0", only a dot may follow, so "05" cannot be built.
                if (dest.toString().equals("0")) {
                    if (!source.startsWith(".")) {
                        return@InputFilter ""
                    }
                }
                // A paste into an empty field that starts with 0 followed by a non-dot, such as
                // "05", is blocked.
                if (dest.isEmpty()) {
                    if (source.startsWith("0") && source.length > 1 && source[1].toString() != ".") {
                        return@InputFilter ""
                    }
                }
                var destStr: String = dest.toString()
                // dotIndex is where the dot sits after the insert, while dotArry splits the old
                // text. A text like "3." splits to one part, so the first fraction digit is always
                // accepted.
                var dotIndex = StringBuffer(dest).insert(dstart, source).indexOf(".")
                val dotArry = destStr.split("\\.".toRegex()).toTypedArray()
                // When inserting after the dot, the insert is blocked if the existing fraction
                // length plus one exceeds size. With size 2, dest "3.4" gives 1+1-2=0 and is
                // accepted, while dest "3.45" gives 1 and is blocked.
                if (dstart > dotIndex && dotArry.size > 1) {
                    if (dotArry[1].length + 1 - size > 0) {
                        return@InputFilter ""
                    }
                }
                null
            } else ""
        }
    }

    /**
     * Allows digits only.
     */
    fun createNumFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows digits and commas.
     */
    fun createNumMoreFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9,]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows ASCII letters, digits and '_'.
     */
    fun createNumOrEn(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9a-zA-Z_]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Allows digits, underscores and any non-word character, but no letters.
     */
    fun createNumOther(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            var reg = "[0-9\\W_]*"
            val b = Pattern.matches(reg, source.toString())
            if (b) null else ""
        }
    }

    /**
     * Limits the total text length to size characters, trimming inserts that would go over.
     */
    fun createSizeFilter(size: Int): InputFilter {
        return InputFilter.LengthFilter(size)
    }

    /**
     * DecimalFormat().parse reads from the start in the default locale's format, skipping grouping
     * separators and stopping at the first invalid character. For example, "1,234.5" gives
     * "1234.50" and "12abc" gives "12.00". Text with no leading number throws and gives "".
     */
    fun deleteThousandsMoney(str: String?): String {
        if (str == null || str.isBlank()) return ""
        try {
            val nf = NumberFormat.getInstance()
            nf.isGroupingUsed = false
            nf.maximumFractionDigits = 2
            nf.minimumFractionDigits = 2
            return nf.format(DecimalFormat().parse(str).toDouble());
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The default NumberFormat keeps at most three fraction digits and rounds HALF_EVEN. Grouping
     * is turned off, so 1234.56789 gives "1234.568".
     */
    fun double2Str(d: Double?): String {
        if (d == null) {
            return ""
        }
        val nf = NumberFormat.getInstance()
        nf.isGroupingUsed = false
        return nf.format(d);
    }

    /**
     * Parses text in the "yyyy-MM-dd hh:mm:ss" form and returns only "MM/dd". Any parse error
     * gives "".
     */
    fun fomartTimeByMonthAndDay(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val sdf2 = SimpleDateFormat("MM/dd")
            return sdf2.format(sdf.parse(time))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Counts matches that do not overlap, because the search resumes after each match. For
     * example, ("aaaa","aa") gives 2 and ("abcabc","c") gives 2.
     */
    fun getCount(str: String, substr: String): Int {
        var num = 0
        var index = 0
        while (str.indexOf(substr, index) != -1) {
            num++ //如果index后面用length，就会死循环（index不增加摆~）
            index = str.indexOf(substr, index) + substr.length
        }
        return num
    }

    /**
     * Type "1" prefers hidePhone when it has content. Every other case shows the raw phone, with
     * null or "null" turned into "".
     */
    fun getDisplayPhone(phone: String?, hidePhone: String?, type: String?): String {
        return if ("1" == type) {
            if (isEmpty(hidePhone)) {
                StringUtls.getFitString(phone)
            } else {
                hidePhone!!
            }
        } else {
            StringUtls.getFitString(phone)
        }
    }

    /**
     * Maps null to 0.0 and returns any other value unchanged.
     */
    fun getFitDouble(number: Double?): Double {
        return if (number == null) 0.00
        else {
            try {
                number
            } catch (e: Exception) {
                0.00
            }
        }
    }

    /**
     * Whole values print without ".0": 120.0 gives "120" and 89.5 gives "89.5". toInt clamps at
     * the Int range, so larger whole values fail the test and print as Double text, for example
     * "1.0E10".
     */
    fun getFitNum(it: Double) = if (it == it.toInt().toDouble()) it.toInt().toString() else it.toString()

    /**
     * Non-whole values go through getNumWithSize and keep up to two decimals. For example, 3.456
     * gives "3.46" and 3.0 gives "3".
     */
    fun getFitNumWithTwo(it: Double) = if (it == it.toInt().toDouble()) it.toInt().toString() else getNumWithSize(it, 1)

    fun getFitPhone(phone: String?, isHide: Boolean) = getFitString(phone)

    /**
     * Returns the first non-empty line after the first line. For example, "Title\n\nBody" gives
     * "Body". Null input, or input with no such line, gives "".
     */
    fun getNotesContent(str: String?): String {
        if (str != null) {
            for ((index, item) in str.split("\n".toRegex()).withIndex()) {
                if (index > 0 && isNotEmpty(item)) {
                    return getFitString(item)
                }
            }
        }
        return getFitString("")
    }

    /**
     * Returns the text before the first newline. A null, "null" or blank first line gives "".
     */
    fun getNotesTitle(str: String?): String {
        return getFitString(str?.split("\n".toRegex())?.firstOrNull() ?: "")
    }

    fun int2chineseNum(intNum: Int): String {
        var num = intNum
        val buffer = StringBuffer()
        var isNegative = false
        if (num < 0) {
            num *= -1
            isNegative = true
        }
        var i = 0
        while (num > 0) {
            // Digits are taken from the right, and each gets its position unit from CN_UNIT: index
            // 4 is 万 and index 8 is 亿. Zero makes the loop skip and gives "", which is why
            // bigDecimal2chineseNum handles 0 on its own.
            buffer.insert(0, CN_NUM[num % 10] + CN_UNIT[i])
            num /= 10
            i += 1
        }
        if (isNegative) {
            buffer.insert(0, CN_NEGATIVE)
        }
        var result = buffer.toString()
        // Cleans up the raw digit-unit string. For example, 10010 is built as "一万零千零百一十零", becomes
        // "一万零零一十零", collapses to "一万零一十零", and ends as "一万零一十". A 10 comes out as "一十".
        result = result.replace("零[千百十]".toRegex(), "零")
        result = result.replace("零+万".toRegex(), "万")
        result = result.replace("零+亿".toRegex(), "亿")
        // Runs after zeros before 万 are removed. When the whole 万 group is zero, 亿 is followed
        // directly by 万, which this turns into 亿零; the later rules then collapse or drop that
        // zero.
        result = result.replace("亿万".toRegex(), "亿零")
        result = result.replace("零+".toRegex(), "零")
        result = result.replace("零$".toRegex(), "")
        return result
    }

    /**
     * Empty input allows a search. Input of four or more characters is always allowed. Shorter
     * input is allowed only if it contains a non-digit, so "ab" gives true and "12" gives false.
     */
    fun isCanSearch(phoneOrName: String?): Boolean {
        if (isEmpty(phoneOrName)) {
            return true
        }
        if (phoneOrName == null) {
            return false
        }
        if (phoneOrName!!.length < 4) {
            var index = 0
            for (c in phoneOrName!!.toCharArray()) {
                if (c !in '0'..'9') {
                    return true
                }
                index++
            }
            return index == 4
        }
        return true
    }

    /**
     * Only spaces and newlines count as blank here. A string holding a tab counts as having
     * content.
     */
    fun isNotNullOrEmpty(string: String?): Boolean {
        if (string == null || string.isEmpty()) return false
        for (c in string.toCharArray()) {
            if (!c.toString().equals(" ") && !c.toString().equals("\n")) {
                return true
            }
        }
        return false
    }

    /**
     * "[0-9]*" also matches the empty string, so "" gives true.
     */
    fun isNumeric(str: String?): Boolean {
        val pattern = Pattern.compile("[0-9]*") // 正则表达式
        val matcher = pattern.matcher(str) // matcher是全匹配
        return matcher.matches()
    }

    /**
     * The reified T inside an anonymous TypeToken subclass keeps the element type, so Gson builds
     * T objects. Any parsing exception gives null.
     */
    inline fun <reified T> jsonToList(jsonList: String): ArrayList<T>? {
        try {
            return Gson().fromJson(jsonList, object : TypeToken<ArrayList<T>>() {}.type)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Uses the default-locale NumberFormat with grouping, exactly two decimals and HALF_UP
     * rounding. For example, 1234.5 with unit "元" gives "1,234.50元" in locales that group with
     * commas.
     */
    fun matcherFormatMoney(money: Double?, unit: String): String {
        try {
            if (money == null) return ""
            var formater = NumberFormat.getInstance()
            formater.roundingMode = RoundingMode.HALF_UP
            formater.maximumFractionDigits = 2
            formater.minimumFractionDigits = 2
            formater.isGroupingUsed = true
            return formater.format(money) + unit
        } catch (e: Exception) {
            e.printStackTrace()
            return money?.let {
                "$it" + unit
            } ?: ""
        }
    }

    /**
     * The same format as above with no unit. Null gives "".
     */
    fun matcherFormatMoney(money: Double?): String {
        try {
            if (money == null) return ""
            var formater = NumberFormat.getInstance()
            formater.roundingMode = RoundingMode.HALF_UP
            formater.maximumFractionDigits = 2
            formater.minimumFractionDigits = 2
            formater.isGroupingUsed = true
            return formater.format(money)
        } catch (e: Exception) {
            e.printStackTrace()
            return money?.let {
                "$it"
            } ?: ""
        }
    }

    /**
     * Divides by 10000 before formatting. For example, 123456.0 gives "12.35", and null gives
     * "0.00".
     */
    fun matcherFormatWanMoney(money: Double?): String {
        try {
            if (money == null) return "0.00"
            var price = money / 10000
            var formater = NumberFormat.getInstance()
            formater.roundingMode = RoundingMode.HALF_UP
            formater.maximumFractionDigits = 2
            formater.minimumFractionDigits = 2
            formater.isGroupingUsed = true
            return formater.format(price)
        } catch (e: Exception) {
            e.printStackTrace()
            return money?.let {
                "$it"
            } ?: ""
        }
    }

    /**
     * i is the color for ForegroundColorSpan. Pattern.quote makes the keyword match literally, so
     * characters such as '.' match only themselves. Every non-overlapping, case-sensitive match is
     * colored.
     */
    fun matcherSearchTitles(i: Int, text: String, keyword: String?): SpannableString {
        val string = SpannableString(text)
        if (isNotEmpty(keyword)) {
            val matcher = Pattern.compile(Pattern.quote(keyword)).matcher(string)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                string.setSpan(ForegroundColorSpan(i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return string

    }

    /**
     * Only price is checked. When it is 0 or unparseable, the view shows "总价待定" even if maxPrice
     * is set. For example, ("300","450") shows "总价约 300-450万", with the prefix at 0.75 scale.
     */
    fun setFitAllPrice(tvInfo: TextView, price: String?, maxPrice: String?) {
        if (StringUtls.stringToDouble(price) != 0.00) {
            tvInfo.text = ""
            tvInfo.append(
                    SpannableStringUtils.Builder("总价约 ").setProportion(0.75f).setForegroundColor(ContextCompat.getColor(tvInfo.context,
                            R.color.color_text_important)).create()
            )
            tvInfo.append(
                    StringUtls.getFitTextDisplay(price, maxPrice, "万", "", "")
            )
        } else tvInfo.text = "总价待定"
    }

    fun setFitPrice(tvInfo: TextView, price: String?, type: String?) {
        if (isEmpty(price) || price!!.toDouble() == 0.00) {
            tvInfo.text = "暂无均价"
        } else {
            val priceStr = if ("1" == type) "元/㎡" else "元/㎡起"
            tvInfo.text = price
            tvInfo.append(SpannableStringUtils.Builder(priceStr).setProportion(0.67f).create())

        }
    }

    /**
     * Masks characters 3 to 6 in strings of any length of seven or more. For example, "1234567"
     * gives "123****". Shorter strings throw inside substring, which is caught, so they are
     * returned unmasked.
     */
    fun strMobileMask(mobile: String?): String {
        try {
            var str = StringUtls.getFitString(mobile)
            return StringBuffer(str.substring(0, 3))
                    .append("****")
                    .append(str.substring(7)).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return StringUtls.getFitString(mobile)
        }
    }

    /**
     * Only double quotes, \n and \r are escaped. Every other character, including backslashes, is
     * copied as is.
     */
    fun string2Json(s: String): String {
        val sb = StringBuffer()
        for (c in s.toCharArray()) {
            when (c) {
                '\"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                else -> sb.append(c) // 默认追加自身即很多标点符号
            }
        }
        return sb.toString()
    }

    /**
     * Kotlin's toBoolean returns true only for "true", ignoring case. Any other text, or null,
     * gives false.
     */
    fun toBolean(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return str.toBoolean()
    }
    /*
    * 特定字符串处理
    * */
    @JvmStatic
    fun getFitArea(minArea: String?, maxArea: String?, fontStr: String?): String {
        // Both ends are parsed with stringToDouble, and values that are not positive are dropped.
        // For example, ("0","120",null) gives "120㎡", and ("89.0","120.5","建面") gives
        // "建面89-120.5㎡".
        var str = StringBuilder("")

        var minArea = stringToDouble(minArea);
        var maxArea = stringToDouble(maxArea)

        if (minArea > 0) {
            str.append(getFitNum(minArea))
        }
        if (maxArea > 0) {
            if (str.isNotEmpty()) {
                str.append("-")
            }
            str.append(getFitNum(maxArea))
        }

        return if (str.isEmpty()) {
            "建面待定"
        } else {
            getFitString(fontStr) + str.append("㎡")
        }
    }

    /**
     * Delegates with unit 元/㎡ and placeholder 暂无均价.
     */
    @JvmStatic
    fun getFitPrice(price: String?, type: String?, fontString: String): String {
        return getFitPrice(price, type, fontString, "元/㎡", "暂无均价")
    }

    @JvmStatic
    fun getFitPrice(price: String?, type: String?, fontString: String, unit: String, zero: String): String {
        return if (price == null || isEmpty(price)) {
            zero
        } else if ((price.toDoubleOrNull() ?: 0.0) > 0) {
            if ("1" == type) fontString + price + unit else fontString + price + unit + "起"
        } else {
            zero
        }
    }

    /**
     * Delegates with unit 元/㎡ and placeholder 暂无均价, writing into tvShow as well.
     */
    @JvmStatic
    fun getFitPriceStr(tvShow: TextView?, price: String?, type: String?, fontString: String): String {
        return getFitPrice(tvShow, price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * Produces exactly the same result as the four-argument getFitPriceStr above.
     */
    @JvmStatic
    fun getFitPriceStrs(tvShow: TextView?, price: String?, type: String?, fontString: String): String {
        return getFitPrice(tvShow, price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * Uses "--" as the placeholder for a zero value.
     */
    @JvmStatic
    fun getNumWithZero(number: String?, endStr: String?): String {
        return getNumWithZero(number, endStr, "--")
    }

    @JvmStatic
    fun getNumWithZero(number: String?, endStr: String?, zero: String): String {
        // A zero, missing or unparseable value returns zero.
        val value = stringToDouble(number)

        if (value == 0.0) {
            return zero
        }
        var str = StringBuilder("")
        // Whole values print as Int, while other values keep the caller's original text. For
        // example, "12.0" gives "12", "12.50" stays "12.50", and "12.5万" keeps its suffix.
        if (value.toInt().toDouble() == value) {
            str.append(value.toInt())
        } else {
            str.append(number)
        }
        endStr?.let {
            str.append(it)
        }
        return str.toString()
    }

    @JvmStatic
    fun getFitPriceStr(price: String?, type: String?, fontString: String): String {
        return getFitPrice(price, type, fontString, "元/㎡", "暂无均价")
    }

    /**
     * midStr is inserted only when both fontStr and endStr have content. For example,
     * ("A","/","B") gives "A/B" and (null,"/","B") gives "B".
     */
    @JvmStatic
    fun getFitString(fontStr: String?, midStr: String?, endStr: String?): String {
        var str = StringBuilder()
        if (!isEmpty(fontStr)) {
            str.append(fontStr)
        }
        if (!isEmpty(endStr)) {
            if (str.isNotEmpty()) {
                str.append(midStr)
            }
            str.append(endStr)
        }
        return str.toString()
    }

    /**
     * Loads the drawable from the view's context. Any exception, such as an unknown resource id,
     * is caught, so the view stays unchanged.
     */
    @JvmStatic
    fun setTVDrawables(tv: TextView?, drawableRes: Int, type: Int, w: Int, h: Int) {

        tv?.let {
            try {
                var drawable = ContextCompat.getDrawable(tv.context, drawableRes)
                drawable?.setBounds(0, 0, w, h)
                var oldDrable = it.compoundDrawables
                when (type) {
                    0 -> it.setCompoundDrawables(drawable, oldDrable[1], oldDrable[2], oldDrable[3])
                    1 -> it.setCompoundDrawables(oldDrable[0], drawable, oldDrable[2], oldDrable[3])
                    2 -> it.setCompoundDrawables(oldDrable[0], oldDrable[1], drawable, oldDrable[3])
                    3 -> it.setCompoundDrawables(oldDrable[0], oldDrable[1], oldDrable[2], drawable)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Amounts are shown divided by 10000 with up to two decimals through getFitStringDecimal, so a
     * missing price shows "0". Numbers use font size 16 in bold and the unit uses 10. For example,
     * type "1" with ("1234567","万/套") shows "123.46万/套".
     */
    @JvmStatic
    fun getFitPrice(type: String?, tvShow: TextView?, avaragePrice: String?, maxPrice: String?, unit: String, zero: String?) {
        val stringBuilder = when (type) {
            "1" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder(getFitStringDecimal(avaragePrice, 2)).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(16).setBold()
                            .append(unit).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(10).create()
                }

            }
            "2" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder(getFitStringDecimal(avaragePrice, 2)).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(16).setBold()
                            .append("-").setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(16).setBold()
                            .append(getFitStringDecimal(maxPrice, 2).toString()).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(16).setBold()
                            .append(unit).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(10).create()
                }
            }
            "3" -> {
                tvShow?.run {
                    SpannableStringUtils.Builder(getFitStringDecimal(avaragePrice, 2)).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(16).setBold()
                            .append(unit + "起").setForegroundColor(ContextCompat.getColor(context, R.color.color_ff5824)).setFontSize(10).create()
                }
            }
            else -> {
                // Unknown types give null, so the view keeps its text. getFitUnitPrice shows 待定 in
                // this case instead.
                tvShow?.run {
                    null
                }
            }
        }

        stringBuilder?.let {
            tvShow?.text = stringBuilder
        }

    }

    /**
     * Joins the ends with a tilde only when min is present. It adds no prefix and is used by
     * getFitAllPrice.
     */
    @JvmStatic
    fun getFitDisplay(min: String?, max: String?, unit: String, zero: String): String {
        return if (isEmpty(min) && isEmpty(max)) {
            zero
        } else {
            var str = StringBuilder()
            if (!isEmpty(min)) {
                str.append(min)
            }
            if (!isEmpty(max)) {
                if (str.isNotEmpty() && !isEmpty(min))
                    str.append("~")
                str.append(max)
            }
            str.append(unit).toString()
        }
    }

    /**
     * Same parsing as the three-argument getFitArea, but returns the caller's zero when both ends
     * are dropped.
     */
    @JvmStatic
    fun getFitArea(minArea: String?, maxArea: String?, fontStr: String?, zero: String): String {
        var str = StringBuilder("")

        var minArea = stringToDouble(minArea);
        var maxArea = stringToDouble(maxArea)

        if (minArea > 0) {
            str.append(getFitNum(minArea))
        }
        if (maxArea > 0) {
            if (str.isNotEmpty()) {
                str.append("-")
            }
            str.append(getFitNum(maxArea))
        }

        return if (str.isEmpty()) {
            zero
        } else {
            getFitString(fontStr) + str.append("㎡")
        }
    }

    /**
     * The price gets a leading space, 1.2 scale and color_text_price, and the unit stays plain.
     * The returned text has no spaces, so ("均价","35000","1") returns "均价35000元/㎡". With no view,
     * zero is returned.
     */
    @JvmStatic
    fun getFitPrice(tvShow: TextView?, price: String?, type: String?, fontString: String, unit: String, zero: String): String {
        if (price == null || isEmpty(price) || stringToDouble(price.replace("万", "")) <= 0) {
            tvShow?.text = zero
            return zero
        } else if (tvShow != null) {
            if ("1" == type) {
                tvShow?.run {
                    text = fontString
                    append(SpannableStringUtils.Builder(" $price").setProportion(1.2f).setForegroundColor(ContextCompat.getColor(context,
                            R.color.color_text_price)).create()
                    )
                    append(SpannableStringUtils.Builder(" $unit").create())
                }
                return fontString + price + unit
            } else {
                tvShow?.run {
                    text = fontString
                    append(SpannableStringUtils.Builder(" $price").setProportion(1.2f).setForegroundColor(ContextCompat.getColor(context,
                            R.color.color_text_price)).create()
                    )
                    append(SpannableStringUtils.Builder(" $unit" + "起").create())
                }
                return fontString + price + unit + "起"
            }
        } else {
            tvShow?.text = zero
            return zero
        }
    }

    /**
     * Passes an empty prefix and unit, so the view shows only the price, plus 起 for types other
     * than "1".
     */
    @JvmStatic
    fun getFitPriceStr(tvShow: TextView?, price: String?, type: String?): String {
        return getFitPrice(tvShow, price, type, "", "", "暂无均价")
    }
}
