/*
 * Models a bank entry and, through ListShowInterface, gives lists a display code and a display
 * label built from its name fields.
 */
package com.example.modulemyorder.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

data class BankBean(
        var bankId: String? = null,
        var bankName: String? = null,
        var bankStatus: String? = null,
        var enableDel: Boolean? = null,
        var housesId: String? = null,
        var subBankName: String? = null
): ListShowInterface{


    /**
     * The display code is bankId passed through StringUtls.getFitString.
     */
    override fun getDisplayCode(): String =
        StringUtls.getFitString(bankId)
    /**
     * A non-empty subBankName is joined to bankName with a hyphen, so bankName A and subBankName B
     * give A-B; otherwise only bankName is shown.
     */
    override fun getDisplayInfo(): String =
        if(StringUtls.isNotEmpty(subBankName)) StringUtls.getFitString(bankName)+ "-" +StringUtls.getFitString(subBankName) else StringUtls.getFitString(bankName)
}
