/*
 * A name/code pair for radio choices that exposes code and name through ListShowInterface by way
 * of getFitString.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable

data class RadioChoiceBean(var name: String?, var code: String?) : ListShowInterface, Serializable {
    override fun getDisplayCode(): String = StringUtls.getFitString(code)

    override fun getDisplayInfo(): String = StringUtls.getFitString(name)

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isEnale = true

}
