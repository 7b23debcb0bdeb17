/*
 * Converts objects into field maps or JSON through reflection, and builds objects from strings by
 * calling a one-`String` constructor. It also turns JSON arrays of start/end ranges into readable
 * text. In the range text a start of 0 reads as "below the end" and an end equal to
 * `UNLIMITED_VALUE` reads as "above the start"; when both hold, the range reads as unlimited. The
 * remaining helpers join names, aliases, units and min/max pairs, and return "" when their input
 * is missing.
 */
package com.lorlatra.commonlibrary.utils

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FormatUtils {

/**
 * A range end that is exactly this value is treated as having no upper bound by `formatRangeJson`.
 */
private val UNLIMITED_VALUE = 999999999.0

/**
 * 获取不限制的值
 */
fun getUnlimitedValue() = UNLIMITED_VALUE

/**
 * 将对象的字段转换成对应的jsonObject
 */
@Throws(Exception::class)
fun toJsonObject(obj: Any): JSONObject? {
    // Only fields declared on the object's own class are read; inherited fields are not. Each
    // value is stored through `toString()`, so a null field becomes the text "null". Each field's
    // original accessibility is restored after it is read.
    return JSONObject().apply {
        obj::class.java.declaredFields.forEach { field ->
            val fieldName = field.name
            val accessible = field.isAccessible
            field.isAccessible = true
            val fieldValue: Any? = field.get(obj)
            put(fieldName, fieldValue.toString())
            field.isAccessible = accessible
        }
    }
}

/**
 * 将对象的字段转换成字段名称和值的map
 */
@Throws(Exception::class)
fun toFieldMap(obj: Any): HashMap<String, Any> {
    // Null field values are left out of the map entirely, and non-null values are stored as-is,
    // without conversion.
    val hashMap = HashMap<String, Any>()
    obj::class.java.declaredFields.forEach { field ->
        val fieldName = field.name
        val accessible = field.isAccessible
        field.isAccessible = true
        val fieldValue = field.get(obj)
        if (fieldValue != null) {
            hashMap[fieldName] = fieldValue
        }

        field.isAccessible = accessible
    }
    return hashMap
}

/**
 * string数组转成指定的item，这里指定的item为clazz
 */
fun <T> toObjectList(strs: Array<String>?, clazz: Class<T>?): ArrayList<T> {
    // A null array or a null class gives an empty list. Any string whose constructor call fails is
    // logged and skipped, so the result can be shorter than the input.
    val objectList = ArrayList<T>()
    strs?.forEach { str ->
        if (clazz != null) {
            try {
                val constructor = clazz.getConstructor(String::class.java)
                objectList.add(constructor.newInstance(str))
            } catch (e: Exception) {
                LogUtil.e("BBB", "error  $e")
            }
        }
    }
    return objectList
}

/**
 * hashmap转jsonObject
 */
@Throws(JSONException::class)
fun mapToJson(map: HashMap<String, Any>): JSONObject {
    // Keys whose value is null are skipped, and every other value is stored as its `toString()`
    // text.
    var json = JSONObject()
    map.keys.forEach { key ->
        val value = map[key]?.toString()
        value?.let { json.put(key, it) }
    }
    return json
}

/**
 * json范围格式化
 */
fun formatRange(obj: JSONObject, unit: String): String {
    // `optString` returns "" for a missing key, so an object without both keys gives "-" followed
    // by the unit.
    val start = obj.optString("start")
    val end = obj.optString("end")
    return "$start-${end}$unit"
}

/**
 * json范围格式化
 */
fun formatRangeJson(json: String?, unit: String): String {
    // Each complete range becomes a phrase, and phrases are joined with "、". For example,
    // `[{"start":"0","end":"100"},{"start":"200","end":"999999999"}]` with unit "万" gives
    // "100万以下、200万以上". Null, empty or unparsable input gives "".
    try {
        if (!json.isNullOrEmpty()) {
            val jArray = JSONArray(json)
            val sb = StringBuilder("")
            jArray.length().takeIf { it > 0 }?.let {
                for (i in 0 until it) {
                    val jsonObject = JSONObject(jArray.get(i).toString())
                    val start = jsonObject.optString("start")
                    val end = jsonObject.optString("end")
                    // The last element gets no trailing separator. Every earlier element appends
                    // "、" after its phrase.
                    if (i == jArray.length() - 1) {
                        if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
                            val startNumber = StringUtls.stringToDouble(start)
                            val endNumber = StringUtls.stringToDouble(end)
                            if (startNumber == 0.0) {
                                if (endNumber == getUnlimitedValue()) {
                                    sb.append("不限")
                                } else {
                                    sb.append("$end${unit}以下")
                                }
                            } else {
                                if (endNumber == getUnlimitedValue()) {
                                    sb.append("$start${unit}以上")
                                } else {
                                    sb.append("$start-${end}$unit")
                                }
                            }
                        } else if (sb.endsWith("、")) {
                            sb.setLength(sb.length - 1)
                        }

                    } else {
                        // A middle element missing either bound is skipped without adding text or
                        // a separator.
                        if (start.isNullOrEmpty() || end.isNullOrEmpty()) {
                            continue
                        } else {
                            val startNumber = StringUtls.stringToDouble(start)
                            val endNumber = StringUtls.stringToDouble(end)
                            if (startNumber == 0.0) {
                                if (endNumber == getUnlimitedValue()) {
                                    sb.append("不限")
                                    sb.append("、")
                                } else {
                                    sb.append("$end${unit}以下")
                                    sb.append("、")
                                }
                            } else {
                                if (endNumber == getUnlimitedValue()) {
                                    sb.append("$start${unit}以上")
                                    sb.append("、")
                                } else {
                                    sb.append("$start-${end}$unit")
                                    sb.append("、")
                                }
                            }
                        }
                    }
                }
            }
            // An empty array skips the loop, so the result is "".
            return sb.toString()
        }
    } catch (e: Exception) {
        LogUtil.e("BBB", "error$e")
    }
    return ""
}

