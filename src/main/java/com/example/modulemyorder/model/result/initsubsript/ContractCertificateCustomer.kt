/*
 * Holds one customer's identity, contact and address details and turns them into styled text lines
 * for a list item. getInfoList reads the fields in a fixed order: name with phone, then the
 * credential, then the postal code, then the address. It leaves out any line whose source field is
 * blank. The ListShowInterface display methods return empty strings, so all visible text for this
 * item comes from getInfoList.
 */
package com.example.modulemyorder.model.result.initsubsript

import android.content.Context
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable
import java.util.ArrayList

class ContractCertificateCustomer : ListShowInterface, Serializable {
    /*
     credentialsNumber	证件号码
     credentialsType	证件类型 (身份证=1，港澳台证=2，护照=3，其他=4)
     customerName	客户姓名
     customerPhone	客户手机号码
     id	编号
     */
    var id: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var credentialsNumber: String? = null
    /**
     * Defaults to "1", so a new record shows its number under the first credential label until the
     * type is changed.
     */
    var credentialsType: String? = "1"
    var produceType: String? = null         // <!--生育类型-->
    var postalCode: String? = null         // <!--邮政编码-->
    var address: String? = null         // <!--地址-->
    var contractId: String? = null  /*合同id*/
    var cityCode: String? = null  /*城市code*/
    var cityName: String? = null  /*城市名称*/
    var areaCode: String? = null  /*区域code*/
    var areaName: String? = null  /*区域name*/
    var provinceCode: String? = null  /*省code*/
    var provinceName: String? = null  /*省name*/
    var detailedAddress: String? = null  /*详细地址*/
    var isDelete: Boolean = false


    /**
     * Both display overrides return "", so a caller that relies on ListShowInterface gets no text
     * from this type.
     */
    override fun getDisplayCode(): String {
        return ""
    }

    override fun getDisplayInfo(): String {
        return ""
    }

    /**
     * Builds a new list on each call and needs the Context only to resolve the colour resources.
     * Lines are added in the order name/phone, credential, postal code, address. If every field is
     * blank the list is empty.
     */
    fun getInfoList(context: Context): ArrayList<SpannableStringBuilder> {
        var list = ArrayList<SpannableStringBuilder>()
        // The name and the phone are needed together. For example, with name "A" and a null phone,
        // no heading line is added and the list starts with the credential line.
        if (!customerName.isNullOrBlank() && !customerPhone.isNullOrBlank()) {
            list.add(
                SpannableStringUtils.Builder("${customerName}")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                    .setBold()
                    .setFontSize(14)
                    .append("  ${customerPhone}")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                    .setFontSize(14)
                    .create()
            )
        }

        // Only "1" to "4" match a branch. Any other value, including null, adds no credential line
        // even when credentialsNumber is filled in.
        when (credentialsType) {
            "1" -> {
                if (!credentialsNumber.isNullOrBlank())
                    list.add(
                        SpannableStringUtils.Builder("身份证号：")
                            .append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_999999
                                )
                            )
                            .setFontSize(12)
                            .create()
                    )
            }
            "2" -> {
                if (!credentialsNumber.isNullOrBlank())
                    list.add(
                        SpannableStringUtils.Builder("港澳台证：")
                            .append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_999999
                                )
                            )
                            .setFontSize(12)
                            .create()
                    )
            }
            "3" -> {
                if (!credentialsNumber.isNullOrBlank())
                    list.add(
                        SpannableStringUtils.Builder("护照：")
                            .append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_999999
                                )
                            )
                            .setFontSize(12)
                            .create()
                    )
            }
            "4" -> {
                if (!credentialsNumber.isNullOrBlank())
                    list.add(
                        SpannableStringUtils.Builder("其他：")
                            .append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_999999
                                )
                            )
                            .setFontSize(12)
                            .create()
                    )
            }
        }

        // The postal code line is added only when the code is non-blank. It uses the same grey
        // 12-size style as the credential line.
        if (!postalCode.isNullOrBlank())
            list.add(
                SpannableStringUtils.Builder("邮政编码：")
                    .append(StringUtls.getFitString(postalCode))
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .setFontSize(12)
                    .create()
            )

        // Either part alone is enough to add the line. orEmpty turns a null part into "", and the
        // two parts are joined with no separator, so address "X" with a null detailedAddress gives
        // "X".
        if (!address.isNullOrBlank() || !detailedAddress.isNullOrBlank())
            list.add(
                SpannableStringUtils.Builder("联系地址：")
                    .append(StringUtls.getFitString(address.orEmpty() + detailedAddress.orEmpty()))
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .setFontSize(12)
                    .create()
            )


        return list
    }
}
