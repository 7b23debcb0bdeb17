/*
 * Contract for one field's data: its text, whether it is editable, and the offset and view it
 * submits to an InputTarget.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.text.Editable
import android.view.View

interface InputItem {

    fun getText():String

    fun setTarget(target: InputTarget?)


    fun setOffsetAndView(offsetValue:Int,offView:View?)
    fun getFocusListener(): View.OnFocusChangeListener?

    fun submit(data:Any?):Boolean


    fun isBoundToTarget():Boolean

    fun setText(text:String?)

    fun onTextChanged(s: Editable?)

    fun isEdit() :Boolean
}
