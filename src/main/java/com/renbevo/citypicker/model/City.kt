package com.renbevo.citypicker.model

import java.io.Serializable

/**
 * A city the picker lists: its name, the province (or group) it is shown under, and its code. The
 * server sends cityName and cityCode. Both can be read as properties or through the getters.
 */
open class City(cityName: String?, province: String?, cityCode: String?) : Serializable {

    var cityName: String? = cityName
        @JvmName("cityNameValue") get

    var province: String? = province

    var cityCode: String? = cityCode
        @JvmName("cityCodeValue") get

    fun getCityName(): String? = cityName

    fun getCityCode(): String? = cityCode

    override fun equals(other: Any?): Boolean =
        other is City && other.cityCode == cityCode && other.cityName == cityName

    override fun hashCode(): Int = (cityCode?.hashCode() ?: 0) * 31 + (cityName?.hashCode() ?: 0)
}
