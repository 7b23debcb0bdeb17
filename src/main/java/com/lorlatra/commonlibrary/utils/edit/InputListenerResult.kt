/*
 * Holds one field's text, editability, focus data and target. When the field gains focus, submit
 * makes this item the target's data and passes the recorded offset and view to the target's
 * callback. onTextChanged stores typed text and then runs nextAction.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.text.Editable
import android.view.View

open class InputListenerResult :InputItem {
    private var rawText:String?=null

    // The field's text under the names its callers read and write it by: text ("" when unset),
    // and value / textValue / showText (null when unset).
    var text: String
        /**
         * The JVM names keep these accessors from clashing with getText() and setText(String?),
         * which would otherwise get the same JVM signatures.
         */
        @JvmName("textOrEmpty") get() = getText()
        @JvmName("updateTextOrEmpty") set(value) { rawText = value }
    var value: String?
        get() = rawText
        set(value) { rawText = value }
    var textValue: String?
        get() = rawText
        set(value) { rawText = value }
    var showText: String?
        get() = rawText
        set(value) { rawText = value }



    private var target:InputTarget?=null

    /**
     * Fields start editable until setEditable(false) is called.
     */
    private var editable=true

    private  var offset:Int=0
    private var focusListener:View.OnFocusChangeListener?=null
    // view to keep above the keyboard
    private var offView: View? = null
    private var nextAction: (()->Unit)?=null



    override fun getText(): String {
        return rawText?:""
    }




    override fun setTarget(target: InputTarget?) {
        this.target=target
    }

    override fun setOffsetAndView(offset: Int, view: View?){
        this.offset=offset
        this.offView=view
    }


    override fun getFocusListener(): View.OnFocusChangeListener? {
        return focusListener
    }

    /**
     * With no target set, nothing happens, but the result is still true.
     */
    override fun submit(data: Any?):Boolean{
        target?.apply {
            this.data=data
        }
        target?.apply {
            callback?.invoke(offset,offView)
        }
        return true
    }


    override fun isBoundToTarget(): Boolean {
        // Compares with ==, so this is true when the target's data equals this item. For this
        // class, that means the same instance unless a subclass overrides equals.
        return target?.data==this
    }

    override fun setText(text:String?) {
        this.rawText=text
    }

    /**
     * A null Editable leaves the text unchanged, but nextAction still runs.
     */
    override fun onTextChanged(s: Editable?) {
        s?.let {
            updateText(it.toString())
        }
        nextAction?.invoke()
    }

    override fun isEdit(): Boolean {
        return editable
    }

    fun getNextAction(): (() -> Unit)? {
        return nextAction
    }

    fun getTarget(): InputTarget? {
        return target
    }

    fun getOffsetValue(): Int {
        return offset
    }

    fun getFocusChangeListener(): View.OnFocusChangeListener? {
        return focusListener
    }

    fun getOffView(): View? {
        return offView
    }

    fun getRawText(): String? {
        return rawText
    }

    fun isEditable(): Boolean {
        return editable
    }

    fun updateText(text:String?){
        this.rawText=text
    }
    fun attachTarget(target: InputTarget?) {
        this.target = target
    }



    fun setOffsetValue(offset: Int) {
        this.offset = offset
    }

    fun setOffView(view: View?) {
        this.offView = view
    }

    fun setFocusListener(listener: View.OnFocusChangeListener?) {
        this.focusListener = listener
    }


    fun setEditable(editable:Boolean){
        this.editable=editable
    }

    fun setNextAction(action: (() -> Unit)?) {
        this.nextAction = action
    }

}
