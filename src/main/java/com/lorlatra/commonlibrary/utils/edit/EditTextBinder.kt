/*
 * Connects an EditText to an InputItem. Text the user types while the field has focus flows into
 * the item. Gaining focus records the field's offset and view on the item and submits the item to
 * its target, which then runs the target's callback. Focus changes are also forwarded to an
 * optional extra listener and to the item's own listener.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText

class EditTextBinder(
    var isDoubleClick:()->Boolean
){




    fun bind(
        et:EditText,
        input:InputItem,
        offsetTotal:Int,
        nextAction:()->Unit
    ){
        bindWithListeners(et, input, offsetTotal, nextAction)
    }

    fun bindWithListeners(
        et:EditText,
        input:InputItem,
        offsetTotal:Int,
        nextAction:()->Unit,
        textWatcher: TextWatcher? = null,
        focusListener: View.OnFocusChangeListener? = null
    ) {
        // the previously bound watcher is kept in the tag so it can be removed on rebind
        val tag = et.tag as TextWatcher?
        tag?.apply {
            // The old watcher is removed before setText, so loading the new item's text does not
            // write into the item bound earlier.
            et.removeTextChangedListener(this)
        }
        et.setText(input.getText())
        et.isEnabled = input.isEdit()
        val newTag = BoundTextWatcher(et, input, textWatcher)
        et.addTextChangedListener(newTag)
        et.tag=newTag
        // This replaces any focus listener the EditText already had. Forwarding happens on both
        // gaining and losing focus.
        et.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                Log.e("123", "offsetTotal->$offsetTotal")
                input.setOffsetAndView(offsetTotal, v)
                et.setSelection(et.text.length)
                // The item submits itself, which makes it the target's data and hands offsetTotal
                // and the view to the target's callback.
                input.submit(input)
            }

            focusListener?.onFocusChange(v, hasFocus)
            input.getFocusListener()?.onFocusChange(v, hasFocus)
        }
    }


         /**
          * beforeTextChanged and onTextChanged are forwarded to the caller's watcher regardless of
          * focus.
          */
         class  BoundTextWatcher(
        private val et: EditText,
        private val input: InputItem,
        private val userWatcher: TextWatcher?
    ) : TextWatcher {
        override fun beforeTextChanged( s: CharSequence?, start: Int, count: Int, after: Int) {
            userWatcher?.beforeTextChanged(s, start, count, after)
        }
        override fun onTextChanged(s: CharSequence?,start: Int, before: Int, count: Int) {
            userWatcher?.onTextChanged(s,start,before,count)
        }

        override fun afterTextChanged(s: Editable?) {
            // only edits made while focused are passed on
            if (et.hasFocus()) {
                input.onTextChanged(s)
                userWatcher?.afterTextChanged(s)
            }
        }
    }
}
