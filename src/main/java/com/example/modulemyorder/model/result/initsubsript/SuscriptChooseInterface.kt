/*
 * Base for choose-type form results, adding a choice type code and shared display text.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult

abstract class SuscriptChooseInterface : DBaseResult() {
    var choseType: Int = 3
    var showStr = ""//展示内容
}
