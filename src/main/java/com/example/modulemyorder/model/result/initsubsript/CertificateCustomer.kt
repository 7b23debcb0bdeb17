/*
 * Serializable customer record holding name, phone, credential type and number, postal code,
 * address parts, region codes and ids. Its ListShowInterface display code and display info are
 * both empty strings, so its readable text comes from getInfoList. That method turns the filled
 * fields into styled lines, using colors from the given Context. Each line is added only when its
 * source data is non-blank. The result therefore holds from zero to four entries in a fixed order:
 * name and phone, credential, postal code, address.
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

/**
 * 认证客户
 */
class CertificateCustomer : ListShowInterface, Serializable {
    var customerName: String? = null
    var customerPhone: String? = null
    /**
     * Defaults to "1", so a new record shows its number under the first credential label unless
     * the type is changed. A value outside "1" to "4", including null, matches the empty else
     * branch and hides the credential line.
     */
    var credentialsType: String? = "1"  //1、身份证2、港澳台证3、护照4、其他
    var credentialsNumber: String? = null
    var postalCode: String? = null
    var address: String? = null
    var provinceName: String? = null
    var detailedAddress: String? = null
    var id: String? = null

    //删除标志 true 删除
    var isDelete: Boolean = false

    var produceType: String? = null
    var areaCode: String? = null
    var provinceCode: String? = null
    var cityCode: String? = null
    var areaName: String? = null
    var cityName: String? = null
    var contractId: String? = null
    /**
     * Returns an empty string, as getDisplayInfo does. Neither method carries any field of the
     * record.
     */
    override fun getDisplayCode(): String {
        return ""
    }

    override fun getDisplayInfo(): String {
        return ""
    }

    /**
     * Builds a fresh list on every call, with one SpannableStringBuilder per filled section. It is
     * empty when every relevant field is null or blank.
     */
    fun getInfoList(context: Context): ArrayList<SpannableStringBuilder> {
        val mInfoList = ArrayList<SpannableStringBuilder>()
        // Name and phone make one bold size-14 line only when both are present. A name with no
        // phone adds nothing, so the list then starts at the credential line, if any.
        if (!customerName.isNullOrBlank() && !customerPhone.isNullOrBlank()) {
            mInfoList.add(
                SpannableStringUtils.Builder(customerName).setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clib_color_333333
                    )
                )
                    .setBold().setFontSize(14).append("  $customerPhone").setForegroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.clib_color_333333
                        )
                    )
                    .setFontSize(14)
                    .create()
            )
        }
        // The four branches differ only in their label. Each appends the number through
        // StringUtls.getFitString in the lighter gray at size 12. When the type matches but the
        // number is blank, no line is added.
        when (credentialsType) {
            "1" -> {
                if (!credentialsNumber.isNullOrBlank()) {
                    mInfoList.add(
                        SpannableStringUtils.Builder("身份证号：").setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_999999
                            )
                        ).append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(context, R.color.clib_color_999999)
                            )
                            .setFontSize(12)
                            .create()
                    )
                }
            }
            "2" -> {
                // Same layout as the first credential type, under the second type's label.
                if (!credentialsNumber.isNullOrBlank()) {
                    mInfoList.add(
                        SpannableStringUtils.Builder("港澳台证：").setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_999999
                            )
                        ).append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(context, R.color.clib_color_999999)
                            )
                            .setFontSize(12)
                            .create()
                    )
                }
            }
            "3" -> {
                // Same layout again, under the third type's label.
                if (!credentialsNumber.isNullOrBlank()) {
                    mInfoList.add(
                        SpannableStringUtils.Builder("护照：").setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_999999
                            )
                        ).append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(context, R.color.clib_color_999999)
                            )
                            .setFontSize(12)
                            .create()
                    )
                }
            }

            "4" -> {
                // Same layout under the fourth type's label, the last type that produces a line.
                if (!credentialsNumber.isNullOrBlank()) {
                    mInfoList.add(
                        SpannableStringUtils.Builder("其他：").setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_999999
                            )
                        ).append(StringUtls.getFitString(credentialsNumber))
                            .setForegroundColor(
                                ContextCompat.getColor(context, R.color.clib_color_999999)
                            )
                            .setFontSize(12)
                            .create()
                    )
                }
            }
            else -> {

            }
        }
        // The postal code line depends only on postalCode being non-blank, whatever the credential
        // and address fields hold.
        if (!postalCode.isNullOrBlank()) {
            mInfoList.add(
                SpannableStringUtils.Builder("邮政编码：").setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clib_color_999999
                    )
                ).append(StringUtls.getFitString(postalCode))
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .setFontSize(12)
                    .create()
            )
        }
        // Either address part is enough to add the line. Both parts pass through
        // StringUtls.getFitString and are appended back to back with no separator, so a missing
        // part still leaves the other one shown after the label.
        if (!address.isNullOrBlank() || !detailedAddress.isNullOrBlank()) {
            mInfoList.add(
                SpannableStringUtils.Builder("联系地址：").setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clib_color_999999
                    )
                ).append(StringUtls.getFitString(address)).append(
                    StringUtls.getFitString(detailedAddress)
                )
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .setFontSize(12)
                    .create()
            )
        }
        // Entries keep the order in which they were added. Index 0 is the name line only when name
        // and phone are both set, so callers cannot rely on fixed positions.
        return mInfoList
    }
}