/**
 * Value followed by its unit; an empty or null value gives "" without the unit.
 */
fun appendUnit(value: String?, unit: String): String {
    return if (value.isNullOrEmpty()) "" else value + unit
}

/**
 * 名称格式化，别名不为空时追加在括号中
 */
fun formatNameWithAlias(name: String?, alias: String?): String {
    // A null or blank alias adds no brackets. Any exception gives "" instead of a partial result.
    return try {
        var sb = StringBuilder()
        sb.append(StringUtls.getFitString(name))
        if (alias != null && alias.isNotBlank()) {
            sb.append("(${StringUtls.getFitString(alias)})")
        }
        sb.toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * 可选默认值
 * 如： 跟进人 楼盘名
 */
fun formatOptionalPair(name: String?, alias: String?): String {
    // With both values present, the result is the name followed by the alias in brackets. With the
    // name only, it is the name alone, and with neither it is "暂无". A missing name with an alias
    // present falls through to "".
    try {
        if (!name.isNullOrEmpty() && !alias.isNullOrEmpty()) {
            return StringUtls.getFitString(name) + "(${StringUtls.getFitString(alias)})"
        } else if (!name.isNullOrEmpty() && alias.isNullOrEmpty()) {
            return StringUtls.getFitString(name).toString()
        } else if (name.isNullOrEmpty() && alias.isNullOrEmpty()) {
            return "暂无"
        }
    } catch (e: Exception) {
    }
    return ""
}

/**
 * 价格区间格式化
 */
fun formatPriceRange(min: String?, max: String?, unit: String): String {
    // Both bounds must be non-empty; otherwise the result is "", so no half-open range text is
    // built.
    if (!min.isNullOrEmpty() && !max.isNullOrEmpty()) {
        return min + "-" + max + unit
    }
    return ""
}
}
