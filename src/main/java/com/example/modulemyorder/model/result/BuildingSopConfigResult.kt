/*
 * Holds a building SOP configuration with a nested SopRule; all eleven properties are non-null, so
 * construction must supply each.
 */
package com.example.modulemyorder.model.result

data class BuildingSopConfigResult(
    var closeTxt: String,
    var id: Int,
    var isAssess: Boolean,
    var isEdit: Boolean,
    var isRule: Boolean,
    var isShowBtn: Boolean,
    var openTxt: String,
    var sopName: String,
    var sopRule: SopRule,
    var sopType: Int,
    var type: Int,
    )
